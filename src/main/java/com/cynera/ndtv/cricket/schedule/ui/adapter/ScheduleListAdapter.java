/*
 * Binds a list of match items into a RecyclerView with three row kinds. A null entry becomes a
 * progress row, an item whose event_state is "taboola" in any case becomes a TaboolaBottomVH row,
 * and anything else becomes a schedule row. Schedule rows combine the item's two participants with
 * team and series details from ContentConfigManager to choose flags, names and a series heading.
 * They also format the start time as local and IST text. Row taps and the pin-to-home button hand
 * the item to the hosting BaseActivity, and clear() drops the context, list and listener so the
 * adapter then reports no rows.
 */
package com.cynera.ndtv.cricket.schedule.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.cynera.ndtv.cricket.common.utilities.UrlUtility;
import com.cynera.ndtv.cricket.common.utilities.Utility;
import com.cynera.ndtv.cricket.matches.dto.MatchItem;
import com.cynera.ndtv.cricket.matches.dto.PlayingTeamsDTO;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The list passed in is kept by reference, not copied, so items the caller adds to it appear once
 * the caller notifies the adapter.
 */
public class ScheduleListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Constants.MatchConstants {

    private List<MatchItem> mScheduleList;
    private Context mCtx;
    /**
     * These view type codes are returned by getItemViewType and switched on in onCreateViewHolder,
     * so the three values must stay distinct.
     */
    private final int VIEW_ITEM = 1;
    private final int VIEW_PROG = 0;
    private final int VIEW_TABOOLA = 2;



    /**
     * This flag is read once at construction, so a later change in the remote status only takes
     * effect for a newly created adapter.
     */
    private boolean mPinToHomeEnable ;
    public ScheduleListAdapter(Context context, List<MatchItem> schedules) {
        mCtx = context;
        mScheduleList = schedules;

        //Custom API for Pin to Home will be returned with either 0 or 1, enabling the Pin to Home if '1'.
        int pinToHome = DataManager.INSTANCE.getCustomAPIStatus(172);
        // Any status other than 1 leaves the flag at its default of false.
        if(1 == pinToHome){
            mPinToHomeEnable = true;
        }
    }

    @Override
    public int getItemCount() {
        // After clear() the list is null, so the adapter reports zero rows and RecyclerView stops
        // binding.
        return mScheduleList == null ? 0 : mScheduleList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry gets the progress row instead of a match row.
        MatchItem item = mScheduleList.get(position);
        if (item == null)
            return VIEW_PROG;
        if ("taboola".equalsIgnoreCase(item.event_state))
            return VIEW_TABOOLA;
        return VIEW_ITEM;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ScheduleViewHolder) {
            ScheduleViewHolder scheduleViewHolder = (ScheduleViewHolder) holder;
            final MatchItem matchItem = mScheduleList.get(position);

            // The position tag is how mItemClickListener finds the tapped item. It is set again on
            // every bind because holders are recycled across positions.
            scheduleViewHolder.page.setTag(position);
            scheduleViewHolder.page.setOnClickListener(mItemClickListener);

            // Both flags are reset first so that a recycled row does not show the previous match's
            // flags while Glide loads the new ones.
            scheduleViewHolder.teamAFlag.setImageResource(R.drawable.flag_place_holder);
            scheduleViewHolder.teamBFlag.setImageResource(R.drawable.flag_place_holder);
            PlayingTeamsDTO team1Info = null;
            PlayingTeamsDTO team2Info = null;
            ArrayList<PlayingTeamsDTO> participants = matchItem.participants;
            // Only a list of exactly two participants is used. Any other size leaves both team
            // infos null, so both flags stay as placeholders and both names are empty.
            if (null != participants && 2 == participants.size()) {
                team1Info = participants.get(0);
                team2Info = participants.get(1);
            }

            // A team found in the series config takes priority, and its flag name feeds
            // getUrlForTeamFlags. Otherwise the flag URL is built from the raw team id and the
            // series id.
            CricketContentItem.TeamItem team1 = team1Info == null ? null : ContentConfigManager.getInstance().getTeamDetailsBySeries (matchItem.series_id, String.valueOf(team1Info.id));
            CricketContentItem.TeamItem team2 = team2Info == null ? null : ContentConfigManager.getInstance().getTeamDetailsBySeries (matchItem.series_id, String.valueOf(team2Info.id));

            if (team1Info != null && !TextUtils.isEmpty(String.valueOf(team1Info.id))) {
                if (team1 != null) {
                    loadFlag(scheduleViewHolder.teamAFlag, UrlUtility.getUrlForTeamFlags(team1.flag));
                } else {
                    loadFlag(scheduleViewHolder.teamAFlag, UrlUtility.getUrlForCricketFlags(String.valueOf(team1Info.id), matchItem.series_id));
                }
            } else {
                scheduleViewHolder.teamAFlag.setImageResource(R.drawable.flag_place_holder);
            }
            if (team2Info != null && !TextUtils.isEmpty(String.valueOf(team2Info.id))) {
                if (team2 != null) {
                    loadFlag(scheduleViewHolder.teamBFlag, UrlUtility.getUrlForTeamFlags(team2.flag));
                } else {
                    loadFlag(scheduleViewHolder.teamBFlag, UrlUtility.getUrlForCricketFlags(String.valueOf(team2Info.id), matchItem.series_id));
                }
            } else {
                scheduleViewHolder.teamBFlag.setImageResource(R.drawable.flag_place_holder);
            }


            // The heading is chosen in this order: the first series name from the config, then
            // blank when the item has no series name, then a two-line heading built from the
            // item's own fields.
            if (ContentConfigManager.getInstance().getSeriesDetailById(matchItem.series_id) != null) {
                scheduleViewHolder.seriesTV.setText(ContentConfigManager.getInstance().getSeriesDetailById(matchItem.series_id).series.get(0).name);
            } else if (TextUtils.isEmpty(matchItem.series_name)) {
                scheduleViewHolder.seriesTV.setText("");
            } else {
                String seriesName = matchItem.event_name + " :  ";

                String displaySeriesName = matchItem.series_name;
                // Only one prefix is stripped. "ICC Cricket" is tested first so that its longer
                // form is removed whole rather than leaving " Cricket" behind.
                if (!TextUtils.isEmpty(matchItem.series_name)
                        && matchItem.series_name.contains("ICC Cricket")) {
                    displaySeriesName = matchItem.series_name.replace("ICC Cricket", "");
                } else if (matchItem.series_name.contains("ICC")) {
                    displaySeriesName = matchItem.series_name.replace("ICC", "");
                }

                // For example, series "ICC Cricket World Cup", event "1st ODI", teams India and
                // Australia and venue "Mumbai" give " WORLD CUP\n1st ODI : India Vs Australia,
                // Mumbai". The trim() below then drops the leading space left by the removed
                // prefix.
                seriesName = displaySeriesName.toUpperCase(Locale.US);
                seriesName += "\n";
                seriesName += matchItem.event_name;
                seriesName += " : ";

                if (null != matchItem.participants && 2 == matchItem.participants.size()) {
                    seriesName += matchItem.participants.get(0).name;
                    seriesName += " Vs ";
                    seriesName += matchItem.participants.get(1).name;
                    seriesName += ", ";
                }
                seriesName += matchItem.venue_name;
                if (!TextUtils.isEmpty(seriesName)) {
                    seriesName = seriesName.trim();
                }
                scheduleViewHolder.seriesTV.setText(seriesName);
            }
            // The short name comes from the config team when one is known, then from the
            // participant, and is empty when there is neither.
            if (team1 != null) {
                scheduleViewHolder.team1NameTV.setText(team1.shortName);
            } else {
                scheduleViewHolder.team1NameTV.setText(team1Info == null ? "" : team1Info.short_name);
            }
            if (team2 != null) {
                scheduleViewHolder.team2NameTV.setText(team2.shortName);
            } else {
                scheduleViewHolder.team2NameTV.setText(team2Info == null ? "" : team2Info.short_name);
            }


            Calendar matchTime = matchItem.getMatchStartDateInCalender();
            String timeZone = null;
            TimeZone tz = TimeZone.getDefault();
            // A match without a readable start date shows no time.
            if (tz != null && matchTime != null) {
                // The first time is read in whatever zone the calendar returned by
                // getMatchStartDateInCalender carries. The hour is unpadded and the minute is
                // padded to two digits, so it reads 9:05, not 09:05.
                timeZone = "" + matchTime.get(Calendar.HOUR_OF_DAY) + ":";
                timeZone += String.format(Locale.US, "%02d", matchTime.get(Calendar.MINUTE));
                // Both spellings of the India zone id match case-insensitively. On such a device
                // only one time is shown, labelled IST.
                if (tz != null && ("Asia/Calcutta".equalsIgnoreCase(tz.getID()) || "Asia/kolkata".equalsIgnoreCase(tz.getID()))) {
                    timeZone += " IST";
                } else {
                    matchTime.setTimeZone(TimeZone.getDefault());
                    timeZone += " local | ";
                    // Changing the calendar's zone keeps the same instant but recomputes its
                    // fields, so the hour and minute read next are in India time; for example,
                    // 14:00 UTC reads as 19:30 IST. The calendar stays in this zone, so the day,
                    // month, weekday and year below also use it.
                    matchTime.setTimeZone(TimeZone.getTimeZone("Asia/Calcutta"));
                    timeZone += matchTime.get(Calendar.HOUR_OF_DAY) + ":";
                    timeZone += String.format(Locale.US, "%02d", matchTime.get(Calendar.MINUTE));
                    timeZone += " IST";
                }
                String day = "" + matchTime.get(Calendar.DAY_OF_MONTH);


                // Calendar.MONTH runs from 0 to 11, which allows it to index the month name array
                // directly.
                String month = Utility.MONTHS_ARRAY_CAP[matchTime.get(Calendar.MONTH)];
                // The weekday formatter is given the calendar's own zone so that the weekday
                // matches the day and month read above, even near midnight.
                SimpleDateFormat dayWeekFormat = new SimpleDateFormat("EEEE");
                dayWeekFormat.setTimeZone(matchTime.getTimeZone());
                String dayWeek = dayWeekFormat.format(matchTime.getTime());
                String year = "" + matchTime.get(Calendar.YEAR);
                scheduleViewHolder.timingsTV.setText(day + " " + month + " " + dayWeek + " " + year + ", " + timeZone);
                if (position % 2 == 0) {
                    scheduleViewHolder.page.setBackgroundColor(scheduleViewHolder.page.getContext().getResources().getColor(R.color.white));
                } else {
                    scheduleViewHolder.page.setBackgroundColor(scheduleViewHolder.page.getContext().getResources().getColor(R.color.grey_color_new));
                }

            }
            //Pin to Home: if enabled, the button to open the FloatingView is shown
            //only from 30 mins before the match time
            if (mPinToHomeEnable && matchTime != null) {
                // This difference is positive while the match is still ahead and negative once it
                // has started, so the button stays visible for started and past matches too.
                final long timeInMis = matchTime.getTimeInMillis() - System.currentTimeMillis();
                // 1800000 ms is 30 × 60 × 1000. For example, a match 20 minutes away gives
                // 1200000, which passes the test.
                if (1800000L >= timeInMis) {
                    scheduleViewHolder.cvPinToHome.setVisibility(View.VISIBLE);
                    // The listener is set on every bind and captures this row's item, so a
                    // recycled button opens the match now shown in the row.
                    scheduleViewHolder.cvPinToHome.setOnClickListener(view -> {
                        if (null != mCtx && mCtx instanceof BaseActivity) {
                            ((BaseActivity) mCtx).checkPermissionAndOpenFloatingView(matchItem.game_id, 0, matchItem.start_date);
                        }
                    });
                } else {
                    scheduleViewHolder.cvPinToHome.setVisibility(View.GONE);
                }
            } else {
                // Both hide branches are needed because holders are recycled. Without them, a
                // button shown for one match would stay visible on another row.
                scheduleViewHolder.cvPinToHome.setVisibility(View.GONE);
            }

            if (null != (scheduleViewHolder.emptyView)) {
                // The empty view is visible only on the last row.
                if (getItemCount() - 1 == position) {
                    scheduleViewHolder.emptyView.setVisibility(View.VISIBLE);
                } else {
                    scheduleViewHolder.emptyView.setVisibility(View.GONE);
                }
            }

            // The sub-status line is hidden when the text is null or empty.
            if (!TextUtils.isEmpty(matchItem.event_sub_status)) {
                scheduleViewHolder.eventSubStatus.setVisibility(View.VISIBLE);
                scheduleViewHolder.eventSubStatus.setText(matchItem.event_sub_status);
            } else {
                scheduleViewHolder.eventSubStatus.setVisibility(View.GONE);
            }
        }
        else if (holder instanceof TaboolaBottomVH)
            ((TaboolaBottomVH) holder).onBind(new ArrayList<>(),0);
        else {
            ((ProgressViewHolder) holder).progressBar.setIndeterminate(true);
        }

    }

    /**
     * Glide ties the request to the view's context and first shows a half-size thumbnail until the
     * full image arrives. Loading into the same ImageView replaces any earlier request on it.
     */
    private void loadFlag(final ImageView mIvFlagUrl, String baseUrl) {
        Glide.with(mIvFlagUrl.getContext())
                .load(baseUrl)
                .thumbnail(0.5f)
                .into(mIvFlagUrl);
    }

    private View.OnClickListener mItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The tag holds the adapter position stored in onBindViewHolder.
            int position = (Integer) view.getTag();
            if (null != mScheduleList && !mScheduleList.isEmpty()) {
                MatchItem item = mScheduleList.get(position);
                // Only rows with exactly two participants react. The tap is logged as an analytics
                // event, then passed to the BaseActivity with the match's game id and item.
                if (item != null && null != item.participants && 2 == item.participants.size()) {
                    Utility.trackEvents((CricketApplication) mCtx.getApplicationContext(), "Add Calendar", "Schedule", item.game_id);
                    // The constructor's context must be an Activity at this point, because it is
                    // cast before the BaseActivity check.
                    Activity activity = (Activity) mCtx;
                    if (activity instanceof BaseActivity) {
                        ((BaseActivity) activity).pushScreenEvent("Schedule", "Add Calender", item.game_id, System.currentTimeMillis());
                        ((BaseActivity) activity).onMatchesListItemClicked(false, 0, 0, item.game_id, item);
                    }
                }
            }
        }
    };

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        // Each view type maps to its own layout. The holder class created here is what
        // onBindViewHolder tests with instanceof.
        if (VIEW_ITEM == viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_child_upcoming_match, parent, false);
            vh = new ScheduleViewHolder(view);
        } else if (viewType == VIEW_PROG) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.load_more_recycler_progress_bar_layout, parent, false);
            vh = new ProgressViewHolder(view);
        } else if (VIEW_TABOOLA == viewType ){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_taboola, parent, false);
            vh = new TaboolaBottomVH(view);
        } else {
            vh = null;
        }
        return vh;
    }

    /**
     * Looks up the row's child views once so that each later bind can reuse them without searching
     * the layout again.
     */
    public static class ScheduleViewHolder extends RecyclerView.ViewHolder {
        View page;
        ImageView teamAFlag;
        ImageView teamBFlag;
        TextView seriesTV;
        TextView team1NameTV;
        TextView team2NameTV;
        TextView matchInfoTV;
        TextView timingsTV;
        TextView dayViewTV;
        View emptyView;
        TextView eventSubStatus;
        CardView cvPinToHome;

        public ScheduleViewHolder(View view) {
            super(view);
            page = view.findViewById(R.id.ll_main);
            teamAFlag = (ImageView) view.findViewById(R.id.iv_player_one);
            teamBFlag = (ImageView) view.findViewById(R.id.iv_player_two);
            seriesTV = (TextView) view.findViewById(R.id.tv_series_name);
            team1NameTV = (TextView) view.findViewById(R.id.tv_player_one);
            team2NameTV = (TextView) view.findViewById(R.id.tv_player_two);
            matchInfoTV = (TextView) view.findViewById(R.id.tv_series_name_sub);
            timingsTV = (TextView) view.findViewById(R.id.tv_date_time);
            emptyView = view.findViewById(R.id.empty_view);
            eventSubStatus = (TextView) view.findViewById(R.id.tv_game_sub_status);
            cvPinToHome = (CardView) view.findViewById(R.id.cv_pin_to_home);
        }
    }

    public static class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public ProgressViewHolder(View v) {
            super(v);
            progressBar = (ProgressBar) v.findViewById(R.id.progress_bar);
        }
    }

    /**
     * Call this when the owning screen is torn down. Afterwards getItemCount returns 0 and the
     * adapter no longer holds the context or the list.
     */
    public void clear() {
        mCtx = null;
        mItemClickListener = null;
        mScheduleList = null;
    }
}
