/*
 * Builds the rows of a ListView of cricket matches from a list of MatchItem objects.
 * getItemViewType sorts each item into one of four row kinds by its event_state, and a null item
 * becomes a load-more progress row. getView then inflates a row or reuses one, keeps its child
 * views in a holder stored as the view's tag, and fills in names, scores, flags, title and status.
 * For each series, team names and short names are taken from ContentConfigManager when it has
 * them, and every score string passes through getScoreWithOverAppended. Live rows bold the side
 * whose now flag is set, while recent rows bold the side read as the winner from the status text.
 */
package com.cynera.ndtv.cricket.matches.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cynera.ndtv.cricket.R;
import com.cynera.ndtv.cricket.common.ContentConfigManager;
import com.cynera.ndtv.cricket.common.CricketApplication;
import com.cynera.ndtv.cricket.common.dto.CricketContentItem;
import com.cynera.ndtv.cricket.common.manager.DataManager;
import com.cynera.ndtv.cricket.common.ui.BaseActivity;
import com.cynera.ndtv.cricket.common.ui.adapter.vh.TaboolaBottomVH;
import com.cynera.ndtv.cricket.common.utilities.Constants;
import com.cynera.ndtv.cricket.common.utilities.TimeUtility;
import com.cynera.ndtv.cricket.common.utilities.UrlUtility;
import com.cynera.ndtv.cricket.common.utilities.Utility;
import com.cynera.ndtv.cricket.matches.dto.MatchItem;
import com.cynera.ndtv.cricket.matches.dto.PlayingTeamsDTO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MatchesListAdapter
        extends ArrayAdapter<MatchItem> implements Constants.MatchConstants {

    /**
     * The row type ids must stay within 0 to getViewTypeCount() - 1, because ListView uses them to
     * index its recycled views. ListView only passes back a convertView of the same type, and that
     * is why each branch of getView can cast the tag without checking it.
     */
    private static final int TYPE_ITEM_LIVE = 0;
    private static final int TYPE_ITEM_RECENT = 1;
    private static final int TYPE_ITEM_PROGRESS = 2;
    private static final int TYPE_ITEM_TABOOLA = 3;
    /**
     * Taken from the Activity passed to the constructor. Its context also supplies the background
     * colours and is the target of the pin click.
     */
    private LayoutInflater mInflater;
    /**
     * Read once when the adapter is built, so a change in the custom API status does not show
     * until a new adapter is created. Only the value 1 shows the pin view on live rows.
     */
    private final int mPinToHomeEnable;

    public MatchesListAdapter(Context context, int textViewResourceId,
            List<MatchItem> objects) {
        super(context, textViewResourceId, objects);
        // The context must be an Activity, or this cast throws ClassCastException.
        mInflater = ((Activity) context).getLayoutInflater();
        mPinToHomeEnable = DataManager.INSTANCE.getCustomAPIStatus(172);
    }

    @Override
    public int getViewTypeCount() {
        // This is the count of the four TYPE_ITEM_* constants. It has to grow with them, or
        // ListView may receive a type id outside its range.
        return 4;
    }

    @Override
    public int getItemViewType(int position) {

        // The check is case-insensitive and runs in order. A null item becomes a progress row, "L"
        // a live row, "R" a recent row and "taboola" the fourth type. Any other state, null
        // included, falls back to the live layout.
        MatchItem item = getItem(position);
        if (item == null) {
            return TYPE_ITEM_PROGRESS;
        } else if ("L".equalsIgnoreCase(item.event_state)) {
            return TYPE_ITEM_LIVE;
        } else if ("R".equalsIgnoreCase(item.event_state)) {
            return TYPE_ITEM_RECENT;
        } else if ("taboola".equalsIgnoreCase(item.event_state)) {
            return TYPE_ITEM_TABOOLA;
        } else {
            return TYPE_ITEM_LIVE;
        }
    }

    @Override
    public View getView(int i, View convertView, final ViewGroup viewGroup) {

        // Stays null for progress rows and for the fourth type, which use no match holder.
        CricketMatchesNowViewHolder cricketMatchesNowViewHolder = null;

        // A position past the end gets no row at all.
        if (i >= getCount()) {
            return null;
        }
        // Declared final so the pin click listener below can capture the match bound at this
        // position.
        final MatchItem cricketMatch = getItem(i);
        View v = convertView;

        if (TYPE_ITEM_PROGRESS == getItemViewType(i)) {

            if (getItem(i) == null) {
                // Progress rows are inflated fresh on every call, and convertView and any holder
                // are ignored.
                v = mInflater.inflate(R.layout.load_more_recycler_progress_bar_layout, viewGroup, false);
                return v;
            }
        } else {
            if (getItemViewType(i) == TYPE_ITEM_LIVE) {

                if (v == null) {
                    // Time to inflate........
                    cricketMatchesNowViewHolder = new CricketMatchesNowViewHolder();
                    // Live and recent rows share this layout, but their type ids differ, so a
                    // recycled recent row, which lacks cvPinToHome, is never handed to this
                    // branch.
                    v = mInflater.inflate(R.layout.cricket_matches_now_row, viewGroup, false);

                    cricketMatchesNowViewHolder.teamAFlagIVLive = (ImageView) v.findViewById(com.velvino.crickethi.R.id.iv_player_one);

                    cricketMatchesNowViewHolder.teamBFlagIVLive = (ImageView) v
                            .findViewById(com.velvino.crickethi.R.id.iv_player_two);

                    cricketMatchesNowViewHolder.matchTitleLiveTV = (TextView) v.findViewById(com.velvino.crickethi.R.id.tv_series_name);
                    cricketMatchesNowViewHolder.matchSubTitleLiveTV = (TextView) v
                            .findViewById(R.id.tv_series_name_sub);

                    // Team A scores.....
                    cricketMatchesNowViewHolder.teamAScoreLiveTV = (TextView) v
                            .findViewById(com.velvino.crickethi.R.id.tv_score_one);

                    // Team b scores...
                    cricketMatchesNowViewHolder.teamBScoreLiveTV = (TextView) v
                            .findViewById(com.velvino.crickethi.R.id.tv_score_two);

                    cricketMatchesNowViewHolder.teamAShortnameLiveTV = (TextView) v
                            .findViewById(com.velvino.crickethi.R.id.tv_player_one);

                    cricketMatchesNowViewHolder.teamBShortnameLiveTV = (TextView) v
                            .findViewById(com.velvino.crickethi.R.id.tv_player_two);

                    cricketMatchesNowViewHolder.matchEquationMessageLiveTV = (TextView) v
                            .findViewById(com.velvino.crickethi.R.id.tv_status);

                    cricketMatchesNowViewHolder.matchSessionWithDay = (TextView) v
                            .findViewById(com.velvino.crickethi.R.id.tv_match_period);

                    cricketMatchesNowViewHolder.viewEmpty = v.findViewById(R.id.view_empty);

                    // Looked up only in the live branch. The pin code further down needs it to be
                    // non-null whenever mPinToHomeEnable is 1.
                    cricketMatchesNowViewHolder.cvPinToHome = v.findViewById(com.velvino.crickethi.R.id.cv_pin_to_home);

                    v.setTag(cricketMatchesNowViewHolder);
                } else {
                    // Reuses the cached child views. This is sound because a recycled convertView
                    // always comes from a row of this same type.
                    cricketMatchesNowViewHolder = (CricketMatchesNowViewHolder) v
                            .getTag();
                }

                // Row shading alternates by position: even rows are white and odd rows take the
                // grey colour. For example, position 3 is grey.
                if (i % 2 == 0) {
                    v.setBackgroundColor(mInflater.getContext().getResources()
                            .getColor(R.color.white));
                } else {
                    v.setBackgroundColor(mInflater.getContext().getResources()
                            .getColor(R.color.grey_color_new));
                }
                String matchTitle = cricketMatch.event_name;

                ArrayList<PlayingTeamsDTO> participants = cricketMatch.participants;

                // Sorts the item's own list in place by PlayingTeamsDTO's natural order. The new
                // order stays in the shared data, and team A is whichever participant sorts first.
                Collections.sort(participants);
                // Needs at least two participants. If either of the first two is null, the else
                // branch returns null for the whole row, and the spacer and pin setup are skipped.
                if (participants.get(0) != null && participants.get(1) != null) {
                    PlayingTeamsDTO playingTeam1 = cricketMatch.participants.get(0);
                    PlayingTeamsDTO playingTeam2 = cricketMatch.participants.get(1);
                    // These start as the feed names and are replaced by the config names when the
                    // series config knows the team. The title and status then use whichever name
                    // won out.
                    String teamA = playingTeam1.name;
                    String teamB = playingTeam2.name;
                    String subStatus = cricketMatch.event_sub_status;
                    // The lookup is made with the series id and the team id as a string. A
                    // non-null TeamItem overrides both the long and the short name.
                    if (ContentConfigManager.getInstance().getTeamDetailsBySeries(cricketMatch.series_id,
                            String.valueOf(playingTeam1.id)) != null) {
                        CricketContentItem.TeamItem teamItem =
                                ContentConfigManager.getInstance().getTeamDetailsBySeries(cricketMatch.series_id,
                                        String.valueOf(playingTeam1.id));
                        if (!TextUtils.isEmpty(cricketMatch.event_sub_status)
                                && cricketMatch.event_sub_status.contains(teamA)) {
                            // The renamed status is kept in a local copy, so later binds of the
                            // same item start from the feed text.
                            subStatus = subStatus
                                    .replace(teamA, teamItem.name);
                        }
                        teamA = teamItem.name;
                        // This writes to the shared participant object, not to a local copy, so
                        // the config short name stays on the item for every later bind and use.
                        playingTeam1.short_name = teamItem.shortName;
                    }

                    // Team B is handled the same way, but its check still runs against the
                    // original feed status, even after team A's name may already have been
                    // replaced in subStatus.
                    if (ContentConfigManager.getInstance().getTeamDetailsBySeries(cricketMatch.series_id,
                            String.valueOf(playingTeam2.id)) != null) {
                        CricketContentItem.TeamItem teamItem =
                                ContentConfigManager.getInstance().getTeamDetailsBySeries(cricketMatch.series_id,
                                        String.valueOf(playingTeam2.id));
                        if (!TextUtils.isEmpty(cricketMatch.event_sub_status)
                                && cricketMatch.event_sub_status.contains(teamB)) {
                            subStatus = subStatus
                                    .replace(teamB, teamItem.name);
                        }
                        teamB = teamItem.name;
                        playingTeam2.short_name = teamItem.shortName;
                    }

                    if (playingTeam1 != null) {
                        // A short name shows in bold only when the participant's now flag is set,
                        // and otherwise as plain text.
                        cricketMatchesNowViewHolder.teamAShortnameLiveTV.setText(playingTeam1.now ? Html
                                .fromHtml("<b>" + playingTeam1.short_name + "</b>")
                                : playingTeam1.short_name);
                    }
                    if (playingTeam2 != null) {
                        cricketMatchesNowViewHolder.teamBShortnameLiveTV.setText(playingTeam2.now ? Html
                                .fromHtml("<b>" + playingTeam2.short_name + "</b>")
                                : playingTeam2.short_name);
                    }

                    String matchDetails = "";
                    if (participants != null && !participants.isEmpty() && 2 <= participants.size()) {

                        matchDetails +=
                                matchTitle + " : " + teamA + " vs " + teamB + ", ";
                    }
                    matchTitle = cricketMatch.event_name;
                    String matchPlace = cricketMatch.venue_name;
                    String startDate = Utility.getDateString(cricketMatch);
                    String endDate = Utility.getEndDateString(cricketMatch);
                    // The start and end strings are built from the match by Utility and then
                    // merged into one range text for the title.
                    String dateRange = TimeUtility.getMatchesDateRangeString(startDate, endDate);
                    // Builds a title such as "Final: Alpha VS Beta, Some Ground, <date range>"
                    // from the event name, the names chosen above, the venue and the date range.
                    cricketMatchesNowViewHolder.matchTitleLiveTV
                            .setText(matchTitle + ": " + teamA + " VS " + teamB + ", " + matchPlace + ", "
                                    + dateRange);

                    // Scores get the overs marker first and are then bolded by the same now flag
                    // as the short names, so a side's name and score are always styled alike.
                    cricketMatchesNowViewHolder.teamAScoreLiveTV.setText(playingTeam1.now ? Html
                            .fromHtml("<b>" + getScoreWithOverAppended(playingTeam1.value) + "</b>") :
                            getScoreWithOverAppended(playingTeam1.value));
                    cricketMatchesNowViewHolder.teamBScoreLiveTV.setText(playingTeam2.now ? Html
                            .fromHtml("<b>" + getScoreWithOverAppended(playingTeam2.value) + "</b>") :
                            getScoreWithOverAppended(playingTeam2.value));

                    // The flag image URL is built from the team id and series id. Glide loads it
                    // into the view that is reused, which replaces whatever image that view showed
                    // before.
                    Glide.with(cricketMatchesNowViewHolder.teamAFlagIVLive.getContext())
                            .load(UrlUtility.getUrlForCricketFlags(String.valueOf(playingTeam1.id), cricketMatch.series_id))
                            .into(cricketMatchesNowViewHolder.teamAFlagIVLive);

                    Glide.with(cricketMatchesNowViewHolder.teamBFlagIVLive.getContext())
                            .load(UrlUtility.getUrlForCricketFlags(String.valueOf(playingTeam2.id), cricketMatch.series_id))
                            .into(cricketMatchesNowViewHolder.teamBFlagIVLive);

                    // Shows the local status text, with the config names put in where the feed
                    // names were found.
                    cricketMatchesNowViewHolder.matchEquationMessageLiveTV.setText(subStatus);


                    // Only "test" format matches, ignoring case, get the day line. It reads the
                    // day label and event_day, then the status, then the session text.
                    if ("test".equalsIgnoreCase(cricketMatch.event_format)) {
                        cricketMatchesNowViewHolder.matchSessionWithDay.setVisibility(View.VISIBLE);
                        StringBuilder sessionWithDayText = new StringBuilder();
                        sessionWithDayText
                                .append(Html.fromHtml("<b> " + CricketApplication.getAppContext().getString(R.string.label_day) +
                                        " " + cricketMatch.event_day + "</b> | "));
                        if (!TextUtils.isEmpty(cricketMatch.event_status)) {
                            sessionWithDayText.append(cricketMatch.event_status);
                        }
                        // The session suffix is skipped when the status is stumps, lunch, tea,
                        // match ended or yet to begin. A null status is treated like any other
                        // status that is not one of these.
                        if (cricketMatch.event_status == null || !cricketMatch.event_status
                                .equalsIgnoreCase(CricketApplication.getAppContext().getString(R.string.text_stumps)) &&
                                !cricketMatch.event_status
                                        .equalsIgnoreCase(CricketApplication.getAppContext().getString(R.string.text_lunch)) &&
                                !cricketMatch.event_status
                                        .equalsIgnoreCase(CricketApplication.getAppContext().getString(R.string.text_tea)) &&
                                !cricketMatch.event_status
                                        .equalsIgnoreCase(CricketApplication.getAppContext().getString(R.string.text_match_ended)) &&
                                !cricketMatch.event_status
                                        .equalsIgnoreCase(CricketApplication.getAppContext().getString(R.string.text_yet_to_begin))) {
                            // For example, a day 2 match in play would read "Day 2 | <status> |
                            // <session text>".
                            sessionWithDayText.append(" | ");
                            sessionWithDayText.append(Utility
                                    .getSessionTextWithDay(cricketMatch));
                        }
                        cricketMatchesNowViewHolder.matchSessionWithDay
                                .setText(sessionWithDayText.toString());
                    } else {
                        // INVISIBLE rather than GONE keeps the row height the same for test and
                        // non-test matches.
                        cricketMatchesNowViewHolder.matchSessionWithDay.setVisibility(View.INVISIBLE);
                    }
                } else {
                    // The row is dropped when one of the first two participants is null.
                    return null;
                }


                // bottom spacer shown only on the last match row
                if (null != cricketMatchesNowViewHolder.viewEmpty) {
                    // The spacer shows on the last match row. That is either the last item, or the
                    // second to last when the last is the fourth type. With 10 items and item 9 of
                    // that type, only item 8 shows it.
                    if (getCount() - 2 == i && TYPE_ITEM_TABOOLA == getItemViewType(i + 1)) {
                        cricketMatchesNowViewHolder.viewEmpty.setVisibility(View.VISIBLE);
                    } else if (getCount() - 1 == i && !"taboola"
                            .equalsIgnoreCase(((MatchItem) getItem(i)).event_state)) {
                        cricketMatchesNowViewHolder.viewEmpty.setVisibility(View.VISIBLE);
                    } else {
                        cricketMatchesNowViewHolder.viewEmpty.setVisibility(View.GONE);
                    }
                }

                // show pin to home if enabled by the custom API status
                if (1 == mPinToHomeEnable) {
                    cricketMatchesNowViewHolder.cvPinToHome.setVisibility(View.VISIBLE);
                    // A new listener is set on every bind, so a recycled row never opens the match
                    // it showed earlier. The floating view opens only when the inflater's context
                    // is a BaseActivity.
                    cricketMatchesNowViewHolder.cvPinToHome.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            // open floating view on click of cv_pin_to_home, also check permission if not
                            // available ask, else open floating view.
                            if (mInflater.getContext() instanceof BaseActivity) {
                                ((BaseActivity) mInflater.getContext())
                                        .checkPermissionAndOpenFloatingView(cricketMatch.game_id,
                                                1, null);
                            }
                        }
                    });
                } else {
                    // Must be hidden explicitly, because a recycled live row may have been made
                    // visible on an earlier bind.
                    cricketMatchesNowViewHolder.cvPinToHome.setVisibility(View.GONE);
                }
            } else if (1 == getItemViewType(i)) {

                if (v == null) {
                    // Time to inflate........
                    cricketMatchesNowViewHolder = new CricketMatchesNowViewHolder();
                    // Recent rows inflate the same layout but skip cvPinToHome, so their holders
                    // keep that field null.
                    v = mInflater.inflate(R.layout.cricket_matches_now_row, viewGroup, false);

                    cricketMatchesNowViewHolder.teamAFlagIVLive = (ImageView) v.findViewById(com.velvino.crickethi.R.id.iv_player_one);

                    cricketMatchesNowViewHolder.teamBFlagIVLive = (ImageView) v
                            .findViewById(com.velvino.crickethi.R.id.iv_player_two);

                    cricketMatchesNowViewHolder.matchTitleLiveTV = (TextView) v.findViewById(com.velvino.crickethi.R.id.tv_series_name);
                    cricketMatchesNowViewHolder.matchSubTitleLiveTV = (TextView) v
                            .findViewById(R.id.tv_series_name_sub);

                    // Team A scores.....
                    cricketMatchesNowViewHolder.teamAScoreLiveTV = (TextView) v
                            .findViewById(com.velvino.crickethi.R.id.tv_score_one);

                    // Team b scores...
                    cricketMatchesNowViewHolder.teamBScoreLiveTV = (TextView) v
                            .findViewById(com.velvino.crickethi.R.id.tv_score_two);

                    cricketMatchesNowViewHolder.teamAShortnameLiveTV = (TextView) v
                            .findViewById(com.velvino.crickethi.R.id.tv_player_one);

                    cricketMatchesNowViewHolder.teamBShortnameLiveTV = (TextView) v
                            .findViewById(com.velvino.crickethi.R.id.tv_player_two);

                    cricketMatchesNowViewHolder.matchEquationMessageLiveTV = (TextView) v
                            .findViewById(com.velvino.crickethi.R.id.tv_status);

                    cricketMatchesNowViewHolder.matchSessionWithDay = (TextView) v
                            .findViewById(com.velvino.crickethi.R.id.tv_match_period);

                    cricketMatchesNowViewHolder.viewEmpty = v.findViewById(R.id.view_empty);

                    v.setTag(cricketMatchesNowViewHolder);
                } else {
                    cricketMatchesNowViewHolder = (CricketMatchesNowViewHolder) v
                            .getTag();
                }

                if (i % 2 == 0) {
                    v.setBackgroundColor(mInflater.getContext().getResources()
                            .getColor(R.color.white));
                } else {
                    // Odd recent rows use matches_list_color, while odd live rows use
                    // grey_color_new.
                    v.setBackgroundColor(mInflater.getContext().getResources()
                            .getColor(R.color.matches_list_color));
                }

                // bottom spacer shown only on the last match row
                if (null != cricketMatchesNowViewHolder.viewEmpty) {
                    // Here the spacer is set before the bind. The last-row test calls
                    // equalsIgnoreCase on event_state, which is non-null because this branch only
                    // runs for state "R".
                    if (getCount() - 2 == i && TYPE_ITEM_TABOOLA == getItemViewType(i + 1)) {
                        cricketMatchesNowViewHolder.viewEmpty.setVisibility(View.VISIBLE);
                    } else if (getCount() - 1 == i && !((MatchItem) getItem(i)).event_state
                            .equalsIgnoreCase("taboola")) {
                        cricketMatchesNowViewHolder.viewEmpty.setVisibility(View.VISIBLE);
                    } else {
                        cricketMatchesNowViewHolder.viewEmpty.setVisibility(View.GONE);
                    }
                }

                String matchTitle = cricketMatch.event_name;

                ArrayList<PlayingTeamsDTO> participants = cricketMatch.participants;
                // Unlike the live branch, there is no null or size check here. A recent item must
                // carry at least two non-null participants, or get(0), get(1) or the field reads
                // will throw.
                Collections.sort(participants);
                PlayingTeamsDTO playingTeam1 = cricketMatch.participants.get(0);
                PlayingTeamsDTO playingTeam2 = cricketMatch.participants.get(1);
                String teamA = playingTeam1.name;
                String teamB = playingTeam2.name;
                // A local copy of the status. It is renamed below and then parsed for the winner.
                String subStatus = cricketMatch.event_sub_status;

                if (ContentConfigManager.getInstance().getTeamDetailsBySeries(cricketMatch.series_id,
                        String.valueOf(playingTeam1.id)) != null) {
                    CricketContentItem.TeamItem teamItem =
                            ContentConfigManager.getInstance().getTeamDetailsBySeries(cricketMatch.series_id,
                                    String.valueOf(playingTeam1.id));
                    // The status text is renamed in a local copy before the winner is split out
                    // of it below, so the winner text uses the config names.
                    if (!TextUtils.isEmpty(cricketMatch.event_sub_status)
                            && cricketMatch.event_sub_status.contains(teamA)) {
                        subStatus = subStatus
                                .replace(teamA, teamItem.name);
                    }
                    teamA = teamItem.name;
                    // As in the live branch, the config short name is written onto the shared
                    // participant.
                    playingTeam1.short_name = teamItem.shortName;
                }


                if (ContentConfigManager.getInstance().getTeamDetailsBySeries(cricketMatch.series_id,
                        String.valueOf(playingTeam2.id)) != null) {
                    CricketContentItem.TeamItem teamItem =
                            ContentConfigManager.getInstance().getTeamDetailsBySeries(cricketMatch.series_id,
                                    String.valueOf(playingTeam2.id));
                    if (!TextUtils.isEmpty(cricketMatch.event_sub_status)
                            && cricketMatch.event_sub_status.contains(teamB)) {
                        subStatus = subStatus
                                .replace(teamB, teamItem.name);
                    }
                    teamB = teamItem.name;
                    playingTeam2.short_name = teamItem.shortName;
                }
                // Stays empty when there is no status, and then neither side is bolded.
                String winTeamName = "";
                if (!TextUtils.isEmpty(subStatus)) {
                    // String.split treats the text_beat resource as a regular expression, and only
                    // the text before the first match is kept and trimmed. With status "Alpha beat
                    // Beta by 20 runs" and a separator of "beat", winTeamName is "Alpha". If the
                    // separator is absent, the whole trimmed status is used.
                    winTeamName =
                            subStatus
                                    .split(CricketApplication.getAppContext().getString(R.string.text_beat))[0]
                                    .trim();
                }


                if (playingTeam1 != null) {
                    // In recent rows, bold marks the team whose displayed name equals the parsed
                    // winner, ignoring case. The displayed name is the config name when one is
                    // set, as in the status text.
                    cricketMatchesNowViewHolder.teamAShortnameLiveTV.setText(teamA
                            .equalsIgnoreCase(winTeamName)
                            ? Html.fromHtml("<b>" + playingTeam1.short_name + "</b>")
                            : playingTeam1.short_name);
                }
                if (playingTeam2 != null) {
                    cricketMatchesNowViewHolder.teamBShortnameLiveTV.setText(teamB
                            .equalsIgnoreCase(winTeamName)
                            ? Html.fromHtml("<b>" + playingTeam2.short_name + "</b>")
                            : playingTeam2.short_name);
                }

                String matchDetails = "";
                if (participants != null && !participants.isEmpty() && 2 <= participants.size()) {

                    matchDetails +=
                            matchTitle + " : " + teamA + " vs " + teamB + ", ";
                }
                matchTitle = cricketMatch.event_name;
                String matchPlace = cricketMatch.venue_name;
                String startDate = Utility.getDateString(cricketMatch);
                String endDate = Utility.getEndDateString(cricketMatch);
                String dateRange = TimeUtility.getMatchesDateRangeString(startDate, endDate);
                // The title is built the same way as for live rows.
                cricketMatchesNowViewHolder.matchTitleLiveTV
                        .setText(matchTitle + ": " + teamA + " VS " + teamB + ", " + matchPlace + ", "
                                + dateRange);

                // Scores are bolded by the same winner match as the short names, not by the now
                // flag used in live rows.
                cricketMatchesNowViewHolder.teamAScoreLiveTV.setText(teamA
                        .equalsIgnoreCase(winTeamName)
                        ? Html.fromHtml("<b>" + getScoreWithOverAppended(playingTeam1.value) + "</b>")
                        : getScoreWithOverAppended(playingTeam1.value));
                cricketMatchesNowViewHolder.teamBScoreLiveTV.setText(teamB
                        .equalsIgnoreCase(winTeamName)
                        ? Html.fromHtml("<b>" + getScoreWithOverAppended(playingTeam2.value) + "</b>")
                        : getScoreWithOverAppended(playingTeam2.value));

                Glide.with(cricketMatchesNowViewHolder.teamAFlagIVLive.getContext())
                        .load(UrlUtility.getUrlForCricketFlags(String.valueOf(playingTeam1.id), cricketMatch.series_id))
                        .into(cricketMatchesNowViewHolder.teamAFlagIVLive);

                Glide.with(cricketMatchesNowViewHolder.teamBFlagIVLive.getContext())
                        .load(UrlUtility.getUrlForCricketFlags(String.valueOf(playingTeam2.id), cricketMatch.series_id))
                        .into(cricketMatchesNowViewHolder.teamBFlagIVLive);

                // Shows the renamed status, the same text the winner was parsed from.
                cricketMatchesNowViewHolder.matchEquationMessageLiveTV.setText(subStatus);

            } else if (TYPE_ITEM_TABOOLA == getItemViewType(i)) {
                TaboolaBottomVH taboolaBottomHolder = null;
                // This checks convertView directly, and v still equals it at this point.
                if (convertView == null) {
                    // Time to inflate........
                    v = mInflater.inflate(R.layout.layout_item_taboola, viewGroup, false);
                    // The holder is built from the inflated view and stored as its tag, so
                    // recycled rows of this type reuse it.
                    taboolaBottomHolder = new TaboolaBottomVH(v);
                    v.setTag(taboolaBottomHolder);
                } else {
                    taboolaBottomHolder = (TaboolaBottomVH) v.getTag();
                }
                if (taboolaBottomHolder != null) {
                    // Each bind passes an empty list and position 0, so the call is the same
                    // whatever the row's position.
                    taboolaBottomHolder.onBind(new ArrayList<>(), 0);
                }
            }
        }

        // Progress rows return earlier. This returns the bound live, recent or fourth-type row.
        return v;
    }

    public static class ProgressViewHolder {
        public ProgressBar progress;
    }

    /**
     * Appends " Ov" inside the bracketed overs of each innings and rewrites "fol" as "(F/O)". An
     * empty or null input returns null.
     */
    private String getScoreWithOverAppended(String scoreText) {
        if (TextUtils.isEmpty(scoreText)) {
            return null;
        }
        // Two innings are joined by " & ". Only the first two parts are rewritten, and join puts
        // back any further parts unchanged.
        if (scoreText.contains(" & ")) {
            String teamScore[] = scoreText.split(" & ");
            String score = teamScore[0];
            if (score.contains(" (") && score.contains(")")) {

                // For the first innings the cut starts at the space before "(", so " (98.4"
                // becomes " (98.4 Ov". The replace acts on this innings' text only.
                String over = score.substring(score.indexOf(" ("), score.indexOf(")"));
                String newReplace = over + " Ov";
                teamScore[0] = score.replace(over, newReplace);

            }
            // For the second innings the cut starts at "(" itself. "180/9 (50)" becomes "180/9 (50
            // Ov)", the same visible result as for the first innings.
            score = teamScore[1];
            if (score.contains(" (") && score.contains(")")) {
                // String.replace changes every occurrence of the cut text in this innings, not
                // just the first.
                String over = score.substring(score.indexOf(" (") + 1, score.indexOf(")"));
                String newReplace = over + " Ov";
                teamScore[1] = score.replace(over, newReplace);
            }
            // Puts the innings back together with the same " & " separator that split them.
            scoreText = TextUtils.join(" & ", teamScore);
        } else {
            if (scoreText.contains(" (") && scoreText.contains(")")) {
                // A single innings takes the cut from "(" up to ")". For example, "245/6 (48.2)"
                // becomes "245/6 (48.2 Ov)". Text with no " (" or no ")" passes through unchanged.
                String over = scoreText.substring(scoreText.indexOf(" (") + 1, scoreText.indexOf(")"));
                String newReplace = over + " Ov";
                scoreText = scoreText.replace(over, newReplace);
            }

        }
        if (!TextUtils.isEmpty(scoreText)) {
            // Every "fol" in the text, in any innings, becomes "(F/O)", and this runs after the
            // overs marker has been added.
            scoreText = scoreText.replace("fol", "(F/O)");
        }
        return scoreText;
    }

    /**
     * Caches the child views of cricket_matches_now_row and is stored as the row's tag, so
     * rebinding skips findViewById. Only the fields assigned in getView are set, and cvPinToHome
     * is set only for live rows.
     */
    public static class CricketMatchesNowViewHolder {
        public TextView matchTitleLiveTV;
        public TextView matchSubTitleLiveTV;
        public TextView teamBprevInnScoreLiveTV;
        public TextView teamAprevInnScoreLiveTV;
        public TextView teamAShortnameLiveTV;
        public TextView teamAScoreLiveTV;
        public TextView teamAOversLiveTV;
        public TextView teamBShortnameLiveTV;
        public TextView teamBScoreLiveTV;
        public TextView teamBOversLiveTV;
        public ImageView teamAFlagIVLive;
        public ImageView teamBFlagIVLive;
        public TextView matchEquationMessageLiveTV;
        public TextView matchStatus;
        public TextView currentRunRateLiveTV;
        public TextView matchSessionWithDay;
        public View viewEmpty;
        public View cvPinToHome;
    }
}
