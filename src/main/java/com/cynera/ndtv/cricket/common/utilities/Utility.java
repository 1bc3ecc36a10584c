/*
 * Holds static helpers that screens call directly. They cover analytics hits, orientation and unit
 * conversion, cricket score and run-rate arithmetic, share text, calendar reminders, date parsing
 * and formatting, player stat popups, and small platform checks. Team and series names pass
 * through ContentConfigManager, so configured short names and series titles replace feed values
 * wherever a series is found. Values from DataManager's custom API, looked up by number, drive the
 * banner flag, the age limit in date4App and the opinion domain list. The slash date form built by
 * getDateString and getEndDateString is the shape getCalFromDateString and
 * getCalFromDateStringForAlarm split. Two pieces of state are shared by every caller:
 * TIMEZONE_OFFSET, fixed when the class loads, and the atomic counter behind generateViewId.
 */
package com.cynera.ndtv.cricket.common.utilities;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.bumptech.glide.Glide;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.cynera.ndtv.cricket.R;
import com.cynera.ndtv.cricket.common.BaseManager;
import com.cynera.ndtv.cricket.common.ContentConfigManager;
import com.cynera.ndtv.cricket.common.CricketApplication;
import com.cynera.ndtv.cricket.common.dto.CricketContentItem;
import com.cynera.ndtv.cricket.common.dto.SessionTextResponseModel;
import com.cynera.ndtv.cricket.common.dto.ShareItem;
import com.cynera.ndtv.cricket.common.io.ImageCacheManager;
import com.cynera.ndtv.cricket.common.manager.DataManager;
import com.cynera.ndtv.cricket.home.dto.MatchItemDataClass;
import com.cynera.ndtv.cricket.home.dto.Participant;
import com.cynera.ndtv.cricket.matches.MatchesManager;
import com.cynera.ndtv.cricket.matches.dto.BatsmanPopUpDetails;
import com.cynera.ndtv.cricket.matches.dto.BatsmenDTO;
import com.cynera.ndtv.cricket.matches.dto.BattingDTO;
import com.cynera.ndtv.cricket.matches.dto.BowlerPopUpDetails;
import com.cynera.ndtv.cricket.matches.dto.BowlersDTO;
import com.cynera.ndtv.cricket.matches.dto.BowlingDTO;
import com.cynera.ndtv.cricket.matches.dto.MatchItem;
import com.cynera.ndtv.cricket.matches.dto.MatchesDTO;
import com.cynera.ndtv.cricket.matches.dto.PlayerMappingDTO;
import com.cynera.ndtv.cricket.matches.dto.PlayingTeamsDTO;
import com.cynera.ndtv.cricket.matches.ui.adapter.MatchesListAdapter;
import com.cynera.ndtv.cricket.schedule.dto.ScheduleItem;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.Charset;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicInteger;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * define utility methods
 */
public class Utility implements Constants.MatchConstants,
        Constants.AppConstants, Constants.CustomAPIConstants {
    /**
     * These are SimpleDateFormat patterns. Every one except SQLITE_DATE_NO_TIME is also listed in
     * the formats array below, where the order of the list decides which pattern reads a given
     * string.
     */
    static String DATE_PATTERN_NO_TIME = "MMMM dd, yyyy";
    static String DATE_PATTERN = "MMMMM dd, yyyy hh:mm aaa";
    static String FEED_DATE_FORMAT = "MMMMM d, y h:m a";
    static String OUT_DATE_FORMAT = "MMMM d, y hh:mm a Z";
    static String SQLITE_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
    static String DATE_PATTERN_IST = "MMMM dd, yyyy hh:mm";
    static String NEWS_DATE_FORMAT = "EEE, dd MMM yy HH:mm:ss Z";
    /**
     * The literal 11 is the API level that Build.VERSION_CODES.HONEYCOMB also holds, so
     * isHoneyCombAndAbove and hasHoneycomb always agree.
     */
    private static final int HONEYCOMB = 11;
    
    static String SQLITE_DATE_NO_TIME = "dd";
    static String LIVE_BLOG_DATE = "mm/dd/yyyy hh:mm:ss a";
    /**
     * "Asia/Calcutta" is a standard tz database id for the +05:30 zone. TimeZone.getTimeZone would
     * fall back to GMT only for an unknown id.
     */
    public static final TimeZone TIMEZONE_IST = TimeZone.getTimeZone("Asia/Calcutta");
    /**
     * This is computed once, when the class loads. A later change of device zone or a
     * daylight-saving switch is not reflected while the class stays loaded. Examples: a device in
     * UTC gets 19,800,000 ms; a device already in a +05:30 zone gets 0.
     */
    public static final long TIMEZONE_OFFSET = getTimeZoneOffset(TIMEZONE_IST);
    /**
     * Order matters. parseDateFromString stops at the first pattern that succeeds, and
     * SimpleDateFormat.parse(String) may consume only a prefix of the text. So DATE_PATTERN must
     * stay before DATE_PATTERN_NO_TIME; otherwise a string carrying a time would parse with its
     * time dropped.
     */
    private static final String[] formats = new String[]{
            DATE_PATTERN, NEWS_DATE_FORMAT, SQLITE_DATE_FORMAT, DATE_PATTERN_IST ,LIVE_BLOG_DATE, DATE_PATTERN_NO_TIME,FEED_DATE_FORMAT,OUT_DATE_FORMAT
    };
    
    /**
     * get time zone timezoneOffset difference from default Time zone
     * @param inputTimeZone input TimeZone for which we need to find the offset to default
     * @return offset, it can be more than 24 hours also
     */
    private static long getTimeZoneOffset(TimeZone inputTimeZone) {
        // Calendar.getInstance() uses the device default zone. Both offsets are read at the
        // current instant, so any daylight saving now in effect is included.
        TimeZone defaultTimeZone = Calendar.getInstance().getTimeZone();
        // The result is the input zone's offset minus the device zone's offset, in milliseconds.
        // It is positive when the input zone is ahead of the device and negative when it is
        // behind.
        return inputTimeZone.getOffset(Calendar.getInstance().getTimeInMillis()) - defaultTimeZone.getOffset(Calendar.getInstance().getTimeInMillis());
    }
    public static boolean isHoneyCombAndAbove(){
        // This uses the raw level 11 rather than the named constant; the answer is the same as
        // hasHoneycomb.
        return Build.VERSION.SDK_INT >= HONEYCOMB;
    }
    /**
     * get whether device API level is above HONEYCOMB or not
     *
     * @return boolean.
     * true, if greater than or equal to honeycomb, other wise false.
     */
    public static boolean hasHoneycomb() {
        return android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    /**
     * get whether device API level is above ice cream sandwich or not
     *
     * @return boolean.
     * true, if greater than or equal to Ice cream sandwich, other wise false.
     */
    public static boolean isICSandAbove() {
        return android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }
    /**
     * get whether device API level is above ice cream sandwich MR1 or not
     *
     * @return boolean.
     * true, if greater than or equal to Ice cream sandwich MR1, other wise false.
     */
    public static boolean isICSMR1andAbove() {
        return android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1;
    }

    /**
     * returns true if LOLLIPOP and above else false
     *
     * @return boolean. set true, if greater than or equal to Lollipop, other wise false.
     */
    public static boolean isLollipopAndAbove() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * @param application parent application.
     * @param action      event action value.
     * @param category    category to which event should be appended
     * @param label       additional label.
     */
    public static void trackEvents(CricketApplication application, String action, String category, String label) {
        // The tracker comes from the application object. Each call builds one event hit with the
        // given category, action and label and hands it to that tracker.
        Tracker t = application.getGoogleTracker();
        t.send(new HitBuilders.EventBuilder().setCategory(category).setAction(action).setLabel(label).build());
    }
    /**
     * @param application parent application.
     * @param actionValue event action value.
     * @param placeholder    ad placeholder prefixed to the action
     * @param label       additional label.
     */
    public static synchronized void sendAdCallInitEvent(CricketApplication application, String actionValue,String placeholder, String label){
        // All three ad methods are static synchronized, so they lock Utility.class and never run
        // at the same time as each other. The action is the placeholder, " - ", then the value:
        // "home" and "banner" give "home - banner". Only this method also writes a debug log line.
        Log.d("GAHandler  SendAdCallInitEvent", "AdCall , " + placeholder + " - " + actionValue);
        Tracker t = application.getGoogleTracker();
        t.send(new HitBuilders.EventBuilder().setCategory("adcall").setAction(placeholder + " - " + actionValue).setLabel(label).build());
    }
    /**
     * @param application parent application.
     * @param actionValue event action value.
     * @param placeholder    ad placeholder prefixed to the action
     * @param label       additional label.
     */
    public static synchronized void sendAdCallSuccessedEvent(CricketApplication application, String actionValue,String placeholder, String label){
        // The action string is built exactly as in sendAdCallInitEvent; only the category
        // "adsuccess" differs. Hits for one placeholder and value therefore share an action and
        // are split by category.
        Tracker t = application.getGoogleTracker();
        t.send(new HitBuilders.EventBuilder().setCategory("adsuccess").setAction(placeholder + " - " + actionValue).setLabel(label).build());
    }
    /**
     * @param application parent application.
     * @param actionValue event action value.
     * @param placeholder    ad placeholder prefixed to the action
     * @param label       additional label.
     */
    public static synchronized void sendAdCallFailEvent(CricketApplication application, String actionValue,String placeholder, String label){
        // Same action format again, under category "adfail". Together the three methods give
        // calls, successes and failures for each placeholder under one action.
        Tracker t = application.getGoogleTracker();
        t.send(new HitBuilders.EventBuilder().setCategory("adfail").setAction(placeholder + " - " + actionValue).setLabel(label).build());
    }
    /**
     * @param application parent application.
     * @param screen_name appended screen name
     */
    public static void trackPages(CricketApplication application, String screen_name) {
        Tracker t = application.getGoogleTracker();
        // A screen name set on the tracker stays on it for later hits, including events sent
        // through trackEvents on the same tracker, until another screen name replaces it.
        t.setScreenName(screen_name);
        t.send(new HitBuilders.AppViewBuilder().build());
    }

    /**
     * @param application parent application.
     * @param action      action name.
     * @param category    category.
     * @param label       label for particular item.
     */
    public static void trackCubeEvents(CricketApplication application, String action, String category, String label) {
        // Cube hits go through a second tracker, getGoogleCubeTracker. Events here, and the screen
        // name set in trackCubePages, leave the main tracker's state alone.
        Tracker t = application.getGoogleCubeTracker();
        t.send(new HitBuilders.EventBuilder().setCategory(category).setAction(action).setLabel(label).build());
    }

    /**
     * @param application parent application.
     * @param screen_name screen name.
     */
    public static void trackCubePages(CricketApplication application, String screen_name) {
        Tracker t = application.getGoogleCubeTracker();
        // This changes only the cube tracker's screen name; trackPages keeps its own separately.
        t.setScreenName(screen_name);
        t.send(new HitBuilders.AppViewBuilder().build());
    }

    /**
     * set the LANDSCAPE Orientation.
     *
     * @param activity parent activity.
     */
    public static void setLandscapeOrientation(Activity activity) {
        // A null activity is ignored without error, which lets callers pass a fragment's possibly
        // detached activity straight in.
        if (activity != null) {
            // The SENSOR_ variant keeps landscape but still lets the device turn between the two
            // landscape directions.
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
    }

    /**
     * set the portrait Orientation.
     *
     * @param activity parent activity.
     */
    public static void setPortraitOrientation(Activity activity) {
        if (activity != null) {
            // The SENSOR_ variant keeps portrait while allowing normal and upside-down portrait as
            // the sensor reports.
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }
    }

    /**
     * set the portrait Orientation in full screen mode.
     *
     * @param activity parent activity.
     */
    public static void setPortraitFullMode(Activity activity) {
        if (activity != null) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            // FLAG_FULLSCREEN is passed as both the value and the mask. That turns only this flag
            // on and leaves every other window flag as it was.
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * convert pixels to density pixel.
     *
     * @param pixel   pixel value.
     * @param context application context.
     * @return converted dp value.
     */
    public static int convertPixToDp(int pixel, Context context) {
        // The value is multiplied by display density and 0.5 is added before the int cast
        // truncates, which rounds half up. At density 1.5, 3 gives 4.5 + 0.5 = 5.0, so 5; 10 gives
        // 15.0 + 0.5 = 15.5, truncated to 15.
        return (int) (pixel * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * convert density pixel to pixels.
     *
     * @param dp      density pixel.
     * @param context application context.
     * @return converted pixel value.
     */
    public static int convertDpTOPixel(int dp, Context context) {
        // A null context returns 0 instead of throwing, so the caller gets a zero size.
        if (context == null) {
            return 0;
        } else {
            // Same half-up rounding as convertPixToDp: 16 dp at density 2.75 gives 44.0 + 0.5 =
            // 44.5, truncated to 44 px.
            return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
        }

    }

    /**
     * calculate current run rate by given score.
     *
     * @param scores for calculating run rate.
     * @return run rate of particular team.
     */
    public static double calculateRunRate(String scores) {
        double runRate = 0.00;
        String[] scoreForCalc = null;
        try {
            DecimalFormat twoDForm = new DecimalFormat("00.00");
            // A score may come as "runs/wickets (overs ov)" or as "runs (overs ov)". Splitting on
            // "/" in the first case and on a space in the second leaves the runs in element 0
            // either way.
            if (scores.contains("/")) {
                scoreForCalc = scores.split("([/])");
            } else {
                scoreForCalc = scores.split(" ");
            }
            int teamAFixscore = Integer.parseInt(scoreForCalc[0].trim());
            double totalScore = 0.0;
            for (int i = 1; i < scoreForCalc.length; i++) {
                // split over and balls (as 35(33.2ov))
                String[] ovrs = scoreForCalc[i].split("[()]")[1].split("([ov])")[0].split("[.]");
                int overscal = Integer.parseInt(ovrs[0].trim());
                // Whole overs become balls at six per over: 25 overs is 150 balls. totalScore on
                // the next line then holds balls, 150 + 2 = 152, not runs.
                int ballscal = (overscal != 0) ? overscal * 6 : 0;
                totalScore = Integer.parseInt(ovrs[1].trim()) + ballscal;
                if (teamAFixscore != 0 && 0 != totalScore) {
                    // Run rate is runs per over, runs / (balls / 6): 150 / (152 / 6) = 150 /
                    // 25.33, about 5.92. Each later bracketed part overwrites runRate, so only the
                    // last one counts.
                    runRate = teamAFixscore / (totalScore / 6);
                } else {
                    runRate = 0;
                }
            }
            // The "00.00" pattern rounds to two decimals (DecimalFormat defaults to HALF_EVEN) and
            // pads to "05.92". Double.valueOf reads that back as 5.92.
            runRate = Double.valueOf(twoDForm.format(runRate));
        } catch (NumberFormatException e) {
            // Any failure ends in one of these catches and returns 0. An example is overs written
            // without a decimal part, such as "(25ov)": the dot split then has one element, so
            // ovrs[1] fails.
            runRate = 0;
        } catch (Exception exception) {
            runRate = 0;
        }
        return runRate;
    }

    public static String getAppendedStringWithNumbersForOvers(String score) {
        // The whole part of the overs figure is the over count. A fraction with no '0' in it is a
        // partly bowled over and moves the count to the next over. Traces: "12.3" gives 13 and
        // "13th"; "20.0" gives "20th"; "0.4" gives "1st"; "21" gives "21st".
        int teamAFixscore = (int) (Float.parseFloat(score));
        if (score.contains(".")) {
            String[] ovrs = score.split("\\.");
            if (ovrs != null && ovrs.length > 0 && !ovrs[1].contains("0")) {
                teamAFixscore = teamAFixscore + 1;
            }
        }
        String temp = null;
        int temp_score = teamAFixscore;
        // 11 to 19 always take "th" (11th, 12th, 13th). Above 10, only the last digit chooses the
        // suffix, while temp_score keeps the full number for the text, so 22 gives "22nd".
        if ((10 < teamAFixscore) && (teamAFixscore < 20)) {
            temp = teamAFixscore + "th";
        } else {
            if (10 < teamAFixscore) {
                teamAFixscore = teamAFixscore % 10;
            }
            switch (teamAFixscore) {
                case 1:
                    temp = temp_score + "st";
                    break;
                case 2:
                    temp = temp_score + "nd";
                    break;
                case 3:
                    temp = temp_score + "rd";
                    break;
                default:
                    temp = temp_score + "th";
            }
        }
        return temp;
    }

    /**
     * get Live ODI match score
     *
     * @param matchScoreListItem into which match item data get stored.
     * @param holder             set up view for different views.
     * @param context            application context.
     */
    public static void
    manageLiveODIAndOtherMatchInningScore(MatchItem matchScoreListItem,
                                          MatchesListAdapter.CricketMatchesNowViewHolder holder,
                                          Context context) {
        ArrayList<PlayingTeamsDTO> participants = matchScoreListItem.participants;
        // Element 0 fills the team A row and element 1 the team B row. With fewer than two
        // participants, nothing in the holder is touched.
        if (participants != null && !participants.isEmpty() && 2 <= participants.size()) {
            PlayingTeamsDTO teamA = participants.get(0);
            PlayingTeamsDTO teamB = participants.get(1);
            String teamAScore = teamA.getRun();
            String teamAOvers = teamA.getOver();
            String teamBScore = teamB.getRun();
            String teamBOvers = teamB.getOver();
            CricketContentItem.TeamItem teamAdetails;
            CricketContentItem.TeamItem teamBdetails;
            // The previous-innings views are always hidden in this layout; only the current runs
            // and overs of each side are filled in below.
            holder.teamAprevInnScoreLiveTV.setVisibility(View.GONE);
            holder.teamBprevInnScoreLiveTV.setVisibility(View.GONE);
            teamAdetails = ContentConfigManager.getInstance().getTeamDetailsBySeries(matchScoreListItem.series_id, String.valueOf(teamA.id));
            teamBdetails = ContentConfigManager.getInstance().getTeamDetailsBySeries(matchScoreListItem.series_id, String.valueOf(teamB.id));
            // Glide loads each flag from a URL that UrlUtility builds from the team id. The load
            // is tied to the context of the ImageView itself.
            Glide.with(holder.teamAFlagIVLive.getContext()).load(UrlUtility.getUrlForTeamFlags(String.valueOf(teamA.id))).into(holder.teamAFlagIVLive);
            Glide.with(holder.teamBFlagIVLive.getContext()).load(UrlUtility.getUrlForTeamFlags(String.valueOf(teamB.id))).into(holder.teamBFlagIVLive);
            if (!TextUtils.isEmpty(matchScoreListItem.event_status)) {
                holder.matchStatus.setVisibility(View.VISIBLE);
                holder.matchStatus.setText(matchScoreListItem.event_status);
            } else {
                holder.matchStatus.setVisibility(View.GONE);
            }

            // This check runs after the status block, so an abandoned match hides the status even
            // when event_status has text. The comparison ignores case and uses the localized
            // R.string.text_abandoned.
            if (!TextUtils.isEmpty(matchScoreListItem.event_sub_status)
                    && matchScoreListItem.event_sub_status.equalsIgnoreCase(CricketApplication.getAppContext().getString(R.string.text_abandoned))) {
                holder.matchStatus.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(matchScoreListItem.event_sub_status) && matchScoreListItem.isFirstInningInProgressAfter2vr()) {
                //Hide ws text from under the score line for first innings in progress after 2vr
                holder.matchEquationMessageLiveTV.setVisibility(View.GONE);
            } else {
                holder.matchEquationMessageLiveTV.setVisibility(View.VISIBLE);
                // The sub-status is shown with feed team names swapped for the names configured
                // for this series.
                String event_sub_status = matchScoreListItem.event_sub_status;
                PlayingTeamsDTO playingTeamsDTODataClassA = matchScoreListItem.participants.get(0);
                PlayingTeamsDTO playingTeamsDTODataClassB = matchScoreListItem.participants.get(1);
                // Names are replaced only when the series is configured. For each team the full
                // name is replaced before the short name, and each replacement works on text
                // already changed by earlier ones. Example: feed name "Alpha Kings" with
                // configured name "Delta Kings" turns "Alpha Kings need 20 runs" into "Delta Kings
                // need 20 runs".
                if (ContentConfigManager.getInstance().getSeriesDetailById(matchScoreListItem.series_id) != null) {
                    if (playingTeamsDTODataClassA != null) {
                        teamAdetails = ContentConfigManager.getInstance().getTeamDetailsBySeries(matchScoreListItem.series_id, String.valueOf(playingTeamsDTODataClassA.id));
                        if (teamAdetails != null && !TextUtils.isEmpty(event_sub_status)) {
                            if (event_sub_status.contains(playingTeamsDTODataClassA.name)) {
                                event_sub_status = event_sub_status.replace(playingTeamsDTODataClassA.name, teamAdetails.name);
                            }
                            if (event_sub_status.contains(playingTeamsDTODataClassA.short_name)) {
                                event_sub_status = event_sub_status.replace(playingTeamsDTODataClassA.short_name, teamAdetails.shortName);
                            }
                        }
                    }
                    if (playingTeamsDTODataClassB != null) {
                        teamBdetails = ContentConfigManager.getInstance().getTeamDetailsBySeries(matchScoreListItem.series_id, String.valueOf(playingTeamsDTODataClassB.id));
                        if (teamBdetails != null && !TextUtils.isEmpty(event_sub_status)) {
                            if (event_sub_status.contains(playingTeamsDTODataClassB.name)) {
                                event_sub_status = event_sub_status.replace(playingTeamsDTODataClassB.name, teamBdetails.name);
                            }
                            if (event_sub_status.contains(playingTeamsDTODataClassB.short_name)) {
                                event_sub_status = event_sub_status.replace(playingTeamsDTODataClassB.short_name, teamBdetails.shortName);
                            }
                        }
                    }
                }
                // A null or empty sub-status is shown as blank text rather than "null".
                holder.matchEquationMessageLiveTV.setText(TextUtils.isEmpty(event_sub_status) ? "" : event_sub_status);
            }

            holder.teamAScoreLiveTV.setText(teamAScore);
            // " ov" is appended only when overs are present: "25.2" becomes "25.2 ov", and an
            // empty value stays blank.
            holder.teamAOversLiveTV.setText(!TextUtils.isEmpty(teamAOvers) ? teamAOvers + " ov" : "");
            holder.teamBScoreLiveTV.setText(teamBScore);
            holder.teamBOversLiveTV.setText(!TextUtils.isEmpty(teamBOvers) ? teamBOvers + " ov" : "");
            String title = "";
            // The title is the first configured series name when the series is configured.
            // Otherwise it is the feed series name with "ICC Cricket" removed, or failing that
            // "ICC". The longer phrase is tried first, so "ICC Cricket World Cup" gives " World
            // Cup" and is shown as " WORLD CUP", with the leading space kept.
            if (ContentConfigManager.getInstance().getSeriesDetailById(matchScoreListItem.series_id) != null) {
                title = ContentConfigManager.getInstance().getSeriesDetailById(matchScoreListItem.series_id).series.get(0).name;
            } else {
                if (!TextUtils.isEmpty(matchScoreListItem.series_name) && matchScoreListItem.series_name.contains("ICC Cricket")) {
                    title = matchScoreListItem.series_name.replace("ICC Cricket", "");
                } else if (!TextUtils.isEmpty(matchScoreListItem.series_name) && matchScoreListItem.series_name.contains("ICC")) {
                    title = matchScoreListItem.series_name.replace("ICC", "");
                } else {
                    title = matchScoreListItem.series_name;
                }
            }
            holder.matchTitleLiveTV.setText(TextUtils.isEmpty(title) ? "" : title.toUpperCase(Locale.US));

            String shortNameA = teamA.short_name;
            String shortNameB = teamB.short_name;

            // Configured short names win over the feed's short names only when the series is
            // configured and the configured short name is non-empty.
            if (ContentConfigManager.getInstance().getSeriesDetailById(matchScoreListItem.series_id) != null) {
                teamAdetails = ContentConfigManager.getInstance().getTeamDetailsBySeries(matchScoreListItem.series_id, String.valueOf(teamA.id));
                if (teamAdetails != null && !TextUtils.isEmpty(teamAdetails.shortName)) {
                    shortNameA = teamAdetails.shortName;
                }
            }
            if (ContentConfigManager.getInstance().getSeriesDetailById(matchScoreListItem.series_id) != null) {
                teamBdetails = ContentConfigManager.getInstance().getTeamDetailsBySeries(matchScoreListItem.series_id, String.valueOf(teamB.id));
                if (teamBdetails != null && !TextUtils.isEmpty(teamBdetails.shortName)) {
                    shortNameB = teamBdetails.shortName;
                }
            }
            holder.teamAShortnameLiveTV.setText(shortNameA);
            holder.teamBShortnameLiveTV.setText(shortNameB);

            // The CRR line always shows team A's current run rate, for example "5.92 CRR". Team
            // B's rate is never shown here.
            String teamACUrrentRunRate = MessageFormat.format("{0} CRR", teamA.getCUrrentRunRate() + "");
            holder.currentRunRateLiveTV.setText(teamACUrrentRunRate);
        }
    }

    public static void manageLiveTestMatchInningScore(MatchItem match, MatchesListAdapter.CricketMatchesNowViewHolder holder, Context context) {

    }

    /**
     * get extra subject to share item.
     */
    public static String getExtraSubject(ShareItem shareItem, Context context) {
        // There are four cases, in priority order. Title and link give a formatted block.
        // Otherwise a description is returned as it is. A link with no title or description gives
        // "". Anything else gives the title followed by the share message.
        if (!TextUtils.isEmpty(shareItem.title) && !TextUtils.isEmpty(shareItem.link)) {
            // The link is passed twice, as the href and as the visible text.
            // Html.fromHtml(...).toString() drops the tags and the href but keeps the visible link
            // text and the <br> line breaks. The two R.string.minus lines frame the share message.
            return Html.fromHtml(MessageFormat.format("{0}<br><a href=\"{1}\">{2}</a><br\"><br\">{3}<br\">{4}<br\">{5}",
                    shareItem.title, shareItem.link, shareItem.link,
                    context.getString(R.string.minus), context.getString(R.string.share_msg), context.getString(R.string.minus))).toString();
        } else if (!TextUtils.isEmpty(shareItem.desc)) {
            return shareItem.desc;
        } else if (!TextUtils.isEmpty(shareItem.link)) {
            return "";
        } else
            return Html.fromHtml(MessageFormat.format("{0}<br><br>{1}",
                    shareItem.title, context.getString(R.string.share_msg))).toString();
    }

    /**
     * get extra subject to share item via twitter
     */
    public static String getExtraSubjectForTwitter(ShareItem shareItem, Context context) {
        // The priority is the same as in getExtraSubject. The differences are that the
        // title-and-link text has no share-message framing and the last case returns the bare
        // title.
        if (!TextUtils.isEmpty(shareItem.title) && !TextUtils.isEmpty(shareItem.link)) {
            return Html.fromHtml(MessageFormat.format("<br\">{0}<br\"><br\"><a href=\"{1}\">{2}</a>",
                    shareItem.title, shareItem.link, shareItem.link)).toString();
        } else if (!TextUtils.isEmpty(shareItem.desc)) {
            return shareItem.desc;
        } else if (!TextUtils.isEmpty(shareItem.link)) {
            return "";
        } else {
            return shareItem.title;
        }
    }

    /**
     * get extra subject to share item via HangOut
     */
    public static String getExtraSubjectForHangout(ShareItem shareItem, Context context) {
        if (!TextUtils.isEmpty(shareItem.title) && !TextUtils.isEmpty(shareItem.link)) {
            // This matches getExtraSubject except that the title-and-link text opens with a line
            // break before the title.
            return Html.fromHtml(MessageFormat.format("<br\">{0}<br\"><br\"><a href=\"{1}\">{2}</a><br\"><br\">{3}<br\">{4}<br\">{5}",
                    shareItem.title, shareItem.link, shareItem.link,
                    context.getString(R.string.minus), context.getString(R.string.share_msg), context.getString(R.string.minus))).toString();
        } else if (!TextUtils.isEmpty(shareItem.desc)) {
            return shareItem.desc;
        } else if (!TextUtils.isEmpty(shareItem.link)) {
            return "";
        } else
            return Html.fromHtml(MessageFormat.format("{0}<br><br>{1}",
                    shareItem.title, context.getString(R.string.share_msg))).toString();
    }

    public static String getGcmRegistrationId(Context context) {
        PreferenceHelper preferences = PreferenceHelper.getInstance(context);
        String registrationId = preferences.getRegistrationId();
        // An empty stored id and an id saved under another app version both return "", so callers
        // check for just one empty value.
        if (registrationId.isEmpty()) {
            return "";
        }
        // A registration ID stored for another app version is treated as missing.
        int registeredVersion = preferences.getAppVersion();
        int currentVersion = getAppVersion(context);
        if (registeredVersion != currentVersion) {
            return "";
        }
        return registrationId;
    }

    public static int getAppVersion(Context context) {
        try {
            // This looks up the app's own package. The checked NameNotFoundException is rethrown
            // unchecked so callers need no try block.
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException("Could not get package name: " + e);
        }
    }

    /**
     * read all lines of a stream into one string.
     *
     * @param is InputStream.
     * @return String data.
     * @throws IOException
     */

    public static String getString(InputStream is) throws IOException {
        StringBuilder sb = new StringBuilder();
        String line;
        // The reader has an 8192-character buffer. InputStreamReader without a charset uses the
        // platform default, which is UTF-8 on Android.
        BufferedReader reader = new BufferedReader(
                new InputStreamReader(is), 8192);
        // readLine strips line terminators and the lines are joined with no separator, so "a\nb"
        // becomes "ab". The stream is not closed here; the caller keeps ownership of it.
        while ((line = reader.readLine()) != null) {
            sb.append(line);
        }
        return sb.toString();
    }

    /**
     * calculate and get time.
     *
     * @param dateStart start date.
     * @return calculated time.
     */
    @Deprecated
    public static String getlastUpdate(String dateStart) {
        String diff = null;
        SimpleDateFormat formatStartDate = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
        SimpleDateFormat formatStart = new SimpleDateFormat("MMMM dd, yyyy HH:mm a", Locale.US);
        // The current time is formatted and then re-parsed with the same pattern, so both dates
        // are cut to the minute in the same zone before they are subtracted.
        String dateStop = formatStart.format(Calendar.getInstance().getTime());
        try {
            Date d1 = formatStart.parse(dateStart);
            Date d2 = null;

            d2 = formatStart.parse(dateStop);


            //in milliseconds
            long diffValue = d2.getTime() - d1.getTime();

            long diffSeconds = diffValue / 1000 % 60;
            long diffMinutes = diffValue / (60 * 1000) % 60;
            long diffHours = diffValue / (60 * 60 * 1000) % 24;
            long diffDays = diffValue / (24 * 60 * 60 * 1000);
            // Only the minutes part modulo 60 reaches the result, with any minus sign removed. A
            // gap of 1 h 5 min gives "5m", and 5 minutes in the future also gives "5m". If parsing
            // fails, the trace is printed and null is returned.
            diff = Long.toString(diffMinutes).replace("-", "") + "m";

        } catch (Exception e) {
            e.printStackTrace();
        }

        return diff;
    }

    /**
     * set alaram.
     *
     * @param context    context.
     * @param startTime  start time of event.
     * @param matchTitle match title.
     * @param endTime    end time of event.
     * @param matchType  match type.
     * @param team1Name  team name.
     * @param team2Name  team name.
     * @param stage      match stage.
     * @param location   location.
     * @param newTask    Launch intent as a new Task.
     */
    public static void setAlarm(Context context, String startTime, String matchTitle, String endTime, String matchType, String team1Name, String team2Name, String stage, String location, boolean newTask) {
        // location may be null. Every other text argument must be non-null; otherwise the method
        // does nothing.
        if (startTime != null && matchTitle != null && endTime != null && matchType != null && team1Name != null
                && team2Name != null && stage != null) {
            String startTimeDesc = startTime;
            String time = startTimeDesc;

            // Both times go through getCalFromDateStringForAlarm. It reads them as UTC
            // "MM/dd/yyyy/HH/mm/ss" strings and returns device-zone calendars; an unparseable
            // string becomes the current time.
            Calendar setDate = getCalFromDateStringForAlarm(time);
            Calendar endDateCal = getCalFromDateStringForAlarm(endTime);

            if (matchTitle.contains("ICC")) {
                matchTitle = matchTitle.replace("ICC", "");
            }
            String alarmTitle = matchTitle.toUpperCase(Locale.US);

            // This is an ACTION_EDIT intent typed as a calendar event item. The extras beginTime,
            // endTime, title, description, eventLocation, allDay and rrule are the standard
            // calendar event extra keys used to prefill the event.
            Intent intent = new Intent(Intent.ACTION_EDIT);
            intent.setType("vnd.android.cursor.item/event");
            Calendar endDate = getCalFromDateStringForAlarm(endTime);
            // The begin time is shifted back by a fixed 19,800,000 ms, which is 5 h 30 min. The
            // end time on the following lines gets the same shift.
            intent.putExtra("beginTime", setDate.getTimeInMillis() - 19800000L);
            intent.putExtra("allDay", false);
            // FREQ=DAILY with COUNT=1 gives exactly one occurrence.
            intent.putExtra("rrule", "FREQ=DAILY;COUNT=1");
            // "t20", in any case, uses the supplied end time. Every other format ends 30 minutes
            // (30 × 60,000 ms) after the begin time, whatever endTime says.
            intent.putExtra("endTime", matchType.equalsIgnoreCase("t20") ? endDate.getTimeInMillis() - 19800000L : setDate.getTimeInMillis() + 30 * 60000 - 19800000L);
            intent.putExtra("title", alarmTitle);
            intent.putExtra("description", getAlarmDescription(team1Name, team2Name, stage));
            intent.putExtra("eventLocation", location);
            try {
                if (newTask) {
                    // FLAG_ACTIVITY_NEW_TASK is needed when the context is not an Activity, for
                    // example the application context; starting an activity from such a context
                    // without it throws.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // If no app handles the intent, the exception is only logged and the user sees
                // nothing.
                Log.d("UTILS", "setAlarm: HEll");
            }


        }
    }

    /**
     * get match string.
     *
     * @param schedule schedule item w.r.t. that team details fetch
     * @return match string
     */
    public static String getMatchString(ScheduleItem schedule) {
        String matchString = null;
        if (schedule != null) {
            // Team short names and the first series name come from ContentConfigManager when
            // found, otherwise from the schedule item. Example: "AB", "CD", "Indian Premier
            // League" and "t20" give "AB VS CD:IPL (3 hours)". This overload puts no spaces around
            // ':', unlike the MatchItem overloads.
            CricketContentItem seriesItem = ContentConfigManager.getInstance().getSeriesDetailById(schedule.seriesId);
            CricketContentItem.TeamItem teamAdetails = ContentConfigManager.getInstance().getTeamDetailsBySeries(schedule.seriesId, schedule.teamAId);
            CricketContentItem.TeamItem teamBdetails = ContentConfigManager.getInstance().getTeamDetailsBySeries(schedule.seriesId, schedule.teamBId);
            String teamA = (teamAdetails != null) ? teamAdetails.shortName : schedule.teamAShortName;
            String teamB = (teamBdetails != null) ? teamBdetails.shortName : schedule.teamBShortName;
            String seriesName = (seriesItem != null && seriesItem.series != null) ? seriesItem.series
                    .get(0).name : schedule.seriesName;
            matchString = (teamA + " VS " + teamB + ":" + getSeriesName(seriesName) + getMatchDuration(schedule.matchType));
        }
        return matchString;
    }

    public static String getDateString(ScheduleItem schedule) {
        String dateString = null;
        // The schedule date is followed by "/HH/mm/00" taken from an "HH:mm" time, so "19:30"
        // appends "/19/30/00". If the date part is "MM/dd/yyyy", the whole is the six-part slash
        // form that getCalFromDateString splits. A time with no ':' returns the date alone.
        if (schedule != null && !TextUtils.isEmpty(schedule.matchDateIST) && !TextUtils.isEmpty(schedule.matchTimeIST)) {
            dateString = schedule.matchDateIST;
            String[] timeArr = schedule.matchTimeIST.split(":");
            if (timeArr.length > 1) {
                dateString = dateString + "/" + timeArr[0];
                dateString = dateString + "/" + timeArr[1];
                dateString = dateString + "/" + "00";
            }

        }
        return dateString;
    }

    public static String getEndDateString(ScheduleItem schedule) {
        String dateString = null;
        // Same construction as the start-date overload, using the end date and end time fields.
        if (schedule != null && !TextUtils.isEmpty(schedule.endMatchDateIST) && !TextUtils.isEmpty(schedule.endMatchTimeIST)) {
            dateString = schedule.endMatchDateIST;
            String[] timeArr = schedule.endMatchTimeIST.split(":");
            if (timeArr.length > 1) {
                dateString = dateString + "/" + timeArr[0];
                dateString = dateString + "/" + timeArr[1];
                dateString = dateString + "/" + "00";
            }

        }
        return dateString;
    }

    public static String getDateStringinGMT(ScheduleItem schedule) {
        String dateString = null;
        // Same construction as the IST overload, but from the GMT date and time fields.
        if (schedule != null && !TextUtils.isEmpty(schedule.matchDateGMT) && !TextUtils.isEmpty(schedule.matchTimeGMT)) {
            dateString = schedule.matchDateGMT;
            String[] timeArr = schedule.matchTimeGMT.split(":");
            if (timeArr.length > 1) {
                dateString = dateString + "/" + timeArr[0];
                dateString = dateString + "/" + timeArr[1];
                dateString = dateString + "/" + "00";
            }

        }
        return dateString;
    }

    public static String getMatchString(MatchItem match) {
        String matchString = null;
        // A null match or fewer than two participants returns null. This overload and the
        // MatchItemDataClass one join with " : ", so a result reads like "AB VS CD : IPL (3
        // hours)".
        if (match != null && match.participants != null && 2 <= match.participants.size()) {
            ArrayList<PlayingTeamsDTO> playingTeams = match.participants;
            CricketContentItem seriesItem = ContentConfigManager.getInstance().getSeriesDetailById(match.series_id);
            CricketContentItem.TeamItem teamAdetails = ContentConfigManager.getInstance().getTeamDetailsBySeries(match.series_id, String.valueOf(playingTeams.get(0).id));
            CricketContentItem.TeamItem teamBdetails = ContentConfigManager.getInstance().getTeamDetailsBySeries(match.series_id, String.valueOf(playingTeams.get(1).id));
            String teamA = (teamAdetails != null) ? teamAdetails.shortName : playingTeams.get(0).short_name;
            String teamB = (teamBdetails != null) ? teamBdetails.shortName : playingTeams.get(1).short_name;
            String seriesName = (seriesItem != null && seriesItem.series != null) ? seriesItem.series
                    .get(0).name : match.series_name;
            matchString = (teamA + " VS " + teamB + " : " + getSeriesName(seriesName) + getMatchDuration(match.event_format));
        }
        return matchString;
    }

    public static String getMatchString(MatchItemDataClass match) {
        String matchString = null;
        // This mirrors the MatchItem overload, reading the same values through getters.
        if (match != null && match.getParticipants() != null && 2 <= match.getParticipants().size()) {
            List<Participant> playingTeams = match.getParticipants();
            CricketContentItem seriesItem = ContentConfigManager.getInstance().getSeriesDetailById(match.getSeriesId());
            CricketContentItem.TeamItem teamAdetails = ContentConfigManager.getInstance().getTeamDetailsBySeries(match.getSeriesId(), String.valueOf(playingTeams.get(0).getId()));
            CricketContentItem.TeamItem teamBdetails = ContentConfigManager.getInstance().getTeamDetailsBySeries(match.getSeriesId(), String.valueOf(playingTeams.get(1).getId()));
            String teamA = (teamAdetails != null) ? teamAdetails.shortName : playingTeams.get(0).getShortName();
            String teamB = (teamBdetails != null) ? teamBdetails.shortName : playingTeams.get(1).getShortName();
            String seriesName = (seriesItem != null && seriesItem.series != null) ? seriesItem.series
                    .get(0).name : match.getSeriesName();
            matchString = (teamA + " VS " + teamB + " : " + getSeriesName(seriesName) + getMatchDuration(match.getEventFormat()));
        }
        return matchString;
    }

    public static String getDateString(MatchItem match) {
        String dateString = null;
        Calendar matchCalendar = match != null ? match.getMatchStartDateInCalender() : null;
        if (match != null && matchCalendar != null) {
            // Calendar.MONTH is zero-based, hence the +1. Hour and day are not padded, and only a
            // zero minute becomes "00": month index 2, day 7, 9:05 gives "3/7/yyyy/9/5/00", where
            // yyyy stands for the year, and 9:30 gives ".../9/30/00".
            dateString = (matchCalendar.get(Calendar.MONTH) + 1) + "/" + matchCalendar.get(Calendar.DAY_OF_MONTH) + "/"
                    + matchCalendar.get(Calendar.YEAR);

            dateString = dateString + "/" + matchCalendar.get(Calendar.HOUR_OF_DAY);

            int minutes = matchCalendar.get(Calendar.MINUTE);
            String minutesText = minutes == 0 ? "00" : String.valueOf(minutes);

            dateString = dateString + "/" + minutesText;
            dateString = dateString + "/" + "00";


        }
        return dateString;
    }

    public static String getDateString(MatchItemDataClass match) {
        String dateString = null;
        // The calendar comes from this class's getMatchStartDateInCalender. For a null match that
        // method catches the failure and returns null, so this also returns null.
        Calendar matchCalendar = getMatchStartDateInCalender(match);
        if (match != null && matchCalendar != null) {
            dateString = (matchCalendar.get(Calendar.MONTH) + 1) + "/" + matchCalendar.get(Calendar.DAY_OF_MONTH) + "/"
                    + matchCalendar.get(Calendar.YEAR);

            dateString = dateString + "/" + matchCalendar.get(Calendar.HOUR_OF_DAY);

            int minutes = matchCalendar.get(Calendar.MINUTE);
            String minutesText = minutes == 0 ? "00" : String.valueOf(minutes);

            dateString = dateString + "/" + minutesText;
            dateString = dateString + "/" + "00";


        }
        return dateString;
    }

    public static Calendar getMatchStartDateInCalender(MatchItemDataClass midc) {
        // The pattern expects "yyyy-MM-dd'T'HH:mm" directly followed by an RFC 822 offset such as
        // "+0000", with no seconds. A new SimpleDateFormat per call avoids sharing that class,
        // which is not thread-safe.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mmZ");
        Calendar matchCalendar = null;
        try {

            Date startDate = format.parse(midc.getStartDate());
            matchCalendar = Calendar.getInstance();
            // The Calendar is in the device default zone but holds the parsed instant. Any
            // failure, including a null object or string, is printed and leaves the result null.
            matchCalendar.setTime(startDate);
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return matchCalendar;
    }

    public static Calendar getMatchStartDateInCalender(MatchItem match) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mmZ");
        Calendar matchCalendar = null;
        try {

            // Same parsing as the MatchItemDataClass overload, reading the start_date field
            // directly.
            Date startDate = format.parse(match.start_date);
            matchCalendar = Calendar.getInstance();
            matchCalendar.setTime(startDate);
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return matchCalendar;
    }

    public static Calendar getMatchStartDateInCalender(String startDateString) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mmZ");
        Calendar matchCalendar = null;
        try {

            // Same parsing, on a raw string; a null or malformed string returns null.
            Date startDate = format.parse(startDateString);
            matchCalendar = Calendar.getInstance();
            matchCalendar.setTime(startDate);
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return matchCalendar;
    }

    public static String getEndDateString(MatchItem match) {
        String dateString = null;
        // This builds the same "M/d/yyyy/H/m/00" form as getDateString(MatchItem), from the
        // match's end-date calendar.
        if (match != null && match.getMatchEndDateInCalender() != null) {
            Calendar matchCalendar = match.getMatchEndDateInCalender();
            dateString = (matchCalendar.get(Calendar.MONTH) + 1) + "/" + matchCalendar.get(Calendar.DAY_OF_MONTH) + "/"
                    + matchCalendar.get(Calendar.YEAR);

            dateString = dateString + "/" + matchCalendar.get(Calendar.HOUR_OF_DAY);

            int minutes = matchCalendar.get(Calendar.MINUTE);
            String minutesText = minutes == 0 ? "00" : String.valueOf(minutes);

            dateString = dateString + "/" + minutesText;
            dateString = dateString + "/" + "00";
        }
        return dateString;
    }

    public static String getEndDateString(MatchItemDataClass match) {
        String dateString = null;
        // This builds the same form from this class's end-date parser, which returns null on
        // failure, so the null check covers bad strings.
        if (match != null && getMatchEndDateInCalender(match) != null) {
            Calendar matchCalendar = getMatchEndDateInCalender(match);
            dateString = (matchCalendar.get(Calendar.MONTH) + 1) + "/" + matchCalendar.get(Calendar.DAY_OF_MONTH) + "/"
                    + matchCalendar.get(Calendar.YEAR);

            dateString = dateString + "/" + matchCalendar.get(Calendar.HOUR_OF_DAY);

            int minutes = matchCalendar.get(Calendar.MINUTE);
            String minutesText = minutes == 0 ? "00" : String.valueOf(minutes);

            dateString = dateString + "/" + minutesText;
            dateString = dateString + "/" + "00";
        }
        return dateString;
    }

    public static Calendar getMatchEndDateInCalender(MatchItem match) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mmZ");
        Calendar matchCalendar = null;
        try {

            // End-date twin of the start parser: same pattern and the same null on failure.
            Date endDate = format.parse(match.end_date);
            matchCalendar = Calendar.getInstance();
            matchCalendar.setTime(endDate);
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return matchCalendar;
    }

    public static Calendar getMatchEndDateInCalender(MatchItemDataClass midc) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mmZ");
        Calendar matchCalendar = null;
        try {

            // Same end-date parsing through the MatchItemDataClass getter.
            Date endDate = format.parse(midc.getEndDate());
            matchCalendar = Calendar.getInstance();
            matchCalendar.setTime(endDate);
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return matchCalendar;
    }

    public static String getMatchDuration(String matchDuration) {
        String duration = "";
        // Matching is case-sensitive. Any other value, such as "T20" or "", leaves duration empty,
        // so the result is " ()". A null value makes the String switch throw NullPointerException.
        switch (matchDuration) {
            case "test":
                duration = "5 Days";
                break;
            case "odi":
                duration = "9 hours";
                break;
            case "t20":
                duration = "3 hours";
                break;
        }
        return " (" + duration + ")";
    }

    public static String getSeriesName(String seriesName) {
        // Only this exact phrase is shortened: "Indian Premier League Final" becomes "IPL Final".
        // Null or empty names come back unchanged.
        if (!TextUtils.isEmpty(seriesName) && seriesName.contains("Indian Premier League"))
            seriesName = seriesName.replace("Indian Premier League", "IPL");
        return seriesName;
    }

    /**
     * get event description
     */
    public static String getAlarmDescription(String team1Name, String team2Name, String stage) {
        // The stage word goes before " Stage": stage "Final" gives "Watch the Final Stage match
        // between A and B".
        return "Watch the " + stage + " Stage match between " + team1Name + " and " + team2Name;
    }

    /**
     * pass the string in the format MM/dd/yyyy/HH/mm/ss
     *
     * @param inputDateString Date String.
     * @return Calendar object of Date.
     */

    public static Calendar getCalFromDateString(String inputDateString) {
        Calendar matchCalendar = Calendar.getInstance();

        // The calendar is switched to GMT before any field is set, so the parsed fields are read
        // as GMT wall time.
        matchCalendar.setTimeZone(TimeZone.getTimeZone("GMT"));
        String[] timeDateArr = inputDateString.split("/");
        if (timeDateArr.length > 5) {
            // clear() drops the current milliseconds, so the result is exact to the second. With
            // fewer than six parts the calendar keeps the current time. Example:
            // "03/07/yyyy/19/30/00" gives month index 2, day 7, 19:30:00 GMT. Non-numeric parts
            // throw NumberFormatException.
            matchCalendar.clear();
            matchCalendar.set(Integer.parseInt(timeDateArr[2]), Integer.parseInt(timeDateArr[0]) - 1, Integer.parseInt(timeDateArr[1]), Integer.parseInt(timeDateArr[3]), Integer.parseInt(timeDateArr[4]), Integer.parseInt(timeDateArr[5]));
        }
        return matchCalendar;
    }

    /**
     * pass the string in the format MM/dd/yyyy/HH/mm/ss (UTC)
     *
     * @param inputDateString Date String.
     * @return Calendar object of Date in the default time zone.
     */

    public static Calendar getCalFromDateStringForAlarm(String inputDateString) {
        String outDStr = null;
        SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy/HH/mm/ss", Locale.US);

        Date incoming = null;
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            // The string is parsed as UTC, formatted again in the device zone, then split and set
            // into a device-zone calendar, so the Calendar holds the same instant with local
            // fields. Example: on a +05:30 device, ".../14/00/00" becomes ".../19/30/00" locally.
            // An unparseable input falls back to the current time.
            incoming = format.parse(inputDateString);
        } catch (ParseException e) {
            incoming = new Date();
        }

        format.setTimeZone(TimeZone.getDefault());
        String outDate = format.format(incoming);

        outDStr = outDate;
        Calendar matchCalendar = Calendar.getInstance();
        String[] timeDateArr = outDStr.split("/");
        if (timeDateArr.length > 5) {
            matchCalendar.clear();
            // Month minus one for Calendar's zero-based months; clear() above removes the current
            // milliseconds first.
            matchCalendar.set(Integer.parseInt(timeDateArr[2]), Integer.parseInt(timeDateArr[0]) - 1, Integer.parseInt(timeDateArr[1]), Integer.parseInt(timeDateArr[3]), Integer.parseInt(timeDateArr[4]), Integer.parseInt(timeDateArr[5]));
        }
        return matchCalendar;
    }

    /**
     * decode a string, to handle non-english characters.
     *
     * @param encodedString UTF-8 text that was read as ISO-8859-1.
     * @return String
     */
    public static String decodeString(String encodedString) {
        if (TextUtils.isEmpty(encodedString)) {
            // Null or empty input returns null, not an empty string.
            return null;
        }

        String decodedString = "";
        try {
            // This recovers UTF-8 text that was read as ISO-8859-1. Each char becomes one byte
            // again, and the bytes are re-read as UTF-8: "Ã©" (U+00C3 U+00A9) gives bytes C3 A9,
            // which is "é". Plain ASCII comes through unchanged.
            decodedString = new String(encodedString.getBytes(Charset.forName("ISO-8859-1")),
                    "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return encodedString;
        }

        return decodedString;
    }

    /**
     * calculate run rate on given runs and balls
     *
     * @param runs  number of run
     * @param balls number of ball
     * @return string of rounded run rate
     */
    public static String getRunRate(String runs, String balls) {
        if (TextUtils.isEmpty(runs) || TextUtils.isEmpty(balls)) {
            return "";
        }
        try {
            DecimalFormat twoDForm = new DecimalFormat("0.00");
            int runsInt = Integer.parseInt(runs);
            int ballsInt = Integer.parseInt(balls);
            double runRate = 0;
            // Example: runs "45" and balls "30" give 5.0 overs and "9.00". Zero or negative runs
            // or balls leave 0, shown as "0.00". Non-numeric input is caught and also gives
            // "0.00". The "0.00" pattern keeps one integer digit, so 0.5 gives "0.50".
            if (ballsInt > 0 && runsInt > 0) {
                double overs = ((double) ballsInt) / 6.0;
                if (overs > 0) {
                    runRate = runsInt / overs;
                }
            }

            return twoDForm.format(runRate);
        } catch (ArithmeticException ae) {
            return "0.00";
        } catch (Exception exe) {
            return "0.00";
        }

    }

    public static boolean isLiveMatchPresent(MatchesDTO matches) {
        List<MatchItem> liveMyMacthes = new ArrayList<MatchItem>();
        if (matches != null && matches.matches != null) {
            for (MatchItem matc : matches.matches) {
                // An event_state of "L", in any case, counts as live. The list is built only to
                // test whether it is empty.
                if (matc.event_state.equalsIgnoreCase("L")) {
                    liveMyMacthes.add(matc);
                }
            }
        } else {
            // A null DTO or a null match list means no live match.
            return false;
        }
        if (!liveMyMacthes.isEmpty() && liveMyMacthes.size() != 0)
            return true;
        else
            return false;
    }

    public static int getOrientation(Context context) {
        // The result is one of the Configuration.ORIENTATION_ values for the current
        // configuration.
        return context.getResources().getConfiguration().orientation;
    }


    /**
     * @return true if the banner ad flag served by the custom API is "1", else FALSE
     */
    public static boolean getBannerAdStatus() {
        String result = DataManager.INSTANCE.getCustomAPIURL(114);
        if (TextUtils.isEmpty(result) == false && "1".equalsIgnoreCase(result))
            return true;
        else
            return false;
    }

    /**
     * get application version name
     *
     * @return current version name
     */
    public static String getAppVersionName(Context context) {
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // versionName comes from the manifest; as in getAppVersion, a lookup failure is
            // rethrown unchecked.
            return pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException("Could not get package name: " + e);
        }
    }

    /**
     * Get app package name
     *
     * @return packkage name
     */
    public static String getAppPackageName(Context context) {
        return context.getPackageName();
    }

    public static String getSmallBatsmanName(String name) {
        // The first name is cut to its initial by removing characters 1 up to the first space:
        // "John Doe" gives temp "ohn", and the result is "J Doe". String.replace removes every
        // occurrence of temp in the name. A name with no space is returned unchanged.
        if (!TextUtils.isEmpty(name) && name.contains(" ") && name.length() > 1) {
            String temp = name.substring(1, name.indexOf(" ")) ;
            return name.replace(temp, "").trim();
        }
        return name;
    }

    public static void showBatsmanPopUp(BatsmenDTO batsman, Context context, String _match_id, int seriesId) {
        // The popup layout is inflated with no parent. Rows are then appended in a fixed order:
        // innings, strike rate, dot balls, scoring shots, balls per boundary, and the format
        // total.
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogLayout = mInflater.inflate(R.layout.player_popup_layout, null, false);

        TextView playerNameTV = (TextView) dialogLayout.findViewById(R.id.player_name_tv);
        // The shown name is looked up in MatchesManager by the batsman id held in the Batsman
        // field.
        playerNameTV.setText(MatchesManager.getInstance().getplayerNameByID(batsman.Batsman));

        LinearLayout playerDetailsContainer = (LinearLayout) dialogLayout.findViewById(R.id.player_detail_container);

        // THIS INNINGS shows "runs (balls)", for example "45 (30)". Missing runs show as 0, and
        // with both fields missing the row reads "0 (0)".
        if (TextUtils.isEmpty(batsman.Runs) == false && TextUtils.isEmpty(batsman.Balls) == false) {
            playerDetailsContainer.addView(getChild(mInflater,"THIS INNINGS",batsman.Runs + " (" +batsman.Balls + ")"));
        } else {
            if (TextUtils.isEmpty(batsman.Balls) == false) {
                playerDetailsContainer.addView(getChild(mInflater,"THIS INNINGS","0 (" + batsman.Balls + ")"));
            } else {
                playerDetailsContainer.addView(getChild(mInflater,"THIS INNINGS","0 (0)"));
            }
        }

        if (TextUtils.isEmpty(batsman.Strikerate) == false) {
            // A missing strike rate shows as "-", so the row set stays the same for every batsman.
            playerDetailsContainer.addView(getChild(mInflater,"STRIKE RATE",batsman.Strikerate));
        }else {
            playerDetailsContainer.addView(getChild(mInflater,"STRIKE RATE","-"));
        }

        if (TextUtils.isEmpty(batsman.Dots) == false) {
            // Dot ball percentage is dots × 100 / balls. The product is cast to double before
            // dividing, so the result keeps its fraction: 12 dots in 30 balls give 40.00.
            // String.format uses the default locale's decimal sign.
            double dotBalls = (double) (Integer.parseInt(batsman.Dots) * 100) / Integer.parseInt(batsman.Balls);
            playerDetailsContainer.addView(getChild(mInflater,"DOT BALLS (%)",String.format("%.2f",dotBalls)));
        }else {
            playerDetailsContainer.addView(getChild(mInflater,"DOT BALLS (%)","-"));
        }

        // Scoring shots are summed over every against-bowler entry for this series, then taken as
        // a percentage of this innings' balls: 18 shots in 30 balls give 60.00. Without details,
        // or without balls, the row shows "-".
        BatsmanPopUpDetails popUpDetails = MatchesManager.getInstance().getBatsmanPopDetails(seriesId, batsman.Batsman);
        double scoringShots = 0;
        if (popUpDetails != null && popUpDetails.againstBowlerList != null) {
            for (Map.Entry<String, BatsmanPopUpDetails.AgainstBowlerDTO> box : popUpDetails.againstBowlerList.entrySet()) {
                BatsmanPopUpDetails.AgainstBowlerDTO pow = box.getValue();
                if (pow != null) {
                    if (TextUtils.isEmpty(pow.scoringShots) == false) {
                        scoringShots += Integer.parseInt(pow.scoringShots);
                    }
                }
            }

            if (TextUtils.isEmpty(batsman.Balls) == false) {
                scoringShots = (scoringShots * 100) / Integer.parseInt(batsman.Balls);
                playerDetailsContainer.addView(getChild(mInflater,"SCORING SHOTS (%)",String.format("%.2f",scoringShots)));
            }else {
                playerDetailsContainer.addView(getChild(mInflater,"SCORING SHOTS (%)","-"));
            }
        } else{
            playerDetailsContainer.addView(getChild(mInflater,"SCORING SHOTS (%)","-"));
        }
        int totalBoundary = 0;
        if (TextUtils.isEmpty(batsman.Balls) == false) {
            if (TextUtils.isEmpty(batsman.Fours) == false) {
                totalBoundary += Integer.parseInt(batsman.Fours);
            }
            if (TextUtils.isEmpty(batsman.Sixes) == false) {
                totalBoundary += Integer.parseInt(batsman.Sixes);
            }
            if (totalBoundary != 0) {
                // Balls per boundary is balls / (fours + sixes), rounded with Math.round: 30 balls
                // with 3 fours and 1 six give 7.5, shown as 8. Zero boundaries, or no balls, show
                // "-".
                double ballPerBoundaries = (Integer.parseInt(batsman.Balls) / (double) totalBoundary);
                playerDetailsContainer.addView(getChild(mInflater,"BALLS PER BOUNDARY",Math.round(ballPerBoundaries) + ""));
            }else {
                playerDetailsContainer.addView(getChild(mInflater,"BALLS PER BOUNDARY","-"));
            }
        } else {
            playerDetailsContainer.addView(getChild(mInflater,"BALLS PER BOUNDARY","-"));
        }
        // The label uses the selected match's format in upper case, so "odi" gives "ALL ODI
        // (RUNS)". The row is added only when batting info exists for this player and match.
        String labelEventFormat = "ALL " + MatchesManager.getInstance().getSelectedMatchItem().event_format.toUpperCase(Locale.US) + " (RUNS)";

        BattingDTO battingDTOByPlayer = MatchesManager.getInstance().getBattingInfo(batsman.Batsman, _match_id);
        if (battingDTOByPlayer != null) {
            playerDetailsContainer.addView(getChild(mInflater,labelEventFormat,battingDTOByPlayer.Runs));
        }


        final NetworkImageView playerIV = (NetworkImageView) dialogLayout.findViewById(R.id.player_iv);
        playerIV.setDefaultImageResId(R.drawable.img_ph_player);

        // The player image loads asynchronously. The placeholder shows until onDownloadCompleted
        // sets a URL made of the configured base URL plus BIG_IMAGE from the first table row. On
        // failure the same placeholder is also set as the error image.
        MatchesManager.getInstance().getPlayerMappingAPI(batsman.Batsman, new BaseManager.PlayerMappingDownloadListener() {

            @Override
            public void onDownloadCompleted(PlayerMappingDTO mappingDetails) {

                if (mappingDetails != null && mappingDetails.Table != null && mappingDetails.Table.isEmpty() == false) {
                    playerIV.setImageUrl(mInflater.getContext().getResources().getString(R.string.image_base_url_append) + mappingDetails.Table.get(0).BIG_IMAGE,
                            ImageCacheManager.getInstance(mInflater.getContext()).getImageLoader());
                }
            }

            @Override
            public void onDownloadFailed() {
                playerIV.setErrorImageResId(R.drawable.img_ph_player);
            }
        });

        // The dialog uses the FullHeightDialog style, sized to wrap its content and centred on
        // screen.
        final Dialog dialog = new Dialog(context, R.style.FullHeightDialog);

        dialog.setContentView(dialogLayout);

        Window window = dialog.getWindow();

        window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);

        window.setGravity(Gravity.CENTER);

        WindowManager.LayoutParams wlp = window.getAttributes();

        wlp.dimAmount = 0.80f;

        // Assigning flags replaces every window flag with FLAG_DIM_BEHIND alone. Together with
        // dimAmount 0.80, this dims whatever is behind the dialog strongly.
        wlp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;

        dialog.getWindow().setAttributes(wlp);

        // The cancel view is the only dismiss control wired here. show() runs last, after every
        // row and listener is in place.
        dialogLayout.findViewById(R.id.cancel_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    public static void showBowlerPopUp(BowlersDTO bowler, Context context, String match_id, int seriesId) {

        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogLayout = mInflater.inflate(R.layout.player_popup_layout, null, false);
        TextView playerNameTV = (TextView) dialogLayout.findViewById(R.id.player_name_tv);

        playerNameTV.setText(MatchesManager.getInstance().getplayerNameByID(bowler.Bowler));

        LinearLayout playerDetailsContainer = (LinearLayout) dialogLayout.findViewById(R.id.player_detail_container);

        if (TextUtils.isEmpty(bowler.Runs) == false) {
            // THIS INNINGS shows "runs-wickets", for example "32-2". Missing runs show "0-0" even
            // when wickets are set.
            playerDetailsContainer.addView(getChild(mInflater,"THIS INNINGS",bowler.Runs + "-" + bowler.Wickets));
        }else{
            playerDetailsContainer.addView(getChild(mInflater,"THIS INNINGS","0-0"));
        }
        if (TextUtils.isEmpty(bowler.Economyrate) == false) {
            // A missing economy rate shows as "-", so the row set stays fixed.
            playerDetailsContainer.addView(getChild(mInflater,"ECONOMY RATE",bowler.Economyrate));
        }else{
            playerDetailsContainer.addView(getChild(mInflater,"ECONOMY RATE","-"));
        }

        BowlerPopUpDetails bowlerPopUpDetails = MatchesManager.getInstance().getBowlerPopDetails(seriesId, bowler.Bowler);
        // Balls, scoring shots offered, and fours plus sixes are totalled over every
        // against-batsman entry for this series. The percentages below divide by these summed
        // balls, not by an innings figure.
        if (bowlerPopUpDetails != null && bowlerPopUpDetails.againstBatsmanList != null) {
            int totalBallsFromDetails = 0, scoringShotsOffered = 0;
            int totalBoundaries = 0;
            for (Map.Entry<String, BowlerPopUpDetails.AgainstBatsmanDTO> box : bowlerPopUpDetails.againstBatsmanList.entrySet()) {
                BowlerPopUpDetails.AgainstBatsmanDTO pow = box.getValue();
                if (pow != null) {
                    if (TextUtils.isEmpty(pow.scoringShotsOffered) == false) {
                        scoringShotsOffered += Integer.parseInt(pow.scoringShotsOffered);
                    }
                    if (TextUtils.isEmpty(pow.balls) == false) {
                        totalBallsFromDetails += Integer.parseInt(pow.balls);
                    }
                    if (TextUtils.isEmpty(pow.fours) == false) {
                        totalBoundaries += Integer.parseInt(pow.fours);
                    }
                    if (TextUtils.isEmpty(pow.sixes) == false) {
                        totalBoundaries += Integer.parseInt(pow.sixes);
                    }
                }
            }
            if (totalBallsFromDetails != 0) {
                if (TextUtils.isEmpty(bowler.Dots) == false){
                    // Dot ball percentage is Dots × 100 / summed balls: 10 dots over 24 balls give
                    // 41.67.
                    double wicketFinal = (double) (Integer.parseInt(bowler.Dots) * 100) / totalBallsFromDetails;
                    playerDetailsContainer.addView(getChild(mInflater,"DOT BALLS (%)",String.format("%.2f", wicketFinal)));
                }else{
                    playerDetailsContainer.addView(getChild(mInflater,"DOT BALLS (%)","-"));
                }

                // Shots × 100 is integer math, then divided as a double: 9 shots over 24 balls
                // give 37.50.
                double scoringShotsFinal = scoringShotsOffered * 100 / (double) totalBallsFromDetails;
                playerDetailsContainer.addView(getChild(mInflater,"SCORING SHOTS (%)",String.format("%.2f", scoringShotsFinal)));

                if (totalBoundaries != 0) {
                    // Summed balls divided by boundaries, rounded: 24 balls and 6 boundaries give
                    // 4.
                    double ballPerBoundaries = (totalBallsFromDetails / (double) totalBoundaries);
                    playerDetailsContainer.addView(getChild(mInflater,"BALLS PER BOUNDARY",Math.round(ballPerBoundaries) + ""));
                }else{
                    playerDetailsContainer.addView(getChild(mInflater,"BALLS PER BOUNDARY","-"));
                }
            } else {
                // With no balls in the details, the same three rows still appear as "-", so every
                // bowler popup has the same layout.
                playerDetailsContainer.addView(getChild(mInflater,"DOT BALLS (%)","-"));
                playerDetailsContainer.addView(getChild(mInflater,"SCORING SHOTS (%)","-"));
                playerDetailsContainer.addView(getChild(mInflater,"BALLS PER BOUNDARY","-"));
            }
        } else {
            playerDetailsContainer.addView(getChild(mInflater,"DOT BALLS (%)","-"));
            playerDetailsContainer.addView(getChild(mInflater,"SCORING SHOTS (%)","-"));
            playerDetailsContainer.addView(getChild(mInflater,"BALLS PER BOUNDARY","-"));
        }

        // Same label scheme as the batsman popup, with "(WICKETS)" and the total taken from
        // bowling info for this player and match.
        String labelEventFormat = "ALL " + MatchesManager.getInstance().getSelectedMatchItem().event_format.toUpperCase(Locale.US) + " (WICKETS)";

        BowlingDTO bowlingDTOByPlayer = MatchesManager.getInstance().getBowlingInfo(bowler.Bowler, match_id);
        if (bowlingDTOByPlayer != null) {
           playerDetailsContainer.addView(getChild(mInflater,labelEventFormat,bowlingDTOByPlayer.Wickets));
        }
        final NetworkImageView playerIV = (NetworkImageView) dialogLayout.findViewById(R.id.player_iv);

        playerIV.setDefaultImageResId(R.drawable.img_ph_player);

        // The image loads exactly as in showBatsmanPopUp, keyed by the bowler id.
        MatchesManager.getInstance().getPlayerMappingAPI(bowler.Bowler, new BaseManager.PlayerMappingDownloadListener() {

            @Override
            public void onDownloadCompleted(PlayerMappingDTO mappingDetails) {
                if (mappingDetails != null && mappingDetails.Table != null && mappingDetails.Table.isEmpty() == false) {
                    playerIV.setImageUrl(mInflater.getContext().getResources().getString(R.string.image_base_url_append) + mappingDetails.Table.get(0).BIG_IMAGE,
                            ImageCacheManager.getInstance(mInflater.getContext()).getImageLoader());
                }
            }

            @Override
            public void onDownloadFailed() {
                playerIV.setErrorImageResId(R.drawable.img_ph_player);
            }
        });

        // The dialog setup matches showBatsmanPopUp: wrap content, centred, dimmed behind, closed
        // by the cancel view.
        final Dialog dialog = new Dialog(context, R.style.FullHeightDialog);

        dialog.setContentView(dialogLayout);

        Window window = dialog.getWindow();

        window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);

        window.setGravity(Gravity.CENTER);

        WindowManager.LayoutParams wlp = window.getAttributes();

        wlp.dimAmount = 0.80f;

        wlp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;

        dialog.getWindow().setAttributes(wlp);

        dialogLayout.findViewById(R.id.cancel_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();

    }
    private static View getChild(LayoutInflater mInflater,String key,String value){
        // Each row is inflated with no parent, so the item root's layout_ attributes are not
        // applied; the container's default params apply when the row is added.
        View view=mInflater.inflate(R.layout.player_popup_item,null,false);
        TextView key_tv,value_tv;
        key_tv=(TextView)view.findViewById(R.id.info_key);
        value_tv=(TextView)view.findViewById(R.id.info_value);
        key_tv.setText(key);
        value_tv.setText(value);
        return view;
    }

    public static int getDeviceWidth(Context context) {

        // This is the width in pixels for the current orientation, so it changes when the device
        // rotates.
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int width = metrics.widthPixels;
        return width;
    }

    /**
     * @param match
     * @return session text with day.
     */
    public static String getSessionTextWithDay(MatchItem match) {
        String sessionText = "";
        // Session text needs both event_status and event_session to be non-empty. It is looked up
        // by event_session in the day/night map when event_is_daynight is true, otherwise in the
        // normal map, both taken from DataManager's session text model; a missing key gives null.
        // In any other case event_status is returned as it is.
        if(match != null && TextUtils.isEmpty(match.event_status) == false && TextUtils.isEmpty(match.event_session) == false) {
            String eventSession = match.event_session;
            SessionTextResponseModel sessionTextResponseModel = DataManager.INSTANCE.getMatchSessionText();
            if (match.event_is_daynight == true) {
                sessionText = sessionTextResponseModel.getDaynight()!=null?(String) sessionTextResponseModel.getDaynight().get(eventSession):"";
            } else {
                sessionText = (sessionTextResponseModel!=null && sessionTextResponseModel.getNormal()!=null)?(String) sessionTextResponseModel.getNormal().get(eventSession):"";
            }
        } else {
            sessionText = match.event_status;
        }
        return sessionText;
    }

    public static boolean isInidaMatch(MatchItem matchItem) {
        boolean isIndiaMatch = false;
        if(matchItem != null && matchItem.participants != null && 2<=matchItem.participants.size()){
            ArrayList<PlayingTeamsDTO> participants = matchItem.participants;
            // The result is true when either of the first two participants has id 4; any later
            // participants are not checked.
            if(4 == participants.get(0).id || 4 == participants.get(1).id){
                isIndiaMatch = true;
            }
        }
        return isIndiaMatch;
    }

    /**
     * @param htmlString
     * @return Spanned Text from input HTML string
     */
    public static Spanned getFromHtml(String htmlString) {
        Spanned spanned;
        // From N onward, FROM_HTML_MODE_LEGACY gives the same result as the older single-argument
        // overload, which N deprecates.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            spanned = Html.fromHtml(htmlString, Html.FROM_HTML_MODE_LEGACY);
        } else {
            spanned = Html.fromHtml(htmlString);
        }
        return spanned;
    }

    public static CharSequence date4App(String dateString, Context context) {
        if(TextUtils.isEmpty(dateString)){
            return "";
        }

        // Custom value 169 is read as a number and multiplied by 60,000 ms, so a value of 120
        // allows 7,200,000 ms. Older items return "". A non-numeric value throws inside the try
        // and also yields "".
        String hours = DataManager.INSTANCE.getCustomAPIURL(169);
        long then;
        long when;

        try {
            // The string is parsed in the device zone with the first pattern that matches. If none
            // matches, parseDateFromString returns null, getTime() throws, and the catch returns
            // "".
            then = parseDateFromString(dateString, formats, SQLITE_DATE_FORMAT)
                    .getTime();

            // Shifting the current time by TIMEZONE_OFFSET reads the feed string as wall time in
            // TIMEZONE_IST. Example: a device in UTC at 09:00 and a string at 14:00 give a current
            // time that reads 14:30, a 30-minute difference, shown as "30 minutes ago".
            long now = new Date().getTime() + TIMEZONE_OFFSET;
            long difference = now - then;

            if (difference > Integer.parseInt(hours) * 60000L) {
                return "";
            }
            when =  then;
            CharSequence relative = DateUtils.getRelativeTimeSpanString(when,
                    new Date().getTime() + TIMEZONE_OFFSET,
                    DateUtils.MINUTE_IN_MILLIS);

            // At minute resolution, anything under a minute prints as "0 minutes ago" or "in 0
            // minutes"; both become the fixed "10 seconds ago". The check matches English text
            // only.
            if(relative.toString().toLowerCase().trim().equalsIgnoreCase("0 minutes ago") || relative.toString().toLowerCase().trim().equalsIgnoreCase("in 0 minutes")){
                return "10 seconds ago";
            }
            return relative;

        } catch (Exception e) {
            Log.d("", "exception in date4App ethod" + e.getMessage());
            e.printStackTrace();
        }
        return "";

    }

    public static Date parseDateFromString(String dateString, String[] formats, String defaultFormat) {
        Date date = null;

        for (String format : formats) {
            // Locale.US makes month and day names parse in English whatever the device locale. For
            // text fields, parsing accepts both full and short names regardless of how many
            // pattern letters are used. If no pattern matches, the result stays null.
            SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.US);
            try {
                date = sdf.parse(dateString);
                break;
            } catch (ParseException e) {
                // try the next format
            }
        }
        return date;
    }

    @NotNull
    public static int getColorWrapper(@NotNull Context context, int mId) {
        // From M onward, Context.getColor resolves theme-aware colours; older versions use the
        // deprecated Resources.getColor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return context.getColor(mId);
        } else {
            return context.getResources().getColor(mId);
        }
    }

    public static List<String> getSupportedOpinionDomains() {
        List<String> domains  = null;
        // Custom value 170 is a comma-separated list. Null means it is not configured, and the
        // method then returns null instead of an empty list.
        String result = DataManager.INSTANCE.getCustomAPIURL(170);
        if(result != null) {
            domains = getOpinionDomainsList(result);
        }
        return domains;
    }

    private static List<String> getOpinionDomainsList(String opinionDomains) {
        // The split does not trim, so "a.com, b.com" gives "a.com" and " b.com". Arrays.asList
        // returns a fixed-size list, so add or remove on it throws UnsupportedOperationException.
        List<String> domainsList = Arrays.asList(opinionDomains.split(","));
        return domainsList;
    }

    /**
     * This counter is shared by all threads and starts at 1, so generateViewId hands out 1, 2, 3
     * and so on across the whole process.
     */
    private static final AtomicInteger sNextGeneratedId = new AtomicInteger(1);

    /**
     * Generate a value suitable for use in {@link View#setId(int)}.
     * This value will not collide with ID values generated at build time by aapt for R.id.
     *
     * @return a generated ID value
     */
    public static int generateViewId() {
        int result;
        int newValue;
        do {
            // This is a compare-and-set loop: if another thread changed the counter between get
            // and compareAndSet, it retries, so each caller gets a distinct value. The old value
            // is returned; once the counter reaches 0x00FFFFFF, the next stored value is 1.
            result = sNextGeneratedId.get();
            // aapt-generated IDs have the high byte nonzero; clamp to the range under that.
            newValue = result + 1;
            if (newValue > 0x00FFFFFF) newValue = 1; // Roll over to 1, not 0.
        } while (!sNextGeneratedId.compareAndSet(result, newValue));
        return result;
    }

    /**
     * Common method to encode a URL.
     *
     * @param urlStr {@code String} representation of URL
     * @return Encoded <code>urlStr</code> or the unchanged <code>urlStr</code> in case of exception
     */
    @Nullable
    public static String getEncodedUrl(String urlStr) {
        try {
            URL url = new URL(urlStr);
            java.net.URI uri;

            // URL splits the string into parts, and the multi-argument URI constructor quotes
            // characters that are illegal in each part: a space in the path becomes "%20".
            uri = new java.net.URI(
                    url.getProtocol(), url.getUserInfo(), url.getHost(), url.getPort(),
                    url.getPath(), url.getQuery(), url.getRef()
            );

            // After encoding, the video-format key is swapped for "mp4".
            return getVideoEncodedUrl(uri.toURL().toString());

        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }

        // On either parse failure the trace is printed and the input string is returned unchanged.
        return urlStr;
    }
    public static String getVideoEncodedUrl(String urlStr){
        // Every occurrence of Constants.UrlKeys.VIDEO_FORMAT is replaced with "mp4"; null, empty,
        // or unmatched strings come back as they were.
        if(!TextUtils.isEmpty(urlStr) && urlStr.contains(Constants.UrlKeys.VIDEO_FORMAT)){
           return urlStr.replace(Constants.UrlKeys.VIDEO_FORMAT, "mp4");
        }
        return urlStr;
    }
    public static boolean isValidContextForGlide(final Context context) {
        if (context == null) {
            return false;
        }
        if (context instanceof Activity) {
            final Activity activity = (Activity) context;
            // Glide.with throws for a destroyed Activity, so a destroyed or finishing Activity
            // returns false. Application, service and other non-Activity contexts always pass.
            // Activity.isDestroyed exists from API 17.
            if (activity.isDestroyed() || activity.isFinishing()) {
                return false;
            }
        }
        return true;
    }
}
