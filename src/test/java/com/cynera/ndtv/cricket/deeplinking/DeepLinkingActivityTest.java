/*
 * Opens the app from outside links and search extras after clearing DataManager's held config
 * before each test, so every link is handled as if the splash had never run. Links arrive through
 * AppRunner steps or through a DeepLinkingActivity built with search extras. The story helper
 * reports which news page, if any, the opened NewsPagerFragment's WebView loaded. The first test
 * also fetches that page over HTTP and checks its headline.
 */
package com.cynera.ndtv.cricket.deeplinking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;
import android.widget.TextView;

import com.cynera.ndtv.cricket.AppRunner;
import com.cynera.ndtv.cricket.R;
import com.cynera.ndtv.cricket.common.manager.DataManager;
import com.cynera.ndtv.cricket.news.ui.NewsPagerFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Links from outside the app, opened from a cold start: the splash has not run, so no config is held yet. */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkingActivityTest {

    /**
     * Origin the expected story URLs are built on.
     */
    private static final String BASE = "http://127.0.0.1:8089";

    @Before
    public void coldProcess() throws Exception {
        Field config = DataManager.class.getDeclaredField("mConfig");
        config.setAccessible(true);
        config.set(DataManager.INSTANCE, null);
    }

    @Test
    public void aLinkFromAColdStartOpensItsStory() throws Exception {
        AppRunner.step("deeplink:ndtvcricket://open/type=news/id=5104/category=latest");
        FragmentActivity activity = (FragmentActivity) AppRunner.current();
        // The toolbar title names the section the link chose.
        assertEquals("Cricket - news", ((TextView) activity.findViewById(R.id.toolbar_header_tv)).getText().toString());
        String page = story(activity);
        assertEquals(BASE + "/news/page?category=latest&id=5104", page);
        // The WebView shadow records only the URL, so the page is fetched directly to check that
        // it is the story the link named.
        try (InputStream in = new URL(page).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("<h2>Iyer's 71 takes India to a six-wicket win</h2>"));
        }
    }

    @Test
    public void searchExtrasOpenTheirStoryAndALinkWithoutAnIdOpensNothing() throws Exception {
        // A search result carries type, id and category as separate extras instead of a link, and
        // the flag marks the intent as one.
        Intent search = new Intent(RuntimeEnvironment.getApplication(), DeepLinkingActivity.class).putExtra("is_google_search", true)
                .putExtra("search_type", "news").putExtra("search_id", "5101").putExtra("news_category", "latest");
        // setup() takes the activity through create, start and resume; settle then lets the
        // opening work finish before the story is read.
        FragmentActivity activity = Robolectric.buildActivity(DeepLinkingActivity.class, search).setup().get();
        AppRunner.settle();
        assertEquals(BASE + "/news/page?category=latest&id=5101", story(activity));

        // This link has a type and a category but no id.
        AppRunner.step("deeplink:android-app://com.cynera.ndtv.cricket/ndtvcricket/type=news/category=latest");
        assertNull(story((FragmentActivity) AppRunner.current()));
    }

    @Test
    public void photoAndVideoLinksOpenTheirAlbumAndVideo() throws Exception {
        AppRunner.step("deeplink:ndtvcricket://open/type=photos/id=6201/category=latest");
        // The screen dump lines must follow one another in this order: fragment, section, album
        // title, photo position.
        assertTrue(AppRunner.screen(), AppRunner.screen().contains("PhotoDetailsFragment\n  | Photos\n  | Iyer drives\n  | Photo 1 of 3"));
        AppRunner.step("deeplink:ndtvcricket://open/type=videos/id=7302/category=latest");
        assertTrue(AppRunner.screen(), AppRunner.screen().contains("VideoDetailsFragment\n  | Videos\n  | Qureshi's two in two"));
    }

    /** The page the opened story shows, or null when none opened. */
    private static String story(FragmentActivity activity) {
        // Returns the first NewsPagerFragment the manager holds, and null only when it holds none.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof NewsPagerFragment) {
                return shadowOf((WebView) fragment.getView().findViewById(R.id.webview)).getLastLoadedUrl();
            }
        }
        return null;
    }
}
