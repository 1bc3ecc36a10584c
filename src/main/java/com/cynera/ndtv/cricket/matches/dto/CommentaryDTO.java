/*
 * Holds one ball-by-ball or over-end commentary item, read by Gson and also built directly through
 * the constructor. Isball and Iswicket mark the kind of entry. Over-end data sits in the nested
 * OverSummary, which lists per-batsman and per-bowler figures with the over's runs, score and
 * wickets. Because toString returns only Runs, any code that turns an item into text gets the runs
 * value and not the commentary text.
 */
package com.cynera.ndtv.cricket.matches.dto;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CommentaryDTO {


        @SerializedName("Batsman")
        public String Batsman;

        @SerializedName("Bowler")
        public String Bowler;

        @SerializedName("Commentary")
        public String Commentary;

        @SerializedName("Detail")
        public String Detail;

        /**
         * The default of false applies only when an instance is built without this value; the
         * constructor always overwrites it.
         */
        @SerializedName("Isball")
        public boolean Isball = false;

        @SerializedName("Iswicket")
        public boolean Iswicket;

        @SerializedName("Over")
        public String Over;

        @SerializedName("Runs")
        public String Runs;

        /**
         * Filled from the JSON "Summary" object.
         */
        @SerializedName("Summary")
        public OverSummary summary;


        public class OverSummary
        {

            /**
             * Per-batsman figures at the end of the over; each entry stores the value of "Batsman"
             * in batsmanID.
             */
            @SerializedName("Batsmen")
            public ArrayList<Batsman> batsmenList;

            @SerializedName("Bowlers")
            public ArrayList<Bowler> bowlerList;

            @SerializedName("Over")
            public String over;

            @SerializedName("Runs")
            public String runs;

            @SerializedName("Score")
            public String score;

            @SerializedName("Wickets")
            public String wickets;
        }

    /**
     * One batsman's figures in an over summary; isOnStrike is a real boolean, while the counts are
     * strings.
     */
    public class Batsman
    {
        @SerializedName("Balls")
        public String balls;

        @SerializedName("Batsman")
        public String batsmanID;

        @SerializedName("Fours")
        public String fours;

        @SerializedName("Isonstrike")
        public boolean isOnStrike;

        @SerializedName("Runs")
        public String runs;

        @SerializedName("Sixes")
        public String sixes;
    }

    /**
     * One bowler's figures in an over summary; the value of "Bowler" is stored in bowlerId.
     */
    public class Bowler
    {
        @SerializedName("Bowler")
        public String bowlerId;

        @SerializedName("Maidens")
        public String maidens;

        @SerializedName("Overs")
        public String overs;

        @SerializedName("Runs")
        public String runs;

        @SerializedName("Wickets")
        public String wickets;
    }


    /**
     * Copies each argument into its field unchanged, including a null summary.
     */
    public CommentaryDTO(String Batsman, String Bowler, String Commentary, String Detail,
                         boolean Isball, boolean Iswicket, String Over, String Runs, OverSummary summary) {
        this.Batsman = Batsman;
        this.Bowler = Bowler;
        this.Commentary = Commentary;
        this.Detail = Detail;
        this.Isball = Isball;
        this.Iswicket = Iswicket;
        this.Over = Over;
        this.Runs = Runs;
        this.summary = summary;
    }

    @Override
    public String toString() {
        return Runs;
    }
}
