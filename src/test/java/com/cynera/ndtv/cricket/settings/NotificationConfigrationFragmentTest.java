/*
 * Drives the Alerts screen and checks what the app registers for notifications.
 * FcmListenerServiceTest.freshInstall resets the install before each start. registered(token,
 * flag) yields the form for that token and flag. Changed choices are expected under flag "0", and
 * switching every alert type off is expected to produce flag "1" and clear the stored registration
 * id.
 */
package com.cynera.ndtv.cricket.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cynera.ndtv.cricket.AppRunner;
import com.cynera.ndtv.cricket.common.utilities.PreferenceHelper;
import com.cynera.ndtv.cricket.gcm.FcmListenerService;
import com.cynera.ndtv.cricket.gcm.FcmListenerServiceTest;
import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/** Alert settings: the choices stay, and leaving the screen tells the backend about them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class NotificationConfigrationFragmentTest {

    @Test
    public void aSettingsChangePersistsAndSendsTheChosenCategories() throws Exception {
        FcmListenerServiceTest.freshInstall();
        AppRunner.start();
        AppRunner.tap("Alerts");
        AppRunner.tap("News Alert");
        AppRunner.tap("+ Add another team");
        AppRunner.tap("Australia");
        AppRunner.tap("Done");
        AppRunner.tap("T20");
        AppRunner.tap("Result");
        AppRunner.tap("Done");
        // Leaving to Home sends the settings, so the form is read only after this tap.
        AppRunner.tap("Home");

        Map<String, String> form = FcmListenerServiceTest.registered(FirebaseInstanceId.getInstance().getToken(), "0");
        // The expected value is the comma-separated category codes that the choices above produce,
        // in ascending order.
        assertEquals("12,101,102,1101,1102,1103,1104,1201,1202,1203,1301,1302,1303", form.get("event_notification_settings"));

        AppRunner.tap("Alerts");
        String screen = AppRunner.screen();
        // Reopening Alerts shows the kept choices: News Alert off, Match Alert on, and Australia
        // listed after India.
        assertTrue(screen, screen.contains("News Alert\n  | OFF\n  | Match Alert\n  | ON") && screen.contains("India\n  | Australia"));
    }

    @Test
    public void withNoAlertTypeLeftTheDeviceIsUnregistered() throws Exception {
        FcmListenerServiceTest.freshInstall();
        AppRunner.start();
        // Calling onNewToken directly registers the token first, which the "0" form on the next
        // line confirms before any change.
        Robolectric.buildService(FcmListenerService.class).create().get().onNewToken("token-25");
        FcmListenerServiceTest.registered("token-25", "0");
        AppRunner.tap("Alerts");
        AppRunner.tap("News Alert");
        // Both alert types are now off, so going Home is expected to send the "1" form and empty
        // the stored registration id.
        AppRunner.tap("Match Alert");
        AppRunner.tap("Home");

        FcmListenerServiceTest.registered("token-25", "1");
        assertEquals("", PreferenceHelper.getInstance(RuntimeEnvironment.getApplication()).getRegistrationId());
    }
}
