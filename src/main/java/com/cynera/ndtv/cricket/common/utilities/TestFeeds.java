/*
 * Holds two sample cricket match feeds as public static strings. Each is a top-level object whose
 * "matches" array holds one object per match, with its state, status, result, format and a
 * two-entry "participants" array. The text is shaped like JSON, but its keys carry no quotes, so
 * whatever parses these strings must accept unquoted field names, which strict JSON rejects. Every
 * scalar value, including ids, counts and flags such as "true", is written as a quoted string. The
 * two constants share nothing and are read directly by name. The smaller holds only ended matches,
 * while the larger mixes ended, in-progress and not-yet-begun ones.
 */
package com.cynera.ndtv.cricket.common.utilities;

/**
 * Only static fields are declared, so callers read a feed as TestFeeds.FEED_WITH_GAME_SATE_1
 * without creating an instance. Field order inside a match object differs between entries:
 * event_name comes before participants in some and after it in others. A reader must therefore
 * look fields up by key, not by position. Many fields such as event_group, result_sub_code and
 * event_day are present as the empty string rather than left out, so a check for presence and a
 * check for emptiness give different answers on them.
 */
public class TestFeeds {

    /**
     * Two ended matches, both with event_status_id "114", event_state "R", result_code "W" and a
     * non-empty winning_margin and event_sub_status. In each, the first participant carries
     * firstup "true" and the second carries now and highlight "true". Both players_involved arrays
     * are empty, so per-player handling gets no input here. Scores appear as "227/9 (50.0)" and as
     * "244 (49.2)", the second without a slash. event_thisover holds comma-separated tokens:
     * splitting "2,0,1wd,4" gives "2", "0", "1wd" and "4", so a reader that parses every token as
     * an integer fails on the third.
     */
    public static String FEED_WITH_GAME_SATE_1="{\n" +
            "matches: [\n" +
            "{\n" +
            "event_status_id: \"114\",\n" +
            "event_state: \"R\",\n" +
            "event_status: \"Match Ended\",\n" +
            "tour_id: \"898\",\n" +
            "event_duration_left: \"\",\n" +
            "result_code: \"W\",\n" +
            "sport: \"cricket\",\n" +
            "event_name: \"Match 8\",\n" +
            "event_is_daynight: \"false\",\n" +
            "participants: [\n" +
            "{\n" +
            "name: \"South Africa\",\n" +
            "short_name: \"SA\",\n" +
            "id: \"7\",\n" +
            "value: \"227/9 (50.0)\",\n" +
            "firstup: \"true\",\n" +
            "players_involved: [ ]\n" +
            "},\n" +
            "{\n" +
            "name: \"India\",\n" +
            "short_name: \"IND\",\n" +
            "id: \"4\",\n" +
            "value: \"230/4 (47.3)\",\n" +
            "now: \"true\",\n" +
            "players_involved: [ ],\n" +
            "highlight: \"true\"\n" +
            "}\n" +
            "],\n" +
            "event_group: \"\",\n" +
            "game_id: \"pksl06072019186687\",\n" +
            "series_name: \"ICC Cricket World Cup, 2019\",\n" +
            "event_priority: \"1\",\n" +
            "event_thisover: \"2,0,1wd,4\",\n" +
            "event_stage: \"league\",\n" +
            "venue_gmt_offset: \"+01:00\",\n" +
            "event_day: \"\",\n" +
            "league_code: \"icc\",\n" +
            "event_sub_status: \"India beat South Africa by 6 wickets\",\n" +
            "start_date: \"2019-06-05T15:00+05:30\",\n" +
            "venue_id: \"159\",\n" +
            "result_sub_code: \"\",\n" +
            "tour_name: \"ICC Cricket World Cup, 2019\",\n" +
            "event_session: \"\",\n" +
            "end_date: \"2019-06-05T22:44+05:30\",\n" +
            "winning_margin: \"6 wickets\",\n" +
            "venue_name: \"The Rose Bowl, Southampton\",\n" +
            "event_livecoverage: \"true\",\n" +
            "event_islinkable: \"true\",\n" +
            "event_format: \"odi\",\n" +
            "series_id: \"2995\"\n" +
            "},\n" +
            "{\n" +
            "event_status_id: \"114\",\n" +
            "event_state: \"R\",\n" +
            "event_status: \"Match Ended\",\n" +
            "tour_id: \"898\",\n" +
            "event_duration_left: \"\",\n" +
            "result_code: \"W\",\n" +
            "sport: \"cricket\",\n" +
            "event_name: \"Match 9\",\n" +
            "event_is_daynight: \"true\",\n" +
            "participants: [\n" +
            "{\n" +
            "name: \"Bangladesh\",\n" +
            "short_name: \"BAN\",\n" +
            "id: \"2\",\n" +
            "value: \"244 (49.2)\",\n" +
            "firstup: \"true\",\n" +
            "players_involved: [ ]\n" +
            "},\n" +
            "{\n" +
            "name: \"New Zealand\",\n" +
            "short_name: \"NZ\",\n" +
            "id: \"5\",\n" +
            "value: \"248/8 (47.1)\",\n" +
            "now: \"true\",\n" +
            "players_involved: [ ],\n" +
            "highlight: \"true\"\n" +
            "}\n" +
            "],\n" +
            "event_group: \"\",\n" +
            "game_id: \"auwi06062019186686\",\n" +
            "series_name: \"ICC Cricket World Cup, 2019\",\n" +
            "event_priority: \"1\",\n" +
            "event_thisover: \"4\",\n" +
            "event_stage: \"league\",\n" +
            "venue_gmt_offset: \"+01:00\",\n" +
            "event_day: \"\",\n" +
            "league_code: \"icc\",\n" +
            "event_sub_status: \"New Zealand beat Bangladesh by 2 wickets\",\n" +
            "start_date: \"2019-06-05T18:00+05:30\",\n" +
            "venue_id: \"81\",\n" +
            "result_sub_code: \"\",\n" +
            "tour_name: \"ICC Cricket World Cup, 2019\",\n" +
            "event_session: \"\",\n" +
            "end_date: \"2019-06-06T01:41+05:30\",\n" +
            "winning_margin: \"2 wickets\",\n" +
            "venue_name: \"The Oval, London\",\n" +
            "event_livecoverage: \"true\",\n" +
            "event_islinkable: \"true\",\n" +
            "event_format: \"odi\",\n" +
            "series_id: \"2995\"\n" +
            "}\n" +
            "]\n" +
            "}";

    /**
     * Seven matches. The first three share event_status_id "114", but their event_status text
     * differs and their event_state runs "L", "L", "R", so id, text and state do not map
     * one-to-one. The third has result_code "A" and an empty winning_margin. One of its
     * participants has value "" and neither firstup nor now, while the other holds both. The
     * fourth, id "117", fills players_involved with entries of id, name, value and type. The last
     * three, id "115" and state "U", leave value and players_involved out of their participants.
     * Splitting "181 (48.0) & 196 (50.5) fol" on " & " gives "181 (48.0)" and "196 (50.5) fol".
     */
    public static String FEED_WITH_GAME_SATE_4="{\n" +
            "matches: [\n" +
            "{\n" +
            "event_status_id: \"114\",\n" +
            "event_state: \"L\",\n" +
            "event_status: \"Match Ended\",\n" +
            "tour_id: \"975\",\n" +
            "event_duration_left: \"18.1\",\n" +
            "result_code: \"W\",\n" +
            "sport: \"cricket\",\n" +
            "participants: [\n" +
            "{\n" +
            "name: \"India\",\n" +
            "short_name: \"IND\",\n" +
            "id: \"4\",\n" +
            "value: \"649/9 dec (149.5)\",\n" +
            "firstup: \"true\",\n" +
            "players_involved: [ ],\n" +
            "highlight: \"true\"\n" +
            "},\n" +
            "{\n" +
            "name: \"West Indies\",\n" +
            "short_name: \"WI\",\n" +
            "id: \"9\",\n" +
            "value: \"181 (48.0) & 196 (50.5) fol\",\n" +
            "now: \"true\",\n" +
            "players_involved: [ ]\n" +
            "}\n" +
            "],\n" +
            "event_name: \"1st Test\",\n" +
            "event_is_daynight: \"false\",\n" +
            "event_group: \"\",\n" +
            "series_name: \"West Indies in India, 2 Test Series, 2018\",\n" +
            "game_id: \"inwi10042018187755\",\n" +
            "event_priority: \"1\",\n" +
            "event_thisover: \"0,0,4,0,w\",\n" +
            "event_stage: \"series\",\n" +
            "venue_gmt_offset: \"+05:30\",\n" +
            "event_day: \"3\",\n" +
            "league_code: \"icc\",\n" +
            "event_sub_status: \"India beat West Indies by an innings and 272 runs\",\n" +
            "start_date: \"2018-10-04T09:30+05:30\",\n" +
            "venue_id: \"246\",\n" +
            "result_sub_code: \"\",\n" +
            "tour_name: \"West Indies tour of India, 2018\",\n" +
            "event_session: \"3\",\n" +
            "end_date: \"2018-10-06T14:52+05:30\",\n" +
            "event_livecoverage: \"true\",\n" +
            "winning_margin: \"an innings and 272 runs\",\n" +
            "venue_name: \"Saurashtra Cricket Association Stadium, Rajkot\",\n" +
            "event_format: \"test\",\n" +
            "event_islinkable: \"true\",\n" +
            "series_id: \"3097\"\n" +
            "},\n" +
            "{\n" +
            "event_status_id: \"114\",\n" +
            "event_state: \"L\",\n" +
            "event_status: \"Match Endeddasd\",\n" +
            "tour_id: \"894\",\n" +
            "event_duration_left: \"\",\n" +
            "result_code: \"W\",\n" +
            "sport: \"cricket\",\n" +
            "event_name: \"1st T20I\",\n" +
            "event_is_daynight: \"true\",\n" +
            "participants: [\n" +
            "{\n" +
            "name: \"South Africa\",\n" +
            "short_name: \"SA\",\n" +
            "id: \"7\",\n" +
            "value: \"160/6 (20.0)\",\n" +
            "firstup: \"true\",\n" +
            "players_involved: [ ],\n" +
            "highlight: \"true\"\n" +
            "},\n" +
            "{\n" +
            "name: \"Zimbabwe\",\n" +
            "short_name: \"ZIM\",\n" +
            "id: \"10\",\n" +
            "value: \"126 (17.2)\",\n" +
            "now: \"true\",\n" +
            "players_involved: [ ]\n" +
            "}\n" +
            "],\n" +
            "event_group: \"\",\n" +
            "game_id: \"sazm10092018186645\",\n" +
            "series_name: \"Zimbabwe in South Africa, 3 T20I Series, 2018\",\n" +
            "event_priority: \"2\",\n" +
            "event_thisover: \"0,w\",\n" +
            "event_stage: \"series\",\n" +
            "venue_gmt_offset: \"+02:00\",\n" +
            "event_day: \"\",\n" +
            "league_code: \"icc\",\n" +
            "event_sub_status: \"South Africa beat Zimbabwe by 34 runs\",\n" +
            "start_date: \"2018-10-09T21:30+05:30\",\n" +
            "venue_id: \"23\",\n" +
            "result_sub_code: \"\",\n" +
            "tour_name: \"Zimbabwe tour of South Africa, 2018\",\n" +
            "event_session: \"\",\n" +
            "end_date: \"2018-10-10T00:45+05:30\",\n" +
            "winning_margin: \"34 runs\",\n" +
            "venue_name: \"Buffalo Park, East London\",\n" +
            "event_livecoverage: \"true\",\n" +
            "event_islinkable: \"true\",\n" +
            "event_format: \"t20\",\n" +
            "series_id: \"2986\"\n" +
            "},\n" +
            "{\n" +
            "event_status_id: \"114\",\n" +
            "event_state: \"R\",\n" +
            "event_status: \"Match Endedjjj\",\n" +
            "tour_id: \"882\",\n" +
            "event_duration_left: \"\",\n" +
            "result_code: \"A\",\n" +
            "sport: \"cricket\",\n" +
            "event_name: \"1st ODI\",\n" +
            "event_is_daynight: \"true\",\n" +
            "participants: [\n" +
            "{\n" +
            "name: \"Sri Lanka\",\n" +
            "short_name: \"SL\",\n" +
            "id: \"8\",\n" +
            "value: \"\",\n" +
            "players_involved: [ ]\n" +
            "},\n" +
            "{\n" +
            "name: \"England\",\n" +
            "short_name: \"ENG\",\n" +
            "id: \"3\",\n" +
            "value: \"92/2 (15.0)\",\n" +
            "firstup: \"true\",\n" +
            "now: \"true\",\n" +
            "players_involved: [ ]\n" +
            "}\n" +
            "],\n" +
            "event_group: \"\",\n" +
            "game_id: \"slen10102018186481\",\n" +
            "series_name: \"England in Sri Lanka, 5 ODI Series, 2018\",\n" +
            "event_priority: \"2\",\n" +
            "event_thisover: \"0,1,0,0,0,1\",\n" +
            "event_stage: \"series\",\n" +
            "venue_gmt_offset: \"+05:30\",\n" +
            "event_day: \"\",\n" +
            "league_code: \"icc\",\n" +
            "event_sub_status: \"Match Abandoned\",\n" +
            "start_date: \"2018-10-10T14:30+05:30\",\n" +
            "venue_id: \"133\",\n" +
            "result_sub_code: \"\",\n" +
            "tour_name: \"England tour of Sri Lanka, 2018\",\n" +
            "event_session: \"\",\n" +
            "end_date: \"2018-10-10T20:23+05:30\",\n" +
            "winning_margin: \"\",\n" +
            "venue_name: \"Rangiri Dambulla International Stadium, Rangiri\",\n" +
            "event_livecoverage: \"true\",\n" +
            "event_islinkable: \"true\",\n" +
            "event_format: \"odi\",\n" +
            "series_id: \"2966\"\n" +
            "},\n" +
            "{\n" +
            "event_status_id: \"117\",\n" +
            "event_state: \"L\",\n" +
            "event_status: \"Play In Progress\",\n" +
            "tour_id: \"967\",\n" +
            "event_duration_left: \"26.0\",\n" +
            "result_code: \"\",\n" +
            "sport: \"cricket\",\n" +
            "participants: [\n" +
            "{\n" +
            "name: \"Pakistan\",\n" +
            "short_name: \"PAK\",\n" +
            "id: \"6\",\n" +
            "value: \"482 (164.2) & 181/6 dec (57.5)\",\n" +
            "firstup: \"true\",\n" +
            "players_involved: [\n" +
            "{\n" +
            "id: \"24815\",\n" +
            "name: \"Yasir Shah\",\n" +
            "value: \"1/99 (34)\",\n" +
            "type: \"bowler\"\n" +
            "},\n" +
            "{\n" +
            "id: \"4226\",\n" +
            "name: \"Wahab Riaz\",\n" +
            "value: \"0/42 (16)\",\n" +
            "type: \"bowler\"\n" +
            "}\n" +
            "]\n" +
            "},\n" +
            "{\n" +
            "name: \"Australia\",\n" +
            "short_name: \"AUS\",\n" +
            "id: \"1\",\n" +
            "value: \"202 (83.3) & 312/5 (114.0)\",\n" +
            "now: \"true\",\n" +
            "players_involved: [\n" +
            "{\n" +
            "id: \"10048\",\n" +
            "name: \"Usman Khawaja *\",\n" +
            "value: \"135 (286)\",\n" +
            "type: \"batsman\"\n" +
            "},\n" +
            "{\n" +
            "id: \"7869\",\n" +
            "name: \"Tim Paine\",\n" +
            "value: \"27 (97)\",\n" +
            "type: \"batsman\"\n" +
            "}\n" +
            "],\n" +
            "highlight: \"true\"\n" +
            "}\n" +
            "],\n" +
            "event_name: \"1st Test\",\n" +
            "event_is_daynight: \"false\",\n" +
            "event_group: \"\",\n" +
            "series_name: \"Pakistan and Australia in UAE, 2 Test Series, 2018\",\n" +
            "game_id: \"pkau10072018187593\",\n" +
            "event_priority: \"1\",\n" +
            "event_thisover: \"2,0,0,2,1,0\",\n" +
            "event_stage: \"series\",\n" +
            "venue_gmt_offset: \"+04:00\",\n" +
            "event_day: \"5\",\n" +
            "league_code: \"icc\",\n" +
            "event_sub_status: \"AUS need 150 runs to win\",\n" +
            "start_date: \"2018-10-07T11:30+05:30\",\n" +
            "venue_id: \"449\",\n" +
            "result_sub_code: \"\",\n" +
            "tour_name: \"Pakistan and Australia tour of UAE, 2018\",\n" +
            "event_session: \"3\",\n" +
            "end_date: \"2018-10-11T18:30+05:30\",\n" +
            "event_livecoverage: \"true\",\n" +
            "winning_margin: \"\",\n" +
            "venue_name: \"Dubai International Cricket Stadium, Dubai\",\n" +
            "event_format: \"test\",\n" +
            "event_islinkable: \"true\",\n" +
            "series_id: \"3085\"\n" +
            "},\n" +
            "{\n" +
            "event_status_id: \"115\",\n" +
            "game_id: \"inwi10122018187756\",\n" +
            "series_name: \"West Indies in India, 2 Test Series, 2018\",\n" +
            "event_state: \"U\",\n" +
            "event_priority: \"\",\n" +
            "event_status: \"Match yet to begin\",\n" +
            "tour_id: \"975\",\n" +
            "event_stage: \"series\",\n" +
            "venue_gmt_offset: \"+05:30\",\n" +
            "event_duration_left: \"\",\n" +
            "event_day: \"\",\n" +
            "league_code: \"icc\",\n" +
            "event_sub_status: \"\",\n" +
            "result_code: \"\",\n" +
            "sport: \"cricket\",\n" +
            "event_is_daynight: \"false\",\n" +
            "event_name: \"2nd Test\",\n" +
            "participants: [\n" +
            "{\n" +
            "name: \"India\",\n" +
            "short_name: \"IND\",\n" +
            "id: \"4\"\n" +
            "},\n" +
            "{\n" +
            "name: \"West Indies\",\n" +
            "short_name: \"WI\",\n" +
            "id: \"9\"\n" +
            "}\n" +
            "],\n" +
            "start_date: \"2018-10-12T09:30+05:30\",\n" +
            "venue_id: \"158\",\n" +
            "result_sub_code: \"\",\n" +
            "event_session: \"\",\n" +
            "tour_name: \"West Indies tour of India, 2018\",\n" +
            "venue_name: \"Rajiv Gandhi International Stadium, Hyderabad\",\n" +
            "winning_margin: \"\",\n" +
            "event_livecoverage: \"true\",\n" +
            "end_date: \"2018-10-16T16:30+05:30\",\n" +
            "event_islinkable: \"true\",\n" +
            "event_format: \"test\",\n" +
            "event_group: \"\",\n" +
            "series_id: \"3097\"\n" +
            "},\n" +
            "{\n" +
            "event_status_id: \"115\",\n" +
            "series_name: \"Zimbabwe in South Africa, 3 T20I Series, 2018\",\n" +
            "game_id: \"sazm10122018186646\",\n" +
            "event_state: \"U\",\n" +
            "event_priority: \"\",\n" +
            "event_status: \"Match yet to begin\",\n" +
            "tour_id: \"894\",\n" +
            "event_stage: \"series\",\n" +
            "venue_gmt_offset: \"+02:00\",\n" +
            "event_duration_left: \"\",\n" +
            "event_day: \"\",\n" +
            "league_code: \"icc\",\n" +
            "event_sub_status: \"\",\n" +
            "result_code: \"\",\n" +
            "sport: \"cricket\",\n" +
            "participants: [\n" +
            "{\n" +
            "name: \"South Africa\",\n" +
            "short_name: \"SA\",\n" +
            "id: \"7\"\n" +
            "},\n" +
            "{\n" +
            "name: \"Zimbabwe\",\n" +
            "short_name: \"ZIM\",\n" +
            "id: \"10\"\n" +
            "}\n" +
            "],\n" +
            "event_is_daynight: \"true\",\n" +
            "event_name: \"2nd T20I\",\n" +
            "start_date: \"2018-10-12T21:30+05:30\",\n" +
            "venue_id: \"116\",\n" +
            "result_sub_code: \"\",\n" +
            "event_session: \"\",\n" +
            "tour_name: \"Zimbabwe tour of South Africa, 2018\",\n" +
            "event_livecoverage: \"true\",\n" +
            "venue_name: \"Senwes Park, Potchefstroom\",\n" +
            "winning_margin: \"\",\n" +
            "end_date: \"2018-10-13T01:30+05:30\",\n" +
            "event_format: \"t20\",\n" +
            "event_islinkable: \"\",\n" +
            "event_group: \"\",\n" +
            "series_id: \"2986\"\n" +
            "},\n" +
            "{\n" +
            "event_status_id: \"115\",\n" +
            "series_name: \"England in Sri Lanka, 5 ODI Series, 2018\",\n" +
            "game_id: \"slen10132018186482\",\n" +
            "event_state: \"U\",\n" +
            "event_priority: \"\",\n" +
            "event_status: \"Match yet to begin\",\n" +
            "tour_id: \"882\",\n" +
            "event_stage: \"series\",\n" +
            "venue_gmt_offset: \"+05:30\",\n" +
            "event_duration_left: \"\",\n" +
            "event_day: \"\",\n" +
            "league_code: \"icc\",\n" +
            "event_sub_status: \"\",\n" +
            "result_code: \"\",\n" +
            "sport: \"cricket\",\n" +
            "participants: [\n" +
            "{\n" +
            "name: \"Sri Lanka\",\n" +
            "short_name: \"SL\",\n" +
            "id: \"8\"\n" +
            "},\n" +
            "{\n" +
            "name: \"England\",\n" +
            "short_name: \"ENG\",\n" +
            "id: \"3\"\n" +
            "}\n" +
            "],\n" +
            "event_is_daynight: \"false\",\n" +
            "event_name: \"2nd ODI\",\n" +
            "start_date: \"2018-10-13T10:00+05:30\",\n" +
            "venue_id: \"133\",\n" +
            "result_sub_code: \"\",\n" +
            "event_session: \"\",\n" +
            "tour_name: \"England tour of Sri Lanka, 2018\",\n" +
            "event_livecoverage: \"true\",\n" +
            "venue_name: \"Rangiri Dambulla International Stadium, Rangiri\",\n" +
            "winning_margin: \"\",\n" +
            "end_date: \"2018-10-13T18:00+05:30\",\n" +
            "event_format: \"odi\",\n" +
            "event_islinkable: \"\",\n" +
            "event_group: \"\",\n" +
            "series_id: \"2966\"\n" +
            "}\n" +
            "]\n" +
            "}";
}
