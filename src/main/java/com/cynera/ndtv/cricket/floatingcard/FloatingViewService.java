/*
 * Shows a draggable scorecard card for one pinned cricket match on top of other apps, and keeps
 * the service in the foreground with a notification. Each start intent carries a bundle with a
 * feed URL, a team-logo path template, the game id, game type and scheduled time. onStartCommand
 * stores these, creates the presenter (which fetches the feed and auto-refreshes) and adds the
 * card once. Results come back through onDataReceived, which fills either the upcoming or the live
 * section of the card and rebuilds the sticky notification. Tapping the card opens or signals the
 * home screen, and dropping it on the trash icon stops polling and the service.
 */
package com.cynera.ndtv.cricket.floatingcard;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.android.gms.tagmanager.DataLayer;
import com.google.android.gms.tagmanager.TagManager;
import com.cynera.ndtv.cricket.R;
import com.cynera.ndtv.cricket.common.CricketApplication;
import com.cynera.ndtv.cricket.common.ui.Home;
import com.cynera.ndtv.cricket.common.utilities.Log;
import com.cynera.ndtv.cricket.common.utilities.Utility;
import com.cynera.ndtv.cricket.floatingcard.floating.FloatingViewListener;
import com.cynera.ndtv.cricket.floatingcard.floating.FloatingViewManager;
import com.cynera.ndtv.cricket.gcm.FcmListenerService;
import com.cynera.ndtv.cricket.home.dto.MatchItemDataClass;
import com.cynera.ndtv.cricket.matches.dto.InningDetailsDataClass;
import com.cynera.ndtv.cricket.matches.dto.MiniMatchDetailDataClass;
import com.cynera.ndtv.cricket.matches.dto.TeamDetailsDataClass;

import java.util.Calendar;
import java.util.HashMap;

/**
 * Plays three roles: it is the FloatingViewManager's listener (onFinishFloatingView), the
 * presenter's view callback (onDataReceived, onError and the unused match callbacks), and the
 * click listener of the inflated card.
 */
public class FloatingViewService extends Service implements FloatingViewListener, FloatingViewServiceView, View.OnClickListener {

    /**
     * Keys for the bundle passed under MATCH_DATA; GAME_ID and GAME_TYPE also name extras on the
     * intents sent from onClick, where GAME_TYPE carries the string "L" rather than an int.
     */
    public static final String BASE_IMAGE_PATH = "image_path";
    public static final String MATCH_DATA = "match_data";
    public static final String GAME_TYPE = "game_type";
    public static final String GAME_ID = "game_id";
    public static final String MATCH_FEED_URL = "match_feed_url";
    public static final String AUTO_REFRESH_INTERVAL = "auto_refresh_interval";
    public static final String GAME_SCHEDULED_DATE_TIME = "GAME_SCHEDULED_DATE_TIME";
    public static final String IS_FROM_FLOATING_INTENT = "is_from_floating_widget";
    /**
     * Compared case-insensitively with the match status in onDataReceived to switch the run-rate
     * label and stop auto refresh.
     */
    private static final String STRING_MATCH_ENDED = "Match Ended";
    private static final String STRING_MATCH_YET_TO_BEGIN = "Match yet to begin";
    private final String STICKY_NOTIFICATION_CHANNEL = "2048";

    private LayoutInflater layoutInflater;
    private FloatingViewManager floatingViewManager;
    /**
     * Set only by addFloatingView, so once a card exists every later start reuses that same view
     * instead of adding another.
     */
    private boolean mAlreadyInflated;
    /**
     * Id of the match currently pinned; each incoming gameId is compared with it to detect a
     * repeated pin request.
     */
    private String currentGameId;
    /**
     * Replaced by updateNotification once team names are known, then passed to startForeground on
     * each data update.
     */
    private Notification stickyNotification;
    private String formattedScheduleUrl;

    private FloatingViewServicePresenter presenter;
    /**
     * Read with a default of 0 and given to the presenter only when the presenter is first
     * created, so an interval in a later start is stored but not applied.
     */
    private int autoRefreshInterval;
    private String mMatchUrl;
    private String imagePath;
    private String gameId;
    /**
     * Type 1 is the only value for which a tap opens the app; type 0 together with a yet-to-begin
     * status selects the upcoming layout.
     */
    private int mGameType;
    /**
     * Root of the inflated card, null until addFloatingView runs; onDataReceived and initUi look
     * up child views through it.
     */
    private View llScorecard;
    /**
     * Parsed by Utility.getMatchStartDateInCalender to build the start time shown for upcoming
     * matches.
     */
    private String mGameDateTime;
    private TextView tvTeamOneName;
    private TextView tvTeamTwoName;
    private TextView tvOver;
    private TextView tvRR;
    private ImageView nivTeamOne;
    private ImageView nivTeamTwo;

    /** These will be used to show up coming matches.*/
    private ImageView ivTeamOneUpc;
    private ImageView ivTeamTwoUpc;
    private TextView tvTeamOneNameUpc;
    private TextView tvTeamTwoNameUpc;

    /**
     * Last data accepted by onDataReceived; the analytics labels read it, and onError uses its
     * presence to decide whether a 404 ends the service.
     */
    private MiniMatchDetailDataClass mCurrentMatchData;

    @Override
    public IBinder onBind(Intent intent) {
        // Not used
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        layoutInflater = (LayoutInflater) getSystemService(Service.LAYOUT_INFLATER_SERVICE);
        // The manager receives this service as its listener, so dropping the card onto the trash
        // icon calls back into onFinishFloatingView.
        floatingViewManager = new FloatingViewManager(this, this);
        floatingViewManager.setFixedTrashIconImage(R.drawable.ic_trash_fixed);
        floatingViewManager.setActionTrashIconImage(R.drawable.ic_trash_action);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // An empty notification so that updateNotification still has something to pass to
            // startForeground when team data is not usable.
            stickyNotification = new Notification.Builder(this).build();
        }
    }

    /**
     * Reads the match bundle, starts fetching, adds the card on the first pin, then moves the
     * service to the foreground. With a null intent, only the
     * foreground and analytics steps run, using fields kept from earlier starts. A restart after
     * the process is killed redelivers the last intent.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.hasExtra(MATCH_DATA) && intent.getBundleExtra(MATCH_DATA) != null) {
            Bundle bundle = intent.getBundleExtra(MATCH_DATA);
            imagePath = bundle.getString(BASE_IMAGE_PATH);
            // Missing interval falls back to 0; the presenter decides what 0 means.
            autoRefreshInterval = bundle.getInt(AUTO_REFRESH_INTERVAL, 0);
            gameId = bundle.getString(GAME_ID);
            mMatchUrl = bundle.getString(MATCH_FEED_URL);
            mGameType = bundle.getInt(GAME_TYPE);
            mGameDateTime = bundle.getString(GAME_SCHEDULED_DATE_TIME, null);
            // The presenter is created only once per service instance and is reused for every
            // later pin.
            if (presenter == null) {
                presenter = new FloatingViewServicePresenter(this, autoRefreshInterval);
            }
            // Fetching needs both a URL and a game id; a redelivered intent re-reads the bundle,
            // so the "@matchid" placeholder is present again before the replacement.
            if (!TextUtils.isEmpty(mMatchUrl) && !TextUtils.isEmpty(gameId)) {
                mMatchUrl = mMatchUrl.replace("@matchid", gameId);
                presenter.fetchMatchListing(mMatchUrl);
                presenter.enableAutoRefresh();
            }

            // Pinning the same game again only shows a toast; the fetch and auto refresh above
            // have already been restarted for it.
            if (!TextUtils.isEmpty(currentGameId)
                    && currentGameId.equals(gameId)) {
                Toast.makeText(this, getString(R.string.label_already_pinned), Toast.LENGTH_SHORT).show();
            } else {
                formattedScheduleUrl = "";
                currentGameId = gameId;
                // A different game reuses the existing card: only currentGameId changes, and the
                // next data update overwrites the views.
                if (!mAlreadyInflated) {
                    addFloatingView();
                }
            }
        }
        // Below API 26 no foreground call is made here; the service enters the foreground later
        // through updateNotification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) getSystemService
                    (Context.NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                // Creating a channel whose id already exists is allowed by the platform, so doing
                // it on every start is harmless.
                NotificationChannel mChannel = new NotificationChannel(FcmListenerService.Companion.getCHANNEL_ID(), FcmListenerService.Companion.getCHANNEL_ID(), NotificationManager.IMPORTANCE_LOW);
                mChannel.setDescription("This channel is used to display floating view notification");
                mChannel.setShowBadge(true);
                notificationManager.createNotificationChannel(mChannel);
                Notification notification = new Notification.Builder(this, FcmListenerService.Companion.getCHANNEL_ID())
                        .setSmallIcon(R.drawable.ic_notifi_small)
                        .setAutoCancel(true)
                        .build();
                // The same id 2048 is used in updateNotification, so later calls replace this
                // notification instead of adding a second one.
                startForeground(2048, notification);
            } else {
                // Fallback when the NotificationManager is unavailable: a plain notification still
                // lets startForeground run.
                startForeground(2048, new NotificationCompat.Builder(this).setPriority(NotificationCompat.PRIORITY_DEFAULT)
                        .setSmallIcon(R.drawable.ic_notifi_small)
                        .setAutoCancel(true)
                        .build());
            }
        }
        // The Pin event is logged on every start that has a game id, including repeated pins and
        // null-intent restarts that kept an earlier gameId.
        if(!TextUtils.isEmpty(gameId)) {
            Utility.trackEvents(CricketApplication.getAppContext(), "Floating Widget", "Pin", gameId);
            DataLayer dataLayer = TagManager.getInstance(this).getDataLayer();
            Log.d("GTM", " Unpin Widget Type" + gameId);
            if (dataLayer != null) {
                dataLayer.pushEvent("tvc_gtmevent_Floating Widget", DataLayer.mapOf(
                        "tvc_ga_category", "Floating Widget",
                        "tvc_ga_action", "Pin",
                        "tvc_ga_label", TextUtils.isEmpty(gameId) ? "" : gameId
                ));
            }
        }
        // After the process is killed the system restarts the service with the last intent, so
        // the card and its data are rebuilt.
        return START_REDELIVER_INTENT;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Close the floating view icon.
        floatingViewManager.removeAllViewToWindow();
    }

    @Override
    public void onFinishFloatingView() {
        // Close the service and remove the floating view from the window.
        if (null != mCurrentMatchData && null != mCurrentMatchData.getTeams() && 2 <= mCurrentMatchData.getTeams().size() &&
                null != mCurrentMatchData.getMatchDetails()){
            HashMap<String, TeamDetailsDataClass> teamData = mCurrentMatchData.getTeams();
            String matchName =  teamData.get(teamData.keySet().toArray()[0]).getTeamShortName() + " vs " +
                    teamData.get(teamData.keySet().toArray()[1]).getTeamShortName();

            Utility.trackEvents(CricketApplication.getAppContext(), "Floating Widget",
                    "Unpin",mCurrentMatchData.getMatchDetails().getSeriesData().getSeriesName()+"-"+matchName);
            DataLayer dataLayer = TagManager.getInstance(this).getDataLayer();
            Log.d("GTM", " Unpin Widget Type" + matchName);
            if (dataLayer != null) {
                dataLayer.pushEvent("tvc_gtmevent_Floating Widget", DataLayer.mapOf(
                        "tvc_ga_category", "Floating Widget",
                        "tvc_ga_action", "Unpin",
                        "tvc_ga_label", TextUtils.isEmpty(matchName) ? "" : matchName
                ));
            }

        }
        // Auto refresh is stopped before stopSelf so the presenter does not keep fetching for a
        // card that is going away.
        if (presenter != null) {
            presenter.disableAutoRefresh();
        }
        stopSelf();
    }

    @Override
    public void onClick(View view) {
        // Open the application click.
        if (mGameType != 1) {
            return;
        }

        // Only game type 1 reaches here; when the home activity is active it receives a local
        // broadcast instead of a new activity launch.
        if (CricketApplication.getAppContext().mIsHomeActivityActive){
            Intent homeData = new Intent("FLOATING_CLICK_RECEIVER");
            homeData.putExtra("IS_LIVE_MATCH_AVAIBLE", true);
            homeData.putExtra(GAME_ID, gameId);
            homeData.putExtra(GAME_TYPE, "L");
            LocalBroadcastManager.getInstance(this).sendBroadcast(homeData);
        }else {
            Intent i = new Intent(this, Home.class);
            i.putExtra(IS_FROM_FLOATING_INTENT, true);
            i.putExtra(GAME_ID, gameId);
            i.putExtra(GAME_TYPE, "L");
            i.putExtra("IS_LIVE_MATCH_AVAIBLE", true);  // We can't open this activity for upcoming Matches.
            // Starting an activity from a service context requires FLAG_ACTIVITY_NEW_TASK.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
        }

        // Tap analytics use the same guard and label format as the Unpin event in
        // onFinishFloatingView.
        if(null != mCurrentMatchData && null != mCurrentMatchData.getTeams() && 2 <= mCurrentMatchData.getTeams().size() &&
                null != mCurrentMatchData.getMatchDetails()){
            HashMap<String, TeamDetailsDataClass> teamData = mCurrentMatchData.getTeams();
            String matchName =  teamData.get(teamData.keySet().toArray()[0]).getTeamShortName() + " vs " +
                    teamData.get(teamData.keySet().toArray()[1]).getTeamShortName();

            Utility.trackEvents(CricketApplication.getAppContext(), "Floating Widget",
                    "Tap",mCurrentMatchData.getMatchDetails().getSeriesData().getSeriesName()+"-"+matchName);
            DataLayer dataLayer = TagManager.getInstance(this).getDataLayer();
            Log.d("GTM", " Floating Widget Tap" + matchName);
            if (dataLayer != null) {
                dataLayer.pushEvent("tvc_gtmevent_Floating Widget", DataLayer.mapOf(
                        "tvc_ga_category", "Floating Widget",
                        "tvc_ga_action", "Tap",
                        "tvc_ga_label", TextUtils.isEmpty(matchName) ? "" : matchName
                ));
            }
        }
    }

    @Override
    @SuppressLint("ResourceAsColor")
    public void onDataReceived(MiniMatchDetailDataClass miniMatchDataClass) {

        // Nothing to show without match details.
        if (null == miniMatchDataClass || null == miniMatchDataClass || null == miniMatchDataClass.getMatchDetails()) {
            return;
        }
        // Stored before the team check, so even data without two teams counts as received and
        // stops onError from ending the service on a 404.
        this.mCurrentMatchData = miniMatchDataClass;
        HashMap<String, TeamDetailsDataClass> teamData = miniMatchDataClass.getTeams();
        // With fewer than two teams the card and notification are left unchanged.
        if (null == teamData || 2 > teamData.size()) {
            return;
        }
        // Teams are taken in the HashMap's iteration order; the same two ids are used for names,
        // scores, logos and the notification.
        String firstTeamId = (String) teamData.keySet().toArray()[0];
        String secondTeamId = (String) teamData.keySet().toArray()[1];
        String firstTeamName = teamData.get(firstTeamId).getTeamShortName();
        String secondTeamName = teamData.get(secondTeamId).getTeamShortName();

        // Upcoming layout only for game type 0 with a yet-to-begin status; otherwise the live
        // layout is used when innings exist, and with neither the card views stay as they were
        // while the notification is still updated.
        if (0 == mGameType && miniMatchDataClass.getMatchDetails().getStatus().equalsIgnoreCase(getString(R.string.text_yet_to_begin))) {
            llScorecard.findViewById(R.id.ll_view_live).setVisibility(View.GONE);
            llScorecard.findViewById(R.id.ll_view_upcoming).setVisibility(View.VISIBLE);
            TextView tvStartDateTime = llScorecard.findViewById(R.id.id_tv_start_time);

            // If the scheduled time cannot be parsed the sections are already switched, but the
            // time, names and logos of the upcoming layout are not filled.
            Calendar scheduleCal = Utility.getMatchStartDateInCalender(mGameDateTime);
            if (null != scheduleCal) {
                StringBuilder dateTimeBuilder = new StringBuilder();
                // Calendar.HOUR runs 0 to 11, so hour 0 is shown as 12: 12:30 PM reads "12:30 PM"
                // and 9:05 AM reads "09:05 AM".
                dateTimeBuilder.append(String.format("%02d", 0 == scheduleCal.get(Calendar.HOUR) ? 12 : scheduleCal.get(Calendar.HOUR)))
                        .append(":").append(String.format("%02d", (scheduleCal.get(Calendar.MINUTE))))
                        .append((scheduleCal.get(Calendar.AM_PM) == 0) ? " AM" : " PM");

                if (null != scheduleCal) {
                    tvStartDateTime.setText(dateTimeBuilder.toString());
                }

                tvTeamOneNameUpc.setText(firstTeamName);
                tvTeamTwoNameUpc.setText(secondTeamName);

                String teamOnePath = imagePath.replace("@teamid", firstTeamId);
                String teamTwoPath = imagePath.replace("@teamid", secondTeamId);

                Glide.with(this).load(teamOnePath).into(ivTeamOneUpc);
                Glide.with(this).load(teamTwoPath).into(ivTeamTwoUpc);
            }
        } else if (null != miniMatchDataClass.getInnings() && !miniMatchDataClass.getInnings().isEmpty()) {
            llScorecard.findViewById(R.id.ll_view_live).setVisibility(View.VISIBLE);
            llScorecard.findViewById(R.id.ll_view_upcoming).setVisibility(View.GONE);

            String firstTeamRuns = "";
            String secondTeamRuns = "";
            // Scans innings from last to first, so each team shows its most recent innings; a team
            // with no innings keeps an empty score.
            for (int index = miniMatchDataClass.getInnings().size() - 1; index >= 0; --index) {
                InningDetailsDataClass inningData = miniMatchDataClass.getInnings().get(index);
                if (inningData.getTeamId().equalsIgnoreCase(firstTeamId)) {
                    // All out shows runs only: "245" with wickets "10" gives "245", while "180"
                    // with "4" gives "180/4".
                    firstTeamRuns = !inningData.getWickets().equalsIgnoreCase("10") ? inningData.getTotalRuns() + "/" + inningData.getWickets() : inningData.getTotalRuns();
                    break;
                }
            }
            for (int index = miniMatchDataClass.getInnings().size() - 1; index >= 0; --index) {
                InningDetailsDataClass inningData = miniMatchDataClass.getInnings().get(index);
                if (inningData.getTeamId().equalsIgnoreCase(secondTeamId)) {
                    secondTeamRuns = !inningData.getWickets().equalsIgnoreCase("10") ? inningData.getTotalRuns() + "/" + inningData.getWickets() : inningData.getTotalRuns();
                    break;
                }
            }

            // Two-letter names get one extra space before the dash, e.g. "SA" gives "SA     -
            // 180/4" and "IND" gives "IND    - 245".
            firstTeamName = (2 == firstTeamName.length()) ? (firstTeamName + "     - " + firstTeamRuns) :
                    (firstTeamName + "    - " + firstTeamRuns);
            secondTeamName = (2 == secondTeamName.length()) ? (secondTeamName + "     - " + secondTeamRuns) :
                    (secondTeamName + "    - " + secondTeamRuns);
            // For an ended match the label becomes "RR" and auto refresh stops; run rate and overs
            // always come from the last innings in the list.
            if (miniMatchDataClass.getMatchDetails().getStatus().equalsIgnoreCase(STRING_MATCH_ENDED)) {
                tvRR.setText("RR:    " + miniMatchDataClass.getInnings().get(miniMatchDataClass.getInnings().size() - 1).getRunRate());
                presenter.disableAutoRefresh();
            } else {
                tvRR.setText("CRR: " + miniMatchDataClass.getInnings().get(miniMatchDataClass.getInnings().size() - 1).getRunRate());

            }
            tvOver.setText("Ov:    " + miniMatchDataClass.getInnings().get(miniMatchDataClass.getInnings().size() - 1).getOvers());

            // The team of the last innings is shown in bold.
            if (miniMatchDataClass.getInnings().get(miniMatchDataClass.getInnings().size() - 1).getTeamId().equalsIgnoreCase(firstTeamId)) {
                tvTeamOneName.setText(Html.fromHtml("<b>" + firstTeamName + "</b>"));
            } else {
                tvTeamOneName.setText(firstTeamName);
            }
            if (miniMatchDataClass.getInnings().get(miniMatchDataClass.getInnings().size() - 1).getTeamId().equalsIgnoreCase(secondTeamId)) {
                tvTeamTwoName.setText(Html.fromHtml("<b>" + secondTeamName + "<b>"));
            } else {
                tvTeamTwoName.setText(secondTeamName);
            }

            String teamOnePath = imagePath.replace("@teamid", firstTeamId);
            String teamTwoPath = imagePath.replace("@teamid", secondTeamId);

            Glide.with(this).load(teamOnePath).into(nivTeamOne);
            Glide.with(this).load(teamTwoPath).into(nivTeamTwo);

        }

        // Runs after either layout branch, so the notification title follows the latest team data.
        updateNotification(miniMatchDataClass, firstTeamId, secondTeamId);
    }

    /**
     * Rebuilds the ongoing notification titled with the full team names; the caller's map keys are
     * used so the order matches the card.
     */
    private void updateNotification(MiniMatchDetailDataClass miniMatchDataClass, String firstTeamId,
                                    String secondTeamId) {
        if (null != miniMatchDataClass && null != miniMatchDataClass.getTeams() && 2 <= miniMatchDataClass.getTeams().size()) {
            HashMap<String, TeamDetailsDataClass> teamData = miniMatchDataClass.getTeams();
            String matchName = teamData.get(firstTeamId).getTeamFullName() + " vs " + teamData.get(secondTeamId).getTeamFullName();

            stickyNotification = new NotificationCompat.Builder(this, FcmListenerService.Companion.getCHANNEL_ID())
                    .setContentTitle(matchName)
                    .setContentText(getString(R.string.lable_u_pinned_match))
                    .setSmallIcon(R.drawable.ic_ndtv_notfctn)
                    .setChannelId(FcmListenerService.Companion.getCHANNEL_ID())
                    .setOngoing(true)
                    .build();
        }
        // Same id as in onStartCommand, so this replaces the current foreground notification; if
        // the team check fails, the previous stickyNotification is shown again.
        startForeground(2048, stickyNotification);
    }

    @Override
    public void onError(String errMessage) {
        // Only a message containing "404", arriving before any data was accepted, ends the
        // service; other errors, or a 404 after data, leave the card showing its last scores.
        if (!TextUtils.isEmpty(errMessage)) {
            if (errMessage.contains("404") && null == mCurrentMatchData) {
                Toast.makeText(FloatingViewService.this, getString(R.string.data_avai_soon), Toast.LENGTH_SHORT).show();
                if (presenter != null) {
                    presenter.disableAutoRefresh();
                }
                stopSelf();
            }
        }
    }

    @Override
    public void onLiveMatchDataAvailable(MatchItemDataClass matchItemDataClass) {
        // Not used
    }

    @Override
    public void onThisMatchNotLive() {
        // Not used
    }

    /**
     * Used to load the view and add in the window.
     */
    private void addFloatingView() {
        // Without an inflater no card is added and mAlreadyInflated stays false, so a later start
        // tries again.
        if (null == layoutInflater) {
            return;
        }
        // Get FloatingView object from inflated view.
        llScorecard = layoutInflater.inflate(R.layout.layout_scorecard, null, false);
        // Child views must be cached before the card is added and before any data arrives, because
        // onDataReceived writes to them directly.
        initUi();
        llScorecard.setOnClickListener(this);

        floatingViewManager.addViewToWindow(llScorecard, 1.4142F, 0);
        currentGameId = gameId;
        // Marks the card as present so later starts only switch currentGameId.
        mAlreadyInflated = true;
    }

    /**
     * Caches every view that onDataReceived updates; it needs llScorecard to be inflated first.
     */
    private void initUi() {
        nivTeamOne = llScorecard.findViewById(R.id.id_tv_team_one_flag);
        nivTeamTwo = llScorecard.findViewById(R.id.id_tv_team_two_flag);

        ivTeamOneUpc = llScorecard.findViewById(R.id.id_tv_team_one_flag_upc);
        ivTeamTwoUpc = llScorecard.findViewById(R.id.id_tv_team_two_flag_upc);

        tvTeamOneName = llScorecard.findViewById(R.id.tv_team_one_name);
        tvTeamTwoName = llScorecard.findViewById(R.id.tv_team_two_name);

        tvTeamOneNameUpc = llScorecard.findViewById(R.id.tv_team_one_name_upc);
        tvTeamTwoNameUpc = llScorecard.findViewById(R.id.tv_team_two_name_upc);

        tvOver = llScorecard.findViewById(R.id.tv_over);
        tvRR = llScorecard.findViewById(R.id.tv_rr);

    }
}
