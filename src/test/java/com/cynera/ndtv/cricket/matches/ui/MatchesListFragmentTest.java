/*
 * Exercises the Matches and Results sections through AppRunner on a fixed phone-sized screen. The
 * first test reads the live tab, switches to Recent, then opens a finished Test and reads the tab
 * titles its match centre builds. The second reads the Results list adapter directly for order and
 * count, then taps a result and checks which URL the web detail page loaded.
 */
package com.cynera.ndtv.cricket.matches.ui;

import static com.cynera.ndtv.cricket.ScreenParts.feedUrl;
import static com.cynera.ndtv.cricket.ScreenParts.fragment;
import static com.cynera.ndtv.cricket.ScreenParts.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.ListView;

import com.cynera.ndtv.cricket.AppRunner;
import com.cynera.ndtv.cricket.ScreenParts;
import com.cynera.ndtv.cricket.common.ui.WebViewFragment;
import com.cynera.ndtv.cricket.matches.dto.MatchItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The matches list per tab, and where a tap on a played match leads. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MatchesListFragmentTest {

    @Test
    public void theTabsListTheServedMatchesAndAFinishedTestOpensItsCentre() {
        AppRunner.start();
        ScreenParts.openDrawerItem("Matches");
        String live = AppRunner.screen();
        // The live tab shows the chase and the live score but no finished result, since " beat "
        // appears only in results.
        assertTrue(live, live.contains("India need 42 runs in 27 balls") && live.contains("127/3 (15.3 Ov)") && !live.contains(" beat "));

        AppRunner.tap("Recent");
        String recent = AppRunner.screen();
        // Recent shows finished results and none of the live equation.
        assertTrue(recent, recent.contains("India beat Australia by 6 wickets") && recent.contains("380 (110.4 Ov) & 126/2 (30.3 Ov)")
                && !recent.contains("India need"));

        // This result belongs to the Test, so the centre opened below has that match's tabs.
        AppRunner.tap("India beat Australia by 8 wickets");
        ViewPager tabs = view(fragment(MatchesContainerFragment.class).getView(), ViewPager.class);
        List<String> titles = new ArrayList<>();
        // Titles are read from the pager's adapter, so tabs not yet drawn are included too.
        for (int i = 0; i < tabs.getAdapter().getCount(); i++) titles.add(tabs.getAdapter().getPageTitle(i).toString());
        // A Test has no over comparison.
        assertEquals(Arrays.asList("Summary", "Commentary", "Scorecard", "Highlights", "Info", "Head to Head", "Ground", "Squads", "News", "Videos"), titles);
        String summary = AppRunner.screen();
        // The summary carries the Test's series line and venue.
        assertTrue(summary, summary.contains("1st Test :  Westgate Ground, Perth") && summary.contains("Kabir Sethi"));
    }

    @Test
    public void resultsComeMonthByMonthNewestFirstAndOpenTheMatchPage() {
        AppRunner.start();
        ScreenParts.openDrawerItem("Results");
        ListView list = view(fragment(MatchesListFragment.class).getView(), ListView.class);
        // Two finished matches, newest first by game id.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("t20i1", ((MatchItem) list.getAdapter().getItem(0)).game_id);
        assertEquals("test1", ((MatchItem) list.getAdapter().getItem(1)).game_id);
        // The live match does not show among results.
        assertFalse(AppRunner.screen().contains("India need"));

        // The section has a web detail page, so the match opens there rather than in the centre.
        AppRunner.tap("India beat Australia by 6 wickets");
        WebView page = view(fragment(WebViewFragment.class).getView(), WebView.class);
        // The web page is loaded from the feed's match page URL with the result's game id.
        assertEquals(feedUrl("/match/page?id=t20i1"), shadowOf(page).getLastLoadedUrl());
    }
}
