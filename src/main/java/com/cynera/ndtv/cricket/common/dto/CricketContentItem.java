/*
 * Gson model for one content entry in the cricket content feed. @SerializedName maps snake_case
 * JSON keys such as show_ads, delay_score_on and short_name onto camel-case fields. Series, teams,
 * leagues and disclaimers are nested lists of the inner classes below.
 */
package com.cynera.ndtv.cricket.common.dto;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CricketContentItem {

    /**
     * Read as an int, not a boolean, so the JSON value arrives as a number.
     */
    @SerializedName("show_ads")
    public int showAd;

    @SerializedName("delay_score_on")
    public int delayScoreOn;

    @SerializedName("delay_message")
    public String delayMessage;

    public String seriesId;

    public List<SeriesItem> series;

    public List<TeamItem> teams;

    public List<LeagueItem> league;

    public List<DisclaimerItem> disclaimer;


    public class SeriesItem {
        public String id;

        public String name;

        @SerializedName("short_name")
        public String shortName;

    }

    public class LeagueItem {
        public String id;

        public String name;
    }

    public class TeamItem {
        public String id;

        public String name;

        @SerializedName("short_name")
        public String shortName;

        public String flag;

    }

    /**
     * Also used directly as the element type of CricketContentDTO's top-level disclaimer list.
     */
    public class DisclaimerItem {
        public String type;

        public String name;

        public String message;

        public String position;
    }
}
