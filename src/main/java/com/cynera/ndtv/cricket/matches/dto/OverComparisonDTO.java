/*
 * Gson mapping for an over-by-over comparison of one team in one match. The JSON snake_case keys
 * are bound to camelCase fields through @SerializedName. Every numeric value, such as runs, run
 * rate, over number and balls remaining, is kept as a String, so callers must parse it themselves.
 */
package com.cynera.ndtv.cricket.matches.dto;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class OverComparisonDTO {

    @SerializedName("overs_comparator")
    public OversComparator oversComparator;

    public static class OversComparator
    {
        @SerializedName("match_id")
        public String matchId;

        @SerializedName("team_id")
        public String teamId;

        @SerializedName("team_name")
        public String teamName;

        @SerializedName("team_short_name")
        public String teamShortName;

        @SerializedName("series_id")
        public String seriesId;

        @SerializedName("series_name")
        public String seriesName;

        @SerializedName("match_no")
        public String matchNo;

        /**
         * One entry per over, in the order the JSON array supplies them.
         */
        @SerializedName("overs")
        public ArrayList<Over> overs;

        public static class Over
        {
            @SerializedName("score")
            public String score;

            @SerializedName("runs")
            public String runs;

            @SerializedName("run_rate")
            public String runRate;

            @SerializedName("over_number")
            public String overNumber;

            @SerializedName("run_rate_last_five_over")
            public String runRateLastFiveOver;

            /**
             * These last three fields carry the chase state (runs needed, balls left and required
             * rate) at that over.
             */
            @SerializedName("runs_required")
            public String requiredRuns;

            @SerializedName("balls_remaining")
            public String remainingBalls;

            @SerializedName("required_run_rate")
            public String requiredRunRate;
        }
    }
}
