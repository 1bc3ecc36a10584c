/*
 * Shows a cricket match's scorecard one innings at a time. It reads the selected match, its
 * innings list and the match details from the MatchesManager singleton each time it renders, and
 * keeps no copy of its own that outlives a refresh. initViews builds the RecyclerView adapter over
 * a shared row list. updateData, first called from onActivityCreated, then rebuilds the innings
 * tabs, refills the rows for the chosen innings, stops the refresh spinner and shows or hides a
 * delayed-score notice. Selecting a tab records its position after a short delay and refreshes the
 * rows, and pull-to-refresh asks the container fragment to reload.
 */
package com.cynera.ndtv.cricket.matches.ui;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cynera.ndtv.cricket.R;
import com.cynera.ndtv.cricket.common.ContentConfigManager;
import com.cynera.ndtv.cricket.common.customviews.DividerItemDecoration;
import com.cynera.ndtv.cricket.common.dto.Api;
import com.cynera.ndtv.cricket.common.dto.CricketContentItem;
import com.cynera.ndtv.cricket.common.io.VolleyHelper;
import com.cynera.ndtv.cricket.common.manager.DataManager;
import com.cynera.ndtv.cricket.common.ui.BaseActivity;
import com.cynera.ndtv.cricket.common.ui.BaseFragment;
import com.cynera.ndtv.cricket.common.utilities.Constants;
import com.cynera.ndtv.cricket.common.utilities.Log;
import com.cynera.ndtv.cricket.common.utilities.Utility;
import com.cynera.ndtv.cricket.home.dto.BaseDataClass;
import com.cynera.ndtv.cricket.matchDetail.scorecard.MatchScorecardAdapter;
import com.cynera.ndtv.cricket.matches.MatchesManager;
import com.cynera.ndtv.cricket.matches.dto.FallofWicketsDTO;
import com.cynera.ndtv.cricket.matches.dto.InningsDTO;
import com.cynera.ndtv.cricket.matches.dto.MatchItem;
import com.cynera.ndtv.cricket.matches.dto.MatchesScoreCard;
import com.cynera.ndtv.cricket.matches.dto.PlayingTeamsDTO;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Objects;

/**
 * This class gives live scorecard of series when game is going on   .(Fragment-Class)
 */

public class MatchesScorecardFragment extends BaseFragment implements Constants
        .CustomAPIConstants, Constants.MatchConstants, Constants.VolleyRequestTags, Constants.SectionTypeConstants, TabLayout.OnTabSelectedListener {


    WebView mScoreWebView;
    LinearLayout mScoreCardView;
    TextView mEmptyTextView;
    private boolean mIsLive;
    private MatchItem mSelectedMatchItem;
    /**
     * Innings in play order as returned by MatchesManager; tab positions and
     * mUserSelectedInningPos index into this list.
     */
    private ArrayList<InningsDTO> mMatchInnings;
    private MatchesScoreCard mMatchDetails;
    private TabLayout viewInningsTabLayout;
    private RecyclerView recyclerview;
    private SwipeRefreshLayout swipeToRefresh;
    private TextView mDelayedMessageText;
    /**
     * Flat row list handed to the adapter once and then cleared and refilled in place by
     * updateDataSource, so the adapter always sees this same list object.
     */
    private ArrayList<BaseDataClass> dataSource = new ArrayList<>();
    /**
     * Index of the innings being shown. -1 means nothing chosen yet, and the first adapter build
     * then replaces it with the last innings.
     */
    private int mUserSelectedInningPos = -1;

    boolean isPushed = false;
    /**
     * Time of the last tab selection, used to throttle page-visit tracking to gaps of more than
     * two seconds.
     */
    long lastTimeStamp = 0L;

    /**
     * Kept so onDetach can clear the items this fragment inflated.
     */
    private Menu menu;
    /**
     * Holds the delayed tab re-selection so onDestroy can cancel it if it is still pending.
     */
    private Handler tabSelectHandler;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable
            Bundle savedInstanceState) {
        Log.i("MatchesScoreCardFragment", "onCreateView");
        View scorecardView = inflater.inflate(R.layout.matches_scorecard_fragment_layout, container, false);

        // Views must be bound before arguments are read and before onActivityCreated calls
        // updateData, because both paths use these fields.
        initViews(scorecardView);

        extractArguments();

        return scorecardView;
    }


    private void initViews(View scorecardView) {


        mScoreCardView = (LinearLayout) scorecardView.findViewById(R.id.ll_parent);
        mScoreWebView = (WebView) scorecardView.findViewById(R.id.scorecard_webview);
        viewInningsTabLayout = (TabLayout) scorecardView.findViewById(R.id.view_tab_layout);
        mDelayedMessageText = (TextView) scorecardView.findViewById(R.id.delayed_message_text);
        mEmptyTextView = (TextView) scorecardView.findViewById(R.id.empty_view_text);
        recyclerview = (RecyclerView) scorecardView.findViewById(R.id.recycler_view);
        swipeToRefresh = (SwipeRefreshLayout) scorecardView.findViewById(R.id.swipe_to_refresh);

        // The spinner starts on so it shows during the first load. hideSwipeToRefreshViewIf turns
        // it off when updateData runs.
        swipeToRefresh.setEnabled(true);
        swipeToRefresh.setRefreshing(true);

        if (getActivity() != null) {

            int swipeRefreshColor = ContextCompat.getColor(getActivity(), R.color.selected_menu_item);
            swipeToRefresh.setColorSchemeColors(swipeRefreshColor, swipeRefreshColor, swipeRefreshColor);

        }

        // On first creation the position is -1, so this shows the last innings if the manager
        // already has innings, or an empty innings otherwise.
        setScorecardExpandableListview(mUserSelectedInningPos);
        if (castToTrackListner() != null) {

            MatchesManager.getInstance().getSelectedMatchItem();

        }

        // A pull asks the fragment tagged "matches_detail_fragment" to reload and, when the parent
        // is the container, reloads the banner too. The cast assumes the tagged fragment is a
        // MatchesContainerFragment.
        swipeToRefresh.setOnRefreshListener(() -> {
            if (getActivity() != null && getActivity().getSupportFragmentManager() != null) {
                Fragment matchesContainerFragment = getActivity().getSupportFragmentManager()
                        .findFragmentByTag("matches_detail_fragment");
                if (matchesContainerFragment != null) {

                    ((MatchesContainerFragment) matchesContainerFragment).refreshDataNow();

                    if(getParentFragment() != null && getParentFragment() instanceof MatchesContainerFragment) {
                        ((MatchesContainerFragment) getParentFragment()).loadBanner();
                    }
                }
            }
        });
    }

    private void extractArguments() {
        if (getArguments() != null) {
            // Missing arguments or a missing key leave the flag false, which keeps the desktop
            // menu item at its layout default.
            mIsLive = getArguments().getBoolean("is_live", false);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.i("MatchesScoreCardFragment", "onActivityCreated");
        if (getActivity() != null) {
            updateData(true);
        }


    }

    /**
     * Runs in a fixed order: the tabs are rebuilt first, then the rows, and the spinner is stopped
     * before the early return. This means a refresh with no selected match still ends the spinner,
     * and only the delayed notice is skipped.
     */
    public void updateData(boolean shouldUpdate) {
        Log.e("MatchesScoreCard", "updateData: " + shouldUpdate);

        MatchItem matchItemDetail = MatchesManager.getInstance()
                .getSelectedMatchItem();

        initializeSpinner();

        refreshRecyclerView();

        hideSwipeToRefreshViewIf();

        if (matchItemDetail == null) {
            return;
        }

        handleDelayedMessageText();

    }

    private void refreshRecyclerView() {
        mSelectedMatchItem = MatchesManager.getInstance()
                .getSelectedMatchItem();
        mMatchInnings = MatchesManager.getInstance().getMatchInnings();
        mMatchDetails = MatchesManager.getInstance().getMatchDetails();

        // The rows are rebuilt only when every piece of data is present and the stored position is
        // inside the innings list. Otherwise the adapter keeps whatever it last showed.
        if (mSelectedMatchItem != null && mMatchInnings != null && mMatchInnings.size() > 0 && mMatchDetails != null
                && mMatchDetails.Matchdetail != null && mMatchDetails.teamsBaseDTO != null && mUserSelectedInningPos >= 0 && mUserSelectedInningPos < mMatchInnings.size()) {

            updateDataSource(mUserSelectedInningPos);

            if (recyclerview != null && recyclerview.getAdapter() != null ) {
                // A fresh pool discards view holders cached while a different innings was shown,
                // so the new row list is laid out with newly created views.
                RecyclerView.RecycledViewPool recycledViewPool = new RecyclerView.RecycledViewPool();
                recyclerview.setRecycledViewPool(recycledViewPool);
            }

            if (recyclerview != null && recyclerview.getAdapter() != null) {

                MatchScorecardAdapter adapter = (MatchScorecardAdapter) recyclerview.getAdapter();

                adapter.updateData(mSelectedMatchItem, mMatchInnings.get(mUserSelectedInningPos), mMatchDetails);


            }

        }
    }

    private void hideSwipeToRefreshViewIf() {
        if (swipeToRefresh != null && swipeToRefresh.isRefreshing()) {
            swipeToRefresh.setRefreshing(false);
        }
    }

    private void handleDelayedMessageText() {
        // The delayed-score notice is handled only for matches whose event_state is "L", compared
        // case-insensitively. For other states the text view keeps its previous visibility. The
        // caller has already checked that the selected match is non-null.
        if (MatchesManager.getInstance().getSelectedMatchItem().event_state.equalsIgnoreCase("L")) {

            CricketContentItem eachInterestedContentItem = ContentConfigManager.getInstance()
                    .getSeriesDetailById
                            (MatchesManager.getInstance().getSelectedMatchItem().series_id);

            if (eachInterestedContentItem == null) {

                // With no series configuration, the notice text comes from custom API entry 156
                // and is hidden when that text is null or empty.
                String message = DataManager.INSTANCE.getCustomAPIURL(156);
                if(TextUtils.isEmpty(message)) {
                    mDelayedMessageText.setVisibility(View.GONE);
                } else {
                    mDelayedMessageText.setText(message);
                    mDelayedMessageText.setVisibility(View.VISIBLE);
                }

            } else {
                // With a series configuration, the flag value 1 shows that series' delayMessage,
                // and any other value hides the notice.
                if (eachInterestedContentItem.delayScoreOn == 1) {

                    mDelayedMessageText.setText(eachInterestedContentItem.delayMessage);
                    mDelayedMessageText.setVisibility(View.VISIBLE);

                } else {
                    mDelayedMessageText.setVisibility(View.GONE);
                }
            }
        }
    }

    private void setScorecardExpandableListview(int userSelectedInning) {
        // obtaining objects from the MatchesManager by calling this method
        mSelectedMatchItem = MatchesManager.getInstance().getSelectedMatchItem();
        mMatchInnings = MatchesManager.getInstance().getMatchInnings();
        mMatchDetails = MatchesManager.getInstance().getMatchDetails();

        // null safety checks
        if (mSelectedMatchItem == null) {
            // Empty placeholders let the adapter be created before the manager has loaded any
            // data.
            mSelectedMatchItem = new MatchItem();
        }
        if (mMatchInnings == null) {
            mMatchInnings = new ArrayList<>();
        }
        if (mMatchDetails == null) {
            mMatchDetails = new MatchesScoreCard();
        }
        // creating empty inning

        InningsDTO emptyInning = new InningsDTO();
        emptyInning.Batsmen = new ArrayList<>();
        emptyInning.Bowlers = new ArrayList<>();
        emptyInning.FallofWickets = new ArrayList<>();

        // When innings exist and none has been chosen, the last innings is used. For example, with
        // 3 innings the position becomes 2.
        if (mMatchInnings.size() > 0 && -1 == mUserSelectedInningPos) {
            userSelectedInning = mMatchInnings.size() - 1;
            mUserSelectedInningPos = userSelectedInning;
        }
        // The position is still -1 only when the innings list is empty, and then the placeholder
        // innings with empty lists is shown.
        InningsDTO inningToBeDisplayed =
                (-1 != userSelectedInning) ? mMatchInnings.get(userSelectedInning) : emptyInning;
        if (inningToBeDisplayed != null) {
            dataSource.addAll(inningToBeDisplayed.Batsmen);
            // updateDataSource clears and refills the field list and returns that same list, so
            // the adapter is built over the list that later refreshes mutate.
            ArrayList<BaseDataClass> dataSource = updateDataSource(userSelectedInning);


            // This method adds the decoration and layout manager, so it relies on being called
            // once per view creation.
            recyclerview.addItemDecoration(new DividerItemDecoration(getActivity(),
                    1, R.drawable.divider));
            recyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));

            MatchScorecardAdapter matchScorecardAdapter = new MatchScorecardAdapter(getActivity(), dataSource, mMatchDetails, mSelectedMatchItem, inningToBeDisplayed);

            recyclerview.setAdapter(matchScorecardAdapter);

        }
    }

    private ArrayList<BaseDataClass> updateDataSource(int userSelectedInning) {
        // Each rebuild starts from an empty list, so rows from an earlier innings never remain.
        if (!dataSource.isEmpty()) {
            dataSource.clear();
        }

        // Each row in the list carries a type code that the adapter works with. Marker rows are
        // plain BaseDataClass objects, and player rows are the innings' own DTOs.
        dataSource.add(new BaseDataClass(600, "Header"));
        dataSource.add(new BaseDataClass(1, "Batsmen"));

        InningsDTO inningToBeDisplayed;

        // creating empty inning

        InningsDTO emptyInning = new InningsDTO();
        emptyInning.Batsmen = new ArrayList<>();
        emptyInning.Bowlers = new ArrayList<>();
        emptyInning.FallofWickets = new ArrayList<>();

        // A position at or past the end of the list, or an empty list, falls back to the empty
        // innings, which yields only the marker rows.
        if (mMatchInnings.size() > 0 && userSelectedInning < mMatchInnings.size()) {
            inningToBeDisplayed = mMatchInnings.get(userSelectedInning);
        } else {
            userSelectedInning = mMatchInnings.size();
            inningToBeDisplayed = emptyInning;
        }

        dataSource.addAll(inningToBeDisplayed.Batsmen);

        // The innings object itself becomes a row placed between the batsmen and the bowlers
        // header.
        inningToBeDisplayed.setItemViewType(300);
        dataSource.add(inningToBeDisplayed);
        dataSource.add(new BaseDataClass(200, "Bowler"));
        dataSource.addAll(inningToBeDisplayed.Bowlers);
        dataSource.add(new BaseDataClass(400, "Fall of Wickets"));

        int wicketPositionCounter = 1;
        // Wickets are numbered from 1 in list order, so the third entry gets wicketDownPos 3. The
        // DTOs are changed in place, so this numbering is stored on the manager's objects.
        for (FallofWicketsDTO fallofWicketsDTO : inningToBeDisplayed.FallofWickets) {
            fallofWicketsDTO.wicketDownPos = wicketPositionCounter;
            wicketPositionCounter++;
        }
        dataSource.addAll(inningToBeDisplayed.FallofWickets);

        //for  taboola
        Api api = DataManager.INSTANCE.getCustomAPIObject(168);
        if(api != null && api.status == 1) {
            dataSource.add( new BaseDataClass(500, "taboola"));

        }

        return dataSource;
    }

    private void initializeSpinner() {

        ArrayList<InningsDTO> matchInnings = MatchesManager.getInstance()
                .getMatchInnings();
        MatchItem matchItem = MatchesManager.getInstance().getSelectedMatchItem();

        // Tabs are rebuilt only when innings exist. Inside this branch the selected match must be
        // non-null and have at least two participants.
        if (matchInnings != null && !matchInnings.isEmpty()) {

            PlayingTeamsDTO teamOnePlayingTeamsDTO = matchItem.participants.get(0);
            PlayingTeamsDTO teamTwoPlayingTeamsDTO = matchItem.participants.get(1);

            if (viewInningsTabLayout != null) {
                // Removing and re-adding tabs makes the first added tab the selected one, so the
                // stored position is re-selected further down.
                viewInningsTabLayout.removeAllTabs();
            }

            int inningNo = 1;
            for (InningsDTO inningsDTO : matchInnings) {
                String tabs = "" + inningNo;
                tabs = Utility.getAppendedStringWithNumbersForOvers(tabs);
                tabs = tabs + " inn ";
                // The batting team is matched against team one's id as a string, ignoring case.
                // Every innings that does not match is labelled with team two.
                if (String.valueOf(teamOnePlayingTeamsDTO.id).equalsIgnoreCase(inningsDTO.Battingteam)) {

                    // A series-specific short name from ContentConfigManager takes precedence, and
                    // the participant's own short_name is used when the series has no entry for
                    // that team.
                    if (ContentConfigManager.getInstance().getTeamDetailsBySeries(
                            matchItem.series_id,
                            String.valueOf(teamOnePlayingTeamsDTO.id)) != null) {

                        tabs = tabs + ContentConfigManager.getInstance().getTeamDetailsBySeries(
                                matchItem.series_id,
                                String.valueOf(teamOnePlayingTeamsDTO.id)).shortName;
                    } else {
                        tabs = tabs + teamOnePlayingTeamsDTO.short_name;
                    }
                } else {
                    if (ContentConfigManager.getInstance().getTeamDetailsBySeries(matchItem
                            .series_id, String.valueOf(teamTwoPlayingTeamsDTO.id)) != null) {
                        tabs = tabs + ContentConfigManager.getInstance().getTeamDetailsBySeries(matchItem
                                .series_id, String.valueOf(teamTwoPlayingTeamsDTO.id)).shortName;
                    } else {
                        tabs = tabs + teamTwoPlayingTeamsDTO.short_name;
                    }
                }
                // An all-out innings shows only its total, while any other innings shows
                // total/wickets. For example, 245 for 6 ends with "245/6", and 310 for 10 ends
                // with "310".
                if (10 == inningsDTO.Wickets) {
                    viewInningsTabLayout.addTab((viewInningsTabLayout.newTab().setText(MessageFormat.format("{0} {1}", tabs, inningsDTO.Total))));
                } else {
                    viewInningsTabLayout.addTab((viewInningsTabLayout.newTab().setText(MessageFormat.format("{0} {1}/{2}", tabs, inningsDTO.Total, inningsDTO.Wickets))));
                }

                inningNo++;
            }

        }

        viewInningsTabLayout.addOnTabSelectedListener(this);

        // Re-selection happens only for a stored position that matches an existing tab. Posting it
        // 10 ms later lets it run after the first tab's automatic selection has been delivered, so
        // the user's innings wins.
        if (matchItem != null && -1 != mUserSelectedInningPos &&
                mUserSelectedInningPos < viewInningsTabLayout.getTabCount() && viewInningsTabLayout.getTabAt(mUserSelectedInningPos) != null) {
            viewInningsTabLayout.setScrollPosition(mUserSelectedInningPos, 0f, true);
            viewInningsTabLayout.setSmoothScrollingEnabled(true);

            tabSelectHandler = new Handler();
            tabSelectHandler.postDelayed(() -> Objects.requireNonNull(viewInningsTabLayout.getTabAt(mUserSelectedInningPos)).select(), 10);
        }
    }

    /**
     * show empty message on empty view.
     *
     * @param showMessage flag for showing empty message
     */
    private void showEmptyMessage(boolean showMessage) {
        // The empty state drops the adapter and the tabs. The shown text is replaced only when the
        // match's sub-status equals the abandoned string, and otherwise the layout's own text
        // stays.
        if (showMessage && isAdded()) {
            recyclerview.setAdapter(null);
            viewInningsTabLayout.removeAllTabs();

            mEmptyTextView.setVisibility(View.VISIBLE);
            MatchItem matchItem = MatchesManager.getInstance().getSelectedMatchItem();
            if (matchItem != null && !TextUtils.isEmpty(matchItem.event_sub_status) &&
                    matchItem.event_sub_status.equalsIgnoreCase(getString(R.string.text_abandoned))) {
                mEmptyTextView.setText(matchItem.event_sub_status);
            }
        } else {
            mEmptyTextView.setVisibility(View.GONE);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels a pending tab re-selection so it cannot run against the views of a destroyed
        // fragment.
        if(tabSelectHandler != null) {
            tabSelectHandler.removeCallbacksAndMessages(null);
        }

        // Pending network calls under these two tags are cancelled so their responses are not
        // delivered after destruction.
        VolleyHelper.getInstance(getActivity()).cancelRequest("TAG_SCORE_PROJECTION");
        VolleyHelper.getInstance(getActivity()).cancelRequest("TAG_WINNING_PERCENTAGE");
    }



    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        Log.i("MatchesScoreCard", "onCreate");
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Every new instance resets the manager's remembered innings to -1, matching this
        // fragment's own starting position.
        MatchesManager.getInstance().setUserSelectedInningNow(-1);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The menu is cleared first so items from other fragments do not stay next to this one's.
        menu.clear();

        this.menu = menu;
        inflater.inflate(R.menu.live_summary_menu, menu);
        MenuItem desktopItem = menu.findItem(R.id.action_desktop);

        // The desktop item is only made visible for live matches. Otherwise it keeps the
        // visibility set in the menu resource.
        if (mIsLive) {
            desktopItem.setVisible(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_desktop:
                if (getActivity() instanceof BaseActivity) {
                    ((BaseActivity) getActivity()).onShake(0);
                }
                // The desktop item counts as handled even when the host is not a BaseActivity and
                // nothing happens.
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDetach() {
        if (menu != null) {
            menu.clear();
        }

        super.onDetach();
    }



    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // This position is read at callback time and captured for the delayed block, where it is
        // stored in the manager and used for the empty-state check.
        final int oldTabPosition = viewInningsTabLayout.getSelectedTabPosition();

        // While the activity is in desktop mode, tab changes are ignored entirely, with no
        // tracking and no refresh.
        if (getActivity() instanceof BaseActivity && ((BaseActivity) getActivity()).isDesktopModeRunning()) {

             return;
        }

        if(MatchesManager.getInstance().getSelectedMatchItem() != null) {
            MatchItem mSelectedMatchItem = MatchesManager.getInstance().getSelectedMatchItem();

            if (mSelectedMatchItem != null && mSelectedMatchItem.participants != null && castToTrackListner() != null) {
                // Tracking fires only when more than 2000 ms have passed since the previous
                // selection. Because the timestamp is updated on every selection, switches at 0,
                // 1500 and 3000 ms log only the first.
                if(System.currentTimeMillis() - lastTimeStamp > 2000L) {
                    PlayingTeamsDTO teamOne = mSelectedMatchItem.participants.get(0);
                    PlayingTeamsDTO teamTwo = mSelectedMatchItem.participants.get(1);

                    String teamsName = teamOne.short_name + " vs " + teamTwo.short_name + " - ";

                    castToTrackListner().onPageVisted("MatchDetail - " + teamsName + MatchesManager.getInstance()
                            .getSelectedMatchItem().game_id + " - ScoreCard - innings tab switch");
                    pushNonArticleScreenValue("MatchDetail - " + teamsName + MatchesManager.getInstance()
                            .getSelectedMatchItem().game_id + " - ScoreCard - innings tab switch");
                }
            }

            lastTimeStamp = System.currentTimeMillis();
        }

        // The update waits 100 ms. It changes the shown innings only while the fragment is
        // attached and the match is not abandoned, so an abandoned match keeps its earlier rows.
        new Handler().postDelayed(() -> {
            if (isAdded() && MatchesManager.getInstance().getSelectedMatchItem() != null && (TextUtils.isEmpty(MatchesManager.getInstance()
                    .getSelectedMatchItem().event_sub_status) ||
                    !MatchesManager.getInstance().getSelectedMatchItem().event_sub_status.equalsIgnoreCase(
                            getString(R.string.text_abandoned)))) {
                mUserSelectedInningPos = tab.getPosition();
                MatchesManager.getInstance().setUserSelectedInningNow(oldTabPosition);
                refreshRecyclerView();
            }

            // The empty view is shown when the innings list is missing or has no entry at the
            // captured position, and it is hidden otherwise.
            if (MatchesManager.getInstance().getMatchInnings() != null && MatchesManager.getInstance()
                    .getMatchInnings().size() > oldTabPosition) {
                showEmptyMessage(false);
            } else {
                showEmptyMessage(true);
            }
        }, 100);

    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

}
