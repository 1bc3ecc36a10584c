/*
 * Drives a home-screen cricket widget. onUpdate wires each button in the widget layout to a
 * broadcast back to this provider, and onReceive turns those taps into a local "VIEW_ID" broadcast
 * plus a start of HomeWidgetUpdateService. When the widget is enabled or updated, an AlarmManager
 * alarm starts that same service every minute. onDisabled cancels that alarm, tells listeners to
 * stop updating and resets the saved match type and position to 0. Both onEnabled and onDisabled
 * log the change to Google Analytics and Tag Manager.
 */
package com.cynera.ndtv.cricket.homeWidget

import android.app.AlarmManager
import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Build
import android.support.annotation.RequiresApi
import android.support.v4.content.LocalBroadcastManager
import android.widget.RemoteViews

import com.google.android.gms.analytics.HitBuilders
import com.google.android.gms.tagmanager.DataLayer
import com.google.android.gms.tagmanager.TagManager
import com.cynera.ndtv.cricket.R
import com.cynera.ndtv.cricket.common.CricketApplication
import com.cynera.ndtv.cricket.common.utilities.Log
import com.cynera.ndtv.cricket.common.utilities.PreferenceHelper

import kotlin.jvm.JvmField

/**
 * Implementation of App Widget functionality.
 */
class CricketAppWidget : AppWidgetProvider() {

    /**
     * Set by scheduleAlam and onDisabled. It holds only per-instance state, so onDisabled fetches
     * the alarm service again before cancelling.
     */
    private var manager: AlarmManager? = null
    /**
     * PendingIntent for HomeWidgetUpdateService with request code 10008. scheduleAlam and
     * onDisabled build it the same way, so a cancel matches the scheduled alarm.
     */
    private var service: PendingIntent? = null

    /**
     * Builds a fresh layout for every id and sets only click targets, with no text or data, before
     * pushing the views to the manager.
     */
    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        Log.d("APP","")

        // There may be multiple widgets active, so update all of them
        for (appWidgetId in appWidgetIds) {

            val views = RemoteViews(context.packageName, R.layout.cricket_app_widget)


            // Each target gets its own request code and action, so the system keeps a distinct
            // PendingIntent per button instead of one that the last call overwrites.
            views.setOnClickPendingIntent(R.id.tv_next, getPendingSelfIntent(context, 1001, TAG_NEXT_CLICK))
            views.setOnClickPendingIntent(R.id.tv_prev, getPendingSelfIntent(context, 1002, TAG_PREV_CLICK))

            views.setOnClickPendingIntent(R.id.tv_live_match_switch, getPendingSelfIntent(context, 1003, TAG_NOW_CLICK))
            views.setOnClickPendingIntent(R.id.tv_recent_match_switch, getPendingSelfIntent(context, 1004, TAG_RECENT_CLICK))
            views.setOnClickPendingIntent(R.id.tv_upcoming_match_switch, getPendingSelfIntent(context, 1005, TAG_UPCOMING_CLICK))
            views.setOnClickPendingIntent(R.id.tv_refresh, getPendingSelfIntent(context, 1006, TAG_REFRESH_CLICK))

            views.setOnClickPendingIntent(R.id.tv_share, getPendingSelfIntent(context, 1007, TAG_SHARE_SCORE_CLICK))

            // A tap anywhere on the outer layout broadcasts TAG_HOME_WIDGET_CLICK.
            views.setOnClickPendingIntent(R.id.LineaRLayout1, getPendingSelfIntent(context, 1008, TAG_HOME_WIDGET_CLICK))


            // Instruct the widget manager to update the widget
            appWidgetManager.updateAppWidget(appWidgetId, views)
        }

    }

    /**
     * Schedules repeated starts of HomeWidgetUpdateService. It reuses the cached PendingIntent
     * when one is set, and FLAG_UPDATE_CURRENT keeps a single PendingIntent for request code
     * 10008.
     */
    fun scheduleAlam(context:Context){

        val intent = Intent(context,HomeWidgetUpdateService::class.java)
        if(service == null)
            service = PendingIntent.getService(context, 10008, intent, PendingIntent.FLAG_UPDATE_CURRENT)

        manager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager

        // Type 0 is AlarmManager.RTC_WAKEUP. The first run comes one second after the current
        // wall-clock time and then repeats every 60000 ms (one minute), waking the device.
        // Scheduling again with a matching PendingIntent replaces the earlier alarm.
        manager?.setRepeating(0,System.currentTimeMillis() +1000,60000,service)

    }

    override fun onReceive(context: Context, intent: Intent) {
        // super dispatches the standard widget actions to onEnabled, onUpdate and onDisabled. The
        // branches below then rebuild every instance of this provider and schedule the alarm
        // again, so for ACTION_APPWIDGET_UPDATE onUpdate runs twice.
        super.onReceive(context, intent)
        val action=intent.action
        Log.d("ONRECEIVE",intent.action)
        if (action.equals(AppWidgetManager.ACTION_APPWIDGET_ENABLED,false))
        {
            val appWidgetManager = AppWidgetManager.getInstance(context)
            // The ids come from the manager, not from the intent, so every placed widget of this
            // provider is rebuilt.
            val ids = appWidgetManager.getAppWidgetIds(ComponentName(context.packageName,
                    CricketAppWidget::class.java.name))
            onUpdate(context, appWidgetManager, ids)

            scheduleAlam(context)
        }
       else if (intent.action.equals(AppWidgetManager.ACTION_APPWIDGET_UPDATE,false))
        {
            val appWidgetManager = AppWidgetManager.getInstance(context)
            val ids = appWidgetManager.getAppWidgetIds(ComponentName(context.packageName,
                    CricketAppWidget::class.java.name))
            onUpdate(context, appWidgetManager, ids)
            scheduleAlam(context)
        }


         // These are exact, case-sensitive matches. TAG_SHARE_SCORE_CLICK is not in this list, so
         // a share tap is not forwarded here.
         if(action.equals(TAG_NEXT_CLICK,false) ||
                action.equals(TAG_PREV_CLICK,false)||
                action.equals(TAG_NOW_CLICK,false)||
                action.equals(TAG_RECENT_CLICK,false)||
                action.equals(TAG_UPCOMING_CLICK,false)||
                action.equals(TAG_REFRESH_CLICK,false)||
                action.equals(TAG_HOME_WIDGET_CLICK,false))
        {

            // Both the action and the extra key are "VIEW_ID", and the extra carries the clicked
            // action. Only receivers in this process that registered with LocalBroadcastManager
            // see it.
            val  intent1 = Intent("VIEW_ID")
            intent1.putExtra("VIEW_ID",intent.action)
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent1)

            val serviceIntent =Intent(context, HomeWidgetUpdateService::class.java)

            // From API 26 (O), a start from the background must go through startForegroundService.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                context.startForegroundService(serviceIntent);
            else
                context.startService(serviceIntent);
        }


    }

    override fun onEnabled(context: Context) {
        val app= CricketApplication.getAppContext()
        app.googleTracker.send(
                HitBuilders.EventBuilder()
                        .setCategory("NDTV Widget")
                        .setAction("Enable")
                        .setLabel("Home widget enabled")
                        .build())

        val instance = TagManager.getInstance(context)
        val dl = instance.dataLayer
        dl?.pushEvent("tvc_gtmevent_NDTV Widget",
                DataLayer.mapOf("tvc_ga_category","NDTV Widget",
                        "tvc_ga_action","Enable",
                        "tvc_ga_label", "Home widget enabled"))

    }

    /**
     * Required because AlarmManager.cancel(OnAlarmListener) exists only from API 24 (N).
     */
    @RequiresApi(Build.VERSION_CODES.N)
    override fun onDisabled(context: Context) {
        if(service!= null)
        {
            service = null
            service!!.cancel()
        }
        if(manager!= null)
            manager!!.cancel(AlarmManager.OnAlarmListener {
                Log.d("HOME WIDGET","Cancelled serive")
            }
        )

        // Rebuilding a PendingIntent with the same request code 10008 and an equal intent gives
        // one that matches the scheduled alarm. cancel(service) therefore stops the repeats even
        // when the fields were empty.
        manager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        val intent = Intent(context, HomeWidgetUpdateService::class.java)
        if(service == null)
            service = PendingIntent.getService(context, 10008, intent, PendingIntent.FLAG_UPDATE_CURRENT)

        if(manager!= null)
            manager!!.cancel(service)

        //Set Current selected view to 0
        val  intent1 = Intent("VIEW_ID")
        // Receivers of "VIEW_ID" get TAG_CANCEL_UPDATE_SERVICE here in place of a clicked action.
        intent1.putExtra("VIEW_ID", TAG_CANCEL_UPDATE_SERVICE)
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent1)

        PreferenceHelper.getInstance(context).saveWidgetSelectedMatchType(0)

        val app= CricketApplication.getAppContext()
        app.googleTracker.send(
                HitBuilders.EventBuilder()
                        .setCategory("NDTV Widget")
                        .setAction("Disable")
                        .setLabel("Home widget disabled")
                        .build())

        val instance = TagManager.getInstance(context)
        val dl = instance.dataLayer
        dl?.pushEvent("tvc_gtmevent_NDTV Widget",
                DataLayer.mapOf("tvc_ga_category","NDTV Widget",
                        "tvc_ga_action","Disable",
                        "tvc_ga_label", "Home widget disabled"))

        // Match type and position are both reset to 0, so a widget added later starts from 0 for
        // each.
        PreferenceHelper.getInstance(context).saveWidgetSelectedMatchType(0)
        PreferenceHelper.getInstance(context).saveWidgetSelectedMatchPos(0)

    }

    /**
     * Builds an explicit intent back to this provider with the tag as its action. With flags 0, an
     * existing PendingIntent for the same code and action is reused unchanged.
     */
    private fun getPendingSelfIntent(context: Context, reqCode: Int, tag: String): PendingIntent? {
        val intent = Intent(context, CricketAppWidget::class.java)
        intent.action=tag
        return PendingIntent.getBroadcast(context, reqCode, intent, 0)
    }

    companion object {

        /**
         * Action strings for the widget's click targets, which onReceive compares exactly.
         */
        val TAG_NEXT_CLICK="next_item"
        val TAG_PREV_CLICK="prev_item"
        val TAG_NOW_CLICK="current_matches"
        val TAG_RECENT_CLICK="recent_matches"
        val TAG_UPCOMING_CLICK="upcoming_matches"
        val TAG_REFRESH_CLICK="refresh_match"
        val TAG_CANCEL_UPDATE_SERVICE="tag_cancel_update_service"
        val TAG_SHARE_SCORE_CLICK="tag_share_score_click"
        val TAG_HOME_WIDGET_CLICK="tag_home_widget_click"
        @JvmField var TAG_IS_FROM_HOME_WIDGET="is_from_home_widget"
        val ACTION_WIDGET_VIEW_CLICK="com.cynera.ndtv.cricket.VIEW_CLICKED"

    }
}
