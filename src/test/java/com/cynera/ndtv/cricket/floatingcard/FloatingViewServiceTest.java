/*
 * Follows the floating score card from the Matches screen. With overlay drawing denied, "Pin to
 * home" asks for the overlay permission and adds no window. Once drawing is allowed, a second tap
 * adds the card window, and the test then checks its texts, a tap on it and a drag to the trash.
 * Windows are read from Robolectric's window manager shadow, whose list holds the activity's
 * window first and later windows after it, so card() returns whichever window was added last.
 */
package com.cynera.ndtv.cricket.floatingcard;

import static com.cynera.ndtv.cricket.ScreenParts.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.cynera.ndtv.cricket.AppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.Arrays;
import java.util.List;

/** "Pin to home" on the live match of the Matches screen: the score card drawn over other apps. */
@RunWith(RobolectricTestRunner.class)
public class FloatingViewServiceTest {

    @Test
    public void pinAsksForTheOverlayThenItsCardShowsTheScoreOpensTheMatchAndGoesInTheTrash() {
        // Robolectric's settings shadow answers the overlay permission check; false makes the app
        // ask for it.
        ShadowSettings.setCanDrawOverlays(false);
        AppRunner.start();
        AppRunner.tap("Matches");
        // The label itself may not be clickable, so clickable walks up to the ancestor that takes
        // the click.
        clickable(AppRunner.current().getWindow().getDecorView(), "Pin to home").performClick();
        // The settings screen is started for a result, so the request is read from the shadow's
        // queue of activities started for a result.
        Intent asked = shadowOf(AppRunner.current()).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, asked.getAction());
        // Only the activity's own window is present, so no card was added while permission was
        // missing.
        assertEquals(1, overlays().size());

        ShadowSettings.setCanDrawOverlays(true); // the user allows it on the settings screen and comes back
        AppRunner.tap("Pin to home");
        // Card texts in layout order; the spaces inside the strings are part of the shown text.
        assertEquals(Arrays.asList("AUS    - 168/7", "IND - 127/3", "Ov:    15.3", "CRR: 8.19"), texts(card()));

        // The card is tapped from Home, so the live match screen that follows comes from the card
        // and not from the Matches screen.
        AppRunner.tap("Home");
        card().performClick();
        AppRunner.settle();
        assertTrue(AppRunner.screen(), AppRunner.screen().contains("LiveMatchFragment") && AppRunner.screen().contains("IND vs AUS"));

        // Dragged onto the trash that shows at the bottom of the screen while dragging, the card goes.
        View card = card();
        long t = SystemClock.uptimeMillis();
        // Coordinates are in the card's own space; the down at 0,0 and a move to 100,100 start a
        // drag, which adds the trash window.
        card.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
        card.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 100, 0));
        AppRunner.settle();
        View trashView = card(); // the window added last
        int[] trash = new int[2];
        trashView.getLocationOnScreen(trash);
        // Shifts the target so the card's centre, not its corner, lands on the trash's centre: a
        // 200 px trash at x 400 and a 100 px card give 400 + 100 − 50 = 450.
        trash[0] += trashView.getWidth() / 2 - card.getWidth() / 2;
        trash[1] += trashView.getHeight() / 2 - card.getHeight() / 2;
        card.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_MOVE, trash[0], trash[1], 0));
        // Settling after the move lets the card's position update before the up is sent.
        AppRunner.settle();
        card.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, trash[0], trash[1], 0));
        AppRunner.settle();
        // Only the activity's window remains, so both the card and the trash window were removed.
        assertEquals(1, overlays().size());
    }

    /** The clickable view that holds the text. */
    private static View clickable(View view, String text) {
        // Matches the whole text exactly, not a substring.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            while (!view.isClickable()) view = (View) view.getParent();
            return view;
        }
        // Depth-first over the children; the loop condition also stops at views that are not
        // groups, which have no children to search.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = clickable(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        // Null when nothing in this subtree holds the text.
        return null;
    }

    /** The windows on the screen: the activity's, then those added over it. */
    private static List<View> overlays() {
        WindowManager manager = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        // The shadow lists the views added through this window manager in the order they were
        // added.
        return ((ShadowWindowManagerImpl) Shadow.extract(manager)).getViews();
    }

    private static View card() {
        List<View> views = overlays();
        return views.get(views.size() - 1);
    }
}
