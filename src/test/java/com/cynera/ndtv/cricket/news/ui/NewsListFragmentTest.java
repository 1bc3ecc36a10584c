package com.cynera.ndtv.cricket.news.ui;

import static com.cynera.ndtv.cricket.ScreenParts.feedUrl;
import static com.cynera.ndtv.cricket.ScreenParts.fragment;
import static com.cynera.ndtv.cricket.ScreenParts.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Parcel;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.ListView;

import com.cynera.ndtv.cricket.AppRunner;
import com.cynera.ndtv.cricket.ScreenParts;
import com.cynera.ndtv.cricket.news.dto.NewsResultDTO;
import com.cynera.ndtv.cricket.news.ui.adapter.NewsPagerAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The news list loads its next page at the end, and a story opens the detail pager on its page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class NewsListFragmentTest {

    @Test
    public void theEndOfTheListLoadsTheNextPageAndAStoryOpensOnItsPage() {
        AppRunner.start();
        ScreenParts.openDrawerItem("News");
        ListView list = view(fragment(NewsListFragment.class).getView(), ListView.class);
        assertEquals(20, list.getAdapter().getCount());
        // The feed's zoneless times are India time, as is the phone's clock.
        assertTrue(AppRunner.screen(), AppRunner.screen().contains("Iyer and Malhotra keep the chase alive in Melbourne\n  | 40 minutes ago"));

        // A served story, nodes and all, goes into a parcel as the detail screen's intent carries it.
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable((NewsResultDTO) list.getAdapter().getItem(0), 0);
        parcel.setDataPosition(0);
        assertEquals(0, ((NewsResultDTO) parcel.readParcelable(NewsResultDTO.class.getClassLoader())).nodes.cache);

        list.setSelection(list.getAdapter().getCount() - 1);
        AppRunner.settle();
        assertEquals(22, list.getAdapter().getCount());
        list.setSelection(21);
        AppRunner.settle();

        AppRunner.tap("The summer schedule at a glance");
        ViewPager pager = view(fragment(NewsDetailsFragment.class).getView(), ViewPager.class);
        assertEquals(21, pager.getCurrentItem());
        WebView page = view(((NewsPagerAdapter) pager.getAdapter()).getCurrentFragment(21).getView(), WebView.class);
        assertEquals(feedUrl("/news/page?category=latest&id=5122"), shadowOf(page).getLastLoadedUrl());
    }
}
