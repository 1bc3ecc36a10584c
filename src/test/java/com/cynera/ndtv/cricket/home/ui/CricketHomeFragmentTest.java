/*
 * Checks the home screen through what a user sees. feedTexts gathers the visible texts of the home
 * RecyclerView in child order, clipped to the part of each view that lies inside its parents.
 * assertInOrder then requires the expected strings to appear in that order, each contained in some
 * text. scrollTo and tapMore move the NestedScrollView and click section controls so the rows are
 * laid out before they are read, and home() finds the visible CricketHomeFragment anywhere in the
 * current activity's fragment tree. One test writes the live match's document to Firestore under a
 * named FirebaseApp before the app opens, then changes it through an AppRunner step.
 */
package com.cynera.ndtv.cricket.home.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Rect;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.cynera.ndtv.cricket.AppRunner;
import com.cynera.ndtv.cricket.R;
import com.cynera.ndtv.cricket.common.ui.HomeActivity;
import com.cynera.ndtv.cricket.common.ui.MatchDetailActivity;
import com.cynera.ndtv.cricket.common.ui.NewsDetailActivity;
import com.cynera.ndtv.cricket.home.ui.adapter.HomeTrendingNewsChildAdapter;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** The home screen as the app opens on it: the match strip, the top widgets and the news feed of the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CricketHomeFragmentTest {

    @Test
    public void theHomeScreenListsTheServedMatchesInOrderAndTheNewsUnderTheirWidgets() throws Exception {
        // Every test opens the app first; the helpers below need the home fragment in place.
        open();
        // Both sections are expanded with "more" before the texts are read, which is why each list
        // below ends in "Less".
        tapMore("Recent");
        tapMore("Upcoming");

        // Collected once, so both order checks read the same snapshot.
        List<String> texts = feedTexts();
        // Live first; recent newest first; upcoming India's first, then by start.
        assertInOrder(texts, "Live", "2nd T20I : Australia Vs India", "168/7 (20.0 Ov)", "127/3 (15.3 Ov)",
                "Recent", "1st T20I : Australia Vs India", "India beat Australia by 6 wickets", "1st Test :", "Less",
                "Upcoming", "Tour Match :", "3rd T20I : India Vs Australia", "2nd Test :", "Less");
        // The top widgets above the strip, then the feed, each widget's title over its items.
        assertInOrder(texts, "Iyer and Malhotra keep the chase alive in Melbourne", "EXCLUSIVE",
                "Qureshi's yorkers hold Australia to 168", "Live", "Upcoming",
                "Preview: India chase a series win in the second T20I", "Melbourne ground staff promise a fair pitch",
                "Top Stories", "Iyer's 71 takes India to a six-wicket win", "Joshi's eight wickets set up victory in Perth",
                "Trending", "Opinion: the tour has been won in the powerplay",
                "From the tour", "Second T20I in pictures", "Captain's press conference",
                "Most Read", "1", "Iyer and Malhotra keep the chase alive in Melbourne", "4", "Squad news: Gill added for the Test series",
                "Points Table", "Photo Galleries", "Second T20I in pictures", "Training day", "More Photos",
                "Watch", "Highlights: 1st T20I", "Highlights: 1st Test, day 4", "More Videos",
                "Highlights: 1st T20I", "First Test: India win in Perth",
                "Explore", "Schedule", "Results", "Videos", "Discover", "Photos", "News",
                "Squad news: Gill added for the Test series", "Opinion: the tour has been won in the powerplay",
                "Joshi's eight wickets set up victory in Perth");
        // The discover widget's last item shows its icon alone.
        assertTrue(!texts.contains("Notification Hub"));
    }

    @Test
    public void aWriteOfTheLiveMatchsMiniDocumentChangesItsCard() throws Exception {
        // The score backend holds the live match's document before the app listens to it.
        boolean named = false;
        // initializeApp rejects a name that is already in use, so it runs only when no app has
        // this name yet.
        for (FirebaseApp app : FirebaseApp.getApps(RuntimeEnvironment.getApplication())) named |= app.getName().equals("firestoreFirebase");
        if (!named) FirebaseApp.initializeApp(RuntimeEnvironment.getApplication(), new FirebaseOptions.Builder().build(), "firestoreFirebase");
        // Written before the app opens, so the card's first read already sees this document.
        FirebaseFirestore.getInstance(FirebaseApp.getInstance("firestoreFirebase")).collection("live_scores").document("t20i2_mini")
                .set(new Gson().fromJson("{\"Innings\":[{\"Battingteam\":\"4\",\"Total\":\"127\",\"Wickets\":3,\"Overs\":\"15.3\"}]}", Map.class));
        open();
        // The expected figures come from the written document: team 4's innings at 127 for 3 in
        // 15.3 overs.
        assertInOrder(feedTexts(), "Live", "AUS", "168/7 (20.0 Ov)", "IND", "127/3 (15.3 Ov)");

        // The step writes a new version of the same document; the card should follow it to 131/4
        // in 15.5 overs while the AUS line stays.
        AppRunner.step("firestore:live_scores/t20i2_mini|{\"Innings\":[{\"Battingteam\":\"4\",\"Total\":\"131\",\"Wickets\":4,\"Overs\":\"15.5\"}]}");
        // "Recent" after the card shows the live card is still in its place in the list.
        assertInOrder(feedTexts(), "Live", "AUS", "168/7 (20.0 Ov)", "IND", "131/4 (15.5 Ov)", "Recent");
    }

    @Test
    public void tappingAStoryOpensItsDetail() throws Exception {
        open();
        // The story must be on screen before the tap, and scrollTo fails early if the list lacks
        // it.
        scrollTo("Preview: India chase a series win in the second T20I");
        AppRunner.tap("Preview: India chase a series win in the second T20I");

        Activity detail = AppRunner.current();
        assertTrue(AppRunner.screen(), detail instanceof NewsDetailActivity);
        List<View> views = new ArrayList<>();
        all(detail.getWindow().getDecorView(), views);
        // Joins the URLs of every shown WebView into one string, so the check passes whichever of
        // them loaded the story.
        String loaded = "";
        for (View view : views) {
            if (view instanceof WebView && view.isShown()) loaded += shadowOf((WebView) view).getLastLoadedUrl();
        }
        assertTrue(loaded, loaded.contains("/news/page?") && loaded.contains("id=5103"));
    }

    @Test
    public void aTapOnTheTrendingWebCardOpensIt() throws Exception {
        open();
        scrollTo("Trending");
        // The trending row is the last RecyclerView in the tree whose adapter is
        // HomeTrendingNewsChildAdapter.
        RecyclerView row = null;
        List<View> views = new ArrayList<>();
        all(home().getView(), views);
        for (View view : views) {
            if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() instanceof HomeTrendingNewsChildAdapter) row = (RecyclerView) view;
        }
        // Position 3 is scrolled into the row so that its widget web view is laid out and can be
        // touched.
        row.scrollToPosition(3);
        AppRunner.settle();
        views.clear();
        all(row, views);
        for (View view : views) {
            if (view.getId() == R.id.widget_webview) {
                // A down, then an up 20 ms later at the same point, makes a tap on each widget web
                // view in the row.
                view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
                view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10, 10, 0));
            }
        }
        AppRunner.settle();
        assertTrue(AppRunner.screen(), AppRunner.current() instanceof NewsDetailActivity);
    }

    @Test
    public void theLiveMatchOpensItsCentreAndBackLeavesIt() throws Exception {
        open();
        scrollTo("Live");
        AppRunner.tap("2nd T20I : Australia Vs India");
        assertTrue(AppRunner.screen(), AppRunner.current() instanceof MatchDetailActivity);
        // Back from the match centre returns to the home activity.
        AppRunner.back();
        assertTrue(AppRunner.screen(), AppRunner.current() instanceof HomeActivity);
    }

    // ---- helpers: the home list as a user sees it

    /** Starts the app and gives the main screen a moment to put up the home list. */
    private static void open() throws Exception {
        AppRunner.start();
        // One second of app time lets the main screen put the home list in place.
        AppRunner.step("wait:1000");
    }

    /** The home fragment the activity shows. */
    private static CricketHomeFragment home() {
        CricketHomeFragment home = find(((FragmentActivity) AppRunner.current()).getSupportFragmentManager());
        if (home == null) throw new AssertionError("no home screen\n" + AppRunner.screen());
        return home;
    }

    private static CricketHomeFragment find(FragmentManager manager) {
        for (Fragment fragment : manager.getFragments()) {
            // Only a visible home fragment counts; hidden ones are passed over.
            if (fragment instanceof CricketHomeFragment && fragment.isVisible()) return (CricketHomeFragment) fragment;
            // Recurses into each added fragment's child manager; null entries and fragments that
            // are not added are skipped.
            CricketHomeFragment child = fragment == null || !fragment.isAdded() ? null : find(fragment.getChildFragmentManager());
            if (child != null) return child;
        }
        return null;
    }

    /** The texts of the home list from top to bottom, all its rows, each text as far as its row and card show it. */
    private static List<String> feedTexts() {
        View list = home().getView().findViewById(R.id.recycler_view);
        List<String> texts = new ArrayList<>();
        // The first clip is the list's own bounds.
        texts(list, new Rect(0, 0, list.getWidth(), list.getHeight()), texts);
        return texts;
    }

    private static void texts(View view, Rect shown, List<String> out) {
        // A view that is not VISIBLE hides its whole subtree, so its children are skipped too.
        if (view.getVisibility() != View.VISIBLE) return;
        // Blank texts are left out, and kept texts are trimmed.
        if (view instanceof TextView && ((TextView) view).getText().toString().trim().length() > 0) {
            out.add(((TextView) view).getText().toString().trim());
        }
        if (!(view instanceof ViewGroup)) return;
        ViewGroup group = (ViewGroup) view;
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            // Each child gets its own copy, so the parent's rectangle stays unchanged for its
            // siblings.
            Rect inChild = new Rect(shown);
            // Moves the clip into the child's coordinates: a list scrolled by 300 with a child
            // whose top is at 1,000 turns the shown band 0–800 into −700–100, so only the child's
            // top 100 px count.
            inChild.offset(group.getScrollX() - child.getLeft(), group.getScrollY() - child.getTop());
            // Children wholly outside the shown part are skipped with their subtrees, and
            // intersect narrows the rectangle to the child.
            if (inChild.intersect(0, 0, child.getWidth(), child.getHeight())) texts(child, inChild, out);
        }
    }

    /** Scrolls the home list, as a swipe does, until the text is on the screen. */
    private static void scrollTo(String text) {
        View view = null;
        List<View> views = new ArrayList<>();
        all(home().getView(), views);
        for (View each : views) {
            // The first shown TextView whose trimmed text equals the target is taken; later
            // matches are ignored.
            if (view == null && each instanceof TextView && each.isShown() && ((TextView) each).getText().toString().trim().equals(text)) view = each;
        }
        if (view == null) throw new AssertionError("the home list has no \"" + text + "\"");
        NestedScrollView scroll = home().getView().findViewById(R.id.nested_scroll);
        int top = 0;
        // Adds up each view's top on the way to the scroll view to get the target's offset in the
        // scroll content, so the scroll view must be one of its ancestors.
        for (View v = view; v != scroll; v = (View) v.getParent()) top += v.getTop();
        // Puts the view a third of the way down rather than at the top edge: a view at 2,400 in a
        // 1,200-high scroll view scrolls to 2,000.
        scroll.scrollTo(0, top - scroll.getHeight() / 3);
        AppRunner.settle();
    }

    /** Taps "more" under a match section ("Live", "Recent", "Upcoming"). */
    private static void tapMore(String section) {
        scrollTo(section);
        View list = home().getView().findViewById(R.id.recycler_view);
        // Searches only the rows the list has laid out, which is why the section is scrolled to
        // first.
        for (int i = 0; i < ((ViewGroup) list).getChildCount(); i++) {
            View row = ((ViewGroup) list).getChildAt(i);
            TextView title = row.findViewById(R.id.tv_match_status);
            if (title != null && title.getText().toString().equals(section)) {
                row.findViewById(R.id.ll_more).performClick();
                AppRunner.settle();
                return;
            }
        }
        throw new AssertionError("no " + section + " section");
    }

    private static void all(View view, List<View> out) {
        // Pre-order: each view comes before its children.
        out.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) all(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /** Each part is in one of the texts, in this order. */
    private static void assertInOrder(List<String> texts, String... parts) {
        // at carries over from part to part, so each part must be found after the text where the
        // previous part matched.
        int at = 0;
        for (String part : parts) {
            while (at < texts.size() && !texts.get(at).contains(part)) at++;
            assertTrue("\"" + part + "\" not in order in " + texts + "\n(of " + Arrays.toString(parts) + ")", at < texts.size());
            // Steps past the matched text, so two parts can never both match the same text.
            at++;
        }
    }
}
