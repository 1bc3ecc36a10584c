/*
 * Drives home-widget app links through AppRunner and checks where each one lands. The first test
 * taps a story on the started home screen and reads the URL its detail WebView loaded. The second
 * builds a NewsListNormalVH and calls launchAppLinkComponent directly with NewsItem objects made
 * by item. Its cases share one running app and depend on their order, with back between the video
 * and photo cases. Expected URLs come from feedUrl, so they follow the configured host.
 */
package com.cynera.ndtv.cricket.base;

import static com.cynera.ndtv.cricket.ScreenParts.feedUrl;
import static com.cynera.ndtv.cricket.ScreenParts.fragment;
import static com.cynera.ndtv.cricket.ScreenParts.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.FrameLayout;

import com.cynera.ndtv.cricket.AppRunner;
import com.cynera.ndtv.cricket.common.ui.NewsDetailActivity;
import com.cynera.ndtv.cricket.common.ui.PhotoDetailActivity;
import com.cynera.ndtv.cricket.common.ui.VideoDetailActivity;
import com.cynera.ndtv.cricket.home.dto.NewsItem;
import com.cynera.ndtv.cricket.home.ui.adapter.vh.NewsListNormalVH;
import com.cynera.ndtv.cricket.news.ui.NewsPagerFragment;
import com.cynera.ndtv.cricket.videos.dto.VideoResultListDTO;
import com.google.gson.JsonObject;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A home widget's app link opens the item or section it names. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BaseExtendedWidgetVHTest {

    @Test
    public void aStorysAppLinkOpensThatStory() {
        // start must run first: it opens the home screen whose feed holds the tapped story.
        AppRunner.start();
        // The big-image story's link: cricketapp://category=News&subcategory=latest&id=5102
        AppRunner.tap("Qureshi's yorkers hold Australia to 168");
        assertTrue(AppRunner.current() instanceof NewsDetailActivity);
        // The WebView is looked up only under NewsPagerFragment's view, and fragment fails with
        // the screen dump if that fragment is not added.
        WebView page = view(fragment(NewsPagerFragment.class).getView(), WebView.class);
        // The link's subcategory and id carry into the query: subcategory=latest and id=5102
        // become category=latest&id=5102.
        assertEquals(feedUrl("/news/page?category=latest&id=5102"), shadowOf(page).getLastLoadedUrl());
    }

    /** No link leaves the item to its widget; a section link opens the section; a video or album without its path gets it from customapi 120 / 122. */
    @Test
    public void anAppLinkOpensItsSectionOrTheItemWithThePathItLacks() {
        // The activity that start returns serves only as the FrameLayout's Context; the holder's
        // view is not put on screen.
        NewsListNormalVH holder = new NewsListNormalVH(new FrameLayout(AppRunner.start()));
        assertFalse(holder.launchAppLinkComponent(item("story", ""), ""));

        assertTrue(holder.launchAppLinkComponent(item("story", "cricketapp://category=Videos&subcategory=Highlights"), ""));
        AppRunner.settle();
        String screen = AppRunner.screen();
        // Both texts are checked, so the Highlights subsection itself must be shown and not just
        // any video list; the screen dump is the failure message.
        assertTrue(screen, screen.contains("Highlights: 1st Test, day 4") && !screen.contains("Qureshi's two in two"));

        assertTrue(holder.launchAppLinkComponent(item("video", "cricketapp://category=Videos&subcategory=Latest&id=7304"), ""));
        AppRunner.settle();
        assertTrue(AppRunner.current() instanceof VideoDetailActivity);
        // The item had no file path, so a filepath in the "parcel" extra shows the path was filled
        // in before the detail screen opened.
        VideoResultListDTO video = AppRunner.current().getIntent().getParcelableExtra("parcel");
        assertEquals(feedUrl("/media/v7304.mp4"), video.filepath);
        // Returning to the home screen lets current() report the photo screen that the next link
        // opens.
        AppRunner.back();

        assertTrue(holder.launchAppLinkComponent(item("photo", "cricketapp://category=Photos&subcategory=Galleries&id=6202"), ""));
        AppRunner.settle();
        assertTrue(AppRunner.current() instanceof PhotoDetailActivity);
        assertEquals(feedUrl("/photos/album?id=6202"), AppRunner.current().getIntent().getStringExtra("url"));
        screen = AppRunner.screen();
        assertTrue(screen, screen.contains("| Joshi's four\n  | Photo 1 of 2"));
    }

    /** A widget item of the home feed with its type and app link, and no file path or album link. */
    private static NewsItem item(String type, String applink) {
        // Gson parses the built JSON into NewsItem as it would a feed entry, so fields not named
        // here stay at Gson's defaults.
        JsonObject json = new JsonObject();
        json.addProperty("type", type);
        json.addProperty("title", "Linked item");
        json.addProperty("description", "");
        json.addProperty("applink", applink);
        return new Gson().fromJson(json, NewsItem.class);
    }
}
