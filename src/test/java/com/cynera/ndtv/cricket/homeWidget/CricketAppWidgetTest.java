/*
 * Drives the home-screen widget through AppRunner steps and reads the view rendered for it from
 * the shadow AppWidgetManager. One test checks the served live match, paging through recent
 * matches and the tap that opens HomeActivity. The other checks that a disable broadcast clears
 * the widget's scheduled alarms. Both begin with the "widget" step, and the widget() helper relies
 * on that step because it takes the first id registered for CricketAppWidget.
 */
package com.cynera.ndtv.cricket.homeWidget;

import static com.cynera.ndtv.cricket.ScreenParts.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.cynera.ndtv.cricket.AppRunner;
import com.cynera.ndtv.cricket.R;
import com.cynera.ndtv.cricket.common.ui.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

/** The home-screen widget, placed and used as on the launcher, with the app not running. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppRunner.WidgetHost.class)
public class CricketAppWidgetTest {

    @Test
    public void theWidgetShowsTheServedMatchAndItsButtonsMoveOnAndOpenTheApp() throws Exception {
        AppRunner.step("widget");
        List<String> live = texts(widget());
        // The fifth text is the match line, whose end after the venue is not fixed, so it is
        // checked only by its prefix and then removed so the remaining texts can be compared as
        // one exact list.
        assertTrue(live.toString(), live.get(4).startsWith("2nd T20I : Australia Vs India, Riverbank Stadium, Melbourne, "));
        live.remove(4);
        assertEquals(Arrays.asList("Now", "Recent", "Upcoming", "Refresh", "AUS", "168/7 (20.0 Ov)", "IND", "127/3 (15.3 Ov)",
                "Live", "India need 42 runs in 27 balls", "Full scorecard", "Share"), live);
        // The player image must actually hold a drawable, not merely exist in the layout.
        assertNotNull(((ImageView) widget().findViewById(R.id.iv_player_one)).getDrawable());

        // Recent has two finished matches: the newest first, and "next" moves to the other one.
        AppRunner.step("widgetclick:recent_matches");
        List<String> first = texts(widget());
        assertTrue(first.toString(), first.contains("India beat Australia by 6 wickets") && first.contains(">") && !first.contains("<"));
        AppRunner.step("wait:2000"); // the widget drops a tap that comes within 2 s of the last one
        AppRunner.step("widgetclick:next_item");
        List<String> second = texts(widget());
        assertTrue(second.toString(), second.contains("380 (110.4 Ov) & 126/2 (30.3 Ov)")
                && second.contains("India beat Australia by 8 wickets") && second.contains("<") && !second.contains(">"));

        AppRunner.step("wait:2000");
        // Tapping the widget body rather than one of its buttons opens the app.
        AppRunner.step("widgetclick:tag_home_widget_click");
        assertTrue(AppRunner.screen(), AppRunner.current() instanceof HomeActivity);
    }

    @Test
    public void removingTheWidgetStopsItsMinuteUpdates() throws Exception {
        AppRunner.step("widget");
        AlarmManager alarms = RuntimeEnvironment.getApplication().getSystemService(AlarmManager.class);
        // Placing the widget leaves at least one alarm scheduled, which the next step expects to
        // disappear.
        assertTrue(!shadowOf(alarms).getScheduledAlarms().isEmpty());

        // setClass makes the broadcast explicit, so it is delivered to CricketAppWidget itself.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_DISABLED)
                .setClass(RuntimeEnvironment.getApplication(), CricketAppWidget.class));
        // Settling first lets the receiver run before the alarms are read again.
        AppRunner.settle();
        assertTrue(shadowOf(alarms).getScheduledAlarms().toString(), shadowOf(alarms).getScheduledAlarms().isEmpty());
    }

    private static View widget() {
        AppWidgetManager manager = AppWidgetManager.getInstance(RuntimeEnvironment.getApplication());
        // Index 0 needs at least one placed widget; without the "widget" step the array is empty
        // and this throws.
        int id = manager.getAppWidgetIds(new ComponentName(RuntimeEnvironment.getApplication(), CricketAppWidget.class))[0];
        return shadowOf(manager).getViewFor(id);
    }
}
