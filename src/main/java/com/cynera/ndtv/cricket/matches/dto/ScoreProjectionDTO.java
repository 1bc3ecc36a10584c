/*
 * Gson mapping for one team's projected innings score at several run rates. getFormattedRunRate
 * joins the current, +2 and +4 projections into a single display string.
 */
package com.cynera.ndtv.cricket.matches.dto;

import com.google.gson.annotations.SerializedName;

public class ScoreProjectionDTO {

    @SerializedName("match_id")
    public String matchId;

    @SerializedName("team_id")
    public String teamId;

    @SerializedName("team_name")
    public String teamName;

    @SerializedName("team_short_name")
    public String teamShortName;

    @SerializedName("inning_no")
    public String inningNo;

    @SerializedName("projection")
    public Projection projection;

    /**
     * Needs projection and its current, +2 and +4 holders to be non-null; current_minus_1 is not
     * used. For example, it gives "180 @ CRR | 195 runs @ 9.5 RPO | 210 runs @ 11.5 RPO".
     */
    public String getFormattedRunRate() {
        return projection.scoreHolder.projectedScore + " @ CRR | "
                + projection.currentPlusTwo.projectedScore + " runs @ " + projection.currentPlusTwo.runRate + " RPO | "
                + projection.currentPlusFour.projectedScore + " runs @ " + projection.currentPlusFour.runRate + " RPO";
    }

    public static class Projection {
        @SerializedName("current")
        public ScoreHolder scoreHolder;
        @SerializedName("current_minus_1")
        public ScoreHolder currentMinusOne;
        @SerializedName("current_plus_2")
        public ScoreHolder currentPlusTwo;
        @SerializedName("current_plus_4")
        public ScoreHolder currentPlusFour;

        public static class ScoreHolder {
            @SerializedName("projected_score")
            public String projectedScore;
            @SerializedName("run_rate")
            public String runRate;
        }
    }
}
