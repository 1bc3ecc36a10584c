/*
 * Checks the upcoming-match schedule against the same feed the app reads. openSchedule fetches the
 * upcoming matches from the local feed URL, and each assertion derives its expectations from that
 * JSON rather than from fixed values. assertRows compares the adapter count and the rendered team
 * and status lines with a list, and matching narrows the fetched list as each filter should.
 * recycler and find locate the visible ScheduleFragment through nested fragment managers. Other
 * tests pin the calendar intent a tapped row sends and the month-by-month date ranges of the dates
 * response model.
 */
package com.cynera.ndtv.cricket.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;

import com.cynera.ndtv.cricket.AppRunner;
import com.cynera.ndtv.cricket.R;
import com.cynera.ndtv.cricket.common.ui.BaseFragment;
import com.cynera.ndtv.cricket.common.utilities.TimeUtility;
import com.cynera.ndtv.cricket.matches.dto.MatchScheduleOrHappendDatesResponseModel;
import com.cynera.ndtv.cricket.schedule.ui.ScheduleFragment;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.InputStreamReader;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/** The schedule of upcoming matches, its filters and the calendar event of a match. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp-xhdpi")
public class ScheduleTest {

    /**
     * Indexed by Calendar.MONTH, which starts at 0 for January, to give the label shown in the
     * Months filter list; a match starting in March yields index 2 and taps "MAR".
     */
    private static final String[] MONTHS = {"JAN", "FEB", "MAR", "APR", "MAY", "JUN", "JUL", "AUG", "SEP", "OCT", "NOV", "DEC"};

    @Test
    public void theScheduleListsTheServedUpcomingMatchesMonthByMonth() throws Exception {
        List<JsonObject> upcoming = openSchedule();
        assertTrue("the stand-in serves upcoming matches in two months", upcoming.size() >= 3);
        assertRows(upcoming);
        // Loaded month by month (CA 163's dates), the rows keep the served order of start dates.
        String screen = AppRunner.screen();
        // at holds the screen offset of the previous row's date. Starting at -1 makes the first
        // search begin at offset 0, and each next date must be found strictly later, which proves
        // the rows keep the served order.
        int at = -1;
        for (JsonObject match : upcoming) {
            // Row dates are read in India time, so a start at 23:00 UTC shows on the next day
            // (04:30 IST). Formatting day and short month in Asia/Kolkata and upper-casing gives
            // labels like "5 MAR" in the form the rows use.
            SimpleDateFormat dayInIndia = new SimpleDateFormat("d MMM", Locale.US);
            dayInIndia.setTimeZone(TimeZone.getTimeZone("Asia/Kolkata"));
            String day = dayInIndia.format(date(match, "start_date")).toUpperCase(Locale.US);
            // The leading "| " anchors the label to the start of a text line, so "5 MAR" cannot
            // match inside "15 MAR".
            int next = screen.indexOf("| " + day + " ", at + 1);
            assertTrue(day + " after position " + at + "\n" + screen, next > at);
            at = next;
        }
    }

    @Test
    public void eachFilterNarrowsTheListToTheMatchingMatches() throws Exception {
        List<JsonObject> upcoming = openSchedule();
        // Taken in served order: last drives the month and type filters, and first drives the
        // series filter.
        JsonObject last = upcoming.get(upcoming.size() - 1), first = upcoming.get(0);

        // Both this Calendar and the month branch of matching use the default time zone, so the
        // tapped label and the expected list agree on which month a start falls in.
        Calendar month = Calendar.getInstance();
        month.setTime(date(last, "start_date"));
        filter("Months", MONTHS[month.get(Calendar.MONTH)]);
        // The month key is compared as zero-based month, a slash and the year; a March start gives
        // "2/" followed by its year.
        assertRows(matching(upcoming, "month", month.get(Calendar.MONTH) + "/" + month.get(Calendar.YEAR)));

        // Finds the team in the fewest served matches, so that filtering by it narrows the list.
        // On a tie the first team met is kept, since only a strictly smaller count replaces it;
        // null marks that no team has been seen yet.
        String rareTeam = null;
        for (JsonObject match : upcoming) {
            for (JsonElement team : match.getAsJsonArray("participants")) {
                String name = team.getAsJsonObject().get("name").getAsString();
                if (rareTeam == null || matching(upcoming, "team", name).size() < matching(upcoming, "team", rareTeam).size()) rareTeam = name;
            }
        }
        // Each filter call is checked against the full served list narrowed by that one criterion,
        // so a new choice replaces the previous one instead of adding to it.
        filter("Teams", rareTeam);
        assertRows(matching(upcoming, "team", rareTeam));

        // For the event_format and series_name keys, matching compares ignoring case.
        filter("Types", last.get("event_format").getAsString());
        assertRows(matching(upcoming, "event_format", last.get("event_format").getAsString()));

        filter("Series", first.get("series_name").getAsString());
        assertRows(matching(upcoming, "series_name", first.get("series_name").getAsString()));

        // Choosing All brings back every served match, in served order.
        AppRunner.tap("Filter");
        AppRunner.tap("All");
        assertRows(upcoming);
    }

    @Test
    public void tappingAMatchSendsTheCalendarEventWithItsTimesTitleAndVenue() throws Exception {
        // The code shifts the times by India's offset, so the event is right on a phone set to India time.
        TimeZone zone = TimeZone.getDefault();
        // The default zone is switched to India before the schedule opens, so the app and the
        // test's own date handling both run in India time. The finally block restores the previous
        // zone so later tests keep their setting.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        try {
            List<JsonObject> upcoming = openSchedule();
            // One T20 and one Test cover both branches of the end-time and title-suffix rules.
            // get(0) requires the feed to serve at least one match of each format.
            for (String format : new String[] {"t20", "test"}) {
                JsonObject match = matching(upcoming, "event_format", format).get(0);
                // The adapter position is the match's index in the served list, which assertRows
                // shows to be the row order. findViewHolderForAdapterPosition returns null for a
                // row that is not laid out, so the row must fit the tall screen set in @Config.
                recycler().findViewHolderForAdapterPosition(upcoming.indexOf(match)).itemView.findViewById(R.id.ll_main).performClick();
                // The intent started by the click is taken from the application's shadow before
                // settle runs the remaining work.
                Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                AppRunner.settle();

                assertEquals(Intent.ACTION_EDIT, intent.getAction());
                assertEquals("vnd.android.cursor.item/event", intent.getType());
                long start = date(match, "start_date").getTime();
                assertEquals(start, intent.getLongExtra("beginTime", 0));
                // Only a T20 keeps its served end; other formats get a 30 minute event.
                assertEquals(format.equals("t20") ? date(match, "end_date").getTime() : start + 30 * 60000L, intent.getLongExtra("endTime", 0));
                JsonObject a = team(match, 0), b = team(match, 1);
                // The expected title is the short names joined by " VS ", then " : " and the
                // series name, then " (3 hours)" for a T20 or " (5 Days)" otherwise, all
                // upper-cased, giving for example "IND VS AUS : SERIES (3 HOURS)".
                assertEquals((a.get("short_name").getAsString() + " VS " + b.get("short_name").getAsString() + " : "
                        + match.get("series_name").getAsString() + (format.equals("t20") ? " (3 hours)" : " (5 Days)")).toUpperCase(Locale.US),
                        intent.getStringExtra("title"));
                // The description puts " Stage" after event_stage and uses the full team names,
                // not the short names of the title.
                assertEquals("Watch the " + match.get("event_stage").getAsString() + " Stage match between "
                        + a.get("name").getAsString() + " and " + b.get("name").getAsString(), intent.getStringExtra("description"));
                assertEquals(match.get("venue_name").getAsString(), intent.getStringExtra("eventLocation"));
            }
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void aFilterThatMatchesNothingShowsAnEmptyListWithoutAMessage() throws Exception {
        openSchedule();
        AppRunner.tap("Filter");
        AppRunner.tap("Types");
        // As a tap on a type row does it, with a format none of the served matches has.
        ScheduleManager.getInstance().setMatchTypeSelected(true);
        ScheduleManager.getInstance().setMatchType("odi");
        ((BaseFragment.OnFilterListItemClickListener) AppRunner.current()).onFilterListItemClicked();
        AppRunner.settle();

        // With no rows, the fragment stays on screen, the "No data available" text is absent, and
        // no row's IST date line is left behind.
        assertEquals(0, recycler().getAdapter().getItemCount());
        String screen = AppRunner.screen();
        assertTrue(screen, screen.contains("ScheduleFragment"));
        assertFalse(screen, screen.contains("No data available"));
        assertFalse(screen, screen.contains(" IST"));
    }

    @Test
    public void theScheduleLoadsMonthByMonthFromTheCurrentOneOnTheDatesOfCustomApi163() {
        // next is set to the first of the following month and after to the first of the month
        // after it. The helpers below read only their month and year.
        Calendar today = Calendar.getInstance(), next = (Calendar) today.clone(), after = (Calendar) today.clone();
        next.set(Calendar.DAY_OF_MONTH, 1);
        next.add(Calendar.MONTH, 1);
        after.set(Calendar.DAY_OF_MONTH, 1);
        after.add(Calendar.MONTH, 2);
        // lastYear supplies a date in a past month, which the filter must drop.
        Calendar lastYear = (Calendar) today.clone();
        lastYear.add(Calendar.YEAR, -1);
        // Past months and days 1 to 4 of this month are dropped; each other month comes once, in the order of the dates.
        MatchScheduleOrHappendDatesResponseModel dates = new Gson().fromJson("{\"dates\":[\"" + day(lastYear, 20) + "\",\"" + day(today, 4)
                + "\",\"" + day(next, 9) + "\",\"" + day(after, 2) + "\",\"" + day(next, 12) + "\"]}", MatchScheduleOrHappendDatesResponseModel.class);
        // filterMonthAndYearForScheduled returns true here because months remain to load.
        assertTrue(dates.filterMonthAndYearForScheduled());
        // Each getNextMonthCal call moves to the next kept month, and its range runs from the 1st
        // to the last day. The dates list next's 9th, after's 2nd, then next's 12th, so next comes
        // once and before after.
        assertEquals(range(next, 1), TimeUtility.getDateRangeInDDMMYYDDMMYYYY(dates.getNextMonthCal()));
        assertEquals(range(after, 1), TimeUtility.getDateRangeInDDMMYYDDMMYYYY(dates.getNextMonthCal()));
        // After the two kept months nothing is left, and one more call yields an empty range
        // string.
        assertFalse(dates.canLoadMoreFeed());
        assertEquals("", TimeUtility.getDateRangeInDDMMYYDDMMYYYY(dates.getNextMonthCal()));

        // This month counts from a date on the 5th on, and its range starts today.
        dates = new Gson().fromJson("{\"dates\":[\"" + day(today, 5) + "\"]}", MatchScheduleOrHappendDatesResponseModel.class);
        dates.filterMonthAndYearForScheduled();
        // For the current month the range starts today rather than on the 1st; on the 17th it runs
        // from the 17th to the month's last day.
        assertEquals(range(today, today.get(Calendar.DAY_OF_MONTH)), TimeUtility.getDateRangeInDDMMYYDDMMYYYY(dates.getNextMonthCal()));
    }

    /**
     * Builds the day, month and year with no separators, with day and month padded to two digits.
     * Day 9 of the third month gives "0903" followed by the four-digit year.
     */
    private static String day(Calendar month, int day) {
        return String.format(Locale.US, "%02d%02d%d", day, month.get(Calendar.MONTH) + 1, month.get(Calendar.YEAR));
    }

    /**
     * Builds the range string that getDateRangeInDDMMYYDDMMYYYY is expected to return: the given
     * day, a dash, then the month's last day. getActualMaximum gives the right last day for short
     * months and leap years.
     */
    private static String range(Calendar month, int from) {
        return day(month, from) + "-" + day(month, month.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    /** Opens the schedule from the drawer as a user does and returns the served upcoming matches, oldest first. */
    private static List<JsonObject> openSchedule() throws Exception {
        AppRunner.start();
        AppRunner.tap("Schedule");
        List<JsonObject> upcoming = new ArrayList<>();
        // The feed.port system property selects the port and defaults to 8089. The list keeps the
        // server's order, which the tests treat as the row order.
        URL url = new URL("http://127.0.0.1:" + Integer.getInteger("feed.port", 8089) + "/matches?state=U");
        // try-with-resources closes the stream even when parsing fails.
        try (InputStreamReader in = new InputStreamReader(url.openStream(), "UTF-8")) {
            for (JsonElement match : JsonParser.parseReader(in).getAsJsonObject().getAsJsonArray("matches")) {
                upcoming.add(match.getAsJsonObject());
            }
        }
        return upcoming;
    }

    /**
     * Each call reopens the filter menu itself, so filter calls can follow one another directly.
     */
    private static void filter(String list, String choice) {
        AppRunner.tap("Filter");
        AppRunner.tap(list);
        AppRunner.tap(choice);
    }

    /** The schedule shows exactly these matches: one row each, with both teams and the status line, in this order. */
    private static void assertRows(List<JsonObject> matches) {
        String screen = AppRunner.screen();
        // The screen dump is the failure message, so a mismatch shows what was rendered.
        assertEquals(screen, matches.size(), recycler().getAdapter().getItemCount());
        StringBuilder expected = new StringBuilder(), shown = new StringBuilder();
        for (JsonObject match : matches) {
            expected.append(team(match, 0).get("short_name").getAsString()).append(" v ").append(team(match, 1).get("short_name").getAsString())
                    .append(": ").append(match.get("event_sub_status").getAsString()).append('\n');
        }
        List<String> texts = new ArrayList<>();
        // Only lines starting with "  | " hold view texts; substring(4) strips that prefix.
        for (String line : screen.split("\n")) if (line.startsWith("  | ")) texts.add(line.substring(4));
        // A row is recognised by its date line at offset 3: a day, a three-letter upper-case
        // month, a word, a four-digit year, a comma, then text ending in IST. The lines at offsets
        // 1 and 2 are the teams and offset 4 is the status. The bound i + 4 < size keeps all five
        // indexes inside the list.
        for (int i = 0; i + 4 < texts.size(); i++) {
            if (texts.get(i + 3).matches("\\d+ [A-Z]{3} \\w+ \\d{4}, .* IST")) {
                shown.append(texts.get(i + 1)).append(" v ").append(texts.get(i + 2)).append(": ").append(texts.get(i + 4)).append('\n');
            }
        }
        // Comparing the joined lines checks content and order in one assertion and prints both
        // lists on failure.
        assertEquals(screen, expected.toString(), shown.toString());
    }

    private static List<JsonObject> matching(List<JsonObject> matches, String key, String value) throws Exception {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject match : matches) {
            boolean in;
            // "month" and "team" are derived keys; any other key is read from the match JSON.
            if (key.equals("month")) {
                Calendar start = Calendar.getInstance();
                start.setTime(date(match, "start_date"));
                in = value.equals(start.get(Calendar.MONTH) + "/" + start.get(Calendar.YEAR));
            } else if (key.equals("team")) {
                in = team(match, 0).get("name").getAsString().equals(value) || team(match, 1).get("name").getAsString().equals(value);
            } else {
                in = match.get(key).getAsString().equalsIgnoreCase(value);
            }
            if (in) out.add(match);
        }
        return out;
    }

    private static JsonObject team(JsonObject match, int i) {
        // Participants 0 and 1 are the two sides; assertRows shows participant 0's short name
        // first.
        return match.getAsJsonArray("participants").get(i).getAsJsonObject();
    }

    private static java.util.Date date(JsonObject match, String key) throws Exception {
        // The pattern needs minute precision and a numeric zone offset such as +0530. A new
        // SimpleDateFormat per call keeps that non-thread-safe class unshared.
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mmZ", Locale.US).parse(match.get(key).getAsString());
    }

    private static RecyclerView recycler() {
        // Searches the current activity's fragments and fails with the screen dump when no
        // schedule is visible.
        ScheduleFragment schedule = find(((FragmentActivity) AppRunner.current()).getSupportFragmentManager());
        if (schedule == null) throw new AssertionError("no schedule on the screen\n" + AppRunner.screen());
        return schedule.getView().findViewById(R.id.recycler_view);
    }

    private static ScheduleFragment find(FragmentManager manager) {
        for (Fragment fragment : manager.getFragments()) {
            // Only a visible ScheduleFragment counts, so a hidden one is skipped. The search goes
            // depth-first, and null entries and fragments that are not added are not searched for
            // children.
            if (fragment instanceof ScheduleFragment && fragment.isVisible()) return (ScheduleFragment) fragment;
            ScheduleFragment inner = fragment == null || !fragment.isAdded() ? null : find(fragment.getChildFragmentManager());
            if (inner != null) return inner;
        }
        return null;
    }
}
