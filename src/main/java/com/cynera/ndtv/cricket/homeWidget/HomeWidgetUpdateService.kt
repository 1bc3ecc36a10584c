/*
 * Keeps the home-screen match widget current from a foreground service that acts as the view for
 * CricketHomeWidgetPresenter. onStartCommand registers a local broadcast receiver for "VIEW_ID"
 * intents, attaches the presenter, initialises ApiHelper if needed and asks for the match URL from
 * the widget config. The presenter then calls back onHomeWidgetMatchUrlAvailable,
 * onMatchDataAvailable and onFilteredDataAvaibleForWidget in turn. The last of these leads to
 * updateDataOnWidget, which draws one match and passes the tab to checkForNextPrevView;
 * updateNextPrevViewStatus is the callback that lays out the arrows and tabs. Clicks arrive as
 * broadcasts whose extra selects paging, a tab (0 Now, 1 Recent, 2 Upcoming), opening the app or
 * stopping the service. The selected tab is shared through PreferenceHelper and written from
 * several methods, so the last writer decides what the next redraw shows.
 */
package com.cynera.ndtv.cricket.homeWidget

import android.app.Notification
import android.app.Service
import android.appwidget.AppWidgetManager
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Build
import android.os.IBinder
import android.support.v4.content.LocalBroadcastManager
import android.text.Html
import android.text.TextUtils
import android.util.SparseArray
import android.util.TypedValue
import android.view.View
import android.widget.RemoteViews

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.animation.GlideAnimation
import com.bumptech.glide.request.target.SimpleTarget
import com.google.android.gms.analytics.HitBuilders
import com.google.android.gms.tagmanager.DataLayer
import com.google.android.gms.tagmanager.TagManager
import com.cynera.ndtv.cricket.R
import com.cynera.ndtv.cricket.common.CricketApplication
import com.cynera.ndtv.cricket.common.manager.ApiHelper
import com.cynera.ndtv.cricket.common.ui.Home
import com.cynera.ndtv.cricket.common.utilities.Log
import com.cynera.ndtv.cricket.common.utilities.PreferenceHelper
import com.cynera.ndtv.cricket.common.utilities.Utility
import com.cynera.ndtv.cricket.home.dto.BaseDataClass
import com.cynera.ndtv.cricket.home.dto.MatchItemDataClass

/**
 * Callbacks of the view contract that the widget does not use are left with empty bodies.
 */
class HomeWidgetUpdateService : Service(), CricketHomeWidgetContract.CricketHomeWidgetView {

    override fun onTopItemsDownloaded(data: MutableList<BaseDataClass>) {
        TODO("not implemented")
    }

    /**
     * Copy of the saved tab, taken once at construction. Only updateDataOnWidget reads it, and it
     * is assigned nowhere else, so later calls to updateMatchType do not change it.
     */
    private var mSelectedMatchType: Int = 0
    /**
     * Created on the first onStartCommand and reused on later starts. It is null until then, which
     * is why most callers check it first.
     */
    private var presenter: CricketHomeWidgetPresenter? = null
    /**
     * Receives widget clicks relayed as local broadcasts. It is registered in onStartCommand and
     * unregistered in onDestroy.
     */
    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action

            // 2000 milli second = 2 second
            if (System.currentTimeMillis() - presenter!!.lastTime < 2000) {
                if (presenter?.lastAction.equals(action)) {
                    Log.d("Same", "Same action is happening, time diff:" + (System.currentTimeMillis() - presenter!!.lastTime))
                    return
                }
            }

            // The VIEW_ID extra names the widget element that was tapped; broadcasts without it
            // are ignored.
            if (action == "VIEW_ID" && intent.getStringExtra("VIEW_ID") != null && presenter != null) {
                val viewId = intent.getStringExtra("VIEW_ID")

                // The match is read before the click is applied, so analytics labels the event
                // with the match the user was looking at, not the one paged to.
                val selectedItem: MatchItemDataClass? = presenter?.getSelectedMatch()
                // Setting the action and time before the switch arms the debounce for every click
                // that gets this far, including Tap, Refresh and cancel.
                presenter?.lastAction = action
                presenter?.lastTime = System.currentTimeMillis()

                when (viewId) {
                    CricketAppWidget.TAG_PREV_CLICK -> {
                        presenter!!.onPrevItemClick()
                        trackOnAnalytics("Previous", selectedItem)
                    }
                    CricketAppWidget.TAG_NEXT_CLICK -> {
                        presenter!!.onNextItemClick()
                        trackOnAnalytics("Next", selectedItem)
                    }
                    CricketAppWidget.TAG_NOW_CLICK -> {
                        // deselectOtherMatchTypes both saves the tab and restyles the tab labels.
                        // The indices 0, 1 and 2 here must match the ones read in
                        // updateDataOnWidget and updateNextPrevViewStatus.
                        presenter!!.onNewMatchTypeSelection(0, true)
                        deselectOtherMatchTypes(0)
                        trackOnAnalytics("Now", selectedItem)
                    }
                    CricketAppWidget.TAG_RECENT_CLICK -> {
                        presenter!!.onNewMatchTypeSelection(1, true)
                        deselectOtherMatchTypes(1)
                        trackOnAnalytics("Recent", selectedItem)
                    }
                    CricketAppWidget.TAG_UPCOMING_CLICK -> {
                        presenter!!.onNewMatchTypeSelection(2, true)
                        deselectOtherMatchTypes(2)
                        trackOnAnalytics("Upcoming", selectedItem)
                    }
                    CricketAppWidget.TAG_HOME_WIDGET_CLICK -> {
                        // On the Upcoming tab this schedules an alarm instead of opening the app;
                        // see startOrWakeUpApp.
                        startOrWakeUpApp()
                        trackOnAnalytics("Tap", selectedItem)
                    }

                    // Refresh is only tracked here; this branch starts no reload.
                    CricketAppWidget.TAG_REFRESH_CLICK -> trackOnAnalytics("Refresh", selectedItem)

                    CricketAppWidget.TAG_CANCEL_UPDATE_SERVICE -> {
                        // onDestroy then unregisters this receiver and cleans up the presenter.
                        stopServiceNow()
                    }
                }

            }
        }
    }

    override fun onCreate() {
        super.onCreate()
        // Runs as a foreground service with notification id 1.
        startForeground(1, Notification())
    }

    override fun startService(service: Intent?): ComponentName {
        return super.startService(service)
    }

    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    /**
     * Runs during construction, before onCreate, and copies the saved tab into mSelectedMatchType.
     */
    init {
        mSelectedMatchType = PreferenceHelper.getInstance(this).getWidgetSelectedMatchType()
    }

    /**
     * Each start re-registers the receiver, reattaches the view and requests the widget config
     * again, so every start leads to a full reload of the match data.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A "CANCEL" action (compared ignoring case) asks the service to stop, but the rest of
        // this method still runs for that start.
        if (intent != null && intent.action != null && intent.action.equals("CANCEL", true)) {
            this.stopSelf()
        }

        LocalBroadcastManager.getInstance(applicationContext).registerReceiver(receiver, IntentFilter("VIEW_ID"))

        if (presenter == null) {
            presenter = CricketHomeWidgetPresenter()
        }
        presenter!!.attachView(this)

        // ApiHelper is set up here only if it is not ready yet, before the config request below.
        if (!ApiHelper.isServiceReady()) {
            ApiHelper.init(applicationContext)
        }

        // Starts the callback chain; the resulting URL comes back through
        // onHomeWidgetMatchUrlAvailable.
        presenter!!.getMatchUrlFromWidgetConfig(getString(R.string.home_widget_config_url))
        // Returns the base Service result, so restart behaviour is the platform default.
        return super.onStartCommand(intent, flags, startId)
    }

    /**
     * Sends each event twice: once as an Analytics event and once as a Tag Manager data-layer
     * push. Both use the widget category, the button name as the action and the series name as the
     * label. The data-layer push is skipped when Tag Manager returns no data layer.
     */
    private fun trackOnAnalytics(action: String, item: MatchItemDataClass?) {
        val application = CricketApplication.getAppContext()
        val tracker = application.googleTracker
        // The label is empty when no match is selected or when the series name is null.
        val matchName = item?.customSeriesName ?: ""
        tracker.send(HitBuilders.EventBuilder()
                .setCategory("NDTV Widget")
                .setAction(action)
                .setLabel(if (TextUtils.isEmpty(matchName)) "" else matchName)
                .build())

        val tagManager = TagManager.getInstance(this)
        val dataLayer = tagManager.dataLayer
        if (dataLayer != null) {
            dataLayer.pushEvent("tvc_gtmevent_" + "NDTV Widget",
                    DataLayer.mapOf("tvc_ga_category", "NDTV Widget", "tvc_ga_action", action, "tvc_ga_label", if (TextUtils.isEmpty(matchName)) "" else matchName))
        }
    }

    /**
     * On the Upcoming tab (saved type 2), a tap schedules an alarm for the selected match and
     * returns. Otherwise it opens Home with the match's id, state, name and the live-match flag.
     * Nothing happens when no match is selected.
     */
    private fun startOrWakeUpApp() {
        val preferenceHelper = PreferenceHelper.getInstance(this)
        if (2 == preferenceHelper.getWidgetSelectedMatchType()) {
            addToCalender()
            return
        }

        val selectedMatch = if (presenter != null) presenter?.getSelectedMatch() else null
        val isLIveMatchAvaible = if (presenter != null) presenter?.isLiveMatchAvailable() else null
        if (selectedMatch != null) {
            val intent = Intent(this, Home::class.java)
            intent.putExtra(CricketAppWidget.TAG_IS_FROM_HOME_WIDGET, true)
            intent.putExtra("game_id", selectedMatch.gameId)
            intent.putExtra("game_type", selectedMatch.eventState)
            intent.putExtra("MATCH_NAME", selectedMatch.customSeriesName)
            intent.putExtra("IS_LIVE_MATCH_AVAIBLE", isLIveMatchAvaible)
            // FLAG_ACTIVITY_NEW_TASK is required when starting an activity from a service context,
            // which has no task of its own.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(intent)
        }
    }

    /**
     * Builds the alarm from the selected match. The start date, end date and location text come
     * from Utility helpers; the team names, format, stage and venue are passed straight to
     * Utility.setAlarm.
     */
    private fun addToCalender() {
        if (presenter != null) {
            val selectedMatch = if (presenter != null) presenter!!.getSelectedMatch() else null

            // Requiring exactly two participants guarantees that indices 0 and 1 below exist. Any
            // other count schedules nothing.
            if (selectedMatch?.participants != null && !selectedMatch.participants.isEmpty() && 2 == selectedMatch.participants.size) {
                val them1 = selectedMatch.participants[0]
                val them2 = selectedMatch.participants[1]

                val sDate = Utility.getDateString(selectedMatch)
                val matchLoc = Utility.getMatchString(selectedMatch)
                val eDate = Utility.getEndDateString(selectedMatch)
                val context: Context = this
                Utility.setAlarm(context, sDate, matchLoc,
                        eDate, selectedMatch.eventFormat,
                        them1?.name,
                        them2?.name, selectedMatch.eventStage,
                        selectedMatch.venueName, true)
            }
        }
    }

    /**
     * Nothing is requested when the config gave no URL or no presenter exists. The two false flags
     * are passed unchanged to requestMatchData.
     */
    override fun onHomeWidgetMatchUrlAvailable(matchUrl: String?) {
        if (matchUrl != null) {
            if (presenter != null) {
                presenter!!.requestMatchData(matchUrl, false, false)
            }
        }
    }

    /**
     * Saves the chosen tab, then restyles all three tab labels. The chosen one gets the selected
     * background, the highlight colour and bold text; the other two get the plain background,
     * black text and their plain label. Every value other than 0 or 1 is treated as Upcoming.
     * Example: Recent passes 1, so Recent is highlighted while Now and Upcoming are reset.
     */
    private fun deselectOtherMatchTypes(matchType: Int) {
        updateMatchType(matchType)
        val remoteViews = RemoteViews(packageName, R.layout.cricket_app_widget)
        val myWidget = ComponentName(applicationContext, CricketAppWidget::class.java)
        val manager = AppWidgetManager.getInstance(applicationContext)
        if (matchType == 0) {
            remoteViews.setInt(R.id.tv_live_match_switch, "setBackgroundResource", R.drawable.home_widget_card_rounded_shape_seleted)
            remoteViews.setInt(R.id.tv_live_match_switch, "setTextColor", Color.parseColor("#009CB5"))
            remoteViews.setTextViewText(R.id.tv_live_match_switch, Html.fromHtml("<b>Now</b>"))

            remoteViews.setInt(R.id.tv_recent_match_switch, "setBackgroundResource", R.drawable.home_widget_card_rounded_shape)
            remoteViews.setInt(R.id.tv_upcoming_match_switch, "setBackgroundResource", R.drawable.home_widget_card_rounded_shape)
            //color otherthan Now and make it normal nows
            remoteViews.setInt(R.id.tv_recent_match_switch, "setTextColor", Color.BLACK)
            remoteViews.setInt(R.id.tv_upcoming_match_switch, "setTextColor", Color.BLACK)

            remoteViews.setTextViewText(R.id.tv_recent_match_switch, "Recent")
            remoteViews.setTextViewText(R.id.tv_upcoming_match_switch, "Upcoming")

        } else if (1 == matchType) {
            remoteViews.setInt(R.id.tv_recent_match_switch, "setBackgroundResource", R.drawable.home_widget_card_rounded_shape_seleted)
            remoteViews.setInt(R.id.tv_recent_match_switch, "setTextColor", Color.parseColor("#009CB5"))
            remoteViews.setTextViewText(R.id.tv_recent_match_switch, Html.fromHtml("<b>Recent</b>"))

            remoteViews.setInt(R.id.tv_live_match_switch, "setBackgroundResource", R.drawable.home_widget_card_rounded_shape)
            remoteViews.setInt(R.id.tv_upcoming_match_switch, "setBackgroundResource", R.drawable.home_widget_card_rounded_shape)

            remoteViews.setInt(R.id.tv_live_match_switch, "setTextColor", Color.BLACK)
            remoteViews.setInt(R.id.tv_upcoming_match_switch, "setTextColor", Color.BLACK)

            remoteViews.setTextViewText(R.id.tv_live_match_switch, "Now")
            remoteViews.setTextViewText(R.id.tv_upcoming_match_switch, "Upcoming")
        } else {
            remoteViews.setInt(R.id.tv_upcoming_match_switch, "setBackgroundResource", R.drawable.home_widget_card_rounded_shape_seleted)
            remoteViews.setInt(R.id.tv_upcoming_match_switch, "setTextColor", Color.parseColor("#009CB5"))
            remoteViews.setTextViewText(R.id.tv_upcoming_match_switch, Html.fromHtml("<b>Upcoming</b>"))

            remoteViews.setInt(R.id.tv_live_match_switch, "setBackgroundResource", R.drawable.home_widget_card_rounded_shape)
            remoteViews.setInt(R.id.tv_recent_match_switch, "setBackgroundResource", R.drawable.home_widget_card_rounded_shape)

            remoteViews.setInt(R.id.tv_live_match_switch, "setTextColor", Color.BLACK)
            remoteViews.setInt(R.id.tv_recent_match_switch, "setTextColor", Color.BLACK)

            remoteViews.setTextViewText(R.id.tv_live_match_switch, "Now")
            remoteViews.setTextViewText(R.id.tv_recent_match_switch, "Recent")
        }

        // The update is sent to the provider's component, which covers every placed instance of
        // the widget.
        manager.updateAppWidget(myWidget, remoteViews)
    }

    /**
     * Only the progress bar is changed. GONE, rather than INVISIBLE, also frees the space it
     * takes.
     */
    override fun showProgress(isLoading: Boolean) {
        val remoteViews = RemoteViews(packageName, R.layout.cricket_app_widget)
        val myWidget = ComponentName(applicationContext, CricketAppWidget::class.java)
        val manager = AppWidgetManager.getInstance(applicationContext)
        if (isLoading)
            remoteViews.setViewVisibility(com.velvino.crickethi.R.id.progress_bar, View.VISIBLE)
        else
            remoteViews.setViewVisibility(com.velvino.crickethi.R.id.progress_bar, View.GONE)


        manager.updateAppWidget(myWidget, remoteViews)
    }

    /**
     * Enlarges the arrows and match texts only when the density is exactly 480 dpi and the
     * manufacturer string is exactly "samsung" (the comparison is case-sensitive). On any other
     * device it leaves remoteViews untouched and sends nothing.
     */
    private fun checkViewsSize(remoteViews: RemoteViews) {
        val manufacturer = Build.MANUFACTURER
        val density = resources.displayMetrics.densityDpi

        val myWidget = ComponentName(applicationContext, CricketAppWidget::class.java)
        // Larger text on 480dpi Samsung devices
        if (480 == density && manufacturer.equals("samsung", false)) {
            remoteViews.setTextViewTextSize(R.id.tv_prev, TypedValue.COMPLEX_UNIT_SP, 28f)
            remoteViews.setTextViewTextSize(R.id.tv_next, TypedValue.COMPLEX_UNIT_SP, 28f)

            remoteViews.setTextViewTextSize(com.velvino.crickethi.R.id.tv_series_name, TypedValue.COMPLEX_UNIT_SP, 16f)
            remoteViews.setTextViewTextSize(com.velvino.crickethi.R.id.tv_player_one, TypedValue.COMPLEX_UNIT_SP, 16f)
            remoteViews.setTextViewTextSize(com.velvino.crickethi.R.id.tv_player_two, TypedValue.COMPLEX_UNIT_SP, 16f)

            //Upcoming maches
            remoteViews.setTextViewTextSize(R.id.tv_player_one_upc, TypedValue.COMPLEX_UNIT_SP, 16f)
            remoteViews.setTextViewTextSize(R.id.tv_player_two_upc, TypedValue.COMPLEX_UNIT_SP, 16f)

            remoteViews.setTextViewTextSize(com.velvino.crickethi.R.id.tv_date_time, TypedValue.COMPLEX_UNIT_SP, 16f)
            remoteViews.setTextViewTextSize(com.velvino.crickethi.R.id.tv_status, TypedValue.COMPLEX_UNIT_SP, 16f)
            remoteViews.setTextViewTextSize(com.velvino.crickethi.R.id.tv_match_period, TypedValue.COMPLEX_UNIT_SP, 16f)
            remoteViews.setTextViewTextSize(com.velvino.crickethi.R.id.tv_score_one, TypedValue.COMPLEX_UNIT_SP, 16f)
            remoteViews.setTextViewTextSize(com.velvino.crickethi.R.id.tv_score_two, TypedValue.COMPLEX_UNIT_SP, 16f)

            // This push happens before updateDataOnWidget sets the status text and pushes again,
            // so these devices get two text updates per redraw.
            AppWidgetManager.getInstance(applicationContext).updateAppWidget(myWidget, remoteViews)
        }
    }

    /**
     * Unregisters the click receiver, then cleans up and detaches the presenter. The presenter
     * field itself is kept, so a later start reuses the same object.
     */
    override fun onDestroy() {
        super.onDestroy()
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver)
        if (presenter != null) {
            presenter!!.cleanUp()
            presenter!!.detachView()
        }
    }

    /**
     * Last step of the data chain; the filtered lists go straight to the widget renderer.
     */
    override fun onFilteredDataAvaibleForWidget(data: SparseArray<List<BaseDataClass>>) {
        updateDataOnWidget(data)
    }

    /**
     * The raw data is not used here. The presenter is asked for the widget-filtered version, which
     * comes back through onFilteredDataAvaibleForWidget.
     */
    override fun onMatchDataAvailable(data: SparseArray<MutableList<BaseDataClass>>) {
        if (presenter != null) {
            presenter!!.getFilteredDataForWidget()
        }
    }

    /**
     * Errors are not shown on the widget.
     */
    override fun showErrorMessage(message: String) {
    }

    override fun onUpdateMoreMatchesData(data: List<MatchItemDataClass>, matchType: String) {
    }

    /**
     * Lets the presenter use the service as its Context.
     */
    override fun getContext(): Context = this

    override fun onLIveMatchDataAvailable(data: List<MatchItemDataClass>) {
    }

    override fun onHomeNewsFeedDataAvailable(data: MutableList<BaseDataClass>) {
    }

    /**
     * matchData is keyed by the tab indices 0, 1 and 2. The method returns at once on null or
     * empty data. Otherwise it picks one match for the saved tab and fills in its series, teams,
     * scores, period, status and flags. It then asks the presenter to check paging, even when no
     * match could be drawn.
     */
    fun updateDataOnWidget(matchData: SparseArray<List<BaseDataClass>>?) {
        if (matchData == null || matchData.size() == 0) {
            return
        }

        var selectedItem: BaseDataClass? = null
        // On tab 0, a missing or empty list at key 0 falls back to the first item at key 1 and
        // saves tab 1. Example: live list empty, recent list [m1, m2]: m1 is drawn and
        // updateNextPrevViewStatus later highlights Recent.
        if (0 == PreferenceHelper.getInstance(this).getWidgetSelectedMatchType()) {
            if (matchData.get(0) != null && !matchData.get(0).isEmpty()) {
                selectedItem = matchData.get(0).get(0)
            } else {
                selectedItem = matchData.get(1)?.firstOrNull()
                updateMatchType(1)
            }
        } else {
            // Tab 1 without a list at key 1, and every other tab, fall through to key 2. There
            // get(0) is used, so a list present at key 2 must not be empty.
            if (1 == PreferenceHelper.getInstance(this).getWidgetSelectedMatchType() && matchData.get(1) != null) {
                selectedItem = matchData.get(1).firstOrNull()
            } else if (matchData.get(2) != null) {
                selectedItem = matchData.get(2).get(0)
            }
        }

        // The item is cast to MatchItemDataClass, so the lists must hold only that type. Matches
        // with fewer than two participants are not drawn.
        if (selectedItem != null && ((selectedItem as MatchItemDataClass).participants?.size ?: 0) >= 2) {
            val selectedMatch = selectedItem as MatchItemDataClass
            val pItem1 = selectedMatch.participants.get(0)
            val pItem2 = selectedMatch.participants.get(1)

            try {
                Log.d("UPDATE", "Updaing data again...")
                val remoteViews = RemoteViews(packageName, R.layout.cricket_app_widget)
                val myWidget = ComponentName(applicationContext, CricketAppWidget::class.java)
                remoteViews.setTextViewText(com.velvino.crickethi.R.id.tv_series_name, selectedMatch.customSeriesName)
                var batingTeamName: String? = ""
                // The defaults target the regular team block. The branch for any state other than
                // "L" or "R" swaps in the _upc views, so the name and flag updates below go to
                // that block instead.
                var flagFirstImgViewId = com.velvino.crickethi.R.id.iv_player_one
                var flagSecondImgViewId = com.velvino.crickethi.R.id.iv_player_two
                var firstTeamNameTvId = com.velvino.crickethi.R.id.tv_player_one
                var secondTeamNameTvId = com.velvino.crickethi.R.id.tv_player_two
                // batingTeamName selects the team to show in bold. For state "L" it is the
                // participant whose now flag is set. For "R" it is the sub-status text before the
                // text_beat string, trimmed; for example, if that string were " beat ", "Team A
                // beat Team B" would give "Team A". Any other state shows the formatted date and
                // time instead.
                if (selectedMatch.eventState.equals("L")) {
                    batingTeamName = if (pItem1.now) pItem1.name else pItem2.name

                } else if (selectedMatch.eventState.equals("R")) {
                    if (!TextUtils.isEmpty(selectedMatch.eventSubStatus)) {
                        batingTeamName = selectedMatch.eventSubStatus.split(CricketApplication.getAppContext().getString(R.string.text_beat))[0].trim()
                    }
                } else {
                    flagFirstImgViewId = R.id.iv_player_one_upc
                    flagSecondImgViewId = R.id.iv_player_two_upc

                    firstTeamNameTvId = R.id.tv_player_one_upc
                    secondTeamNameTvId = R.id.tv_player_two_upc

                    remoteViews.setTextViewText(com.velvino.crickethi.R.id.tv_date_time, selectedMatch.formattedDateTime)
                }

                // testMatchPeriod is rendered as HTML, and the row is hidden when it is empty.
                if (!TextUtils.isEmpty(selectedMatch.testMatchPeriod)) {
                    remoteViews.setViewVisibility(com.velvino.crickethi.R.id.tv_match_period, View.VISIBLE)
                    remoteViews.setTextViewText(com.velvino.crickethi.R.id.tv_match_period, Html.fromHtml(selectedMatch.testMatchPeriod))
                } else {
                    remoteViews.setViewVisibility(com.velvino.crickethi.R.id.tv_match_period, View.GONE)
                }

                // The flag URL is a template whose @teamid placeholder is replaced with each
                // participant's id. Without a presenter or base URL, Glide is given a null model.
                val countryFlagBaseUrl = if (presenter != null) presenter!!.getCountryFlagBaseUrl() else null

                // Flags load with the disk cache off, so every redraw fetches them again. Each
                // callback writes its bitmap into the same remoteViews and pushes it, so a flag
                // arriving after the final push below still carries all the text set here.
                Glide.with(applicationContext)
                        .load(countryFlagBaseUrl?.replace("@teamid", pItem1.id.toString() + ""))
                        .asBitmap().diskCacheStrategy(DiskCacheStrategy.NONE).placeholder(R.drawable.flag_place_holder)
                        .into(object : SimpleTarget<Bitmap>() {
                            override fun onResourceReady(resource: Bitmap, glideAnimation: GlideAnimation<in Bitmap>) {
                                remoteViews.setImageViewBitmap(flagFirstImgViewId, resource)
                                AppWidgetManager.getInstance(applicationContext).updateAppWidget(myWidget, remoteViews)
                            }
                        })

                Glide.with(applicationContext)
                        .load(countryFlagBaseUrl?.replace("@teamid", pItem2.id.toString() + ""))
                        .asBitmap().diskCacheStrategy(DiskCacheStrategy.NONE).placeholder(R.drawable.flag_place_holder)
                        .into(object : SimpleTarget<Bitmap>() {
                            override fun onResourceReady(resource: Bitmap, glideAnimation: GlideAnimation<in Bitmap>) {
                                remoteViews.setImageViewBitmap(flagSecondImgViewId, resource)
                                AppWidgetManager.getInstance(applicationContext).updateAppWidget(myWidget, remoteViews)
                            }
                        })

                // The team whose name matches batingTeamName (ignoring case) gets its short name
                // and score wrapped in bold HTML; the other team is shown as plain text.
                remoteViews.setTextViewText(firstTeamNameTvId, if (pItem1.name.equals(batingTeamName, true)) Html.fromHtml("<b>" + pItem1.shortName + "<b>") else pItem1.shortName)
                remoteViews.setTextViewText(secondTeamNameTvId, if (pItem2.name.equals(batingTeamName, true)) Html.fromHtml("<b>" + pItem2.shortName + "<b>") else pItem2.shortName)

                remoteViews.setTextViewText(com.velvino.crickethi.R.id.tv_score_one, if (pItem1.name.equals(batingTeamName, true)) Html.fromHtml("<b>" + pItem1.formattedRun + "</b>") else pItem1.formattedRun)

                remoteViews.setTextViewText(com.velvino.crickethi.R.id.tv_score_two, if (pItem2.name.equals(batingTeamName, true)) Html.fromHtml("<b>" + pItem2.formattedRun + "</b>") else pItem2.formattedRun)
                checkViewsSize(remoteViews)

                // tv_status is only set when there is sub-status text.
                if (!TextUtils.isEmpty(selectedMatch.eventSubStatus)) {
                    remoteViews.setTextViewText(com.velvino.crickethi.R.id.tv_status, selectedMatch.eventSubStatus)
                }

                // Instruct the widget manager to update the widget
                AppWidgetManager.getInstance(applicationContext).updateAppWidget(myWidget, remoteViews)

            } catch (e: InterruptedException) {
                e.printStackTrace()
            } finally {
            }
        }

        // This also runs when nothing was drawn, so the arrows and tabs still refresh. It passes
        // mSelectedMatchType, the value captured at construction, not the saved preference.
        if (presenter != null) {
            presenter!!.checkForNextPrevView(mSelectedMatchType)
        }
    }

    /**
     * Public so the click receiver can end the service; the cleanup happens in onDestroy.
     */
    fun stopServiceNow() {
        this.stopSelf()
    }

    /**
     * Shows only the arrows that have a neighbour; INVISIBLE keeps their space so the layout does
     * not shift. The Now tab and refresh are shown only when a live match exists. Shared rows are
     * reset, then the block for the current tab is laid out. Example: saved tab 0 with no live
     * match is not 1, so it lands in the Upcoming branch and saves 2.
     */
    override fun updateNextPrevViewStatus(isLiveMatchAvaibale: Boolean, isNextAvail: Boolean, isPrevAvaail: Boolean) {
        val remoteViews = RemoteViews(packageName, R.layout.cricket_app_widget)
        val myWidget = ComponentName(applicationContext, CricketAppWidget::class.java)
        val manager = AppWidgetManager.getInstance(applicationContext)
        //update nextPrev view
        remoteViews.setViewVisibility(R.id.tv_next, if (isNextAvail) View.VISIBLE else View.INVISIBLE)
        remoteViews.setViewVisibility(R.id.tv_prev, if (isPrevAvaail) View.VISIBLE else View.INVISIBLE)

        remoteViews.setViewVisibility(R.id.tv_live_match_switch, if (isLiveMatchAvaibale) View.VISIBLE else View.GONE)
        remoteViews.setViewVisibility(R.id.tv_refresh, if (isLiveMatchAvaibale) View.VISIBLE else View.GONE)
        remoteViews.setViewVisibility(R.id.tv_recent_match_switch, View.VISIBLE)
        remoteViews.setViewVisibility(R.id.tv_upcoming_match_switch, View.VISIBLE)
        remoteViews.setViewVisibility(R.id.rl_player1, View.VISIBLE)
        remoteViews.setViewVisibility(R.id.rl_second_team, View.VISIBLE)
        remoteViews.setViewVisibility(R.id.rl_status_substatus, View.VISIBLE)
        remoteViews.setViewVisibility(com.velvino.crickethi.R.id.tv_date_time, View.GONE)

        // The Now branch pushes and returns early. Unlike the other two branches, it does not call
        // updateMatchType.
        if (isLiveMatchAvaibale && 0 == PreferenceHelper.getInstance(this).getWidgetSelectedMatchType()) {
            remoteViews.setViewVisibility(R.id.rl_upcoming_view, View.GONE)
            remoteViews.setViewVisibility(com.velvino.crickethi.R.id.tv_match_period, View.VISIBLE)

            remoteViews.setInt(R.id.tv_live_match_switch, "setBackgroundResource", R.drawable.home_widget_card_rounded_shape_seleted)
            remoteViews.setInt(R.id.tv_live_match_switch, "setTextColor", Color.parseColor("#009CB5"))
            remoteViews.setTextViewText(R.id.tv_live_match_switch, Html.fromHtml("<b>Now</b>"))
            manager.updateAppWidget(myWidget, remoteViews)
            return

        } else if (1 == PreferenceHelper.getInstance(this).getWidgetSelectedMatchType()) {
            remoteViews.setViewVisibility(R.id.rl_upcoming_view, View.GONE)
            remoteViews.setViewVisibility(R.id.rl_player1, View.VISIBLE)
            remoteViews.setViewVisibility(R.id.rl_second_team, View.VISIBLE)

            remoteViews.setInt(R.id.tv_recent_match_switch, "setBackgroundResource", R.drawable.home_widget_card_rounded_shape_seleted)
            remoteViews.setInt(R.id.tv_recent_match_switch, "setTextColor", Color.parseColor("#009CB5"))
            remoteViews.setTextViewText(R.id.tv_recent_match_switch, Html.fromHtml("<b>Recent</b>"))

            remoteViews.setViewVisibility(R.id.tv_refresh, View.GONE)
            remoteViews.setViewVisibility(com.velvino.crickethi.R.id.tv_match_period, View.GONE)
            // Saving 1 again keeps the preference in step with the tab shown, including after the
            // fallback in updateDataOnWidget.
            updateMatchType(1)

        } else {
            remoteViews.setInt(R.id.tv_upcoming_match_switch, "setBackgroundResource", R.drawable.home_widget_card_rounded_shape_seleted)
            remoteViews.setInt(R.id.tv_upcoming_match_switch, "setTextColor", Color.parseColor("#009CB5"))
            remoteViews.setTextViewText(R.id.tv_upcoming_match_switch, Html.fromHtml("<b>Upcoming</b>"))

            // Upcoming swaps the team rows and status for the upcoming block and the date and
            // time, and hides refresh and the full-scorecard link.
            remoteViews.setViewVisibility(R.id.rl_upcoming_view, View.VISIBLE)
            remoteViews.setViewVisibility(R.id.rl_player1, View.GONE)
            remoteViews.setViewVisibility(R.id.rl_second_team, View.GONE)
            remoteViews.setViewVisibility(com.velvino.crickethi.R.id.tv_match_period, View.GONE)

            remoteViews.setViewVisibility(R.id.tv_refresh, View.GONE)
            remoteViews.setViewVisibility(R.id.rl_status_substatus, View.GONE)
            remoteViews.setViewVisibility(com.velvino.crickethi.R.id.tv_date_time, View.VISIBLE)
            remoteViews.setViewVisibility(R.id.tv_show_full_scorecard, View.GONE)
            updateMatchType(2)
        }

        manager.updateAppWidget(myWidget, remoteViews)
    }

    /**
     * Every read of the tab in this class goes through PreferenceHelper, except
     * mSelectedMatchType.
     */
    fun updateMatchType(value: Int) {
        PreferenceHelper.getInstance(this).saveWidgetSelectedMatchType(value)
    }

    /**
     * Renders a view into a new ARGB_8888 bitmap of its current size. It paints the view's
     * background first, or white when there is none. The view must already be laid out, because a
     * width or height of 0 makes createBitmap throw.
     */
    fun getBitmapFromView(view: View): Bitmap {
        val returnedBitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(returnedBitmap)
        val bgDrawable = view.background
        if (bgDrawable != null)
            bgDrawable.draw(canvas)
        else
            canvas.drawColor(Color.WHITE)
        view.draw(canvas)
        return returnedBitmap
    }
}
