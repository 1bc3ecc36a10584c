/*
 * Shows the squad for one of the two teams in the selected match, with a tab for each team. It
 * reads the match from MatchesManager's shared state when the view is created, labels each tab
 * with a team's short name, and stores that team's id in the tab's tag. It then asks
 * SquadsPresenter for the first team's squad. The presenter reports back through showProgress,
 * showErrorMessage and onSquadsDataAvailable, which fills the RecyclerView. Tapping a tab restyles
 * both tabs, requests that team's squad, clears the old list and sends tracking events; the
 * presenter is attached in onCreateView and detached in onDestroy.
 */
package com.cynera.ndtv.cricket.matchDetail.squads;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.cynera.ndtv.cricket.R;
import com.cynera.ndtv.cricket.common.dto.Api;
import com.cynera.ndtv.cricket.common.manager.DataManager;
import com.cynera.ndtv.cricket.common.ui.BaseFragment;
import com.cynera.ndtv.cricket.home.dto.BaseDataClass;
import com.cynera.ndtv.cricket.matches.MatchesManager;
import com.cynera.ndtv.cricket.matches.dto.MatchItem;
import com.cynera.ndtv.cricket.matches.dto.PlayerDTO;
import com.cynera.ndtv.cricket.matches.dto.PlayingTeamsDTO;
import com.cynera.ndtv.cricket.matches.ui.adapter.MatchSquadsAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;

/**
 * This squad fragment will display Squads for Home and Away teams
 */

public class MatchesSquadContainerFragment extends BaseFragment implements View.OnClickListener,
        SquadsContract.SquadsView {

    /**
     * Its tag holds the first participant's id, which is read back as a string whenever this
     * team's squad is requested.
     */
    private TextView mTeam1TV;
    /**
     * Its tag holds the second participant's id, used the same way for the second team.
     */
    private TextView mTeam2TV;
    private RecyclerView recyclerView;
    /**
     * Created and attached in onCreateView and detached in onDestroy, so it is only valid between
     * those two calls.
     */
    private SquadsPresenter mPresenter;
    private ProgressBar progressBar;
    private View mTeam1SelectionIndicator;
    private View mTeam2SelectionIndicator;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.squad_layout, container, false);
        // The presenter must be attached before initViews, because initViews can already start a
        // squad request that reports back to this view.
        mPresenter = new SquadsPresenter();
        mPresenter.attachView(this);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        mTeam1TV = (TextView) view.findViewById(R.id.team1_squad_tv);
        mTeam2TV = (TextView) view.findViewById(R.id.team2_squad_tv);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_squads);
        // This id comes from a different R class than the other views in this layout.
        progressBar = (ProgressBar) view.findViewById(com.velvino.crickethi.R.id.progress_bar);

        mTeam1SelectionIndicator = view.findViewById(R.id.team1_selection_indicator_view);
        mTeam2SelectionIndicator = view.findViewById(R.id.team2_selection_indicator_view);

        // Without a selected match that has participants, the tabs keep their layout text, no
        // request is made and only the click listeners are set.
        if (MatchesManager.getInstance().getSelectedMatchItem() != null && MatchesManager
                .getInstance().getSelectedMatchItem().participants != null) {
            MatchItem matchItem = MatchesManager.getInstance().getSelectedMatchItem();
            // The list must hold at least two entries, because get(1) is called directly.
            if(matchItem.participants!=null && matchItem.participants.get(0)!=null && matchItem.participants.get(1)!=null) {
                mTeam1TV.setText(matchItem.participants.get(0).short_name.toUpperCase(Locale.US));
                mTeam1TV.setTag(matchItem.participants.get(0).id);
                mTeam2TV.setText(matchItem.participants.get(1).short_name.toUpperCase(Locale.US));
                mTeam2TV.setTag(matchItem.participants.get(1).id);
            }
            // Team 1 is loaded by default, which matches the highlight set in onActivityCreated.
            // If the tag was never set, the concatenation passes the text "null" as the team id.
            downLoadSquadsForTeam(mTeam1TV.getTag() + "");
        }
        mTeam1TV.setOnClickListener(this);
        mTeam2TV.setOnClickListener(this);
    }

    /**
     * will load Squads for selected team
     *
     * @param teamId
     */
    private void downLoadSquadsForTeam(String teamId) {

        // Needs an Api object whose English URL is non-empty; otherwise the user sees a toast and
        // nothing is requested.
        Api squadsApi = DataManager.INSTANCE.getCustomAPIObject(139);
        String sqadtoken = DataManager.INSTANCE.getCustomAPIURL(143);
        if(squadsApi==null || TextUtils.isEmpty(squadsApi.urlEn)) {
            showErrorMessage("Some Error Occured, Try Again...");
            return;
        }
        // The request carries this list, and when it is null or empty the method returns without a
        // request, a toast or a progress change.
        ArrayList<PlayerDTO> playingXI = MatchesManager.getInstance().getPlayingXI(teamId);

        //request for playing XI and Bench data

        MatchItem selectedMatchItem = MatchesManager.getInstance().getSelectedMatchItem();
        // Both series_id and league_code must be non-empty before the presenter is called.
        if (selectedMatchItem != null && !TextUtils.isEmpty(selectedMatchItem.series_id)
                && !TextUtils.isEmpty(selectedMatchItem.league_code)) {
            if (playingXI != null && !playingXI.isEmpty()) {
                mPresenter.requestSquads(sqadtoken,squadsApi.urlEn, teamId, selectedMatchItem.series_id,
                        selectedMatchItem.league_code, playingXI);
            }
        }
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Team 1 is styled as selected at startup to match the squad loaded in initViews. The
        // guard skips styling when the fragment has no activity, since getResources needs one.
        if (getActivity() != null) {
            mTeam1TV.setTextColor(getResources().getColor(R.color.selected_menu_item));
            mTeam1SelectionIndicator.setBackgroundColor(getResources().getColor
                    (R.color.selected_menu_item));
        }
    }

    @Override
    public void showProgress(boolean showProgress) {
        if (showProgress) {
            progressBar.setVisibility(View.VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so the bar takes no space once loading ends.
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void showErrorMessage(@NonNull @NotNull String message) {
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSquadsDataAvailable(List<BaseDataClass> squadsList) {
        // A null list is ignored and leaves whatever is on screen. Otherwise a fresh adapter and
        // layout manager replace the previous ones on each delivery.
        if (squadsList != null) {
            MatchSquadsAdapter mAdapter = new MatchSquadsAdapter(squadsList);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager
                    .VERTICAL, false));
            recyclerView.setAdapter(mAdapter);
        }
    }

    @Override
    public void onClick(View v) {
        // Any click that is not on the team 1 tab is treated as the team 2 tab, because this
        // listener is only registered on those two views.
        if (v.getId() == mTeam1TV.getId()) {
            mTeam1TV.setTextColor(getResources().getColor(R.color.selected_menu_item));
            mTeam1SelectionIndicator.setBackgroundColor(getResources().getColor
                    (R.color.selected_menu_item));
            mTeam2TV.setTextColor(getResources().getColor(R.color.tab_text_color));
            mTeam2SelectionIndicator.setBackgroundColor(getResources().getColor
                    (R.color.white));

            // The id comes from the tag set in initViews; the tracked name is the upper-cased
            // short name shown on the tab.
            downLoadSquadsForTeam(mTeam1TV.getTag() + "");
            tagTeamNameSquad(mTeam1TV.getText().toString());

        } else {
            mTeam2TV.setTextColor(getResources().getColor(R.color.selected_menu_item));
            mTeam2SelectionIndicator.setBackgroundColor(getResources().getColor
                    (R.color.selected_menu_item));
            mTeam1TV.setTextColor(getResources().getColor(R.color.tab_text_color));
            mTeam1SelectionIndicator.setBackgroundColor(getResources().getColor
                    (R.color.white));
            downLoadSquadsForTeam(mTeam2TV.getTag() + "");
            tagTeamNameSquad(mTeam2TV.getText().toString());

        }
        // Empties the list that is currently shown, so the previous team's players do not remain
        // on screen after switching tabs.
        if (recyclerView != null && recyclerView.getAdapter() != null) {
            ((MatchSquadsAdapter) recyclerView.getAdapter()).clearDataAndNotify();
        }
    }

    /**
     * Sends one label to four tracking calls, for example "MatchDetail - AAA vs BBB - 42 - Squads
     * - BBB" when the short names are AAA and BBB and game_id is 42. Only emptiness is checked,
     * yet get(1) needs at least two participants.
     */
    void tagTeamNameSquad(String name) {
        MatchItem selectedMatchItem = MatchesManager.getInstance().getSelectedMatchItem();
        if (selectedMatchItem != null && selectedMatchItem.participants != null && !selectedMatchItem.participants.isEmpty()) {
            if (MatchesManager.getInstance().getSelectedMatchItem() != null) {
                PlayingTeamsDTO localTeam = selectedMatchItem.participants.get(0);
                PlayingTeamsDTO visitorTeam = selectedMatchItem.participants.get(1);
                String text = localTeam.short_name + " vs " + visitorTeam.short_name + " - ";
                castToTrackListner().onPageVisted("MatchDetail - " + text + MatchesManager.getInstance()
                        .getSelectedMatchItem().game_id + " - Squads - " + name);
                pushNonArticleScreenValue("MatchDetail - " + text + MatchesManager.getInstance()
                        .getSelectedMatchItem().game_id + " - Squads - " + name);
                castToTrackListner().onEventTriggered("MatchDetail - " + text +
                        MatchesManager.getInstance().getSelectedMatchItem().game_id +
                        " - Squads - " + name, "");
                pushScreenEvent("MatchDetail - " + text +
                        MatchesManager.getInstance().getSelectedMatchItem().game_id +
                        " - Squads - " + name, "");
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the view so that late presenter callbacks do not touch this fragment's views
        // after it is destroyed.
        mPresenter.detachView();
    }
}
