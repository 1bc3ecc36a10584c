/*
 * Gson target for a match-info response: @SerializedName maps the JSON's capitalised keys, such as
 * Matchdetail, Nuggets and Innings, onto camelCase fields. Nested classes mirror the nested
 * objects. MatchDetail holds the result, toss, teams, weather and player awards, and links to
 * Match, Series, Venue and Officials, while each InningsItem records an innings number and batting
 * team. Every value, including dates, times and numbers, stays a String, so callers do any
 * parsing.
 */
package com.cynera.ndtv.cricket.matches.dto;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class MatchInfoDTO {

    @SerializedName("Matchdetail")
    public MatchDetail matchDetail;
    @SerializedName("Nuggets")
    public ArrayList<String> nuggets;
    @SerializedName("Innings")
    public ArrayList<InningsItem> innings;

    public class MatchDetail {
        @SerializedName("Equation")
        public String equation;
        @SerializedName("Winningteam")
        public String winningTeam;
        @SerializedName("Winmargin")
        public String winMargin;
        @SerializedName("Tosswonby")
        public String tossWonBy;
        @SerializedName("Match")
        public Match match;

        @SerializedName("Series")
        public Series series;

        @SerializedName("Team_Away")
        public String teamAway;

        @SerializedName("Result")
        public String result;

        @SerializedName("Team_Home")
        public String teamHome;

        @SerializedName("Venue")
        public Venue venue;

        @SerializedName("Officials")
        public Officials officials;

        /**
         * The JSON key Player_Series fills playerOfTheSeries, and Player_Match below fills
         * playerOfTheMatch.
         */
        @SerializedName("Player_Series")
        public String playerOfTheSeries;

        @SerializedName("Weather")
        public String weather;
        @SerializedName("Status")
        public String status;
        @SerializedName("Player_Match")
        public String playerOfTheMatch;

    }

    public class Match {
        @SerializedName("Date")
        public String date;
        /**
         * The JSON key Code is exposed under the field name matchFile.
         */
        @SerializedName("Code")
        public String matchFile;
        @SerializedName("Livecoverage")
        public String liveCoverage;
        @SerializedName("Offset")
        public String offset;
        @SerializedName("Time")
        public String time;
        @SerializedName("Type")
        public String matchType;
        @SerializedName("Id")
        public String matchID;
        @SerializedName("Number")
        public String matchNum;
    }

    public class Series {
        @SerializedName("Name")
        public String serieName;
        @SerializedName("Id")
        public String seriesID;
        @SerializedName("Tour")
        public String seriesTour;
        @SerializedName("Status")
        public String seriesStatus;
    }

    public class Venue {
        @SerializedName("Id")
        public String venueId;
        @SerializedName("Name")
        public String venueName;
    }

    public class Officials {
        @SerializedName("Referee")
        public String referee;
        @SerializedName("Umpires")
        public String umpires;
    }

    public class InningsItem {
        /**
         * The innings Number is kept as the String numberBatted.
         */
        @SerializedName("Number")
        public String numberBatted;
        @SerializedName("Battingteam")
        public String battingTeam;
    }
}
