/*
 * Turns the live data of the selected cricket match into rows for an ExpandableListView, with five
 * fixed group positions: a score header, the current batsmen, the current bowlers, a
 * fall-of-wicket and partnership summary, and ball-by-ball commentary. The constructor takes
 * batting, bowling and innings lists from the MatchesManager singleton once, and keeps the given
 * innings and commentary list. getChildrenCount and getChild set how many rows each group has.
 * getChildView then inflates a fresh layout per row and fills it from those lists, the selected
 * MatchItem and string resources, calling helper methods for team scores, flags, the balls of the
 * current over and three-line over summaries. Taps on batsman rows reach this adapter's onClick
 * and taps on bowler rows reach an inline listener, and both open popups through Utility.
 */
package com.cynera.ndtv.cricket.matches.ui.adapter;

import android.app.Activity;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cynera.ndtv.cricket.R;
import com.cynera.ndtv.cricket.common.ContentConfigManager;
import com.cynera.ndtv.cricket.common.CricketApplication;
import com.cynera.ndtv.cricket.common.utilities.Constants;
import com.cynera.ndtv.cricket.common.utilities.UrlUtility;
import com.cynera.ndtv.cricket.common.utilities.Utility;
import com.cynera.ndtv.cricket.matches.MatchesManager;
import com.cynera.ndtv.cricket.matches.dto.BatsmenDTO;
import com.cynera.ndtv.cricket.matches.dto.BowlerThisOverDTO;
import com.cynera.ndtv.cricket.matches.dto.BowlersDTO;
import com.cynera.ndtv.cricket.matches.dto.CommentaryDTO;
import com.cynera.ndtv.cricket.matches.dto.CurrentPartnershipDTO;
import com.cynera.ndtv.cricket.matches.dto.FallofWicketsDTO;
import com.cynera.ndtv.cricket.matches.dto.InningsDTO;
import com.cynera.ndtv.cricket.matches.dto.MatchItem;
import com.cynera.ndtv.cricket.matches.dto.PlayingTeamsDTO;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements View.OnClickListener so the adapter itself can be the click handler on every batsman
 * row. Each of those rows carries its BatsmenDTO as the view tag, and onClick reads it back from
 * there.
 */
public class LiveScorecardExpandableAdapter extends BaseExpandableListAdapter implements Constants.MatchConstants,
        View.OnClickListener {
    /**
     * Group labels. Their count is the group count, while the layout and data for each position
     * are fixed in code, so entry 0 belongs to the header, 1 to batsmen, 2 to bowlers, 3 to the
     * summary and 4 to commentary.
     */
    private List<String> mHeaders;

    private LayoutInflater mInflater;

    /**
     * Batsmen of the live innings, as returned by the manager at construction; when null, group 1
     * reports no children.
     */
    private ArrayList<BatsmenDTO> mBatsmen;

    /**
     * Bowlers of the live innings, as returned by the manager at construction; when null, group 2
     * reports no children.
     */
    private ArrayList<BowlersDTO> mBowlers;

    /**
     * Innings of the match; here it only feeds the innings count below.
     */
    private ArrayList<InningsDTO> mMatchInnings;

    /**
     * Innings passed to the constructor. The header run rate, the current-over strip, the summary
     * group and both popups read its fields directly, so it must be non-null whenever those rows
     * are bound or tapped.
     */
    private InningsDTO mCurrentInning;

    /**
     * Short name of the batting team, put in front of the score on the first line of each over
     * summary.
     */
    private String mCurrentTeamName;

    /**
     * Rows of group 4. getChildrenCount calls size() on it, so it must be non-null once mHeaders
     * has five or more entries.
     */
    private ArrayList<CommentaryDTO> mCommentaryList;

    /**
     * Number of entries in mMatchInnings, or 0 when the manager returns no list.
     */
    private int mNoOfInnigns;

    public LiveScorecardExpandableAdapter(Activity activity, List<String> headers, InningsDTO inning,
            ArrayList<CommentaryDTO> commentaryList) {
        // Lists are read once here and the adapter keeps the references the manager hands back.
        mBatsmen = MatchesManager.getInstance().getLiveCurrentInningsBatting();
        mBowlers = MatchesManager.getInstance().getLiveMatchInningsCurrentlyBowling();
        mMatchInnings = MatchesManager.getInstance().getMatchInnings();
        if (mMatchInnings != null) {
            mNoOfInnigns = mMatchInnings.size();
        } else {
            mNoOfInnigns = 0;
        }
        mCurrentInning = inning;
        // matchItem is read on the next two lines before any null test, so a selected match with
        // at least two participants is a precondition of construction.
        final MatchItem matchItem = MatchesManager.getInstance().getSelectedMatchItem();
        PlayingTeamsDTO teamA = matchItem.participants.get(0);
        PlayingTeamsDTO teamB = matchItem.participants.get(1);
        // mCurrentTeamName is set only when an inning is given and both team ids are non-zero.
        // Otherwise it stays null, and the over summary line shows no team name.
        if (mCurrentInning != null && matchItem != null && teamA.id != 0 && teamB.id != 0) {
            // Battingteam holds a team id as text and is compared case-insensitively with teamA's
            // numeric id turned into a string. For example, teamA.id 4 and Battingteam "4" give
            // teamA's short name; any other value, including a null Battingteam, gives teamB's.
            if (mCurrentInning != null && mCurrentInning.Battingteam != null
                    && mCurrentInning.Battingteam.equalsIgnoreCase(String.valueOf(teamA.id))) {
                mCurrentTeamName = teamA.short_name;
            } else {
                mCurrentTeamName = teamB.short_name;
            }
        }
        mHeaders = headers;
        // Inflater from the activity. Its context also supplies colours, dp conversion and the
        // popup context later on.
        mInflater = activity.getLayoutInflater();
        mCommentaryList = commentaryList;
    }

    /**
     * Together with isChildSelectable returning true, this lets every row take clicks, which the
     * batsman and bowler rows depend on.
     */
    @Override
    public boolean areAllItemsEnabled() {
        return true;
    }

    // Groups: 0 live score header, 1 batsmen, 2 bowlers, 3 match summary, 4 commentary
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Groups 1, 2 and 4 return the list entry at childPosition. Groups 0 and 3 break out and
        // return the Integer 1, a non-null marker, so getChildView still builds their single row.
        // Positions outside 0 to 4 return childPosition itself.
        switch (groupPosition) {
            case 1:
                if (mBatsmen != null) {
                    return mBatsmen.get(childPosition);
                }
            case 2:
                if (mBowlers != null) {
                    return mBowlers.get(childPosition);
                }
            case 3:
                break;

            case 4:
                return mCommentaryList.get(childPosition);

            case 0:
                break;

            default:
                return childPosition;
        }
        return 1;
    }

    /**
     * Builds one two-column over-summary line. It is inflated without a parent, so the root's XML
     * layout params are not applied and the LinearLayout that receives it in setUpSummaryView
     * supplies its default params.
     */
    private View getChildSummaryView(String leftSummaryText, String rightSummaryText) {
        View view = mInflater.inflate(R.layout.over_summary_item, null, false);
        TextView leftTV = (TextView) view.findViewById(R.id.summary_info_left);
        leftTV.setText(leftSummaryText);
        TextView rightTV = (TextView) view.findViewById(R.id.summary_info_right);

        rightTV.setText(rightSummaryText);

        return view;
    }

    /**
     * The child position is used as the id. hasStableIds returns false, so the list does not rely
     * on these ids to keep rows matched across data changes.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }


    /**
     * Every call inflates a new layout for the group and ignores the recycled convertView, so a
     * row never carries text or visibility left over from another position. The ViewHolder is
     * filled per call and never stored as a tag.
     */
    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView,
            ViewGroup parent) {

        // For groups 0 and 3 this is the placeholder 1, so only groups 1 and 2 cast it; group 4
        // reads the same entry straight from mCommentaryList.
        Object item = getChild(groupPosition, childPosition);

        // A null item can only come from a null list entry, and in that case the convertView
        // received is returned unchanged.
        if (item != null) {
            ViewHolder viewHolder = null;
            switch (groupPosition) {
                case 0:
                    convertView = mInflater.inflate(R.layout.live_match_score_header_layout, parent, false);
                    viewHolder = new ViewHolder();
                    viewHolder.teamAFlagIVLive = (ImageView) convertView.findViewById(com.velvino.crickethi.R.id.iv_player_one);
                    viewHolder.teamBFlagIVLive = (ImageView) convertView.findViewById(com.velvino.crickethi.R.id.iv_player_two);
                    viewHolder.matchTitleLiveTV = (TextView) convertView.findViewById(R.id.title_tv);
                    viewHolder.matchSubTitleLiveTV = (TextView) convertView.findViewById(R.id.match_sub_title_tv);
                    viewHolder.teamAShortnameLiveTV = (TextView) convertView.findViewById(com.velvino.crickethi.R.id.tv_player_one);
                    viewHolder.teamBShortnameLiveTV = (TextView) convertView.findViewById(com.velvino.crickethi.R.id.tv_player_two);
                    viewHolder.currentRunRateLiveTV = (TextView) convertView.findViewById(R.id.tv_crr);
                    viewHolder.matchEquationMessageLiveTV = (TextView) convertView.findViewById(R.id.tv_equation);
                    viewHolder.teamAScoreLiveTV = (TextView) convertView.findViewById(com.velvino.crickethi.R.id.tv_score_one);
                    viewHolder.teamBScoreLiveTV = (TextView) convertView.findViewById(com.velvino.crickethi.R.id.tv_score_two);
                    viewHolder.currentOverScrollLay = (LinearLayout) convertView.findViewById(R.id.horizontal_lin_lay);
                    viewHolder.currentOverTV = (TextView) convertView.findViewById(R.id.current_over_tv);
                    viewHolder.scoreProjectionTitle = (TextView) convertView
                            .findViewById(R.id.projection_team_shortname);
                    viewHolder.scoreProjectionDetail = (TextView) convertView.findViewById(R.id.projection_info);
                    viewHolder.sessionText = (TextView) convertView.findViewById(R.id.day_with_play_status);
                    // "000" marks that no required rate was found; the test further down treats it
                    // like an empty value and shows only the current rate.
                    String mEquation = "000";
                    final MatchItem matchItem = MatchesManager.getInstance().getSelectedMatchItem();
                    // The header is filled only when participants exist. Both index 0 and index 1
                    // are read, so two entries are expected.
                    if (matchItem != null && matchItem.participants != null && !matchItem.participants.isEmpty()) {
                        PlayingTeamsDTO teamA = matchItem.participants.get(0);
                        PlayingTeamsDTO teamB = matchItem.participants.get(1);

                        // Title priority: the first series name from the content config, then the
                        // match's own series_name, and otherwise the text the layout already has.
                        if (ContentConfigManager.getInstance().getSeriesDetailById(matchItem.series_id) != null) {
                            viewHolder.matchTitleLiveTV.setText(ContentConfigManager.getInstance()
                                    .getSeriesDetailById(matchItem.series_id).series.get(0).name);
                        } else if (!TextUtils.isEmpty(matchItem.series_name)) {
                            viewHolder.matchTitleLiveTV.setText(matchItem.series_name);
                        }

                        // Subtitle has the form "event_name :  venue_name", e.g. "1st Test :
                        // Stadium" for those two values.
                        String subTitle = matchItem.event_name + " :  ";
                        subTitle = subTitle + matchItem.venue_name;

                        viewHolder.matchSubTitleLiveTV.setText(subTitle);
                        final String message = MatchesManager.getInstance().getMatchEquation();

                        // The required run rate sits between the last "at" and "rpo" in the equation text
                        if (!TextUtils.isEmpty(message) && message.contains("rpo")) {
                            int rpoindex = message.indexOf("rpo");
                            int atindex = message.lastIndexOf("at");
                            atindex = atindex + 2;
                            // Example: "needs 120 from 80 balls at 9.00 rpo" gives rpoindex at
                            // "rpo", the last "at" plus 2 points just past it, and the substring "
                            // 9.00 " later trims to "9.00". When the last "at" comes after "rpo",
                            // nothing is cut out and the marker stays.
                            if (atindex < rpoindex) {
                                mEquation = message.substring(atindex, rpoindex);
                            }
                        }
                        String mRRR = mEquation.trim();
                        // When event_state equals "R" in any case, only "RR" with the innings run
                        // rate is shown. Otherwise "CRR" is shown, with a second "RRR" line when a
                        // required rate was found.
                        if (!matchItem.event_state.equalsIgnoreCase("R")) {
                            if (!TextUtils.isEmpty(mRRR) && !mRRR.equalsIgnoreCase("000")) {
                                viewHolder.currentRunRateLiveTV.setText(MessageFormat.format("CRR {0}\nRRR {1}",
                                        mCurrentInning.Runrate, mRRR));
                            } else {
                                viewHolder.currentRunRateLiveTV.setText(MessageFormat.format("CRR {0}",
                                        mCurrentInning.Runrate));
                            }
                        } else {
                            viewHolder.currentRunRateLiveTV.setText(MessageFormat.format("RR {0}",
                                    mCurrentInning.Runrate));
                        }
                        // Live Test matches with a status get a day line built below. Every other
                        // case takes the else branch, which shows the raw status.
                        if ("L".equalsIgnoreCase(matchItem.event_state)
                                && matchItem.event_format.equalsIgnoreCase("test")
                                && !TextUtils.isEmpty(matchItem.event_status)) {
                            viewHolder.sessionText.setVisibility(View.VISIBLE);

                            StringBuilder stringBuilder = new StringBuilder();

                            // Appending the Spanned result to a StringBuilder keeps only its
                            // characters, so the final text is plain, such as "Day 3 | status |
                            // session".
                            stringBuilder.append(Html.fromHtml("<b>"
                                    + CricketApplication.getAppContext().getString(R.string.label_day) + " "
                                    + matchItem.event_day + "</b>"));
                            if (matchItem != null && !TextUtils.isEmpty(matchItem.event_status)) {
                                stringBuilder.append(" | ");
                                stringBuilder.append(matchItem.event_status);
                            }

                            // The session part is added only when the status differs,
                            // case-insensitively, from the yet-to-begin, lunch, tea, stumps and
                            // match-ended resource strings. So a status equal to the lunch text
                            // yields just "Day N | status".
                            if (matchItem != null && !TextUtils.isEmpty(matchItem.event_status)
                                    && !matchItem.event_status.equalsIgnoreCase(CricketApplication.getAppContext()
                                            .getString(R.string.text_yet_to_begin))
                                    && !matchItem.event_status.equalsIgnoreCase(CricketApplication.getAppContext()
                                            .getString(R.string.text_lunch))
                                    && !matchItem.event_status.equalsIgnoreCase(CricketApplication.getAppContext()
                                            .getString(R.string.text_tea))
                                    && !matchItem.event_status.equalsIgnoreCase(CricketApplication.getAppContext()
                                            .getString(R.string.text_stumps))
                                    && !matchItem.event_status.equalsIgnoreCase(CricketApplication.getAppContext()
                                            .getString(R.string.text_match_ended))) {
                                stringBuilder.append(" | ");
                                stringBuilder.append(Utility.getSessionTextWithDay(matchItem));
                            }
                            String mReplaceWithDays = stringBuilder.toString();

                            viewHolder.sessionText.setText(mReplaceWithDays);

                            // In the Test branch the sub-status line is hidden when empty and
                            // shown otherwise.
                            if (TextUtils.isEmpty(matchItem.event_sub_status)) {
                                viewHolder.matchEquationMessageLiveTV.setVisibility(View.GONE);
                            } else {
                                viewHolder.matchEquationMessageLiveTV.setVisibility(View.VISIBLE);
                                viewHolder.matchEquationMessageLiveTV.setText(matchItem.event_sub_status);
                            }

                        } else {
                            // Outside the Test branch the sub-status line is hidden only when it
                            // has text and isFirstInningInProgressAfter2vr returns true; in every
                            // other case it is made visible, even with empty text.
                            if (!TextUtils.isEmpty(matchItem.event_sub_status)
                                    && matchItem.isFirstInningInProgressAfter2vr()) {
                                viewHolder.matchEquationMessageLiveTV.setVisibility(View.GONE);
                            } else {
                                viewHolder.matchEquationMessageLiveTV.setVisibility(View.VISIBLE);
                                viewHolder.matchEquationMessageLiveTV.setText(matchItem.event_sub_status);
                            }

                            // An empty status leaves sessionText with whatever visibility the
                            // layout gives it.
                            if (!TextUtils.isEmpty(matchItem.event_status)) {
                                viewHolder.sessionText.setVisibility(View.VISIBLE);
                                viewHolder.sessionText.setText(matchItem.event_status);
                            }
                        }


                        // Team names, scores and flags come first, then the strip of balls in the
                        // current over together with its over label.
                        createLiveMatchesHeaderScoreLay(viewHolder, matchItem);
                        createCurrentOverScoreScrollLay(viewHolder.currentOverScrollLay, viewHolder.currentOverTV);
                    }
                    break;
                case 1:
                    convertView = mInflater.inflate(R.layout.batsmen_scorecard_row_live_layout, parent, false);
                    viewHolder = new ViewHolder();

                    viewHolder.batsmanNameTV = (TextView) convertView.findViewById(R.id.batsman_name);
                    viewHolder.batsmanHowOutTV = (TextView) convertView.findViewById(R.id.batsman_out_description);
                    viewHolder.batsmanRunsTV = (TextView) convertView.findViewById(R.id.batsman_runs);
                    viewHolder.batsmanBallsTV = (TextView) convertView.findViewById(R.id.batsman_balls);
                    viewHolder.batsmanFoursTV = (TextView) convertView.findViewById(R.id.batsman_fours);
                    viewHolder.batsmanSixesTV = (TextView) convertView.findViewById(R.id.batsman_sixes);
                    viewHolder.batsmanStrikeRateTV = (TextView) convertView.findViewById(R.id.batsman_strike_rate);
                    viewHolder.duckIconIv = (ImageView) convertView.findViewById(R.id.iv_duck);


                    BatsmenDTO currentInningBatsmen = (BatsmenDTO) item;
                    String batsmanName = MatchesManager.getInstance().getplayerNameByID(currentInningBatsmen.Batsman);
                    // The row's BatsmenDTO becomes the tag that onClick casts back, so any view
                    // given this listener must carry a BatsmenDTO or null as its tag.
                    convertView.setTag(currentInningBatsmen);
                    convertView.setOnClickListener(this);
                    // Batsmen at the crease, and others whose Howout equals the not-out resource
                    // text, get a name. The striker is shown as "name*" in blue, and the partner
                    // in black. Rows matching neither case keep the name text from the layout.
                    // Howout is read when Isbatting is false, so it must be non-null then.
                    if (currentInningBatsmen.Isbatting) {
                        if (currentInningBatsmen.Isonstrike) {
                            viewHolder.batsmanNameTV.setText(MessageFormat.format("{0}*", batsmanName));
                            viewHolder.batsmanNameTV.setTextColor(mInflater.getContext().getResources()
                                    .getColor(R.color.blue_title_color));
                        } else {
                            viewHolder.batsmanNameTV.setText(batsmanName);
                            viewHolder.batsmanNameTV.setTextColor(mInflater.getContext().getResources()
                                    .getColor(R.color.black));
                        }
                    } else if (currentInningBatsmen.Howout.equalsIgnoreCase(CricketApplication.getAppContext()
                            .getString(R.string.text_not_out))) {
                        if (currentInningBatsmen.Isonstrike) {
                            viewHolder.batsmanNameTV.setText(MessageFormat.format("{0}*", batsmanName));
                            viewHolder.batsmanNameTV.setTextColor(mInflater.getContext().getResources()
                                    .getColor(R.color.blue_title_color));
                        } else {
                            viewHolder.batsmanNameTV.setText(batsmanName);
                            viewHolder.batsmanNameTV.setTextColor(mInflater.getContext().getResources()
                                    .getColor(R.color.black));
                        }
                    }
                    // Putting "" first means only an exact empty string counts as missing and
                    // shows "-"; any other value is used as given.
                    if ("".equalsIgnoreCase(currentInningBatsmen.Runs)) {
                        viewHolder.batsmanRunsTV.setText("-");
                    } else {
                        // Zero runs with a non-empty Dismissal other than "not out" counts as a
                        // duck: the runs text is hidden and the duck icon shown. For example, Runs
                        // "0" with Dismissal "bowled" shows the icon, and Runs "0" with Dismissal
                        // "not out" shows "0". This check uses the literal "not out", while the
                        // name check above uses the resource string.
                        if (currentInningBatsmen.Runs.equalsIgnoreCase("0") && !TextUtils.isEmpty(currentInningBatsmen.Dismissal) && !currentInningBatsmen.Dismissal.equalsIgnoreCase("not out")) {
                            viewHolder.batsmanRunsTV.setVisibility(View.GONE);
                            viewHolder.duckIconIv.setVisibility(View.VISIBLE);
                        } else {
                            viewHolder.duckIconIv.setVisibility(View.GONE);
                            viewHolder.batsmanRunsTV.setVisibility(View.VISIBLE);
                            viewHolder.batsmanRunsTV.setText(currentInningBatsmen.Runs);
                        }
                    }
                    // Missing balls, fours and sixes show "-", while a missing strike rate shows
                    // "0.00".
                    if ("".equalsIgnoreCase(currentInningBatsmen.Balls)) {
                        viewHolder.batsmanBallsTV.setText("-");
                    } else {
                        viewHolder.batsmanBallsTV.setText(currentInningBatsmen.Balls);
                    }

                    if ("".equalsIgnoreCase(currentInningBatsmen.Fours)) {
                        viewHolder.batsmanFoursTV.setText("-");
                    } else {
                        viewHolder.batsmanFoursTV.setText(currentInningBatsmen.Fours);
                    }

                    if ("".equalsIgnoreCase(currentInningBatsmen.Sixes)) {
                        viewHolder.batsmanSixesTV.setText("-");
                    } else {
                        viewHolder.batsmanSixesTV.setText(currentInningBatsmen.Sixes);
                    }

                    if ("".equalsIgnoreCase(currentInningBatsmen.Strikerate)) {
                        viewHolder.batsmanStrikeRateTV.setText("0.00");
                    } else {
                        viewHolder.batsmanStrikeRateTV.setText(currentInningBatsmen.Strikerate);
                    }
                    break;
                case 2:
                    convertView = mInflater.inflate(R.layout.bowler_score_card_row_layout, parent, false);
                    viewHolder = new ViewHolder();
                    viewHolder.bowlerNameTV = (TextView) convertView.findViewById(R.id.bowler_name);
                    viewHolder.bowlerOversTV = (TextView) convertView.findViewById(R.id.bowler_overs);
                    viewHolder.bowlerMaidenTV = (TextView) convertView.findViewById(R.id.bowler_maiden);
                    viewHolder.bowlerRunsTV = (TextView) convertView.findViewById(R.id.bowler_runs);
                    viewHolder.bowlerWicketsTV = (TextView) convertView.findViewById(R.id.bowler_wickets);
                    viewHolder.bowlerEconomyRateTV = (TextView) convertView.findViewById(R.id.bowler_economy_rate);

                    BowlersDTO currentinningBowler = (BowlersDTO) item;
                    String bowlerName = MatchesManager.getInstance().getplayerNameByID(currentinningBowler.Bowler);

                    convertView.setTag(currentinningBowler);
                    // Each bowler row gets its own listener that reads the row's BowlersDTO back
                    // from the tag.
                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            BowlersDTO currentInningBowler = (BowlersDTO) v.getTag();
                            if (currentInningBowler != null) {
                                String mBowlingTeamName = "";
                                // The bowling side is taken as the opposite of the batting team
                                // id. For example, Battingteam "5" with teama_Id "5" passes
                                // teamb_Id, and any other value passes teama_Id. Battingteam must
                                // be non-null here.
                                if (mCurrentInning.Battingteam
                                        .equalsIgnoreCase(MatchesManager.getInstance().getSelectedMatchItem().teama_Id)) {
                                    mBowlingTeamName = MatchesManager.getInstance().getSelectedMatchItem().teamb_Id;
                                } else {
                                    mBowlingTeamName = MatchesManager.getInstance().getSelectedMatchItem().teama_Id;
                                }

                                Utility.showBowlerPopUp(currentInningBowler, mInflater.getContext(), mBowlingTeamName,
                                        MatchesManager.getInstance().getCurrentInningNumber());
                            }
                        }
                    });

                    // The bowler on now is shown as "name*" in blue, and the one bowling from the
                    // other end in black. Any other bowler gets the name with the layout's default
                    // colour.
                    if (currentinningBowler.Isbowlingnow) {
                        viewHolder.bowlerNameTV.setText(MessageFormat.format("{0}*", bowlerName));
                        viewHolder.bowlerNameTV.setTextColor(mInflater.getContext().getResources()
                                .getColor(R.color.blue_title_color));
                    } else if (currentinningBowler.Isbowlingtandem) {
                        viewHolder.bowlerNameTV.setText(bowlerName);
                        viewHolder.bowlerNameTV.setTextColor(mInflater.getContext().getResources()
                                .getColor(R.color.black));
                    } else {
                        viewHolder.bowlerNameTV.setText(bowlerName);
                    }
                    // Bowling figures are shown exactly as stored, with no placeholder for empty
                    // values.
                    viewHolder.bowlerOversTV.setText(currentinningBowler.Overs);
                    viewHolder.bowlerMaidenTV.setText(currentinningBowler.Maidens);
                    viewHolder.bowlerRunsTV.setText(currentinningBowler.Runs);
                    viewHolder.bowlerWicketsTV.setText(currentinningBowler.Wickets);
                    viewHolder.bowlerEconomyRateTV.setText(currentinningBowler.Economyrate);

                    break;
                case 3:
                    convertView = mInflater.inflate(R.layout.matches_summary_row_layout, parent, false);
                    viewHolder = new ViewHolder();
                    viewHolder.fallOfWicketsTV = (TextView) convertView.findViewById(R.id.fall_of_wickets_tv);
                    viewHolder.currentPartnershipTV = (TextView) convertView.findViewById(R.id.current_partnership_tv);
                    viewHolder.fallOfWicketsTextTV = (TextView) convertView.findViewById(R.id.fallout_wickets_text);
                    FallofWicketsDTO wicketsDTO = null;
                    // The last entry of FallofWickets is taken as the latest wicket. Its batsman
                    // is then looked up in the live batting list to fill "{name} {howout} {runs} (
                    // {balls}b {fours}*4 {sixes}*6 ) SR:{rate}". For example, "lbw", "34", "28",
                    // "4", "1" and "121.42" give "name lbw 34 ( 28b 4*4 1*6 ) SR:121.42". If the
                    // lookup finds nothing, the view stays visible with the layout's text.
                    if (mCurrentInning.FallofWickets != null && !mCurrentInning.FallofWickets.isEmpty()) {
                        wicketsDTO = mCurrentInning.FallofWickets.get(mCurrentInning.FallofWickets.size() - 1);
                        if (wicketsDTO != null) {
                            BatsmenDTO outBatsmen = MatchesManager.getInstance().getLiveCurrentInningsBatsmenByID(
                                    wicketsDTO.Batsman);
                            if (outBatsmen != null) {
                                viewHolder.fallOfWicketsTV
                                        .setText(MessageFormat.format("{0} {1} {2} ( {3}b {4}*4 {5}*6 ) SR:{6}",
                                                MatchesManager.getInstance().getplayerNameByID(wicketsDTO.Batsman),
                                                outBatsmen.Howout, outBatsmen.Runs, outBatsmen.Balls, outBatsmen.Fours,
                                                outBatsmen.Sixes, outBatsmen.Strikerate));
                            }
                        }
                    } else {
                        // With no wickets yet, both the label and the value of the last wicket are
                        // hidden.
                        viewHolder.fallOfWicketsTV.setVisibility(View.GONE);
                        viewHolder.fallOfWicketsTextTV.setVisibility(View.GONE);
                    }

                    CurrentPartnershipDTO currentPartnership = mCurrentInning.Partnership_Current;
                    // The partnership line is written only when a partnership exists with a
                    // non-empty Balls value; otherwise the layout's text stays.
                    if (currentPartnership != null && !TextUtils.isEmpty(currentPartnership.Balls)) {
                        String batsmanName1 = "";
                        // Both names are built only when there are at least two batsmen, e.g. "A
                        // 20 (15b) , B 12 (10b)". With fewer, the name part stays empty and the
                        // line ends in " - ".
                        if (!currentPartnership.Batsmen.isEmpty() && currentPartnership.Batsmen.size() > 1) {
                            batsmanName1 = MatchesManager.getInstance().getplayerNameByID(
                                    currentPartnership.Batsmen.get(0).Batsman)
                                    + " "
                                    + currentPartnership.Batsmen.get(0).Runs
                                    + " ("
                                    + currentPartnership.Batsmen.get(0).Balls
                                    + "b) , "
                                    + MatchesManager.getInstance().getplayerNameByID(
                                            currentPartnership.Batsmen.get(1).Batsman) + " "
                                    + currentPartnership.Batsmen.get(1).Runs + " ("
                                    + currentPartnership.Batsmen.get(1).Balls + "b)";
                        }
                        // Assembles "runs <runs label> , balls <balls label> , <rate label><rate>
                        // - names", where the rate comes from Utility.getRunRate applied to the
                        // partnership's runs and balls.
                        StringBuilder currentPartnershipBuilder = new StringBuilder();
                        currentPartnershipBuilder.append(currentPartnership.Runs);
                        currentPartnershipBuilder.append(" ");
                        currentPartnershipBuilder.append(CricketApplication.getAppContext().getString(R.string.oc_runs));
                        currentPartnershipBuilder.append(" , ");
                        currentPartnershipBuilder.append(currentPartnership.Balls);
                        currentPartnershipBuilder.append(" ");
                        currentPartnershipBuilder
                                .append(CricketApplication.getAppContext().getString(R.string.label_balls));
                        currentPartnershipBuilder.append(" , ");
                        currentPartnershipBuilder.append(CricketApplication.getAppContext()
                                .getString(R.string.label_runs_req));
                        currentPartnershipBuilder.append(Utility.getRunRate(currentPartnership.Runs, currentPartnership.Balls));
                        currentPartnershipBuilder.append(" - ");
                        currentPartnershipBuilder.append(batsmanName1);
                        viewHolder.currentPartnershipTV.setText(currentPartnershipBuilder.toString());
                    }
                    break;
                case 4:
                    convertView = mInflater.inflate(R.layout.commentary_row_layout, parent, false);
                    viewHolder = new ViewHolder();
                    viewHolder.mSummaryView = (LinearLayout) convertView.findViewById(R.id.oversummary_view);
                    viewHolder.runsScoredTV = (TextView) convertView.findViewById(R.id.runs_score_tv);
                    viewHolder.oversTV = (TextView) convertView.findViewById(R.id.overs_tv);
                    viewHolder.bowlerTOTV = (TextView) convertView.findViewById(R.id.bowl_to_tv);
                    viewHolder.commentaryTV = (TextView) convertView.findViewById(R.id.commentary_tv);
                    viewHolder.quoteIconIV = (ImageView) convertView.findViewById(R.id.quote_icon);


                    CommentaryDTO currentCommentary = mCommentaryList.get(childPosition);


                    // A commentary entry with an over summary gets three lines in the summary
                    // block. removeAllViews makes sure the block holds only the lines added here.
                    if (currentCommentary.summary != null) {
                        viewHolder.mSummaryView.removeAllViews();
                        viewHolder.mSummaryView.setVisibility(View.VISIBLE);

                        setUpSummaryView(viewHolder.mSummaryView, currentCommentary.summary);
                    } else {
                        viewHolder.mSummaryView.setVisibility(View.GONE);
                    }
                    // Ball entries show a runs badge, the over and the commentary text. Non-ball
                    // entries hide the badge's whole container and the bowler-to line, and show a
                    // quote icon beside the text.
                    if (currentCommentary.Isball) {

                        String bowlerName1 = "";
                        if (!"".equalsIgnoreCase(currentCommentary.Bowler)) {
                            bowlerName1 = MatchesManager.getInstance().getplayerNameByID(currentCommentary.Bowler);
                        }
                        String batsman = "";
                        if (!"".equalsIgnoreCase(currentCommentary.Batsman)) {
                            batsman = MatchesManager.getInstance().getplayerNameByID(currentCommentary.Batsman);
                        }
                        if (currentCommentary.Iswicket) {
                            viewHolder.runsScoredTV.setBackgroundResource(R.drawable.icn_wiket_bg);
                            viewHolder.runsScoredTV.setText("W");
                        } else {
                            viewHolder.runsScoredTV.setBackgroundResource(R.drawable.icn_run_bg);
                            if (TextUtils.isEmpty(currentCommentary.Detail)) {
                                viewHolder.runsScoredTV.setText(currentCommentary.Runs);
                            } else {
                                // Any Detail containing "wd", "nb", "lb" or "b" is appended after
                                // the runs, e.g. Runs "1" and Detail "wd" give "1wd". The "b" test
                                // alone already covers "nb" and "lb", and any other Detail shows
                                // just the runs.
                                if (currentCommentary.Detail.contains("wd") || currentCommentary.Detail.contains("nb")
                                        || currentCommentary.Detail.contains("lb")
                                        || currentCommentary.Detail.contains("b")) {
                                    viewHolder.runsScoredTV.setText(currentCommentary.Runs + currentCommentary.Detail);
                                } else {
                                    viewHolder.runsScoredTV.setText(currentCommentary.Runs);
                                }
                            }
                        }
                        viewHolder.oversTV.setText(currentCommentary.Over);
                        String mLanguage = "hindi";
                        // With mLanguage set just above, this branch hides the bowler-to line and
                        // gives the commentary text fresh WRAP_CONTENT params with a 10-pixel top
                        // margin; setMargins works in pixels, not dp.
                        if (mLanguage.equalsIgnoreCase("hindi")) {
                            viewHolder.bowlerTOTV.setVisibility(View.GONE);
                            LinearLayout.LayoutParams lll = new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            lll.setMargins(0, 10, 0, 0);
                            viewHolder.commentaryTV.setLayoutParams(lll);
                        } else {
                            viewHolder.bowlerTOTV.setVisibility(View.VISIBLE);
                            LinearLayout.LayoutParams lllll = new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            lllll.setMargins(0, 0, 0, 0);
                            viewHolder.bowlerTOTV.setText(MessageFormat.format("{0} to {1}", bowlerName1, batsman));
                        }
                        viewHolder.commentaryTV.setText(currentCommentary.Commentary);
                    } else {
                        View parentView = (View) viewHolder.runsScoredTV.getParent();
                        parentView.setVisibility(View.GONE);
                        viewHolder.bowlerTOTV.setVisibility(View.GONE);
                        viewHolder.quoteIconIV.setVisibility(View.VISIBLE);
                        viewHolder.commentaryTV.setText(currentCommentary.Commentary);
                    }
                    break;
                default:
                    break;
            }
        }
        return convertView;
    }

    /**
     * Loads both flags with Glide only when the application context exists, then picks which
     * team's name and score to bold. participants must hold two teams and event_state must be
     * non-null.
     */
    private void createLiveMatchesHeaderScoreLay(ViewHolder viewholder, MatchItem matchItem) {
        PlayingTeamsDTO teamA = matchItem.participants.get(0);
        PlayingTeamsDTO teamB = matchItem.participants.get(1);

        if (CricketApplication.getAppContext() != null) {
            Glide.with(CricketApplication.getAppContext())
                    .load(UrlUtility.getUrlForCricketFlags(String.valueOf(teamA.id), matchItem.series_id))
                    .into(viewholder.teamAFlagIVLive);
            Glide.with(CricketApplication.getAppContext())
                    .load(UrlUtility.getUrlForCricketFlags(String.valueOf(teamB.id), matchItem.series_id))
                    .into(viewholder.teamBFlagIVLive);
        }
        String mWonByTeam = "";
        if (!TextUtils.isEmpty(matchItem.event_sub_status)) {

            // The winner's name is the text before the beat resource string in the sub-status,
            // trimmed. String.split treats that resource as a regular expression. For example, if
            // it holds "beat", "A beat B by 5 runs" yields "A".
            String split[] = matchItem.event_sub_status.split(CricketApplication.getAppContext().getString(R.string.text_beat));
            mWonByTeam = split[0].trim();
        }
        // For a match whose state is "R", the team whose full name equals the winner is bolded.
        // For other states, each team flagged now is bolded, so none, one or both can be bold.
        if (matchItem.event_state.equalsIgnoreCase("R")) {

            if (teamA.name.equalsIgnoreCase(mWonByTeam)) {
                viewholder.teamAShortnameLiveTV.setText(Html.fromHtml("<b>" + teamA.short_name + "</b>"));
                viewholder.teamAScoreLiveTV.setText(Html.fromHtml("<b>" + getScoreWithOverAppended(teamA.value)
                        + "</b>"));
            } else {
                viewholder.teamAShortnameLiveTV.setText(teamA.short_name);
                viewholder.teamAScoreLiveTV.setText(getScoreWithOverAppended(teamA.value));
            }

            if (teamB.name.equalsIgnoreCase(mWonByTeam)) {
                viewholder.teamBShortnameLiveTV.setText(Html.fromHtml("<b>" + teamB.short_name + "</b>"));
                viewholder.teamBScoreLiveTV.setText(Html.fromHtml("<b>" + getScoreWithOverAppended(teamB.value)
                        + "</b>"));
            } else {
                viewholder.teamBShortnameLiveTV.setText(teamB.short_name);
                viewholder.teamBScoreLiveTV.setText(getScoreWithOverAppended(teamB.value));
            }
        } else {

            if (teamA.now) {
                viewholder.teamAShortnameLiveTV.setText(Html.fromHtml("<b>" + teamA.short_name + "</b>"));
            } else {
                viewholder.teamAShortnameLiveTV.setText(teamA.short_name);
            }
            if (teamB.now) {
                viewholder.teamBShortnameLiveTV.setText(Html.fromHtml("<b>" + teamB.short_name + "</b>"));
            } else {
                viewholder.teamBShortnameLiveTV.setText(teamB.short_name);
            }


            if (teamA.now) {
                viewholder.teamAScoreLiveTV.setText(Html.fromHtml("<b>" + getScoreWithOverAppended(teamA.value)
                        + "</b>"));
            } else {
                viewholder.teamAScoreLiveTV.setText(getScoreWithOverAppended(teamA.value));
            }
            if (teamB.now) {
                viewholder.teamBScoreLiveTV.setText(Html.fromHtml("<b>" + getScoreWithOverAppended(teamB.value)
                        + "</b>"));
            } else {
                viewholder.teamBScoreLiveTV.setText(getScoreWithOverAppended(teamB.value));
            }
        }


    }

    /**
     * Adds " Ov" inside the bracketed overs of a score string and replaces "fol" with "(F/O)". An
     * empty or null score returns null, which clears the TextView it is set on.
     */
    private String getScoreWithOverAppended(String score) {
        if (TextUtils.isEmpty(score)) {
            return null;
        }
        String yetToBat = " Ov";
        // Two-innings scores are split on " & ", and the first two parts are handled separately.
        // For example, "150 (45.2) & 200/3 (80)" becomes "150 (45.2 Ov) & 200/3 (80 Ov)". The
        // first part's match starts at " (" and the second part's at "(", and in both the match
        // ends just before ")", which keeps the closing bracket after the suffix.
        if (score.contains(" & ")) {
            String[] splitString = score.split(" & ");
            String firstInningScore = splitString[0];
            if (firstInningScore.contains(" (") && firstInningScore.contains(")")) {
                String subString = firstInningScore.substring(firstInningScore.indexOf(" ("),
                        firstInningScore.indexOf(")"));
                splitString[0] = firstInningScore.replace(subString, subString + yetToBat);
            }
            String secondInningScore = splitString[1];
            if (secondInningScore.contains(" (") && secondInningScore.contains(")")) {
                String subString = secondInningScore.substring(secondInningScore.indexOf(" (") + 1,
                        secondInningScore.indexOf(")"));
                splitString[1] = secondInningScore.replace(subString, subString + yetToBat);
            }
            score = TextUtils.join(" & ", splitString);
        } else if (score.contains(" (") && score.contains(")")) {
            // Single-innings scores get the suffix just before the closing bracket. For example,
            // "245/6 (50)" becomes "245/6 (50 Ov)", and other matches of "50" are left alone.
            score = score.substring(0, score.indexOf(")")) + yetToBat + score.substring(score.indexOf(")"));
        }
        // Example: "250 & 180/4 fol" becomes "250 & 180/4 (F/O)".
        if (!TextUtils.isEmpty(score)) {
            score = score.replace("fol", "(F/O)");
        }

        return score;
    }

    /**
     * Fills the strip of balls for the first bowler in the current innings who is flagged
     * Isbowlingnow, then sets the over label and stops. If the innings has no bowler list, the
     * strip is left untouched. If no bowler is bowling now, the strip is emptied and the label
     * keeps its old text.
     */
    private void createCurrentOverScoreScrollLay(LinearLayout currentOverScrollLay, TextView currentOverTV) {
        ArrayList<BowlersDTO> currentInningBowler = mCurrentInning.Bowlers;
        if (currentInningBowler == null) {
            return;
        }
        currentOverScrollLay.removeAllViews();
        for (BowlersDTO bowlersDTO : currentInningBowler) {
            if (bowlersDTO.Isbowlingnow) {
                ArrayList<BowlerThisOverDTO> thisOverrList = bowlersDTO.ThisOver;
                if (thisOverrList != null) {
                    for (BowlerThisOverDTO bowlerThisOverDTO : thisOverrList) {
                        // Each ball is a 30 by 30 view with a 25 left margin, all passed through
                        // Utility.convertPixToDp.
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Utility.convertPixToDp(30,
                                mInflater.getContext()), Utility.convertPixToDp(30, mInflater.getContext()));
                        params.leftMargin = Utility.convertPixToDp(25, mInflater.getContext());
                        TextView textView = (TextView) mInflater.inflate(R.layout.live_match_current_over_balls_layout,
                                null, false);
                        // Ball text: an empty T shows B, T "W" shows "W" on the wicket background,
                        // a T containing "wd", "nb", "lb" or "b" shows B followed by T (B "1" and
                        // T "nb" give "1nb"), and any other T shows B. T must be non-null.
                        if (bowlerThisOverDTO.T.isEmpty()) {
                            textView.setText(bowlerThisOverDTO.B);
                        } else {
                            if (bowlerThisOverDTO.T.equalsIgnoreCase("W")) {
                                textView.setBackgroundResource(R.drawable.icn_wiket_bg);
                                textView.setText(bowlerThisOverDTO.T);
                            } else {
                                if (bowlerThisOverDTO.T.contains("wd") || bowlerThisOverDTO.T.contains("nb")
                                        || bowlerThisOverDTO.T.contains("lb") || bowlerThisOverDTO.T.contains("b")) {
                                    textView.setText(bowlerThisOverDTO.B + bowlerThisOverDTO.T);
                                } else {
                                    textView.setText(bowlerThisOverDTO.B);
                                }
                            }

                        }
                        currentOverScrollLay.addView(textView, params);
                    }
                }
                // The over label is the formatted Overs of the current innings followed by the
                // over resource text.
                String oversSubString = Utility.getAppendedStringWithNumbersForOvers(mCurrentInning.Overs);
                currentOverTV.setText(MessageFormat.format("{0} "+CricketApplication.getAppContext().getString(R.string.label_over), oversSubString));
                break;
            }
        }
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Groups 0 and 3 always have one row. Groups 1 and 2 follow their list sizes, or 0 when
        // the list is null. Group 4 follows the commentary list, and any other position has none.
        switch (groupPosition) {
            case 1:
                if (mBatsmen != null) {
                    return mBatsmen.size();
                }
                break;
            case 2:
                if (mBowlers != null) {
                    return mBowlers.size();
                }
                break;
            case 3:
                return 1;

            case 4:
                return mCommentaryList.size();

            case 0:
                return 1;

            default:
                break;
        }
        return 0;
    }

    /**
     * Group ids are positions, which matches hasStableIds returning false.
     */
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mHeaders.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return mHeaders.size();
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * Inflates a new header layout for each group position. The header and summary groups share an
     * empty placeholder header, and positions outside 0 to 4 return whatever convertView was
     * passed in.
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        switch (groupPosition) {
            case 1:
                convertView = mInflater.inflate(R.layout.batsmen_header_scorecard_matches, parent, false);
                break;
            case 2:
                convertView = mInflater.inflate(R.layout.bowler_header_scorecard_matches, parent, false);
                break;
            case 3:
                convertView = mInflater.inflate(R.layout.dummy_header_layout, parent, false);
                break;

            case 4:

                convertView = mInflater.inflate(R.layout.commentary_header_layout, parent, false);
                break;

            case 0:
                convertView = mInflater.inflate(R.layout.dummy_header_layout, parent, false);
                break;

            default:
                break;
        }

        return convertView;
    }


    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Handles batsman rows only: it opens the batsman popup with the batting team id of the
     * current innings and the manager's current innings number. A view without a tag does nothing.
     */
    @Override
    public void onClick(View v) {
        final BatsmenDTO currentBatsmen = (BatsmenDTO) v.getTag();
        if (currentBatsmen != null) {
            Utility.showBatsmanPopUp(currentBatsmen, mInflater.getContext(), mCurrentInning.Battingteam, MatchesManager
                    .getInstance().getCurrentInningNumber());
        }
    }

    /**
     * Builds three lines. The first has the end-of-over label with over and runs on the left, and
     * the team and score on the right. The second has the first batsman on the left and the first
     * bowler on the right. The third has the second batsman and the second bowler. Missing batsmen
     * or bowlers leave their side empty.
     */
    private void setUpSummaryView(LinearLayout summaryView, CommentaryDTO.OverSummary overSummary) {
        StringBuilder leftSummaryInfo = new StringBuilder();
        StringBuilder rightSummaryInfo = new StringBuilder();
        StringBuilder leftSummaryInfo2 = new StringBuilder();
        StringBuilder rightSummaryInfo2 = new StringBuilder();

        StringBuilder leftSummaryInfo3 = new StringBuilder();
        StringBuilder rightSummaryInfo3 = new StringBuilder();
        leftSummaryInfo.append(CricketApplication.getAppContext().getString(R.string.label_eoo)).append(" ").append(overSummary.over)  .append(" (").append(overSummary.runs)
                .append(" " + CricketApplication.getAppContext().getString(R.string.label_runs) + ")");
        // When no team name was found, the right side starts with a space before the score.
        rightSummaryInfo.append(mCurrentTeamName != null ? mCurrentTeamName : "").append(" ").append(overSummary.score);

        if (overSummary.batsmenList != null && overSummary.batsmenList.size() > 0) {
            // A batsman renders as "short name runs[*] (balls b fours X4 sixes X6)". For example,
            // 23 runs on strike from 18 balls with 2 fours and 1 six gives "name 23* (18b 2X4
            // 1X6)".
            leftSummaryInfo2
                    .append(Utility.getSmallBatsmanName(MatchesManager.getInstance().getplayerNameByID(overSummary.batsmenList.get(0).batsmanID)))
                    .append(" ").append(overSummary.batsmenList.get(0).runs);
            if (overSummary.batsmenList.get(0).isOnStrike) {
                leftSummaryInfo2.append("*");
            }
            leftSummaryInfo2.append(" (").append(overSummary.batsmenList.get(0).balls).append("b ")
                    .append(overSummary.batsmenList.get(0).fours).append("X4 ").append(overSummary.batsmenList.get(0).sixes)
                    .append("X6)");
        }

        if (overSummary.bowlerList != null && overSummary.bowlerList.size() > 0) {
            // A bowler renders as "short name overs-maidens-runs-wickets", e.g. "name 4-0-28-1".
            rightSummaryInfo2.append(
                    Utility.getSmallBatsmanName(MatchesManager.getInstance().getplayerNameByID(
                            overSummary.bowlerList.get(0).bowlerId))).append(" ")
                    .append(overSummary.bowlerList.get(0).overs).append("-").append(overSummary.bowlerList.get(0).maidens)
                    .append("-").append(overSummary.bowlerList.get(0).runs).append("-")
                    .append(overSummary.bowlerList.get(0).wickets);
        }

        if (overSummary.batsmenList != null && overSummary.batsmenList.size() > 1) {
            leftSummaryInfo3
                    .append(Utility.getSmallBatsmanName(MatchesManager.getInstance().getplayerNameByID(overSummary.batsmenList.get(1).batsmanID)))
                    .append(" ").append(overSummary.batsmenList.get(1).runs);
            if (overSummary.batsmenList.get(1).isOnStrike) {
                leftSummaryInfo3.append("*");
            }
            leftSummaryInfo3.append(" (").append(overSummary.batsmenList.get(1).balls).append("b ")
                    .append(overSummary.batsmenList.get(1).fours).append("X4 ").append(overSummary.batsmenList.get(1).sixes)
                    .append("X6)");
        }

        if (overSummary.bowlerList != null && overSummary.bowlerList.size() > 1) {
            rightSummaryInfo3.append(
                    Utility.getSmallBatsmanName(MatchesManager.getInstance().getplayerNameByID(
                            overSummary.bowlerList.get(1).bowlerId))).append(" ")
                    .append(overSummary.bowlerList.get(1).overs).append("-").append(overSummary.bowlerList.get(1).maidens)
                    .append("-").append(overSummary.bowlerList.get(1).runs).append("-")
                    .append(overSummary.bowlerList.get(1).wickets);
        }

        String firstLeftInfo = leftSummaryInfo.toString();
        String firstRightInfo = rightSummaryInfo.toString();

        String secondLeftInfo = leftSummaryInfo2.toString();
        String secondRightInfo = rightSummaryInfo2.toString();


        String thirdLeftInfo = leftSummaryInfo3.toString();
        String thirdRightInfo = rightSummaryInfo3.toString();

        // All three lines are added every time, so the block keeps three rows even when some of
        // them are empty.
        summaryView.addView(getChildSummaryView(firstLeftInfo, firstRightInfo));
        summaryView.addView(getChildSummaryView(secondLeftInfo, secondRightInfo));
        summaryView.addView(getChildSummaryView(thirdLeftInfo, thirdRightInfo));
    }

    /**
     * Holds the views of every row type in one class. A new instance is made for each bind and
     * never stored on the view, so it only groups lookups inside getChildView.
     */
    private static class ViewHolder {

        TextView matchTitleLiveTV;

        TextView matchSubTitleLiveTV;

        ImageView teamAFlagIVLive;
        TextView teamAShortnameLiveTV;
        TextView teamAScoreLiveTV;

        TextView currentRunRateLiveTV;
        TextView matchEquationMessageLiveTV;
        ImageView teamBFlagIVLive;
        TextView teamBShortnameLiveTV;
        TextView teamBScoreLiveTV;

        LinearLayout currentOverScrollLay;

        TextView currentOverTV;

        TextView scoreProjectionTitle;
        TextView scoreProjectionDetail;

        TextView sessionText;

        TextView batsmanNameTV;
        TextView batsmanHowOutTV;
        TextView batsmanRunsTV;
        TextView batsmanBallsTV;
        TextView batsmanSixesTV;
        TextView batsmanFoursTV;
        TextView batsmanStrikeRateTV;

        TextView bowlerNameTV;
        TextView bowlerOversTV;
        TextView bowlerMaidenTV;
        TextView bowlerRunsTV;
        TextView bowlerWicketsTV;
        TextView bowlerEconomyRateTV;

        TextView fallOfWicketsTextTV;
        TextView fallOfWicketsTV;
        TextView currentPartnershipTV;

        TextView runsScoredTV;

        TextView oversTV;

        TextView bowlerTOTV;
        TextView commentaryTV;
        ImageView quoteIconIV;
        LinearLayout mSummaryView;

        public ImageView duckIconIv;
    }

}
