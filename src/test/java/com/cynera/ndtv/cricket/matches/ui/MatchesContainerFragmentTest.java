package com.cynera.ndtv.cricket.matches.ui;

import static com.cynera.ndtv.cricket.ScreenParts.feedUrl;
import static com.cynera.ndtv.cricket.ScreenParts.fragment;
import static com.cynera.ndtv.cricket.ScreenParts.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Spinner;

import com.cynera.ndtv.cricket.AppRunner;
import com.cynera.ndtv.cricket.R;
import com.cynera.ndtv.cricket.ScreenParts;
import com.cynera.ndtv.cricket.common.manager.DataManager;
import com.cynera.ndtv.cricket.matchDetail.squads.MatchesSquadContainerFragment;
import com.cynera.ndtv.cricket.matches.MatchesManager;
import com.cynera.ndtv.cricket.matches.dto.MatchItem;
import com.cynera.ndtv.cricket.matches.ui.adapter.MatchesPagerAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The match centre of the live match, one tab after the other, each with the served numbers. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MatchesContainerFragmentTest {

    @Test
    public void eachTabShowsTheServedMatch() {
        AppRunner.start();
        ScreenParts.openDrawerItem("Matches");
        AppRunner.tap("India need 42 runs in 27 balls");
        // The centre under the match spinner's title, its summary, and a batsman's pop-up
        // with the scoring shots of the 141 feed.
        shows("IND vs AUS", "CRR 8.19", "Rohan Iyer\n  | 48\n  | 37");
        AppRunner.tap("Rohan Iyer");
        shows("SCORING SHOTS (%)\n  | 16.22");
        AppRunner.back();

        // Commentary, its filters with the 154 text, and the first innings from the spinner.
        AppRunner.tap("Commentary");
        shows("Shaw to Iyer, dabbed to third man for a single");
        AppRunner.tap("4s");
        shows("Reid to Malhotra, FOUR, pulled hard to the fence");
        AppRunner.tap("6s");
        shows("No 6s hit in this innings yet");
        AppRunner.tap("All");
        touch(fragment(CommentaryFragment.class).getView().findViewById(R.id.innings_spinner));
        AppRunner.tap("1st Innings AUS 168/7");
        shows("Joshi to Grant, dabbed to third man for a single");

        // The scorecard with the 160 graph page on top, and bowling and wickets at its end.
        AppRunner.tap("Scorecard");
        shows("c Noah Whitfield b Riley Dawson\n  | 27");
        RecyclerView card = view(fragment(MatchesScorecardFragment.class).getView(), RecyclerView.class);
        assertEquals(feedUrl("/graph?id=t20i2"), shadowOf(view(card, WebView.class)).getLastLoadedUrl());
        card.scrollToPosition(card.getAdapter().getItemCount() - 1);
        AppRunner.settle();
        shows("(b 0, lb 3, w 5, nb 2, p 0)", "Declan Shaw*\n  | 3.3\n  | 0\n  | 31", "3. Vikram Rao\n  | 106 ( 12.4 )");

        // Highlights, info, head to head, ground, over comparison and squads.
        AppRunner.tap("Highlights");
        shows("Mehra and Iyer put on 61 before the first wicket");
        AppRunner.tap("Info");
        shows("Toss\n  | India, who chose to field");
        AppRunner.tap("Head to Head");
        shows("Matches: 29");
        AppRunner.tap("Ground");
        shows("Capacity\n  | 95000");
        AppRunner.tap("Over Comparison");
        shows("Over 2\n  | AUS\n  | 11/1\n  | 5\n  | 5.50");
        AppRunner.tap("Squads");
        shows("Playing XI", "Liam Carter");
        AppRunner.tap("IND");
        RecyclerView squad = view(fragment(MatchesSquadContainerFragment.class).getView(), RecyclerView.class);
        squad.scrollToPosition(squad.getAdapter().getItemCount() - 1);
        AppRunner.settle();
        shows("Bench\n  | Karan Bhatia");
    }

    @Test
    public void aMatchKeepsTheTabsItHasDataFor() {
        AppRunner.start();
        int matches = DataManager.INSTANCE.getNavIndexBasedOnTitle("Matches");
        FragmentManager manager = ((FragmentActivity) AppRunner.current()).getSupportFragmentManager();
        MatchItem match = new MatchItem();
        match.event_format = "t20";
        MatchesManager.getInstance().setSelectedMatch(match);
        // Custom API 174 found news but no videos: the news tab gets the entity, the videos tab goes.
        MatchesPagerAdapter tabs = new MatchesPagerAdapter(manager, matches, 0, 0, true);
        tabs.removeTabsIfNeeded("t20i2", "", "");
        assertEquals("News", tabs.getPageTitle(tabs.getCount() - 1));
        assertEquals(feedUrl("/news?tag=t20i2&page=@page&size=@size"), tabs.getItem(tabs.getCount() - 1).getArguments().getString("url"));

        match.event_sub_status = "Abandoned";
        tabs = new MatchesPagerAdapter(manager, matches, 0, 0, false);
        assertEquals(1, tabs.getCount());
        assertTrue(tabs.getItem(0) instanceof LiveMatchFragment);
        assertNull(tabs.getItem(1));
        assertTrue(tabs.getItem(2) instanceof MatchesScorecardFragment);
    }

    private static void shows(String... texts) {
        String screen = AppRunner.screen();
        for (String text : texts) assertTrue(text + " not in\n" + screen, screen.contains(text));
    }

    /** A finger on the view, as when opening a spinner: its touch listener sees it. */
    private static void touch(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, 5, 0));
        AppRunner.settle();
    }
}
