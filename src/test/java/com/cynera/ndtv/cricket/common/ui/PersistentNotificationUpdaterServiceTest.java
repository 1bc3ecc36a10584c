/*
 * Checks the ongoing live-score notification that is posted under ID once the home screen starts.
 * Each test calls FcmListenerServiceTest.freshInstall, starts the app and reads the notification
 * from the shadow NotificationManager. The helper texts inflates a notification's RemoteViews into
 * a FrameLayout so the shown strings can be collected. The second test also taps the expanded
 * view's dismiss view and asks HomeActivity to rebuild the notification for an ended match.
 */
package com.cynera.ndtv.cricket.common.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RemoteViews;

import com.cynera.ndtv.cricket.AppRunner;
import com.cynera.ndtv.cricket.ScreenParts;
import com.cynera.ndtv.cricket.R;
import com.cynera.ndtv.cricket.gcm.FcmListenerServiceTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

/** The ongoing live-score notification that the home screen starts for the live match. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PersistentNotificationUpdaterServiceTest {

    /**
     * This must equal the id the app posts under, or getNotification finds nothing.
     */
    private static final int ID = 20192;

    @Test
    public void theOngoingNotificationShowsTheLiveScore() throws Exception {
        FcmListenerServiceTest.freshInstall();
        AppRunner.start();
        Notification notification = shadowOf(manager()).getNotification(ID);
        // The ongoing bit is tested by mask because other flags may be set alongside it.
        assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        // The collapsed view shows, top to bottom, the batting side, its score with overs, and the
        // other side.
        assertEquals(Arrays.asList("IND", "127/3 (15.3)", "AUS"), texts(notification.contentView));
        // containsAll ignores order and any further texts in the expanded view.
        assertTrue(texts(notification.bigContentView).containsAll(Arrays.asList("IND", "127/3 (15.3)", "AUS", "168/7 (20.0)", "Dismiss")));
    }

    @Test
    public void dismissOpensTheLiveScoresAndAnEndedMatchTakesTheNotificationAway() throws Exception {
        FcmListenerServiceTest.freshInstall();
        AppRunner.start();
        View expanded = shadowOf(manager()).getNotification(ID).bigContentView.apply(RuntimeEnvironment.getApplication(), new FrameLayout(RuntimeEnvironment.getApplication()));
        // The click is made on a copy inflated from bigContentView, not on a drawn notification.
        expanded.findViewById(R.id.tv_dismiss).performClick();
        AppRunner.settle();
        assertTrue(AppRunner.screen(), AppRunner.screen().contains("| Live Scores"));

        // The first T20I has ended: the feed gives it as a result, so its notification goes.
        ((HomeActivity) AppRunner.current()).buildPersistentNotification("t20i1");
        AppRunner.settle();
        // A null result means the notification under ID has been cancelled.
        assertNull(shadowOf(manager()).getNotification(ID));
    }

    private static NotificationManager manager() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private static List<String> texts(RemoteViews views) {
        return ScreenParts.texts(views.apply(RuntimeEnvironment.getApplication(), new FrameLayout(RuntimeEnvironment.getApplication())));
    }
}
