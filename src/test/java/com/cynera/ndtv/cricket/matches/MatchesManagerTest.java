/*
 * Checks the manager and DTO rules that the match screens depend on, using JSON built in the test
 * and no network except for the commentary case. One test loads a full scorecard and then a live
 * refresh into the MatchesManager singleton, so their order matters. That test first clears the
 * singleton so no earlier card can leak in. Another test covers URL placeholder filling and the
 * month-by-month walk back through result dates. The last asks for commentary through AppRunner
 * and records which callback each request reaches.
 */
package com.cynera.ndtv.cricket.matches;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.cynera.ndtv.cricket.AppRunner;
import com.cynera.ndtv.cricket.common.BaseManager;
import com.cynera.ndtv.cricket.common.utilities.TimeUtility;
import com.cynera.ndtv.cricket.common.utilities.UrlUtility;
import com.cynera.ndtv.cricket.matches.dto.MatchItem;
import com.cynera.ndtv.cricket.matches.dto.MatchScheduleOrHappendDatesResponseModel;
import com.cynera.ndtv.cricket.matches.dto.MatchesCommentaryDTO;
import com.cynera.ndtv.cricket.matches.dto.MatchesScoreCard;
import com.cynera.ndtv.cricket.matches.dto.PlayingTeamsDTO;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/** The rules the match screens rest on: scorecard parsing and innings, URL placeholders, result months, a missing feed. */
@RunWith(RobolectricTestRunner.class)
public class MatchesManagerTest {

    /**
     * Written with single quotes that are turned into double quotes to form JSON. Australia (team
     * 1) bats first with two fallen wickets; India (team 4) bats second with one batsman not out
     * and one out. The Notes keys are listed as "2" before "1".
     */
    private static final String CARD = ("{'Matchdetail':{'Status':'Live','Equation':'India need 42 runs in 27 balls','Match':{'Code':'m1'}},"
            + "'Innings':[{'Number':'First','Battingteam':'1','Total':'168','Wickets':7,'Batsmen':[],'Bowlers':[],"
            + "'FallofWickets':[{'Batsman':'11','Score':'10'},{'Batsman':'12','Score':'87'}]},"
            + "{'Number':'Second','Battingteam':'4','Total':'127','Wickets':3,'Bowlers':[],'FallofWickets':[],"
            + "'Batsmen':[{'Batsman':'41','Runs':'48','Howout':'not out'},{'Batsman':'42','Runs':'27','Howout':'b Dawson'}]}],"
            + "'Teams':{'1':{'Name_Full':'Australia','Name_Short':'AUS','Players':{'11':{'Position':'1','Name_Full':'Liam Carter','Batting':{},'Bowling':{}}}},"
            + "'4':{'Name_Full':'India','Name_Short':'IND','Players':{'41':{'Position':'1','Name_Full':'Rohan Iyer','Iscaptain':true,'Batting':{},'Bowling':{}}}}},"
            + "'Notes':{'2':['Mehra and Iyer put on 61'],'1':['Qureshi bowled Harlow']}}").replace('\'', '"');
    /**
     * The refresh carries only the second innings, an empty Status and a new equation, and has no
     * Teams or Notes.
     */
    private static final String LIVE_REFRESH = ("{'Matchdetail':{'Status':'','Equation':'India need 30 runs in 20 balls','Match':{'Code':'m1'}},"
            + "'Innings':[{'Number':'Second','Battingteam':'4','Total':'139','Wickets':3,'Batsmen':[],'Bowlers':[],'FallofWickets':[]}]}").replace('\'', '"');

    @Test
    public void aScorecardKeepsItsTeamsAndNotesAndALiveRefreshReplacesOnlyItsInnings() {
        // A fresh manager, holding no card of an earlier match.
        MatchesManager.getInstance().cleanUp();
        MatchesManager manager = MatchesManager.getInstance();
        MatchItem live = match("168/7 (20.0)", "127/3 (15.3)");
        live.event_state = "L";
        manager.setSelectedMatch(live);
        // Collects each card the listener receives, so the two deliveries can be compared by
        // identity at the end.
        List<MatchesScoreCard> delivered = new ArrayList<>();
        BaseManager.CricketScoreCardDownloadListener listener = new BaseManager.CricketScoreCardDownloadListener() {
            @Override
            public void onDownloadCompleted(MatchesScoreCard card) {
                delivered.add(card);
            }

            @Override
            public void onDownloadFailed() {
            }
        };
        manager.createCricketScoreCard(CARD, listener);
        // Highlights come out in innings order: the "1" note is first even though the feed lists
        // it second.
        assertEquals(1, manager.getHighlightsList().get(0).inningID);
        assertEquals(Arrays.asList("Qureshi bowled Harlow"), manager.getHighlightsList().get(0).highlightsArray);
        // The player marked Iscaptain gets " (C)" appended here, while getPlayingXI below returns
        // the plain name.
        assertEquals("Rohan Iyer (C)", manager.getplayerNameByIDScorecard("41"));
        assertEquals("Rohan Iyer", manager.getPlayingXI("4").get(0).Name_Full);
        // The second fall of wicket gets position 2, so positions count from 1 in feed order.
        assertEquals(2, manager.getMatchInnings().get(0).FallofWickets.get(1).wicketDownPos);
        // Of the second innings' two batsmen, only the one "not out" is counted as batting now.
        assertEquals(1, manager.getLiveCurrentInningsBatting().size());

        manager.createCricketScoreCard(LIVE_REFRESH, listener);
        // The first innings total survives because the refresh carried only the second innings.
        assertEquals("168", manager.getMatchInnings().get(0).Total);
        assertEquals("139", manager.getMatchInnings().get(1).Total);
        assertEquals("India need 30 runs in 20 balls", manager.getMatchEquation());
        // The held status stays "Live" although the refresh sent an empty Status.
        assertEquals("Live", manager.getMatchDetails().Matchdetail.Status);
        // Player names still resolve although the refresh had no Teams.
        assertEquals("Rohan Iyer (C)", manager.getplayerNameByIDScorecard("41"));
        // The refresh hands on the card already held, not a second one.
        assertSame(delivered.get(0), delivered.get(1));

        // The innings being played, from the scores of the list: one each is the second, two each the fourth.
        assertEquals(1, match("168/7 (20.0)", "127/3 (15.3)").getCurrentInningPos());
        // One score with an empty second score gives index 0, the first innings.
        assertEquals(0, match("45/1 (6.2)", "").getCurrentInningPos());
        // Two scores each, joined by " & ", give index 3, the fourth innings.
        assertEquals(3, match("245 (80.2) & 260 (92.3)", "380 (110.4) & 126/2 (30.3)").getCurrentInningPos());
    }

    @Test
    public void placeholdersAndResultMonthsMakeTheRequestedUrls() {
        // Each placeholder is replaced by the value at the same index.
        assertEquals("http://127.0.0.1:8089/commentary?id=t20i2&innings=2", UrlUtility.getFinalUrl(new String[] {"@matchid", "@inningnumber"},
                new String[] {"t20i2", "2"}, "http://127.0.0.1:8089/commentary?id=@matchid&innings=@inningnumber"));
        // Values are URL-encoded, so the space becomes %20.
        assertEquals("http://127.0.0.1:8089/squad?team=a%20b", UrlUtility.getFinalUrl(new String[] {"@teamid"}, new String[] {"a b"},
                "http://127.0.0.1:8089/squad?team=@teamid"));
        // With no values given, the URL comes back unchanged, placeholder included.
        assertEquals("http://127.0.0.1:8089/scorecard?id=@matchid", UrlUtility.getFinalUrl(new String[] {"@matchid"}, new String[0],
                "http://127.0.0.1:8089/scorecard?id=@matchid"));

        // Results go back a month at a time from this one; next year's dates are not results yet.
        Calendar now = Calendar.getInstance(), lastMonth = Calendar.getInstance(), lastYear = Calendar.getInstance(), nextYear = Calendar.getInstance();
        lastMonth.add(Calendar.MONTH, -1);
        lastYear.add(Calendar.YEAR, -1);
        nextYear.add(Calendar.YEAR, 1);
        // Four feed dates: mid-month a year ago, the 10th of last month, the 1st of this month and
        // the 1st of the same month next year.
        MatchScheduleOrHappendDatesResponseModel dates = new Gson().fromJson("{\"dates\":[\"" + day(lastYear, 15) + "\",\"" + day(lastMonth, 10)
                + "\",\"" + day(now, 1) + "\",\"" + day(nextYear, 1) + "\"]}", MatchScheduleOrHappendDatesResponseModel.class);
        dates.filterMonthAndYearForResult();
        // Each call steps one month further back. The first gives this month from the 1st to
        // today, because today is its last day so far.
        assertEquals(day(now, 1) + "-" + day(now, now.get(Calendar.DAY_OF_MONTH)),
                TimeUtility.getDateRangeInDDMMYYDDMMYYYYBackward(dates.getPreviousMonthCal()));
        // The second call gives last month in full, from the 1st to its actual last day.
        assertEquals(day(lastMonth, 1) + "-" + day(lastMonth, lastMonth.getActualMaximum(Calendar.DAY_OF_MONTH)),
                TimeUtility.getDateRangeInDDMMYYDDMMYYYYBackward(dates.getPreviousMonthCal()));
        // The third gives last year's month in full; the month a year ahead never appears.
        assertEquals(day(lastYear, 1) + "-" + day(lastYear, lastYear.getActualMaximum(Calendar.DAY_OF_MONTH)),
                TimeUtility.getDateRangeInDDMMYYDDMMYYYYBackward(dates.getPreviousMonthCal()));
        // With the three past months used up, no further feed can be loaded and the next month is
        // null.
        assertFalse(dates.canLoadMoreFeed());
        assertNull(dates.getPreviousMonthCal());
    }

    @Test
    public void aMissingCommentaryIsA404AndAnyOtherFailureANetworkError() {
        // Starting the app gives a current activity, which each commentary request is handed.
        AppRunner.start();
        List<String> results = new ArrayList<>();
        // Innings "2" is served, "3" has no commentary, and "x" fails in some other way, per the
        // test's name.
        for (String innings : new String[] {"2", "3", "x"}) {
            MatchesManager.getInstance().getMatchCommentary(AppRunner.current(), true, "t20i2", innings, new BaseManager.CricketCommentaryDownloadListener() {
                @Override
                public void onDownloadCompleted(MatchesCommentaryDTO commentary) {
                    results.add(innings + ": " + commentary.Commentary.get(0).Commentary);
                }

                @Override
                public void onDownloadFailed(boolean isNetworkError) {
                    results.add(innings + ": failed, network " + isNetworkError);
                }
            });
            // Settling after each request makes its callback arrive before the next request,
            // keeping the results in loop order.
            AppRunner.settle();
        }
        assertEquals(Arrays.asList("2: Shaw to Iyer, dabbed to third man for a single", "3: failed, network false", "x: failed, network true"), results);
    }

    /**
     * Builds a bare match whose two participants carry the given score strings, first team first.
     */
    private static MatchItem match(String scoreA, String scoreB) {
        MatchItem item = new MatchItem();
        item.participants = new ArrayList<>();
        for (String score : new String[] {scoreA, scoreB}) {
            PlayingTeamsDTO team = new PlayingTeamsDTO();
            team.value = score;
            item.participants.add(team);
        }
        return item;
    }

    /** The day of the calendar's month as the dates feed writes it, DDMMYYYY. */
    private static String day(Calendar month, int day) {
        // Calendar.MONTH counts from 0, hence the +1; day and month are padded to two digits and
        // the year is not padded.
        return String.format("%02d%02d%d", day, month.get(Calendar.MONTH) + 1, month.get(Calendar.YEAR));
    }
}
