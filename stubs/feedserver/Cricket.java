// Stand-in for the app's content server: the match feeds (lists, scorecards, commentary, player and ground data), worked out from the data folder.
package feedserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

/**
 * One request's view of matches.json, teams.json, series.json, venues.json and records.json. A match
 * record keeps the facts (state, teams, innings rows, commentary); everything the app reads from a
 * match feed is derived from them here, so a score in a list, a scorecard and a graph agree.
 */
class Cricket {
    /**
     * Fields copied unchanged from a match record into each list item; a key the record lacks is
     * left out rather than written as null, and event_sub_status may later be replaced by the live
     * chase equation.
     */
    private static final String[] FEED_KEYS = {"game_id", "series_id", "venue_id", "event_format", "event_name",
            "event_state", "event_status", "event_status_id", "result_code", "result_sub_code", "winning_margin",
            "event_sub_status", "event_day", "event_session", "event_is_daynight", "event_priority", "event_stage",
            "event_duration_left", "start_date", "end_date"};
    /**
     * Labels for innings index 0 to 3 in inningsJson, so a match record can be labelled for at
     * most four innings.
     */
    private static final String[] ORDINALS = {"First", "Second", "Third", "Fourth"};

    private final FeedServer server;
    /**
     * Match records in file order; record, feed, dates, squad and content all scan this array
     * linearly.
     */
    final JsonArray matches;
    final JsonObject teams, series, venues;

    /**
     * The four files are loaded once when the view is built; records.json is loaded only when
     * headToHead needs it, and content loads series.json again for its leagues and disclaimer.
     */
    Cricket(FeedServer server) {
        this.server = server;
        matches = server.load("matches.json").getAsJsonArray("matches");
        teams = server.load("teams.json");
        series = server.load("series.json").getAsJsonObject("series");
        venues = server.load("venues.json");
    }

    /**
     * Returns the first record whose game_id string equals id and fails with status 404 when none
     * does; every record must carry game_id, since it is read without a null check.
     */
    JsonObject record(String id) {
        for (JsonElement m : matches)
            if (m.getAsJsonObject().get("game_id").getAsString().equals(id)) return m.getAsJsonObject();
        throw new FeedServer.Fail(404, "no match " + id);
    }

    /** The match list: state 1/L live, 2/U upcoming, 3/R results, anything else all; daterange DDMMYYYY-DDMMYYYY. */
    JsonObject feed(Map<String, String> q) {
        // A missing state becomes the empty string so the equals chain never sees null; codes map
        // to one event_state letter, e.g. state=2 or U both select U, while an empty or unknown
        // code leaves want null and no state filter applies.
        String state = q.get("state") == null ? "" : q.get("state");
        String want = state.equals("1") || state.equals("L") ? "L" : state.equals("2") || state.equals("U") ? "U"
                : state.equals("3") || state.equals("R") ? "R" : null;
        Date[] range = q.containsKey("daterange") ? FeedServer.dateRange(q.get("daterange")) : null;
        List<JsonElement> list = new ArrayList<>();
        for (JsonElement e : matches) {
            JsonObject m = e.getAsJsonObject();
            Date start = FeedServer.parse(str(m, "start_date"));
            if (want != null && !want.equals(str(m, "event_state"))) continue;
            // The date window is half-open: a match is kept when its start is not before range[0]
            // and strictly before range[1].
            if (range != null && (start.before(range[0]) || !start.before(range[1]))) continue;
            if (q.containsKey("series") && !q.get("series").equals(str(m, "series_id"))) continue;
            // The team filter compares the raw id string against both sides of the match, so the
            // id must be written exactly as in the record.
            if (q.containsKey("team") && !teamsOf(m).contains(q.get("team"))) continue;
            list.add(feedItem(m));
        }
        // Sorted by parsed start time, oldest first; List.sort is stable, so matches starting at
        // the same moment keep their file order.
        list.sort((a, b) -> FeedServer.parse(str(a.getAsJsonObject(), "start_date"))
                .compareTo(FeedServer.parse(str(b.getAsJsonObject(), "start_date"))));
        // Paging from the query is applied only after filtering and sorting, so page boundaries
        // follow start order.
        return FeedServer.obj("matches", FeedServer.page(list, q));
    }

    /** Days on which matches start, DDMMYYYY, oldest first. */
    JsonObject dates() {
        // A TreeSet both removes repeated days and keeps them in ascending order.
        TreeSet<Date> days = new TreeSet<>();
        // Each start is cut to its calendar day by formatting it as yyyy-MM-dd and re-parsing that
        // day at midnight +05:30, so two matches on the same day give equal Dates and collapse to
        // one entry.
        for (JsonElement e : matches)
            days.add(FeedServer.parse(FeedServer.format(FeedServer.parse(str(e.getAsJsonObject(), "start_date")), "yyyy-MM-dd") + "T00:00+0530"));
        JsonArray out = new JsonArray();
        for (Date d : days) out.add(FeedServer.format(d, "ddMMyyyy"));
        return FeedServer.obj("dates", out);
    }

    /**
     * Builds one list entry, used by feed and by page; series and venue details are looked up from
     * the match's ids and the sides are listed through teamsOf.
     */
    JsonObject feedItem(JsonObject m) {
        JsonObject item = new JsonObject();
        for (String k : FEED_KEYS) if (m.has(k)) item.add(k, m.get(k));
        // An unknown series or venue id gives null here; str returns empty strings for a null
        // object, so the item still builds with blank names.
        JsonObject s = series.getAsJsonObject(str(m, "series_id")), v = venues.getAsJsonObject(str(m, "venue_id"));
        item.addProperty("series_name", str(s, "name"));
        item.addProperty("tour_id", str(s, "tour_id"));
        item.addProperty("tour_name", str(s, "tour_name"));
        item.addProperty("league_code", str(s, "league"));
        item.addProperty("venue_name", str(v, "name"));
        item.addProperty("venue_gmt_offset", str(v, "gmt"));
        // These four values are the same for every item.
        item.addProperty("sport", "cricket");
        item.addProperty("event_group", "");
        item.addProperty("event_livecoverage", "true");
        item.addProperty("event_islinkable", "true");
        JsonArray inns = m.getAsJsonArray("innings");
        // The last innings is the one batting now in a live match; it is null when no innings
        // exist, which leaves event_thisover empty and no side marked as batting.
        JsonObject last = inns.size() == 0 ? null : inns.get(inns.size() - 1).getAsJsonObject();
        StringBuilder thisOver = new StringBuilder();
        // Each ball in thisover is a two-element array; its second element is written before its
        // first and balls are joined by commas, so [[a,b],[c,d]] gives "ba,dc".
        if (last != null && last.has("thisover"))
            for (JsonElement b : last.getAsJsonArray("thisover"))
                thisOver.append(thisOver.length() == 0 ? "" : ",").append(b.getAsJsonArray().get(1).getAsString()).append(b.getAsJsonArray().get(0).getAsString());
        item.addProperty("event_thisover", thisOver.toString());
        // Only for a live match with a chase under way does the computed equation replace the
        // event_sub_status copied from the record.
        if ("L".equals(str(m, "event_state")) && equation(m) != null) item.addProperty("event_sub_status", equation(m));
        JsonArray parts = new JsonArray();
        for (String t : teamsOf(m)) {
            JsonObject team = teams.getAsJsonObject(t);
            StringBuilder value = new StringBuilder();
            // A side's innings are joined in match order with " & ", e.g. two innings give "250/8
            // dec (90.0) & 120/3 (40.2)"; a side yet to bat gets an empty value.
            for (JsonElement i : inns)
                if (str(i.getAsJsonObject(), "team").equals(t))
                    value.append(value.length() == 0 ? "" : " & ").append(scoreText(i.getAsJsonObject()));
            // The batting side is the team of the last innings; highlight marks the winner once
            // the match is a result and the batting side otherwise, and firstup marks the team of
            // the first innings.
            boolean batting = last != null && str(last, "team").equals(t);
            // Team ids must be numeric strings, since id is written as a parsed integer.
            parts.add(FeedServer.obj("name", str(team, "name"), "short_name", str(team, "short_name"), "id", Integer.parseInt(t),
                    "value", value.toString(), "firstup", inns.size() > 0 && str(inns.get(0).getAsJsonObject(), "team").equals(t),
                    "now", batting, "highlight", "R".equals(str(m, "event_state")) ? t.equals(str(m, "winner")) : batting));
        }
        item.add("participants", parts);
        return item;
    }

    /** Teams in feed order: the side batting first leads once play has started. */
    List<String> teamsOf(JsonObject m) {
        // Reads the record's teams array and, when the first innings was batted by the second
        // listed team, moves that team to the front; e.g. teams ["5","9"] with the first innings
        // batted by 9 give ["9","5"]. Before any innings the record order stands.
        List<String> ids = new ArrayList<>();
        for (JsonElement t : m.getAsJsonArray("teams")) ids.add(t.getAsString());
        JsonArray inns = m.getAsJsonArray("innings");
        if (inns.size() > 0 && !ids.get(0).equals(str(inns.get(0).getAsJsonObject(), "team"))) ids.add(0, ids.remove(1));
        return ids;
    }

    /**
     * Total runs are every batting row's runs (element 1) plus every extras entry; e.g. batters on
     * 40, 32 and 0 with extras 2, 1, 5, 0, 0 give 80.
     */
    static int runs(JsonObject inn) {
        int r = 0;
        for (JsonElement b : inn.getAsJsonArray("bat")) r += b.getAsJsonArray().get(1).getAsInt();
        for (JsonElement x : inn.getAsJsonArray("extras")) r += x.getAsInt();
        return r;
    }

    /**
     * Balls bowled are summed from each bowler's row (element 1), which holds balls rather than
     * overs; 27 balls across all bowlers read as "4.3" overs.
     */
    static int balls(JsonObject inn) {
        int b = 0;
        for (JsonElement w : inn.getAsJsonArray("bowl")) b += w.getAsJsonArray().get(1).getAsInt();
        return b;
    }

    /**
     * Counts each batting row whose dismissal code (element 6) is anything other than "not out".
     */
    static int wickets(JsonObject inn) {
        int w = 0;
        for (JsonElement b : inn.getAsJsonArray("bat")) if (!"not out".equals(b.getAsJsonArray().get(6).getAsString())) w++;
        return w;
    }

    /**
     * Whole overs and leftover balls: 27 balls give "4.3", 120 give "20.0".
     */
    static String overs(int balls) {
        return balls / 6 + "." + balls % 6;
    }

    /**
     * Runs per six balls to two decimals, with "0.00" when no ball has been bowled so there is no
     * division by zero; 45 runs off 27 balls give "10.00".
     */
    static String rate(int runs, int balls) {
        return balls == 0 ? "0.00" : String.format("%.2f", runs * 6.0 / balls);
    }

    /**
     * The wicket count is dropped at ten, so an all-out side reads as runs only: 180 all out in
     * 240 balls gives "180 (40.0)", 150 for 4 in 100 balls gives "150/4 (16.4)".
     */
    static String scoreText(JsonObject inn) {
        int w = wickets(inn);
        return runs(inn) + (w < 10 ? "/" + w : "") + (inn.has("declared") && inn.get("declared").getAsBoolean() ? " dec" : "")
                + " (" + overs(balls(inn)) + ")";
    }

    /**
     * Overs per side from event_format, case-insensitive: T20 gives 20, ODI 50, anything else 0; a
     * 0 limit is treated as an unlimited match below (no equation, no projection, Test labels and
     * test figures).
     */
    static int limit(JsonObject m) {
        String f = str(m, "event_format");
        return "t20".equalsIgnoreCase(f) ? 20 : "odi".equalsIgnoreCase(f) ? 50 : 0;
    }

    /** "X need R runs in B balls" while a limited-overs chase is on, else null. */
    String equation(JsonObject m) {
        JsonArray inns = m.getAsJsonArray("innings");
        // Only a limited-overs match with exactly two innings has an equation; the second innings
        // is the chase.
        if (limit(m) == 0 || inns.size() != 2) return null;
        JsonObject chase = inns.get(1).getAsJsonObject();
        // The target is the first innings' runs plus one; e.g. 160 against 120 after 90 balls of a
        // T20 gives "need 41 runs in 30 balls", with the chasing team's full name in front.
        int need = runs(inns.get(0).getAsJsonObject()) + 1 - runs(chase);
        return str(teams.getAsJsonObject(str(chase, "team")), "name") + " need " + need + " runs in "
                + (limit(m) * 6 - balls(chase)) + " balls";
    }

    /**
     * Looks the id up in every team's players map and returns the first name found, or the empty
     * string when no team has it, e.g. for a blank fielder id.
     */
    String name(String playerId) {
        for (Map.Entry<String, JsonElement> t : teams.entrySet()) {
            JsonObject p = t.getValue().getAsJsonObject().getAsJsonObject("players").getAsJsonObject(playerId);
            if (p != null) return str(p, "name");
        }
        return "";
    }

    /**
     * With innings=current only the last innings is included and the Teams, Notes and Nuggets
     * sections are left out.
     */
    JsonObject scorecard(Map<String, String> q) {
        JsonObject m = record(FeedServer.need(q, "id"));
        JsonArray inns = m.getAsJsonArray("innings"), innings = new JsonArray();
        JsonObject notes = new JsonObject();
        for (int i = 0; i < inns.size(); i++) {
            // The loop index is still passed on, so a lone current innings keeps its true ordinal,
            // e.g. "Third".
            if ("current".equals(q.get("innings")) && i != inns.size() - 1) continue;
            innings.add(inningsJson(m, inns.get(i).getAsJsonObject(), i));
            JsonArray n = inns.get(i).getAsJsonObject().getAsJsonArray("notes");
            // Notes are keyed by 1-based innings number, and only innings that have notes appear.
            if (n != null) notes.add(String.valueOf(i + 1), n);
        }
        JsonObject s = series.getAsJsonObject(str(m, "series_id"));
        Date start = FeedServer.parse(str(m, "start_date"));
        String state = str(m, "event_state");
        // Type follows limit (20 T20I, 50 ODI, else Test); Result is filled only for results;
        // Overs_Remaining only for a live limited match, from the last innings, e.g. 120 balls
        // less 75 bowled gives "7.3". Team_Home and Team_Away keep record order, not batting
        // order.
        JsonObject detail = FeedServer.obj("Status", str(m, "event_status"),
                "Result", "R".equals(state) ? str(m, "event_sub_status") : "",
                "Equation", equation(m) == null ? "" : equation(m),
                "Series", FeedServer.obj("Id", str(m, "series_id"), "Name", str(s, "name"), "Status", "", "Tour", str(s, "tour_name")),
                "Match", FeedServer.obj("Code", str(m, "game_id"), "Id", str(m, "game_id"), "Number", str(m, "number"),
                        "Type", limit(m) == 20 ? "T20I" : limit(m) == 50 ? "ODI" : "Test", "Date", FeedServer.format(start, "M/d/yyyy"),
                        "Time", FeedServer.format(start, "HH:mm"), "Offset", "+05:30", "Livecoverage", "yes"),
                "Team_Home", m.getAsJsonArray("teams").get(0).getAsString(), "Team_Away", m.getAsJsonArray("teams").get(1).getAsString(),
                "Tosswonby", str(m, "toss"), "Venue", FeedServer.obj("Id", str(m, "venue_id"), "Name", str(venues.getAsJsonObject(str(m, "venue_id")), "name")),
                "Day", str(m, "event_day"), "Session", str(m, "event_session"), "Weather", str(m, "weather"),
                "Overs_Remaining", "L".equals(state) && limit(m) > 0 && inns.size() > 0
                        ? overs(limit(m) * 6 - balls(inns.get(inns.size() - 1).getAsJsonObject())) : "",
                "Player_Match", str(m, "player_match"), "Player_Series", "",
                "Officials", FeedServer.obj("Umpires", str(m, "umpires"), "Referee", str(m, "referee")),
                "Winningteam", str(m, "winner"), "Winmargin", str(m, "winning_margin"));
        JsonObject card = FeedServer.obj("Matchdetail", detail, "Innings", innings);
        if (!"current".equals(q.get("innings"))) {
            JsonObject sides = new JsonObject();
            // Sides are keyed by team id in teamsOf order.
            for (String t : teamsOf(m)) sides.add(t, teamJson(m, t));
            card.add("Teams", sides);
            card.add("Notes", notes);
            card.add("Nuggets", m.getAsJsonArray("nuggets"));
        }
        return card;
    }

    /**
     * Batting rows are [id, runs, balls, fours, sixes, dots, how-out code, bowler id, fielder id];
     * live is true only for the last innings of a live match, so flags on earlier innings always
     * read false.
     */
    private JsonObject inningsJson(JsonObject m, JsonObject inn, int index) {
        JsonArray ext = inn.getAsJsonArray("extras"), bat = new JsonArray(), bowl = new JsonArray(), fow = new JsonArray();
        boolean live = "L".equals(str(m, "event_state")) && index == m.getAsJsonArray("innings").size() - 1;
        JsonArray atCrease = new JsonArray();
        for (JsonElement e : inn.getAsJsonArray("bat")) {
            JsonArray r = e.getAsJsonArray();
            String how = r.get(6).getAsString(), bowler = name(r.get(7).getAsString()), fielder = name(r.get(8).getAsString());
            boolean in = "not out".equals(how);
            // The codes c, st, lbw and b are spelled out with player names; any other code is
            // printed as it stands with the fielder in brackets, e.g. "run out (name)".
            String text = in ? "not out" : "c".equals(how) ? "c " + fielder + " b " + bowler : "st".equals(how) ? "st " + fielder + " b " + bowler
                    : "lbw".equals(how) ? "lbw b " + bowler : "b".equals(how) ? "b " + bowler : how + " (" + fielder + ")";
            // Strike rate is runs per hundred balls, "0.00" for a batter who has faced none: 45
            // off 30 gives "150.00"; Dismissal turns c, b and st into words and passes other codes
            // through.
            JsonObject b = FeedServer.obj("Batsman", r.get(0).getAsString(), "Runs", r.get(1).getAsString(), "Balls", r.get(2).getAsString(),
                    "Fours", r.get(3).getAsString(), "Sixes", r.get(4).getAsString(), "Dots", r.get(5).getAsString(),
                    "Strikerate", r.get(2).getAsInt() == 0 ? "0.00" : String.format("%.2f", r.get(1).getAsInt() * 100.0 / r.get(2).getAsInt()),
                    "Howout", text, "Dismissal", in ? "not out" : ("c".equals(how) ? "caught" : "b".equals(how) ? "bowled" : "st".equals(how) ? "stumped" : how),
                    "Bowler", r.get(7).getAsString(), "Fielder", r.get(8).getAsString(),
                    "Isbatting", live && in, "Isonstrike", live && r.get(0).getAsString().equals(str(inn, "striker")));
            bat.add(b);
            // Every not-out batter goes into the current partnership, so in a completed innings
            // the unbeaten batters are listed there.
            if (in) atCrease.add(FeedServer.obj("Batsman", r.get(0).getAsString(), "Runs", r.get(1).getAsString(), "Balls", r.get(2).getAsString()));
        }
        // bowling holds the bowler on now and, second, the one at the other end; without it no
        // bowler is flagged.
        JsonArray now = inn.has("bowling") ? inn.getAsJsonArray("bowling") : new JsonArray();
        for (JsonElement e : inn.getAsJsonArray("bowl")) {
            JsonArray r = e.getAsJsonArray();
            String id = r.get(0).getAsString();
            // Bowling rows are [id, balls, maidens, runs, wickets, wides, no-balls, dots]; economy
            // is runs per six balls from elements 3 and 1.
            boolean current = live && now.size() > 0 && now.get(0).getAsString().equals(id);
            JsonArray thisOver = new JsonArray();
            // Only the bowler on now carries the balls of the current over.
            if (current && inn.has("thisover"))
                for (JsonElement b : inn.getAsJsonArray("thisover"))
                    thisOver.add(FeedServer.obj("T", b.getAsJsonArray().get(0).getAsString(), "B", b.getAsJsonArray().get(1).getAsString()));
            bowl.add(FeedServer.obj("Bowler", id, "Overs", overs(r.get(1).getAsInt()), "Maidens", r.get(2).getAsString(),
                    "Runs", r.get(3).getAsString(), "Wickets", r.get(4).getAsString(), "Wides", r.get(5).getAsString(),
                    "Noballs", r.get(6).getAsString(), "Dots", r.get(7).getAsString(), "Economyrate", rate(r.get(3).getAsInt(), r.get(1).getAsInt()),
                    "ThisOver", thisOver, "Isbowlingnow", current,
                    "Isbowlingtandem", live && now.size() > 1 && now.get(1).getAsString().equals(id)));
        }
        // Starting from 0 and 0 makes the partnership the whole innings until a wicket falls; each
        // fall-of-wicket row [batter, score, overs] overwrites these, so the last one wins.
        int lastFallRuns = 0, lastFallBalls = 0;
        for (JsonElement e : inn.getAsJsonArray("fow")) {
            JsonArray r = e.getAsJsonArray();
            fow.add(FeedServer.obj("Batsman", r.get(0).getAsString(), "Score", r.get(1).getAsString(), "Overs", r.get(2).getAsString()));
            lastFallRuns = r.get(1).getAsInt();
            // Overs must be written as overs.balls, e.g. "12.4" is 12 * 6 + 4 = 76 balls; a value
            // without a dot has no second part to read.
            String[] o = r.get(2).getAsString().split("\\.");
            lastFallBalls = Integer.parseInt(o[0]) * 6 + Integer.parseInt(o[1]);
        }
        // The partnership is the total minus the score at the last fall: 150 off 100 balls after a
        // wicket at 120 in 12.4 gives 30 runs off 24 balls. Extras are [byes, leg byes, wides,
        // no-balls, penalty].
        int runs = runs(inn), balls = balls(inn);
        return FeedServer.obj("Number", ORDINALS[index], "Battingteam", str(inn, "team"), "Total", String.valueOf(runs),
                "Overs", overs(balls), "Runrate", rate(runs, balls), "Byes", ext.get(0).getAsInt(), "Legbyes", ext.get(1).getAsInt(),
                "Wides", ext.get(2).getAsInt(), "Noballs", ext.get(3).getAsInt(), "Penalty", ext.get(4).getAsInt(),
                "Wickets", wickets(inn), "Isdeclared", inn.has("declared") && inn.get("declared").getAsBoolean(),
                "Batsmen", bat, "Partnership_Current", FeedServer.obj("Runs", String.valueOf(runs - lastFallRuns),
                        "Balls", String.valueOf(balls - lastFallBalls), "Batsmen", atCrease),
                "Bowlers", bowl, "FallofWickets", fow);
    }

    /** A side's players for the scorecard: the match's XI in batting order, or the whole squad before it is named. */
    private JsonObject teamJson(JsonObject m, String teamId) {
        // The record must have an xi object, even an empty one, since it is read without a null
        // check; every id in an XI must be in that team's squad.
        JsonObject team = teams.getAsJsonObject(teamId), squad = team.getAsJsonObject("players"), players = new JsonObject();
        List<String> ids = new ArrayList<>();
        JsonObject xi = m.getAsJsonObject("xi");
        if (xi.has(teamId)) for (JsonElement p : xi.getAsJsonArray(teamId)) ids.add(p.getAsString());
        else ids.addAll(squad.keySet());
        // Any limited-overs match, ODI included, reads a player's t20 figures; the rest read test.
        String format = limit(m) > 0 ? "t20" : "test";
        for (String id : ids) {
            JsonObject p = squad.getAsJsonObject(id);
            JsonArray st = p.getAsJsonArray(format);
            // Position is the count before adding plus one, so players are numbered 1, 2, 3 in
            // list order; the figures array is [runs, batting average, strike rate, wickets,
            // bowling average, economy], and captain and keeper must be present.
            players.add(id, FeedServer.obj("Position", String.valueOf(players.size() + 1), "Name_Full", str(p, "name"),
                    "Iscaptain", p.get("captain").getAsBoolean(), "Iskeeper", p.get("keeper").getAsBoolean(),
                    "Batting", FeedServer.obj("Style", str(p, "bat"), "Runs", st.get(0).getAsString(), "Average", st.get(1).getAsString(), "Strikerate", st.get(2).getAsString()),
                    "Bowling", FeedServer.obj("Style", str(p, "bowl"), "Wickets", st.get(3).getAsString(), "Average", st.get(4).getAsString(), "Economyrate", st.get(5).getAsString())));
        }
        return FeedServer.obj("Name_Full", str(team, "name"), "Name_Short", str(team, "short_name"), "Players", players);
    }

    /**
     * Reads a 1-based innings number from q[key]: a non-number fails with 400, a number outside 1
     * to the innings count with 404; innings=2 gives the second stored innings.
     */
    JsonObject innings(JsonObject m, Map<String, String> q, String key) {
        JsonArray inns = m.getAsJsonArray("innings");
        int n;
        try {
            n = Integer.parseInt(FeedServer.need(q, key));
        } catch (NumberFormatException e) {
            throw new FeedServer.Fail(400, "bad innings");
        }
        if (n < 1 || n > inns.size()) throw new FeedServer.Fail(404, "no innings " + n);
        return inns.get(n - 1).getAsJsonObject();
    }

    JsonObject commentary(Map<String, String> q) {
        JsonObject inn = innings(record(FeedServer.need(q, "id")), q, "innings");
        // An innings without a commentary array fails with 404; the array is sent back as stored.
        if (!inn.has("commentary")) throw new FeedServer.Fail(404, "no commentary");
        return FeedServer.obj("Commentary", inn.getAsJsonArray("commentary"));
    }

    /** Batsman or bowler pop-ups for one innings; the head-to-head figures come from the balls in its commentary. */
    JsonObject popup(Map<String, String> q, boolean batsmen) {
        // For each batting or bowling row, every commentary ball involving that player is grouped
        // by the player at the other end, numbered in order of first meeting; here the innings
        // must have a commentary array.
        JsonObject m = record(FeedServer.need(q, "id")), inn = innings(m, q, "innings"), out = new JsonObject();
        for (JsonElement e : inn.getAsJsonArray(batsmen ? "bat" : "bowl")) {
            JsonArray r = e.getAsJsonArray();
            String id = r.get(0).getAsString();
            JsonObject against = new JsonObject();
            for (JsonElement c : inn.getAsJsonArray("commentary")) {
                JsonObject ball = c.getAsJsonObject();
                if (!id.equals(str(ball, batsmen ? "Batsman" : "Bowler"))) continue;
                String other = str(ball, batsmen ? "Bowler" : "Batsman");
                int runs = Integer.parseInt(str(ball, "Runs"));
                JsonObject a = against.getAsJsonObject(other);
                if (a == null) {
                    a = FeedServer.obj(batsmen ? "Bowler" : "Batsman", name(other), "Position", String.valueOf(against.size() + 1),
                            "Balls", "0", "Runs", "0", "Fours", "0", "Sixes", "0", "Dots", "0", batsmen ? "Scoringshots" : "Scoringshotsoffered", "0");
                    against.add(other, a);
                }
                // Counters are kept as strings and bumped through add; a four, a six and a dot are
                // recognised only by runs of exactly 4, 6 and 0, and any run scored counts as a
                // scoring shot.
                add(a, "Balls", 1);
                add(a, "Runs", runs);
                add(a, "Fours", runs == 4 ? 1 : 0);
                add(a, "Sixes", runs == 6 ? 1 : 0);
                add(a, "Dots", runs == 0 ? 1 : 0);
                add(a, batsmen ? "Scoringshots" : "Scoringshotsoffered", runs > 0 ? 1 : 0);
                // The rate is recomputed after every ball, so it always covers all balls so far
                // and Balls is at least 1; e.g. balls of 0, 4 and 1 give Balls 3, Runs 5, Fours 1,
                // Dots 1, Scoringshots 2, Strikerate "166.67".
                int b = Integer.parseInt(str(a, "Balls")), rr = Integer.parseInt(str(a, "Runs"));
                a.addProperty(batsmen ? "Strikerate" : "Economyrate", batsmen ? String.format("%.2f", rr * 100.0 / b) : rate(rr, b));
            }
            // An id in no squad gives null, which str turns into an empty style.
            JsonObject player = player(id);
            if (batsmen)
                out.add(id, FeedServer.obj("Batsman", name(id), "Style", str(player, "bat"), "TimesDropped", "0",
                        "DotBalls", r.get(5).getAsString(), "Shots", new JsonArray(), "Against", against));
            else {
                // A bowler gets a single spell holding the whole innings figures from the bowling
                // row, starting at spell 1.
                JsonArray spells = new JsonArray();
                spells.add(FeedServer.obj("StartOfSpell", "1", "Overs", overs(r.get(1).getAsInt()), "Maidens", r.get(2).getAsString(),
                        "Runs", r.get(3).getAsString(), "Wickets", r.get(4).getAsString(), "Economyrate", rate(r.get(3).getAsInt(), r.get(1).getAsInt())));
                out.add(id, FeedServer.obj("Bowler", name(id), "Style", str(player, "bowl"), "EdgesInduced", "0", "Appeals", "0",
                        "DroppedCatches", "0", "Against", against, "Pitches", new JsonArray(), "Spells", spells));
            }
        }
        return FeedServer.obj(batsmen ? "Batsmen" : "Bowlers", out);
    }

    /**
     * Parses the stored decimal string, adds n and writes the sum back as a string; the key must
     * already hold a number.
     */
    private static void add(JsonObject o, String key, int n) {
        o.addProperty(key, String.valueOf(Integer.parseInt(str(o, key)) + n));
    }

    /**
     * Same search as name, returning the whole player object, or null when no team lists the id.
     */
    JsonObject player(String id) {
        for (Map.Entry<String, JsonElement> t : teams.entrySet()) {
            JsonObject p = t.getValue().getAsJsonObject().getAsJsonObject("players").getAsJsonObject(id);
            if (p != null) return p;
        }
        return null;
    }

    /** Over-by-over progress of one innings, with the chase figures in a second innings. */
    JsonObject overs(Map<String, String> q) {
        JsonObject m = record(FeedServer.need(q, "id")), inn = innings(m, q, "innings");
        JsonArray inns = m.getAsJsonArray("innings"), list = new JsonArray();
        // innings() returns the object held in the array itself, so == picks out the second
        // innings; only that innings of a limited-overs match gets chase figures.
        boolean chase = limit(m) > 0 && inns.size() > 1 && inns.get(1).getAsJsonObject() == inn;
        int target = chase ? runs(inns.get(0).getAsJsonObject()) + 1 : 0, runs = 0, wkts = 0, balls = 0, total = balls(inn);
        // Each over row is [runs, wickets]; balls advance six per row but are capped at the
        // innings' real total, so a final part-over counts only the balls bowled, e.g. 27 balls
        // over five rows give 27 at the fifth.
        JsonArray ov = inn.getAsJsonArray("overs");
        for (int i = 0; i < ov.size(); i++) {
            int r = ov.get(i).getAsJsonArray().get(0).getAsInt();
            runs += r;
            wkts += ov.get(i).getAsJsonArray().get(1).getAsInt();
            balls = Math.min(total, balls + 6);
            // The last-five window covers overs max(0, i-4) to i; its rate uses at most the balls
            // actually bowled, e.g. 18 balls at the third over.
            int lastFive = 0, from = Math.max(0, i - 4);
            for (int j = from; j <= i; j++) lastFive += ov.get(j).getAsJsonArray().get(0).getAsInt();
            // In a chase, a target of 161 with 120 scored after 90 balls of a T20 leaves 41 off
            // 30, a rate of "8.20"; runs required never drops below 0.
            int left = limit(m) * 6 - balls;
            list.add(FeedServer.obj("over_number", String.valueOf(i + 1), "runs", String.valueOf(r), "score", runs + "/" + wkts,
                    "run_rate", rate(runs, balls), "run_rate_last_five_over", rate(lastFive, Math.min(balls, 6 * (i - from + 1))),
                    "runs_required", chase ? String.valueOf(Math.max(0, target - runs)) : "0",
                    "balls_remaining", chase ? String.valueOf(left) : "0",
                    "required_run_rate", chase ? rate(Math.max(0, target - runs), left) : "0.00"));
        }
        JsonObject team = teams.getAsJsonObject(str(inn, "team"));
        return FeedServer.obj("overs_comparator", FeedServer.obj("match_id", str(m, "game_id"), "team_id", str(inn, "team"),
                "team_name", str(team, "name"), "team_short_name", str(team, "short_name"), "series_id", str(m, "series_id"),
                "series_name", str(series.getAsJsonObject(str(m, "series_id")), "name"), "match_no", str(m, "number"), "overs", list));
    }

    /** Where the current innings ends at today's rate, one less, two more and four more an over. */
    JsonObject projection(Map<String, String> q) {
        JsonObject m = record(FeedServer.need(q, "id"));
        JsonArray inns = m.getAsJsonArray("innings");
        // Uses the last innings whatever the match state, and fails with 404 for an unlimited
        // match or one with no innings.
        if (limit(m) == 0 || inns.size() == 0) throw new FeedServer.Fail(404, "no projection for this match");
        JsonObject inn = inns.get(inns.size() - 1).getAsJsonObject(), team = teams.getAsJsonObject(str(inn, "team"));
        int runs = runs(inn), balls = balls(inn), left = limit(m) * 6 - balls;
        // rr is runs per over; each variant adds 0, -1, 2 or 4, floored at 0, and projects runs +
        // rate * overs left. E.g. 80 off 60 balls in a T20: rate 8.00 with 60 balls left gives
        // 160, then 150, 180 and 200.
        double rr = balls == 0 ? 0 : runs * 6.0 / balls;
        JsonObject p = new JsonObject();
        String[] keys = {"current", "current_minus_1", "current_plus_2", "current_plus_4"};
        double[] add = {0, -1, 2, 4};
        for (int i = 0; i < keys.length; i++) {
            double r = Math.max(0, rr + add[i]);
            p.add(keys[i], FeedServer.obj("projected_score", String.valueOf(Math.round(runs + r * left / 6)), "run_rate", String.format("%.2f", r)));
        }
        return FeedServer.obj("match_id", str(m, "game_id"), "team_id", str(inn, "team"), "team_name", str(team, "name"),
                "team_short_name", str(team, "short_name"), "inning_no", String.valueOf(inns.size()), "projection", p);
    }

    JsonObject headToHead(Map<String, String> q) {
        JsonObject m = record(FeedServer.need(q, "id"));
        List<String> ids = new ArrayList<>(teamsOf(m));
        // The two ids are sorted as strings so either order finds the same key, e.g. 12 and 5 give
        // "12-5" (string order, not numeric); the record under it is chosen by format, t20 for any
        // limited-overs match.
        ids.sort(null);
        JsonObject pair = server.load("records.json").getAsJsonObject(ids.get(0) + "-" + ids.get(1));
        JsonObject rec = pair == null ? null : pair.getAsJsonObject(limit(m) > 0 ? "t20" : "test");
        // A missing pair or format fails with 404.
        if (rec == null) throw new FeedServer.Fail(404, "no record between these teams");
        JsonObject form = new JsonObject();
        // Formguide rows [opponent, result] are turned into objects under each team key.
        for (Map.Entry<String, JsonElement> t : rec.getAsJsonObject("Formguide").entrySet()) {
            JsonArray games = new JsonArray();
            for (JsonElement g : t.getValue().getAsJsonArray())
                games.add(FeedServer.obj("Opponent", g.getAsJsonArray().get(0).getAsString(), "Result", g.getAsJsonArray().get(1).getAsString()));
            form.add(t.getKey(), games);
        }
        return FeedServer.obj("Headtohead", rec.getAsJsonObject("Headtohead"), "Formguide", form);
    }

    JsonObject squad(Map<String, String> q) {
        String teamId = FeedServer.need(q, "team"), seriesId = FeedServer.need(q, "series");
        JsonObject s = series.getAsJsonObject(seriesId), team = teams.getAsJsonObject(teamId);
        // Both series and team must exist, and at least one match in the series must involve the
        // team, else 404.
        if (s == null || team == null) throw new FeedServer.Fail(404, "no such series or team");
        boolean plays = false;
        for (JsonElement e : matches)
            plays |= seriesId.equals(str(e.getAsJsonObject(), "series_id")) && teamsOf(e.getAsJsonObject()).contains(teamId);
        if (!plays) throw new FeedServer.Fail(404, "team not in series");
        JsonObject all = new JsonObject();
        // squadall is keyed "0", "1", ... in the order of the players map, each row [name, id,
        // role]; the coach array is [id, name].
        for (Map.Entry<String, JsonElement> p : team.getAsJsonObject("players").entrySet()) {
            JsonArray row = new JsonArray();
            row.add(str(p.getValue().getAsJsonObject(), "name"));
            row.add(p.getKey());
            row.add(str(p.getValue().getAsJsonObject(), "role"));
            all.add(String.valueOf(all.size()), row);
        }
        JsonArray coach = team.getAsJsonArray("coach");
        return FeedServer.obj("team_id", teamId, "team_full_name", str(team, "name"), "team_short_name", str(team, "short_name"),
                "league", str(s, "league"), "coach", FeedServer.obj("id", coach.get(0).getAsString(), "name", coach.get(1).getAsString()), "squadall", all);
    }

    JsonObject playerImages(Map<String, String> q) {
        JsonArray table = new JsonArray();
        // Ids are split on commas and trimmed; unknown ids are skipped and only an all-unknown
        // list fails, with 404. Each known player gets the same placeholder image path.
        for (String id : FeedServer.need(q, "ids").split(","))
            if (player(id.trim()) != null)
                table.add(FeedServer.obj("SMALL_IMAGE", "img/player.png", "BIG_IMAGE", "img/player.png", "SOURCE_OBJECT_ID", id.trim()));
        if (table.size() == 0) throw new FeedServer.Fail(404, "no such players");
        return FeedServer.obj("Table", table);
    }

    JsonObject venue(Map<String, String> q) {
        String id = FeedServer.need(q, "id");
        JsonObject v = venues.getAsJsonObject(id);
        if (v == null) throw new FeedServer.Fail(404, "no venue " + id);
        JsonObject profile = FeedServer.obj("venue_id", id);
        // Every venue field is copied except images and gmt; the offset reaches clients as
        // venue_gmt_offset in feed items instead.
        for (Map.Entry<String, JsonElement> e : v.entrySet())
            if (!e.getKey().equals("images") && !e.getKey().equals("gmt")) profile.add(e.getKey(), e.getValue());
        return FeedServer.obj("profile", profile);
    }

    JsonObject venueImages(Map<String, String> q) {
        String id = FeedServer.need(q, "id");
        JsonObject v = venues.getAsJsonObject(id);
        if (v == null) throw new FeedServer.Fail(404, "no venue " + id);
        JsonArray table = new JsonArray();
        // Each image file name is prefixed with img/ and used for both sizes; the venue id must be
        // numeric for ENTITY_MASTER_ID.
        for (JsonElement img : v.getAsJsonArray("images"))
            table.add(FeedServer.obj("BIG_IMAGE", "img/" + img.getAsString(), "SMALL_IMAGE", "img/" + img.getAsString(),
                    "ENTITY_MASTER_ID", Integer.parseInt(id), "ENTITY_NAME", str(v, "name")));
        return FeedServer.obj("Table", table, "RowError", "", "RowState", 2);
    }

    JsonObject colours() {
        JsonObject out = new JsonObject();
        // One entry per team in teams.json, whether or not it plays any match.
        for (Map.Entry<String, JsonElement> t : teams.entrySet())
            out.add(t.getKey(), FeedServer.obj("teamid", t.getKey(), "color", str(t.getValue().getAsJsonObject(), "color")));
        return out;
    }

    /** Per-series content: names, the teams that play in it with their flags, disclaimers and the delayed-score note. */
    JsonObject content() {
        JsonArray data = new JsonArray();
        JsonObject leagues = server.load("series.json").getAsJsonObject("leagues");
        for (Map.Entry<String, JsonElement> e : series.entrySet()) {
            JsonObject s = e.getValue().getAsJsonObject();
            JsonArray sides = new JsonArray();
            List<String> seen = new ArrayList<>();
            // A series' teams are gathered from its matches in file order, each listed once, with
            // the side batting first leading within each match through teamsOf.
            for (JsonElement me : matches)
                if (e.getKey().equals(str(me.getAsJsonObject(), "series_id")))
                    for (String t : teamsOf(me.getAsJsonObject()))
                        if (!seen.contains(t)) {
                            seen.add(t);
                            JsonObject team = teams.getAsJsonObject(t);
                            sides.add(FeedServer.obj("id", t, "name", str(team, "name"), "short_name", str(team, "short_name"), "flag", str(team, "flag")));
                        }
            JsonArray names = new JsonArray(), league = new JsonArray();
            names.add(FeedServer.obj("id", e.getKey(), "name", str(s, "name"), "short_name", str(s, "short_name")));
            // The league's display name is looked up in the leagues map of series.json by the
            // series' league code.
            league.add(FeedServer.obj("id", str(s, "league"), "name", str(leagues, str(s, "league"))));
            data.add(FeedServer.obj(e.getKey(), FeedServer.obj("show_ads", s.get("show_ads"), "delay_score_on", s.get("delay_score_on"),
                    "delay_message", str(s, "delay_message"), "series", names, "teams", sides, "league", league, "disclaimer", s.get("disclaimer"))));
        }
        return FeedServer.obj("data", data, "disclaimer", server.load("series.json").get("disclaimer"));
    }

    /** A small page with the match's state and one bar per over for each innings (the scorecard graph and the match web page). */
    String page(Map<String, String> q, boolean graph) {
        JsonObject m = record(FeedServer.need(q, "id")), item = feedItem(m);
        StringBuilder h = new StringBuilder("<html><head><meta name='viewport' content='width=device-width'><title>")
                .append(str(m, "event_name")).append("</title></head><body style='font-family:sans-serif'>");
        // The graph form leaves out the header of series, venue, team scores and sub-status and
        // shows only the innings bars.
        if (!graph) {
            h.append("<h3>").append(str(item, "series_name")).append(", ").append(str(m, "event_name")).append("</h3><p>")
                    .append(str(item, "venue_name")).append("</p>");
            for (JsonElement p : item.getAsJsonArray("participants"))
                h.append("<p><b>").append(str(p.getAsJsonObject(), "name")).append("</b> ").append(str(p.getAsJsonObject(), "value")).append("</p>");
            h.append("<p>").append(str(item, "event_sub_status")).append("</p>");
        }
        for (JsonElement e : m.getAsJsonArray("innings")) {
            JsonObject inn = e.getAsJsonObject();
            h.append("<div>").append(str(teams.getAsJsonObject(str(inn, "team")), "short_name")).append(" ").append(scoreText(inn)).append("</div><div style='height:60px'>");
            for (JsonElement o : inn.getAsJsonArray("overs")) {
                int r = o.getAsJsonArray().get(0).getAsInt();
                // Each over is a bar three pixels tall per run, capped at 60, red when a wicket
                // fell in it and blue otherwise: a 12-run over is 36px high, a 25-run over 60px.
                h.append("<span title='").append(r).append("' style='display:inline-block;width:4px;margin:0 1px;vertical-align:bottom;background:")
                        .append(o.getAsJsonArray().get(1).getAsInt() > 0 ? "#c62828" : "#1565c0").append(";height:").append(Math.min(60, r * 3)).append("px'></span>");
            }
            h.append("</div>");
        }
        return h.append("</body></html>").toString();
    }

    static String str(JsonObject o, String key) {
        // A null object, a missing key and a JSON null all give the empty string, so lookups on
        // unknown ids return blanks here; a JSON number comes back as its text, e.g. 5 as "5".
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }
}
