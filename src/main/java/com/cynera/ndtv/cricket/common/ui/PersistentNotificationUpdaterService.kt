/*
 * Keeps a live cricket score in an ongoing notification from a foreground service. Each start
 * posts a placeholder foreground notification, reads the match_data bundle and asks a
 * FloatingViewServicePresenter to fetch the live match. The presenter calls back
 * onLiveMatchDataAvailable, which rebuilds the notification from two RemoteViews layouts, fills in
 * team names and scores, and posts it under the foreground id so it replaces the placeholder. Two
 * Glide loads then add team flag bitmaps and post again. The service stops itself when the event
 * state is "R" or the presenter reports onThisMatchNotLive, and it detaches the presenter on
 * destroy.
 */
package com.cynera.ndtv.cricket.common.ui

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Build
import android.os.IBinder
import android.support.v4.app.NotificationCompat
import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.view.View
import android.widget.RemoteViews

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.animation.GlideAnimation
import com.bumptech.glide.request.target.SimpleTarget
import com.cynera.ndtv.cricket.R
import com.cynera.ndtv.cricket.common.CricketApplication
import com.cynera.ndtv.cricket.floatingcard.FloatingViewServicePresenter
import com.cynera.ndtv.cricket.floatingcard.FloatingViewServiceView
import com.cynera.ndtv.cricket.gcm.FcmListenerService
import com.cynera.ndtv.cricket.home.dto.MatchItemDataClass
import com.cynera.ndtv.cricket.home.dto.Participant
import com.cynera.ndtv.cricket.matches.dto.MiniMatchDetailDataClass

class PersistentNotificationUpdaterService : Service(), FloatingViewServiceView {

    private var mBaseImagePath: String? = null
    /**
     * Read only by the presenter constructor, so only the interval from the start that creates the
     * presenter takes effect.
     */
    private var mAutoRefreshInterval: Int = 0
    private var mMatchFeedUrl: String? = null
    /**
     * Latest built notification; both the Glide callbacks and the direct post show this instance.
     */
    private var mNotification: Notification? = null
    private var presenter: FloatingViewServicePresenter? = null
    /**
     * Assigned only inside buildPersistentNotification, so any method that uses it must run after
     * a build.
     */
    private lateinit var mNotificationManager: NotificationManager
    private lateinit var mNotificationLayout: RemoteViews
    private lateinit var mNormalLayout: RemoteViews
    private val TAG_DISMISS_CLICK = "dismiss_click"
    private var mGameId: String? = ""

    /**
     * The presenter reports results through this view interface; this service ignores this
     * callback and onError.
     */
    override fun onDataReceived(data: MiniMatchDetailDataClass?) {
        /*no-op*/
    }

    override fun onError(volleyError: String?) {
        /*no-op*/
    }

    /**
     * startForeground runs on every start, before the intent is read, so the service enters the
     * foreground even when the intent is null or lacks match data. Id 20192 is shared with the
     * later notify and cancel calls, so the score notification replaces this placeholder.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        /*From Oreo on, a notification channel has to exist
        * before the service is started in the foreground*/
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationManager  = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            if (notificationManager != null) {

                // CHANNEL_ID serves as both channel id and visible name; creating a channel whose
                // id already exists does not make a second one.
                val mChannel = NotificationChannel(FcmListenerService.CHANNEL_ID, FcmListenerService.CHANNEL_ID,NotificationManager.IMPORTANCE_LOW)
                mChannel.description = "This channel is used for persistent notification"
                mChannel.setShowBadge(true);
                // A zero-length pattern together with disabled vibration keeps the frequent score
                // updates from buzzing.
                mChannel.setVibrationPattern(longArrayOf(0))
                mChannel.enableVibration(false);
                notificationManager.createNotificationChannel(mChannel)

                val notificationCompat = NotificationCompat.Builder(this, FcmListenerService.CHANNEL_ID)
                        .setAutoCancel(true)
                        .setSmallIcon(R.drawable.ic_notifi_small).build()

                startForeground(20192,notificationCompat)
            }
        } else {
            val notificationCompat = NotificationCompat.Builder(this)
                    .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                    .setAutoCancel(true)
                    .setSmallIcon(R.drawable.ic_notifi_small).build()

            startForeground(20192,notificationCompat)
        }
        // Without a match_data bundle the service keeps only the placeholder notification and
        // fetches nothing.
        if (intent != null && intent.hasExtra("match_data")
                && intent.getBundleExtra("match_data") != null) {
            val i = intent.getBundleExtra("match_data")
            mBaseImagePath = i!!.getString("image_path")
            mAutoRefreshInterval = i.getInt("auto_refresh_interval", 0)
            mGameId = i.getString("game_id")
            mMatchFeedUrl = i.getString("match_feed_url")
            // Later starts reuse the existing presenter and only trigger a new fetch.
            if (presenter == null) {
                presenter = FloatingViewServicePresenter(this, mAutoRefreshInterval)
            }
            // The fetch needs both the feed URL and the game id; if either is null or empty,
            // nothing is requested.
            if (!TextUtils.isEmpty(mMatchFeedUrl) && !TextUtils.isEmpty(mGameId)) {
                presenter?.fetchLiveMatch(mMatchFeedUrl, mGameId)
            }
        }
        // A restart after the process is killed redelivers the last intent, so fetching resumes.
        return START_REDELIVER_INTENT
    }

    /**
     * Builds fresh layouts and a new notification on each call, so each update starts from empty
     * views and the flags stay blank until Glide reloads them. Also sets mNotificationManager,
     * which later notify and cancel calls rely on.
     */
    private fun buildPersistentNotification(customSeriesName: String?) {
        mNotificationLayout = RemoteViews(packageName,
                R.layout.persistent_notification_now_row_expended)
        mNormalLayout = RemoteViews(packageName,
                R.layout.layout_persistent_noti_normal)

        val mBuilder = NotificationCompat.Builder(this@PersistentNotificationUpdaterService,
                FcmListenerService.CHANNEL_ID)


        val broadcastIntent = Intent(applicationContext, HomeActivity.PersistentNotificationActionReceiver::class.java)
        broadcastIntent.setAction("action.cancel.notification" + "." + TAG_DISMISS_CLICK)
        broadcastIntent.putExtra("is_from_persistent_noti", true)
        // FLAG_CANCEL_CURRENT voids the PendingIntent made by the previous rebuild, so only the
        // newest dismiss intent works.
        val actionIntent = PendingIntent.getBroadcast(this,
                1, broadcastIntent, PendingIntent.FLAG_CANCEL_CURRENT)


        // Opens Home when the application flag says HomeActivity is not active, and HomeActivity
        // otherwise. CLEAR_TOP with SINGLE_TOP reuses an existing instance rather than stacking a
        // new one.
        val notificationIntent = if (!CricketApplication.getAppContext().mIsHomeActivityActive)
            Intent(applicationContext, Home::class.java)
        else
            Intent(applicationContext, HomeActivity::class.java)
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        val contentIntent = PendingIntent.getActivity(this,
                1, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT)

        // The collapsed view uses mNormalLayout and the expanded view uses mNotificationLayout.
        // The decorated style keeps the system header, and the series name appears as sub text.
        mBuilder
                .setSmallIcon(R.drawable.ic_notifi_small)
                .setStyle(NotificationCompat.DecoratedCustomViewStyle())
                .setCustomContentView(mNormalLayout)
                .setSubText(customSeriesName)
                .setCustomBigContentView(mNotificationLayout)
                .setColor(ContextCompat.getColor(this, R.color.selected_menu_item))
                .setOngoing(true)
                .setContentIntent(contentIntent)
                .setDefaults(NotificationCompat.DEFAULT_LIGHTS)
                .setVibrate(longArrayOf(0))
        mNotification = mBuilder.build()
        // This assignment replaces every flag bit the builder set with FLAG_ONGOING_EVENT alone.
        mNotification?.flags = Notification.FLAG_ONGOING_EVENT
        mNotificationLayout.setOnClickPendingIntent(R.id.tv_dismiss, actionIntent)
        mNotificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    }

    /**
     * Only runs when the data has participants. The notification is rebuilt before the state
     * check, so an "R" state still triggers a build before the cancel.
     */
    override fun onLiveMatchDataAvailable(matchDataClass: MatchItemDataClass?) {

        if (matchDataClass != null && matchDataClass.participants != null) {
            buildPersistentNotification(matchDataClass.seriesName)
            val teamOne: Participant
            val teamTwo: Participant
            // When the state is "R", the notification under the shared id is removed and the
            // service stops; nothing else is drawn.
            if (matchDataClass.eventState != null && matchDataClass.eventState == "R") {
                mNotificationManager.cancel(20192)
                stopSelf()
                return
            }
            // The participant whose now flag is true becomes teamOne, shown on the batting side.
            // For example, if participants[0].now is false, participants[1] is teamOne. The list
            // must hold at least two entries for get(1).
            if (matchDataClass.participants!!.get(0).now) {
                teamOne = matchDataClass.participants!!.get(0)
                teamTwo = matchDataClass.participants!!.get(1)
                mNotificationLayout.setTextViewText(com.velvino.crickethi.R.id.tv_player_one, teamOne.shortName)
                mNormalLayout.setTextViewText(R.id.team_batting, teamOne.shortName)

            } else {
                teamOne = matchDataClass.participants!!.get(1)
                teamTwo = matchDataClass.participants!!.get(0)
            }
            // teamOne's name and score fill the first slots and teamTwo's the second, whichever
            // index each came from.
            mNotificationLayout.setTextViewText(com.velvino.crickethi.R.id.tv_player_one, teamOne.shortName)
            mNotificationLayout.setTextViewText(com.velvino.crickethi.R.id.tv_player_two, teamTwo.shortName)

            mNotificationLayout.setTextViewText(com.velvino.crickethi.R.id.tv_score_one, teamOne.value)
            mNotificationLayout.setTextViewText(com.velvino.crickethi.R.id.tv_score_two, teamTwo.value)

            mNotificationLayout.setViewVisibility(com.velvino.crickethi.R.id.tv_status, View.VISIBLE)

            mNotificationLayout.setTextViewText(com.velvino.crickethi.R.id.tv_status, matchDataClass.eventSubStatus)

            mNormalLayout.setTextViewText(R.id.team_batting, teamOne.shortName)
            mNormalLayout.setTextViewText(R.id.tv_score, teamOne.value)
            mNormalLayout.setTextViewText(R.id.team_bowling, teamTwo.shortName)

            mNormalLayout.setImageViewResource(R.id.iv_batting, R.drawable.batsman)


            // For example, a template ".../@teamid.png" with team id 12 becomes ".../12.png". A
            // null template yields a null URL.
            var url = mBaseImagePath?.replace("@teamid", teamOne.id.toString())
            // Both loads run independently and skip Glide's disk cache. Each posts the
            // notification again when its bitmap arrives, so the flags appear in whatever order
            // they finish.
            Glide.with(applicationContext)
                    .load(url)
                    .asBitmap()
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .placeholder(R.drawable.flag_place_holder)
                    .into(object : SimpleTarget<Bitmap>() {
                        override fun onResourceReady(resource: Bitmap,
                                                     glideAnimation: GlideAnimation<in Bitmap>) {
                            mNotificationLayout.setImageViewBitmap(com.velvino.crickethi.R.id.iv_player_one, resource)
                            mNotificationManager.notify(20192, mNotification)
                        }
                    })
            url = mBaseImagePath?.replace("@teamid", teamTwo.id.toString())
            Glide.with(applicationContext)
                    .load(url)
                    .asBitmap()
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .placeholder(R.drawable.flag_place_holder)
                    .into(object : SimpleTarget<Bitmap>() {
                        override fun onResourceReady(resource: Bitmap,
                                                     glideAnimation: GlideAnimation<in Bitmap>) {
                            mNotificationLayout.setImageViewBitmap(com.velvino.crickethi.R.id.iv_player_two, resource)
                            mNotificationManager.notify(20192, mNotification)
                        }
                    })
            // Posts the text right away, without waiting for either flag to load.
            mNotificationManager.notify(20192, mNotification)
        }
    }

    private fun getPendingSelfIntent(context: Context, reqCode: Int, tag: String): PendingIntent {
        val intent = Intent("action.cancel.notification")

        intent.action = tag
        return PendingIntent.getBroadcast(this, reqCode, intent, PendingIntent.FLAG_UPDATE_CURRENT)
    }

    /**
     * Binding is not supported; the service runs only through start commands.
     */
    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onDestroy() {
        super.onDestroy()
        // A presenter exists only after a start that carried match_data, hence the null check.
        if (presenter != null) {
            presenter!!.detachView()
        }

    }

    /**
     * Cancels only once a notification has been built. It looks up its own manager because the
     * lateinit field is unassigned before the first build.
     */
    private fun removeNotificationTray() {
        if (mNotification != null) {
            val mNotificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            mNotificationManager.cancel(20192)
        }
    }

    /**
     * Called by the presenter when the match is no longer live: the notification is cleared and
     * the service ends.
     */
    override fun onThisMatchNotLive() {
        removeNotificationTray()
        stopSelf()
    }
}
