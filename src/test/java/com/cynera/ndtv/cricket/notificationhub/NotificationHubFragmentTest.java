/*
 * Drives the notification hub through AppRunner and checks where each served push leads. Tests
 * open the hub from the drawer, tap rows by their text, and read the resulting screen dump, which
 * includes fragment class names. Helpers find the hub's list, scroll it until a row is visible,
 * fire the toolbar's Share action and read the text it offers, and search fragments and views by
 * type. The share test and the last test depend on the order of taps, because a story opened
 * earlier fetches a sharing link that a later push must not reuse.
 */
package com.cynera.ndtv.cricket.notificationhub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.cynera.ndtv.cricket.AppRunner;
import com.cynera.ndtv.cricket.R;
import com.cynera.ndtv.cricket.notificationhub.ui.NotificationHubFragment;
import com.cynera.ndtv.cricket.notificationhub.ui.NotificationNewsDetailFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;

/** The notification hub: the served past pushes, and where each one leads. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class NotificationHubFragmentTest {

    @Test
    public void theHubListsTheServedPushesAndOpensAStoryWithItsShareLink() throws Exception {
        AppRunner.start();
        AppRunner.tap("Notification Hub");
        // The first page of the hub holds 20 pushes.
        assertEquals(20, list().getAdapter().getItemCount());
        String screen = AppRunner.screen();
        assertTrue(screen, screen.contains("India 127/3 after 15.3 overs, need 42 off 27 balls") && screen.contains("Iyer and Malhotra keep the chase alive"));

        AppRunner.tap("Iyer and Malhotra keep the chase alive");
        WebView page = fragment(NotificationNewsDetailFragment.class).getView().findViewById(R.id.webview);
        // Only the path is checked, since the host comes from the feed's base URL.
        assertTrue(shadowOf(page).getLastLoadedUrl(), shadowOf(page).getLastLoadedUrl().endsWith("/news/page?category=latest&id=5101"));

        // Share offers the link fetched for the story.
        String text = share();
        // The shared text starts with the story title and carries the story's link.
        assertTrue(text, text.startsWith("Iyer and Malhotra keep the chase alive") && text.contains("/news/page?category=latest&id=5101"));
    }

    @Test
    public void eachKindOfPushOpensWhatItLinksTo() throws Exception {
        AppRunner.start();
        AppRunner.tap("Notification Hub");
        AppRunner.tap("India 127/3 after 15.3 overs, need 42 off 27 balls");
        String screen = AppRunner.screen();
        assertTrue(screen, screen.contains("MatchesContainerFragment") && screen.contains("127/3 (15.3 Ov)") && screen.contains("India need 42 runs in 27 balls"));

        AppRunner.back();
        // Rows further down are not in the screen text until scrolled into view, so each tap is
        // preceded by a scroll.
        scrollTo("Photos: second T20I");
        AppRunner.tap("Photos: second T20I");
        screen = AppRunner.screen();
        assertTrue(screen, screen.contains("NotificationPhotoDetailFragment") && screen.contains("Rohan Iyer drives through the covers"));

        AppRunner.back();
        scrollTo("Video: Qureshi's two in two");
        AppRunner.tap("Video: Qureshi's two in two");
        screen = AppRunner.screen();
        assertTrue(screen, screen.contains("NotificationVideoDetailFragment") && screen.contains("The yorkers that slowed Australia"));

        AppRunner.back();
        scrollTo("Test series fixtures announced");
        AppRunner.tap("Test series fixtures announced");
        screen = AppRunner.screen();
        assertTrue(screen, screen.contains("ScheduleFragment"));
    }

    @Test
    public void theEndOfTheListLoadsTheNextPageOfPushesOnce() {
        AppRunner.start();
        AppRunner.tap("Notification Hub");
        // The end-of-list scroll is done twice; with 25 rows asserted afterwards, the first pass
        // adds five and the second adds nothing.
        for (int i = 0; i < 2; i++) {
            list().scrollToPosition(list().getAdapter().getItemCount() - 1);
            AppRunner.settle();
            // Scrolling half a screen past the last row lets the list react to reaching its end.
            list().smoothScrollBy(0, list().getHeight() / 2);
            AppRunner.settle();
        }
        assertEquals(25, list().getAdapter().getItemCount());
    }

    @Test
    public void aPushWithoutAnIdOpensItsListAndOneWithoutASharingLinkSharesNoEarlierStory() throws Exception {
        AppRunner.start();
        AppRunner.tap("Notification Hub");
        // Opening this story fetches its sharing link first, so the photo push below can show it
        // does not reuse that link.
        AppRunner.tap("Iyer and Malhotra keep the chase alive");
        AppRunner.back();
        // The plural photo link fetches no sharing link of its own.
        scrollTo("Photos: India win in Perth");
        AppRunner.tap("Photos: India win in Perth");
        String text = share();
        assertTrue(text, !text.contains("id=5101"));

        AppRunner.back();
        scrollTo("All the latest from the tour");
        // A push without an id opens the news list instead of a single story.
        AppRunner.tap("All the latest from the tour");
        String screen = AppRunner.screen();
        assertTrue(screen, screen.contains("NewsListFragment"));
    }

    private static RecyclerView list() {
        // Returns the first RecyclerView found depth-first in the hub fragment's view.
        return find(fragment(NotificationHubFragment.class).getView(), RecyclerView.class);
    }

    /** Scrolls the hub's list as a finger would until the row with the text is on the screen. */
    private static void scrollTo(String text) {
        // At most ten half-screen scrolls; it stops as soon as the text shows, and otherwise gives
        // up quietly and leaves the tap to fail.
        for (int i = 0; i < 10 && !AppRunner.screen().contains(text); i++) {
            list().scrollBy(0, list().getHeight() / 2);
            AppRunner.settle();
        }
    }

    /** The text the toolbar's Share action offers, without letting the runner take the chooser it starts. */
    private static String share() {
        // The first Toolbar found depth-first in the window is taken as the screen's toolbar.
        Toolbar toolbar = find(AppRunner.current().getWindow().getDecorView(), Toolbar.class);
        Menu menu = toolbar.getMenu();
        for (int i = 0; i < menu.size(); i++) {
            // Every menu item titled "Share" is triggered, compared by content since titles are
            // CharSequences.
            if ("Share".contentEquals(menu.getItem(i).getTitle())) menu.performIdentifierAction(menu.getItem(i).getItemId(), 0);
        }
        // Taking the chooser from the shadow's queue of started activities consumes it, so the
        // runner never opens it. If Share started nothing, this is null and the next line throws.
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The chooser wraps the send intent in EXTRA_INTENT, and the shared text sits in that
        // inner intent's EXTRA_TEXT.
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }

    /**
     * Searches the top-level fragments and one level of their children, in manager order, and
     * returns the first of the requested type.
     */
    private static Fragment fragment(Class<? extends Fragment> type) {
        for (Fragment fragment : ((FragmentActivity) AppRunner.current()).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) return fragment;
            for (Fragment child : fragment.getChildFragmentManager().getFragments()) {
                if (type.isInstance(child)) return child;
            }
        }
        // Fails with the screen dump so a missing fragment shows what was on screen instead.
        throw new AssertionError("no " + type.getSimpleName() + "\n" + AppRunner.screen());
    }

    /**
     * Depth-first search that returns the view itself if it matches, else the first match among
     * its children, else null.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
