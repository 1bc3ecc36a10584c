/*
 * Gson model for one bowler's pop-up detail. It holds the bowler's name, style, edge, appeal and
 * dropped-catch counts. It also has a per-batsman breakdown, the pitch map points and the spells
 * bowled. Every figure is a string copied from the JSON, so callers parse values before comparing
 * or adding them. The three nested types exist only within this detail and match the "Against",
 * "Pitches" and "Spells" entries.
 */
package com.cynera.ndtv.cricket.matches.dto;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

public class BowlerPopUpDetails {

    @SerializedName("Bowler")
    public String bowlerName;

    @SerializedName("Style")
    public String bowlingStyle;

    /**
     * The field is filled from the JSON key "EdgesInduced", whatever the field name says.
     */
    @SerializedName("EdgesInduced")
    public String edgesIntroduced;

    @SerializedName("Appeals")
    public String appealsCount;

    @SerializedName("DroppedCatches")
    public String droppedCatches;

    /**
     * Each value covers one batsman faced, under a key taken from the "Against" JSON object.
     */
    @SerializedName("Against")
    public Map<String, AgainstBatsmanDTO> againstBatsmanList;

    @SerializedName("Pitches")
    public List<PitchItem> pitchesList;

    @SerializedName("Spells")
    public List<SpellItem> spellList;

    /**
     * One spell: where it started, overs, maidens, runs, wickets and economy rate.
     */
    public class SpellItem{
        @SerializedName("StartOfSpell")
        public String startOfSpell;

        @SerializedName("Overs")
        public String overs;

        @SerializedName("Maidens")
        public String maidens;

        @SerializedName("Runs")
        public String runs;

        @SerializedName("Wickets")
        public String wickets;

        @SerializedName("Economyrate")
        public String economy;
    }

    /**
     * One pitch map point: "XY" comes as a single string, so the caller must split it into
     * coordinates.
     */
    public class PitchItem {
        @SerializedName("XY")
        public String xy;

        @SerializedName("Id")
        public String pitchId;

        @SerializedName("Runs")
        public String runs;
    }

    /**
     * One bowler-versus-batsman record with runs, balls, boundaries, dots, scoring shots offered
     * and economy rate.
     */
    public class AgainstBatsmanDTO{
        @SerializedName("Batsman")
        public String batsmanName;

        @SerializedName("Position")
        public String position;

        @SerializedName("Scoringshotsoffered")
        public String scoringShotsOffered;

        @SerializedName("Economyrate")
        public String economy;

        @SerializedName("Runs")
        public String runs;

        @SerializedName("Balls")
        public String balls;

        @SerializedName ("Fours")
        public String fours;

        @SerializedName ("Sixes")
        public String sixes;

        @SerializedName ("Dots")
        public String dots;
    }
}
