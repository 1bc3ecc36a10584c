/*
 * Drives the live cube from its toolbar icon. The test advances the main looper in 100 ms slices
 * and records each page change of the AutoScrollViewpager, together with the URL its face's
 * WebView last loaded and the whole seconds since the previous change. It then taps the shown face
 * and flings it. shownFace and shownUrl find the face through the user-visible
 * CubePlaceHolderFragment in the activity's fragment manager. A second test checks the three
 * static parsers of a face's app link.
 */
package com.cynera.ndtv.cricket.cube;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import com.cynera.ndtv.cricket.AppRunner;
import com.cynera.ndtv.cricket.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The live cube, opened from its icon on the toolbar: it turns through the served faces. */
@RunWith(RobolectricTestRunner.class)
public class CubeTest {

    /**
     * Origin of the pages the faces are expected to load.
     */
    private static final String BASE = "http://127.0.0.1:8089";

    @Test
    public void theCubeTurnsThroughItsFacesEachForItsStayTimeAndOpensTheTappedMatch() {
        Activity activity = AppRunner.start();
        activity.findViewById(R.id.img_cube).performClick();
        AppRunner.settle();
        AutoScrollViewpager pager = activity.findViewById(R.id.id_container);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cube_container).getVisibility());
        assertEquals(BASE + "/match/page?id=t20i2", shownUrl(activity));

        // The served faces stay 6, 5 and 4 s; after the last one they come round again.
        List<String> turns = new ArrayList<>();
        // Time of the last observed turn; each recorded stay is measured from here.
        long since = SystemClock.uptimeMillis();
        // Loops until six turns are seen; item holds the page last observed, so only a change of
        // page counts as a turn.
        for (int item = pager.getCurrentItem(); turns.size() < 6; ) {
            // Moves the main looper's clock forward 100 ms, running any turn that falls due; the
            // step bounds how late a turn is noticed, and the whole-second division below absorbs
            // that delay.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (pager.getCurrentItem() != item) {
                item = pager.getCurrentItem();
                // Stays are integer-divided to whole seconds, so a stay of 5,000 to 5,099 ms is
                // recorded as "after 5".
                turns.add(shownUrl(activity) + " after " + (SystemClock.uptimeMillis() - since) / 1000);
                since = SystemClock.uptimeMillis();
            }
        }
        // The first turn is checked only by its page, because its stay counts from the start of
        // the loop and not from when the first face showed.
        assertTrue(turns.toString(), turns.get(0).startsWith(BASE + "/news/page?category=latest&id=5101 after"));
        // Each entry names the face that just came up and how long the face before it stayed:
        // "cube_promo after 5" is the news face's 5 s, and "match after 4" is the promo face's 4
        // s.
        assertEquals(Arrays.asList(BASE + "/pages/cube_promo.html after 5", BASE + "/match/page?id=t20i2 after 4",
                BASE + "/news/page?category=latest&id=5101 after 6", BASE + "/pages/cube_promo.html after 5",
                BASE + "/match/page?id=t20i2 after 4"), turns.subList(1, 6));

        // A tap on the match face opens that match.
        View face = shownFace(activity).getView().findViewById(R.id.transparent_btn_cube);
        // The down and the up 50 ms later at the same point make a tap, not a drag.
        long t = SystemClock.uptimeMillis();
        face.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
        face.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 20, 20, 0));
        AppRunner.settle();
        // The screen dump must show the live match fragment for the served match.
        assertTrue(AppRunner.screen(), AppRunner.screen().contains("LiveMatchFragment") && AppRunner.screen().contains("IND vs AUS"));

        // A fling throws it away.
        t = SystemClock.uptimeMillis();
        face = shownFace(activity).getView().findViewById(R.id.transparent_btn_cube);
        face.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
        // The move of 180 px in 10 ms, then 380 px by the up at 20 ms, gives a fast sideways
        // gesture, unlike the still tap above.
        face.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 200, 30, 0));
        face.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 400, 40, 0));
        AppRunner.settle();
        // The fling hides the whole cube container, not just the face.
        assertEquals(View.GONE, activity.findViewById(R.id.cube_container).getVisibility());
    }

    @Test
    public void aFaceAppLinkGivesItsCategorySubcategoryAndId() {
        // A full link gives three values, in the order category, subcategory, id.
        String link = "cricketapp://category=Matches&subcategory=Live&id=t20i2";
        assertArrayEquals(new String[] {"Matches", "Live", "t20i2"}, new String[] {CubePlaceHolderFragment.getDeeplinkCategory(link),
                CubePlaceHolderFragment.getDeeplinkSubcategory(link), CubePlaceHolderFragment.getDeeplinkingId(link)});
        // With only a category present, the other two parsers give null.
        assertArrayEquals(new String[] {"News", null, null}, new String[] {CubePlaceHolderFragment.getDeeplinkCategory("category=News"),
                CubePlaceHolderFragment.getDeeplinkSubcategory("category=News"), CubePlaceHolderFragment.getDeeplinkingId("category=News")});
        // An empty link gives null from each parser, and the subcategory parser also accepts null
        // without throwing.
        assertArrayEquals(new String[] {null, null, null}, new String[] {CubePlaceHolderFragment.getDeeplinkCategory(""),
                CubePlaceHolderFragment.getDeeplinkSubcategory(null), CubePlaceHolderFragment.getDeeplinkingId("")});
    }

    /** The face on screen: the pager's primary page. */
    private static Fragment shownFace(Activity activity) {
        // Several cube faces can be held by the manager at once, so the user-visible hint picks
        // the one on screen.
        for (Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (fragment instanceof CubePlaceHolderFragment && fragment.getUserVisibleHint()) return fragment;
        }
        // Fails with a clear message instead of returning null.
        throw new AssertionError("no cube face shown");
    }

    private static String shownUrl(Activity activity) {
        // Robolectric's WebView shadow records the last URL it was asked to load, which is the
        // only record of which page a face shows.
        return shadowOf((WebView) shownFace(activity).getView().findViewById(R.id.item_story_content)).getLastLoadedUrl();
    }
}
