/*
 * Covers pushes end to end. A "push:" step leads to a posted notification, which posted() finds by
 * title; tap() sends its content intent and waits, and the test then checks the fragment or screen
 * that opened. The token test resets stored preferences, GCMManager state and the Firebase
 * instance id, starts the app, and hands a new token straight to the service. It then polls the
 * local server's /register/last until the form for that token arrives. registered() and
 * freshInstall() are public and static, and GCMManagerTest reuses freshInstall.
 */
package com.cynera.ndtv.cricket.gcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;

import com.cynera.ndtv.cricket.AppRunner;
import com.cynera.ndtv.cricket.R;
import com.cynera.ndtv.cricket.common.utilities.PreferenceHelper;
import com.cynera.ndtv.cricket.notificationhub.ui.NotificationNewsDetailFragment;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.Map;

/** Pushes: the notification a data message posts, where its tap leads, and a new token reaching the backend. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FcmListenerServiceTest {

    @Test
    public void aPushPostsANotificationWhoseTapOpensThePushedStory() throws Exception {
        AppRunner.start();
        // The step carries a title, a body and a section path separated by "|"; the title and body
        // reappear in the notification below.
        AppRunner.step("push:Big win|India win the second T20I|News/latest/5101");
        Notification notification = posted("Big win");
        // EXTRA_TEXT holds the body that the push carried.
        assertEquals("India win the second T20I", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        tap(notification);
        Fragment story = fragment(NotificationNewsDetailFragment.class);
        WebView page = story.getView().findViewById(R.id.webview);
        // Only the end of the URL is compared, so the check does not depend on the server's host
        // and port.
        assertTrue(shadowOf(page).getLastLoadedUrl(), shadowOf(page).getLastLoadedUrl().endsWith("/news/page?category=latest&id=5101"));
        // The screen dump must show the News section.
        assertTrue(AppRunner.screen(), AppRunner.screen().contains("| News"));
    }

    @Test
    public void thePushedSectionPicksTheScreen() throws Exception {
        AppRunner.start();
        // A photo push opens the pushed album, not a fixed one.
        AppRunner.step("push:Photos|Second T20I in pictures|Photos/Galleries/6201");
        tap(posted("Photos"));
        assertTrue(AppRunner.screen(), AppRunner.screen().contains("PhotoDetailsFragment") && AppRunner.screen().contains("Rohan Iyer drives through the covers"));

        AppRunner.step("push:Video|Two in two|Videos/Latest/7302");
        tap(posted("Video"));
        assertTrue(AppRunner.screen(), AppRunner.screen().contains("NotificationVideoDetailFragment") && AppRunner.screen().contains("The yorkers that slowed Australia"));

        // Without a section the notification hub opens with the served pushes.
        AppRunner.step("push:Alerts|Your alerts are waiting|");
        tap(posted("Alerts"));
        assertTrue(AppRunner.screen(), AppRunner.screen().contains("NotificationHubFragment") && AppRunner.screen().contains("Iyer and Malhotra keep the chase alive"));
    }

    @Test
    public void aNewTokenIsRegisteredWithTheChosenCategories() throws Exception {
        freshInstall();
        AppRunner.start();
        // The service is built and created by Robolectric rather than woken by a message, so
        // onNewToken is called on it directly.
        FcmListenerService service = Robolectric.buildService(FcmListenerService.class).create().get();
        service.onNewToken("token-26");

        // Waits until the server holds a form with this token and unregister "0".
        Map<String, String> form = registered("token-26", "0");
        assertEquals("PRODUCTION", form.get("env"));
        // Equals the five default groups that GCMManagerTest checks, joined in the order types,
        // favourite, T20, ODI, Test, with the final trailing comma gone.
        assertEquals("11,12,101,1101,1102,1103,1201,1202,1203,1301,1302,1303", form.get("event_notification_settings"));
        PreferenceHelper prefs = PreferenceHelper.getInstance(RuntimeEnvironment.getApplication());
        assertEquals("token-26", prefs.getRegistrationId());
        // Registering the token also leaves push enabled in the stored preferences.
        assertTrue(prefs.isPushEnabled());
    }

    /** The notification with the title, as the shade shows it. */
    private static Notification posted(String title) {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Goes through every notification the shadow manager holds; the first one with a matching
        // title is returned.
        for (Notification notification : shadowOf(manager).getAllNotifications()) {
            CharSequence shown = notification.extras.getCharSequence(Notification.EXTRA_TITLE);
            // A notification may have no title, so null is checked before comparing.
            if (shown != null && title.equals(shown.toString())) return notification;
        }
        throw new AssertionError("no notification titled " + title);
    }

    /** A tap on the notification: its content intent is sent, and the app settles on what it opens. */
    private static void tap(Notification notification) throws Exception {
        // send() fires the PendingIntent the way the system does when a notification is tapped.
        notification.contentIntent.send();
        // A second of waiting lets the started activity and its fragments come up before the
        // caller checks them.
        AppRunner.step("wait:1000");
    }

    private static Fragment fragment(Class<? extends Fragment> type) {
        // Searches only the current activity's top-level fragments, not child managers.
        for (Fragment fragment : ((FragmentActivity) AppRunner.current()).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) return fragment;
        }
        // The message includes the screen dump to show what was open instead.
        throw new AssertionError("no " + type.getSimpleName() + "\n" + AppRunner.screen());
    }

    /** The last form the stand-in got at /register, once it carries the registration id and unregister value (0 or 1). */
    @SuppressWarnings("unchecked")
    public static Map<String, String> registered(String registrationId, String unregister) throws Exception {
        Map<String, String> form = null;
        // Polls up to 100 times, 100 ms apart, so the wait is bounded at about 10 s plus request
        // time.
        for (int i = 0; i < 100; i++) {
            // Running the main looper between polls lets queued app work, such as sending the
            // registration, go ahead.
            shadowOf(Looper.getMainLooper()).idle();
            // The port comes from the feed.port system property and defaults to 8089.
            URL last = new URL("http://127.0.0.1:" + Integer.getInteger("feed.port", 8089) + "/register/last");
            try (InputStreamReader in = new InputStreamReader(last.openStream(), "UTF-8")) {
                // Gson parses into a raw Map, which is why the method suppresses unchecked
                // warnings.
                form = new Gson().fromJson(in, Map.class);
            }
            // Both the id and the unregister value must match, so a form for another token, or an
            // unregistration, keeps the loop going.
            if (registrationId.equals(form.get("registration_id")) && unregister.equals(form.get("unregister"))) return form;
            Thread.sleep(100);
        }
        // Reports the last form seen, to show what arrived instead.
        throw new AssertionError("the stand-in got no registration for " + registrationId + ", last: " + form);
    }

    /** As after installing: no stored preferences, no push lists from an earlier run, and a new push token. */
    public static void freshInstall() throws Exception {
        // sInstance is static, so the reflective set takes a null owner; the next getInstance then
        // builds the helper anew.
        Field prefs = PreferenceHelper.class.getDeclaredField("sInstance");
        prefs.setAccessible(true);
        prefs.set(null, null);
        // Clears GCMManager's held push lists, then deletes the Firebase instance id so that a new
        // token is issued.
        GCMManager.getInstance().cleanUp();
        FirebaseInstanceId.getInstance().deleteInstanceId();
    }
}
