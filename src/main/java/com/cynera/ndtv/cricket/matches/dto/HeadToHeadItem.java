/*
 * One team's head-to-head totals from the JSON, with wins, losses, ties and no-results. It also
 * holds the highest and lowest scores, the highest total chased and the lowest total defended, all
 * as strings.
 */
package com.cynera.ndtv.cricket.matches.dto;

import com.google.gson.annotations.SerializedName;

public class HeadToHeadItem {
    @SerializedName ("Tied")
    public String tied;

    @SerializedName ("Lost")
    public String lost;

    @SerializedName ("Won_Away")
    public String wonAway;

    @SerializedName ("Won_Home")
    public String wonHome;

    @SerializedName ("Won")
    public String won;

    @SerializedName ("No_Result")
    public String noResult;

    @SerializedName ("Lowest_Score")
    public String lowestScore;

    @SerializedName ("Highest_Score")
    public String highestScore;

    @SerializedName ("Matches")
    public String matches;

    @SerializedName ("Highest_Total_Chased")
    public String highestTotalChased;

    @SerializedName ("Lowest_Total_Defended")
    public String lowestTotalDefended;

    /**
     * It has no annotation, so Gson fills it only from a key named exactly teamId, and it stays
     * null until code sets it otherwise.
     */
    public String teamId;
}
