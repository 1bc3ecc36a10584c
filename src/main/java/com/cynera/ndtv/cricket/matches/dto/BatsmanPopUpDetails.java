/*
 * Gson model for one batsman's pop-up detail: name, style, drop and dot-ball counts, a per-bowler
 * breakdown and a list of shots. Every numeric value is kept as the string the JSON carries, so
 * callers must parse it before doing arithmetic. The nested types only exist inside this detail.
 */
package com.cynera.ndtv.cricket.matches.dto;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

public class BatsmanPopUpDetails {
    @SerializedName("Batsman")
    public String batsmanName;

    @SerializedName("Style")
    public String battingStyle;

    @SerializedName("TimesDropped")
    public String timesDropped;

    @SerializedName("DotBalls")
    public String dotBalls;

    /**
     * The keys come from the JSON object under "Against"; each value describes how this batsman
     * fared against one bowler.
     */
    @SerializedName("Against")
    public Map<String, AgainstBowlerDTO> againstBowlerList;

    @SerializedName("Shots")
    public List<ShotsItem> shotsList;

    /**
     * One shot, described by angle, zone, distance, id and runs, all as strings. Any geometry has
     * to be parsed by the caller.
     */
    public class ShotsItem{
        @SerializedName("Angle")
        public String angle;

        @SerializedName("Zone")
        public String zone;

        @SerializedName("Distance")
        public String distance;

        @SerializedName("Id")
        public String shotId;

        @SerializedName("Runs")
        public String runs;
    }

    /**
     * One batsman-versus-bowler record with balls, runs, boundaries, dots, scoring shots and
     * strike rate.
     */
    public class AgainstBowlerDTO{
        @SerializedName ("Balls")
        public String balls;

        @SerializedName ("Bowler")
        public String bowlerName;

        @SerializedName ("Position")
        public String position;

        @SerializedName ("Scoringshots")
        public String scoringShots;


        @SerializedName("Strikerate")
        public String strikeRate;

        @SerializedName ("Runs")
        public String runs;

        @SerializedName ("Fours")
        public String fours;

        @SerializedName ("Sixes")
        public String sixes;

        @SerializedName ("Dots")
        public String dots;


    }

}
