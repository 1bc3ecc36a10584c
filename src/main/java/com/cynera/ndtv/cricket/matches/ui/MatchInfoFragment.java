/*
 * Shows a cricket match's details as heading/value rows on one screen. Once the activity exists,
 * it shows a spinner, checks the network and asks MatchesManager for the match info. A successful
 * download fills two LinearLayouts: the top one gets toss, series, result and player of the match,
 * and the bottom one gets umpires and referee. A failed download shows the empty view instead.
 * Team names from the feed are swapped for the names ContentConfigManager holds for the selected
 * match's series. mInflater and the views are captured in onCreateView, so every row builder
 * depends on that having run first.
 */
package com.cynera.ndtv.cricket.matches.ui;

import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cynera.ndtv.cricket.R;
import com.cynera.ndtv.cricket.common.ContentConfigManager;
import com.cynera.ndtv.cricket.common.CricketApplication;
import com.cynera.ndtv.cricket.common.dto.CricketContentItem;
import com.cynera.ndtv.cricket.common.ui.BaseFragment;
import com.cynera.ndtv.cricket.common.utilities.Constants;
import com.cynera.ndtv.cricket.common.utilities.NetUtility;
import com.cynera.ndtv.cricket.matches.MatchesManager;
import com.cynera.ndtv.cricket.matches.dto.MatchInfoDTO;
import com.cynera.ndtv.cricket.matches.dto.MatchItem;
import com.cynera.ndtv.cricket.matches.dto.PlayingTeamsDTO;

import java.util.ArrayList;

public class MatchInfoFragment extends BaseFragment implements Constants.MatchConstants {

    /**
     * The top container holds the match summary rows and the bottom one holds the officials rows.
     * Rows are only ever appended to them, never removed.
     */
    private LinearLayout mDetailContainerTop, mDetailContainerBottom;
    /**
     * Kept from onCreateView so that getTopItemView and getBottomItemView can inflate rows long
     * after that call returns.
     */
    private LayoutInflater mInflater;
    private NestedScrollView mScrollView;
    private TextView mEmptyView;
    private ProgressBar mProgressBar;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mInflater = inflater;
        View view = inflater.inflate(R.layout.match_info_layout, container, false);
        // Views are looked up here so that they exist before onActivityCreated shows or hides any
        // of them.
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        mDetailContainerTop = (LinearLayout)view.findViewById(R.id.info_container1);
        mDetailContainerBottom = (LinearLayout)view.findViewById(R.id.info_container2);
        mScrollView = (NestedScrollView)view.findViewById(R.id.scroll_view);
        mEmptyView = (TextView)view.findViewById(R.id.empty_view);
        mProgressBar = (ProgressBar)view.findViewById(com.velvino.crickethi.R.id.progress_bar);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getActivity() == null) {
            return;
        }
        // Shown before the network check. It is hidden when there is no network, and otherwise by
        // the two download callbacks.
        showProgressBar();
        if (!NetUtility.isNetworkAvailable(getActivity())) {
            hideProgressBar();
            showNoNetworkAlert(getActivity());
            return;
        }
        // The callbacks may arrive after the fragment has lost its activity, so each one checks
        // getActivity() before touching any view.
        MatchesManager.getInstance().getMatchInfo(getActivity(), new BaseFragment.MatchInfoDownloadListener() {
            @Override
            public void onMatchInfoDownloadSuccess(MatchInfoDTO matchInfo) {
                if (getActivity() == null) {
                    return;
                }
                hideProgressBar();
                setUpMatchInfoData(matchInfo);
            }

            @Override
            public void onMatchInfoDownloadFailed() {
                if (getActivity() == null) {
                    return;
                }
                hideProgressBar();
                showEmptyView();
            }
        });
    }

    /**
     * Makes the scroll view visible even when matchDetail is null, so that case ends with a
     * visible but empty list. Later rows are added only when their source field is present, except
     * result and referee, which always get a row with fallback text.
     */
    private void setUpMatchInfoData(MatchInfoDTO matchInfo) {
        if (getActivity() == null) {
            return;
        }
        mScrollView.setVisibility(View.VISIBLE);
        if (matchInfo.matchDetail == null) {
            return;
        }
        // The caller guarantees the innings list is non-empty here, so getTossString never sees an
        // empty list. With no innings the toss row is simply omitted.
        if (matchInfo.innings != null && matchInfo.innings.size() > 0) {
            View item = getTopItemView(getActivity().getString(R.string.toss), getTossString(matchInfo.matchDetail.tossWonBy, matchInfo.innings));
            mDetailContainerTop.addView(item);
        }

        String seriesName;
        // Configured series names take priority over the feed, and the first entry of the
        // configured series list is used. Note that getSeriesDetailById is looked up twice, once
        // for the check and once for the value.
        if (ContentConfigManager.getInstance().getSeriesDetailById(MatchesManager.getInstance().getSelectedMatchItem().series_id) != null) {
            seriesName = ContentConfigManager.getInstance().getSeriesDetailById(MatchesManager.getInstance().getSelectedMatchItem().series_id).series.get(0).name;
            View item = getTopItemView(getActivity().getString(R.string.series_heading), seriesName);
            mDetailContainerTop.addView(item);
        } else if (matchInfo.matchDetail.series != null && !TextUtils.isEmpty(matchInfo.matchDetail.series.serieName)) {

            // The longer literal is checked before the shorter one it contains. Otherwise
            // stripping only the shorter one would leave the rest of the longer prefix in the
            // name.
            if (matchInfo.matchDetail.series.serieName.contains("ICC Cricket")) {
                seriesName = matchInfo.matchDetail.series.serieName.replace("ICC Cricket", "").trim();
            } else if (matchInfo.matchDetail.series.serieName.contains("ICC")) {
                seriesName = matchInfo.matchDetail.series.serieName.replace("ICC", "").trim();
            } else {
                seriesName = matchInfo.matchDetail.series.serieName.trim();
            }

            View item = getTopItemView(getActivity().getString(R.string.series_heading), seriesName);
            mDetailContainerTop.addView(item);
        }

        // An empty result is treated as a match still in play, so the result row is always
        // present.
        if (!TextUtils.isEmpty(matchInfo.matchDetail.result)) {
            View item = getTopItemView(getActivity().getString(R.string.result_heading), getResult(matchInfo.matchDetail.result));
            mDetailContainerTop.addView(item);
        } else {
            View item = getTopItemView(getActivity().getString(R.string.result_heading), CricketApplication.getAppContext().getString(R.string.text_play_in_progress));
            mDetailContainerTop.addView(item);
        }

        if (!TextUtils.isEmpty(matchInfo.matchDetail.playerOfTheMatch)) {
            View item = getTopItemView(getActivity().getString(R.string.player_of_the_match), matchInfo.matchDetail.playerOfTheMatch);
            mDetailContainerTop.addView(item);
        }

        if (matchInfo.matchDetail.officials != null) {


            if (!TextUtils.isEmpty(matchInfo.matchDetail.officials.umpires)) {
                // Officials arrive as one string. The first comma part is umpire 1. The second
                // part is split on " and " into umpire 2 and a TV umpire. For "A, B and C" this
                // gives umpire "A", umpire " B" (trimmed to "B" by getBottomItemView) and TV
                // umpire "C".
                String umpires[] = matchInfo.matchDetail.officials.umpires.split(",");
                String tvUmpires = "";
                // The condition's first test compares two equal literals, so only the length check
                // matters. The third comma part is kept only when there are exactly three parts.
                // For "A,B,C" it becomes the TV umpire "C", because "B" has no " and " to supply
                // one.
                if ("hindi".equalsIgnoreCase("hindi") && umpires!=null && 3 == umpires.length) {
                    tvUmpires = umpires[2];
                }

                if (umpires != null && umpires.length > 0) {

                    View umpire1 = getBottomItemView(getActivity().getString(R.string.umpire), umpires[0]);
                    mDetailContainerBottom.addView(umpire1);

                    if (umpires.length > 1) {
                        String umps[] = umpires[1].split(" and ");
                        if (umps!=null && umps.length>0) {
                            View umpire2 = getBottomItemView(getActivity().getString(R.string.umpire), umps[0]);
                            mDetailContainerBottom.addView(umpire2);
                            // An explicit " and " part takes precedence over the third comma part
                            // as the TV umpire, so at most one TV umpire row is added.
                            if (umps.length>1) {
                                View tvUmpire2 = getBottomItemView(getActivity().getString(R.string.tv_umpire), umps[1]);
                                mDetailContainerBottom.addView(tvUmpire2);
                            } else if (!TextUtils.isEmpty(tvUmpires)) {
                                View tvUmpire2 = getBottomItemView(getActivity().getString(R.string.tv_umpire), tvUmpires);
                                mDetailContainerBottom.addView(tvUmpire2);
                            }
                        }
                    }
                }
            }


            // As with the result row, a referee row is always added once officials exist, using
            // the no-referee text when the field is empty.
            if (!TextUtils.isEmpty(matchInfo.matchDetail.officials.referee)) {
                View item = getBottomItemView(getActivity().getString(R.string.referee), matchInfo.matchDetail.officials.referee);
                mDetailContainerBottom.addView(item);
            } else {
                View item = getBottomItemView(getActivity().getString(R.string.referee), getActivity().getString(R.string.no_referee));
                mDetailContainerBottom.addView(item);
            }
        }
    }

    /**
     * Rewrites the feed's result sentence using configured team names. For example, with
     * teamA.name "Team X" configured as "X Side", "Team X won by 5 runs" becomes "X Side won by 5
     * runs". Each team is replaced only when it has a config entry and a non-empty feed name. The
     * selected match must have at least two participants, or get(1) throws.
     */
    private String getResult(String response) {

        String result = "";
        MatchItem matchItem = MatchesManager.getInstance().getSelectedMatchItem();
        PlayingTeamsDTO teamA = matchItem.participants.get(0);
        PlayingTeamsDTO teamB = matchItem.participants.get(1);
        result = response;

        if (!TextUtils.isEmpty(result) && teamA != null && teamB != null) {

            CricketContentItem.TeamItem teamItemA = ContentConfigManager.getInstance().getTeamDetailsBySeries(matchItem.series_id, String.valueOf(teamA.id));
            CricketContentItem.TeamItem teamItemB = ContentConfigManager.getInstance().getTeamDetailsBySeries(matchItem.series_id, String.valueOf(teamB.id));

            if (teamItemA != null && !TextUtils.isEmpty(teamA.name)) {
                if (result.contains(teamA.name)) {
                    result = result.replace(teamA.name, teamItemA.name);
                }

            }
            if (teamItemB != null && !TextUtils.isEmpty(teamB.name)) {
                if (result.contains(teamB.name)) {
                    result = result.replace(teamB.name, teamItemB.name);
                }

            }

        }
        return result;
    }

    /**
     * Builds "<toss winner>, <chose bat/field>" from the innings marked first. Either the
     * localized first-innings label or "First" counts. The winner chose to bat when tossWonBy
     * equals that innings' battingTeam, and chose to field otherwise. For example, with tossWonBy
     * "12", teamA.id 12 and the first innings batted by "34", the result is "<teamA name>, <chose
     * field>". The text is empty when no innings is marked first.
     */
    private String getTossString(String tossWonBy, ArrayList<MatchInfoDTO.InningsItem> inningsList) {
        StringBuilder toss = new StringBuilder();
        String result = "";
        MatchItem matchItem = MatchesManager.getInstance().getSelectedMatchItem();
        PlayingTeamsDTO teamA = matchItem.participants.get(0);
        PlayingTeamsDTO teamB = matchItem.participants.get(1);

        // With two or more innings only indexes 0 and 1 are examined, and each one marked first
        // appends its own sentence. Any team id that is not teamA's is treated as teamB.
        if (inningsList.size() > 1) {
            if (inningsList.get(0).numberBatted.equalsIgnoreCase(CricketApplication.getAppContext().getString(R.string.label_first_inning)) || inningsList.get(0).numberBatted.equalsIgnoreCase("First")) {


                if (tossWonBy.equalsIgnoreCase(inningsList.get(0).battingTeam)) {
                    if (tossWonBy.equalsIgnoreCase(String.valueOf(teamA.id))) {

                        toss.append(teamA.name);
                        toss.append(", " + CricketApplication.getAppContext().getString(R.string.label_who_choose_bat));
                    } else {

                        toss.append(teamB.name);
                        toss.append(", " + CricketApplication.getAppContext().getString(R.string.label_who_choose_bat));
                    }
                } else {

                    if (tossWonBy.equalsIgnoreCase(String.valueOf(teamA.id))) {
                        toss.append(teamA.name);
                        toss.append(", " + CricketApplication.getAppContext().getString(R.string.label_who_choose_field));
                    } else {

                        toss.append(teamB.name);
                        toss.append(", " + CricketApplication.getAppContext().getString(R.string.label_who_choose_field));
                    }
                }
            }
            if (inningsList.get(1).numberBatted.equalsIgnoreCase(CricketApplication.getAppContext().getString(R.string.label_first_inning)) || inningsList.get(1).numberBatted.equalsIgnoreCase("First")) {

                if (tossWonBy.equalsIgnoreCase(inningsList.get(1).battingTeam)) {
                    if (tossWonBy.equalsIgnoreCase(String.valueOf(teamA.id))) {
                        toss.append(teamA.name);
                        toss.append(", " + CricketApplication.getAppContext().getString(R.string.label_who_choose_bat));
                    } else {

                        toss.append(teamB.name);
                        toss.append(", " + CricketApplication.getAppContext().getString(R.string.label_who_choose_bat));
                    }
                } else {

                    if (tossWonBy.equalsIgnoreCase(String.valueOf(teamA.id))) {

                        toss.append(teamA.name);
                        toss.append(", " + CricketApplication.getAppContext().getString(R.string.label_who_choose_field));
                    } else {

                        toss.append(teamB.name);
                        toss.append(", " + CricketApplication.getAppContext().getString(R.string.label_who_choose_field));
                    }
                }
            }

        }
        // A single innings is the match still in its first innings, so only index 0 can hold the
        // toss decision.
        if (inningsList.size() == 1) {
            if (inningsList.get(0).numberBatted.equalsIgnoreCase(CricketApplication.getAppContext().getString(R.string.label_first_inning)) || inningsList.get(0).numberBatted.equalsIgnoreCase("First")) {

                if (tossWonBy.equalsIgnoreCase(inningsList.get(0).battingTeam)) {
                    if (tossWonBy.equalsIgnoreCase(String.valueOf(teamA.id))) {

                        toss.append(teamA.name);
                        toss.append(", " + CricketApplication.getAppContext().getString(R.string.label_who_choose_bat));
                    } else {

                        toss.append(teamB.name);
                        toss.append(", " + CricketApplication.getAppContext().getString(R.string.label_who_choose_bat));
                    }
                } else {

                    if (tossWonBy.equalsIgnoreCase(String.valueOf(teamA.id))) {
                        toss.append(teamA.name);
                        toss.append(", " + CricketApplication.getAppContext().getString(R.string.label_who_choose_field));
                    } else {

                        toss.append(teamB.name);
                        toss.append(", " + CricketApplication.getAppContext().getString(R.string.label_who_choose_field));
                    }
                }
            }
        }
        result = toss.toString();
        // Name substitution mirrors getResult. The contains checks read the unmodified builder
        // text, so teamB's check is unaffected by teamA's replacement already made in result.
        if (teamA != null && teamB != null) {

            CricketContentItem.TeamItem teamItemA = ContentConfigManager.getInstance().getTeamDetailsBySeries(matchItem.series_id, String.valueOf(teamA.id));
            CricketContentItem.TeamItem teamItemB = ContentConfigManager.getInstance().getTeamDetailsBySeries(matchItem.series_id, String.valueOf(teamB.id));

            if (teamItemA != null && !TextUtils.isEmpty(teamA.name)) {
                if (toss.toString().contains(teamA.name)) {
                    result = result.replace(teamA.name, teamItemA.name);
                }

            }
            if (teamItemB != null && !TextUtils.isEmpty(teamB.name)) {
                if (toss.toString().contains(teamB.name)) {
                    result = result.replace(teamB.name, teamItemB.name);
                }

            }

        }

        return result;
    }

    private View getTopItemView(String key, String value) {
        // Inflating with a null parent means the row is attached only when the caller adds it to a
        // container.
        View view = mInflater.inflate(R.layout.match_info_body_item_one, null, false);
        ((TextView) view.findViewById(R.id.item_heading)).setText(key);
        ((TextView) view.findViewById(R.id.item_value)).setText(value);
        return view;
    }

    private View getBottomItemView(String key, String value) {
        View view = mInflater.inflate(R.layout.ground_info_item, null, false);
        ((TextView) view.findViewById(R.id.info_key)).setText(key);
        ((TextView) view.findViewById(R.id.info_value)).setText(value.trim());
        return view;
    }


    private void showProgressBar() {
        mProgressBar.setVisibility(View.VISIBLE);
    }

    private void hideProgressBar() {
        // Guarded because this runs from download callbacks that can fire after the fragment has
        // detached.
        if (getActivity()!=null) {
            mProgressBar.setVisibility(View.GONE);
        }
    }

    private void showEmptyView() {
        if(getActivity()!=null) {
            mEmptyView.setVisibility(View.VISIBLE);
        }
    }
}
