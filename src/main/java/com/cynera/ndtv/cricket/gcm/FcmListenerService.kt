/*
 * Receives Firebase Cloud Messaging data messages and token refreshes for the app. A new token is
 * saved to preferences and sent to the backend through the companion's sendRegistrationToServer.
 * Each incoming message's "message", "section" and "title" entries become a custom-layout
 * notification that opens Home with those values as extras. On creation the service also tries to
 * learn the notification text color by inflating a default notification layout and searching its
 * views, and falls back to fixed color resources if that fails. unRegisterDeviceFromFCM reverses
 * the registration.
 */
package com.cynera.ndtv.cricket.gcm

import android.annotation.SuppressLint
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.support.v4.app.NotificationCompat
import android.util.DisplayMetrics
import android.util.Log
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.RemoteViews
import android.widget.TextView

import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.cynera.ndtv.cricket.R
import com.cynera.ndtv.cricket.common.CricketApplication
import com.cynera.ndtv.cricket.common.ui.Home
import com.cynera.ndtv.cricket.common.utilities.PreferenceHelper
import com.cynera.ndtv.cricket.common.utilities.Utility

import java.io.IOException
import java.util.Random

class FcmListenerService : FirebaseMessagingService() {
    private val TAG = "FBMessagingService"



    override fun onNewToken(token: String?) {
        super.onNewToken(token)
        Log.d(TAG, "Refreshed token received")
        sendRegistrationToServer(token)
    }

    override fun onCreate() {
        super.onCreate()
        extractColors()
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage?) {
        val data = remoteMessage?.getData()
        // A null remoteMessage or a missing key passes null through, so the notification is still
        // built with empty text and the default title.
        sendNotification(data?.get("message"), data?.get("section"),data?.get("title"))
    }

    /**
     * Stays null until extractColors or recurseGroup sets it. It holds a color resource id when
     * set on Lollipop and above or in the fallback, and a resolved color int when read from an
     * older template's text view.
     */
    private var NOTIFICATION_TEXT_COLOR: Int? = null
    /**
     * Each TextView's content is compared against this text to pick out the template's sample text
     * view.
     */
    private val COLOR_SEARCH_RECURSE_TIP = "SAMPLE"

    /**
     * Inflates the content view of an empty Notification into a throwaway LinearLayout and hands
     * the tree to recurseGroup. Any exception along the way sets the fallback color: black on
     * Lollipop and above, otherwise white_transparent. The early return skips all of this once a
     * color is known.
     */
    private fun extractColors() {
        // Colors already resolved
        if (NOTIFICATION_TEXT_COLOR != null) return
        try {
            val builder = Notification()
            val linLayout = LinearLayout(this)
            val system = builder.contentView.apply(this, linLayout)
            recurseGroup((system as ViewGroup))
            // Detaches the inflated views so the temporary layout keeps no references to them.
            linLayout.removeAllViews()
        } catch (e: Exception) { // Fallback colors

            NOTIFICATION_TEXT_COLOR = if (Utility.isLollipopAndAbove()) {
                R.color.black
            } else {
                R.color.white_transparent
            }
            return
        }
    }


    /**
     * Depth-first search that returns true once a color is stored. On Lollipop and above it skips
     * the walk and stores black at once. Otherwise it scans children in order and descends into
     * the first ViewGroup child it meets, returning that subtree's result. Siblings that come
     * after that group are not examined.
     */
    private fun recurseGroup(gp: ViewGroup): Boolean {

        if (Utility.isLollipopAndAbove()) {
            NOTIFICATION_TEXT_COLOR = R.color.black
            return true
        }

        val count = gp.childCount

        // some older android and non-lollipop devices
        for (i in 0 until count) {
            if (gp.getChildAt(i) is TextView) {
                // if found text - check if color SAMPLE else its icons
                // start search
                val textView = gp.getChildAt(i) as TextView

                val text = textView.text.toString()
                if (COLOR_SEARCH_RECURSE_TIP == text.toString()) {
                    // defaultColor is the color for the view's default state.
                    NOTIFICATION_TEXT_COLOR = textView.textColors.defaultColor

                    val metrics = DisplayMetrics()
                    val wm = getSystemService(Context.WINDOW_SERVICE) as WindowManager

                    wm.defaultDisplay.getMetrics(metrics)
                    return true
                }
            } else if (gp.getChildAt(i) is ViewGroup) {
                return recurseGroup(gp.getChildAt(i) as ViewGroup)
            }
        }
        return false
    }

    @SuppressLint("WrongConstant")
    private fun sendNotification(msg: String?, section:String?,title:String?) {


        val notificationManager: NotificationManager
        notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager

        // Current time, used below as the notification id.
        val whenMillis = System.currentTimeMillis()

        val notificationIntent = Intent(applicationContext,Home::class.java)
        notificationIntent.setFlags(
                Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        notificationIntent.putExtra("push_click", true)
        notificationIntent.putExtra("push_msg", msg)
        notificationIntent.putExtra("push_notification_section", section)
        notificationIntent.putExtra("is_from_push_notification", true)
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)


        // Random request code in 0..543253. With flags 0, an equal request code and matching
        // intent would return the earlier PendingIntent with its old extras, so distinct codes
        // keep each message's extras apart.
        val random = Random()
        val m = random.nextInt(543254)

        val resultPendingIntent = PendingIntent.getActivity(applicationContext, m,
                notificationIntent, 0)
        val contentView: RemoteViews
         // Both layouts must provide the image_logo and text ids set below.
         if(Utility.isLollipopAndAbove()){
             contentView= RemoteViews(packageName, R.layout.custom_notification_layout_lollipop)
         }
        else{
             contentView = RemoteViews(packageName, R.layout.custom_notification_layout)
         }
        contentView.setImageViewResource(R.id.image_logo, R.mipmap.app_launcher_icon)
        contentView.setTextViewText(R.id.text, msg)

        // Channels exist only from Android O. Creating a channel again with an existing id does
        // not add a duplicate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            val notificationChannel = NotificationChannel(CHANNEL_ID, "Notifications", NotificationManager.IMPORTANCE_HIGH)

            notificationManager.createNotificationChannel(notificationChannel)
        }

        val mBuilder: NotificationCompat.Builder
         // The two branches differ only in the small icon. Both use CHANNEL_ID and the same accent
         // color.
         if(Utility.isLollipopAndAbove()){
            mBuilder = NotificationCompat.Builder(this, CHANNEL_ID).apply {
                setTicker(msg)
                setSmallIcon(R.drawable.lollipop_push_white)
                setContent(contentView)
                setAutoCancel(true)
                setColor(Color.parseColor("#009CB5"))
            }

        }
        else{
            mBuilder = NotificationCompat.Builder(this, CHANNEL_ID).apply {
                setTicker(msg)
                setSmallIcon(R.drawable.ndtv_small_icon)
                setContent(contentView)
                setAutoCancel(true)
                setColor(Color.parseColor("#009CB5"))
            }

        }

        mBuilder.setContentIntent(resultPendingIntent)

        // A null title falls back to the app name.
        if(title!=null) {
            mBuilder.setContentTitle(title)
        }
        else{
            mBuilder.setContentTitle(CricketApplication.getAppContext().getString(R.string.app_name))
        }
        // BigTextStyle shows the full message when the notification is expanded.
        mBuilder.setContentText(msg)
                .setStyle(NotificationCompat.BigTextStyle().bigText(msg))


        // Converting the Long to Int keeps the low 32 bits of the time. Each message therefore
        // gets its own id and does not replace an earlier notification unless the ids happen to
        // coincide.
        notificationManager.notify(whenMillis.toInt(), mBuilder.build())
    }

    companion object {

        /**
         * Used both to create the channel and by both builders, so a notification always lands in
         * the channel created above.
         */
        val CHANNEL_ID = "Cricket"

        /**
         * Saves the token as registrationId in preferences, then passes it to GcmRegistrar. A null
         * token is stored and sent as it is.
         */
        fun sendRegistrationToServer(refreshedToken: String?) {
            val pref = PreferenceHelper.getInstance(CricketApplication.getAppContext());
            pref.registrationId = refreshedToken;
            // Send any registration to your app's servers.
            GcmRegistrar.registerToBackendServer(CricketApplication.getAppContext(), refreshedToken)
        }

        /**
         * Starts deleting the Firebase instance id on a separate thread, because that call blocks.
         * Without waiting for it, it unregisters regId with GcmRegistrar and clears push data on
         * the calling thread. A failed deletion is only logged.
         */
        fun unRegisterDeviceFromFCM(regId: String) {

            Thread(Runnable {
                //after this step a new token is generated for the device

                try {
                    FirebaseInstanceId.getInstance().deleteInstanceId()
                } catch (e: IOException) {
                    Log.e("FBMessagingService", "Failed to delete instance id", e)
                }

            }).start()

            // Remove device token from server
            GcmRegistrar.unRegister(regId, CricketApplication.getAppContext())
            //update in preference that device is logged out
            PreferenceHelper.getInstance(CricketApplication.getAppContext()).clearPushData();
        }
    }
}
