/*
 * Holds one win-probability entry as Gson fills it from JSON, with each key mapped by its
 * SerializedName to a public String field. Every value stays a string, the percentages, scores and
 * update time included, so any arithmetic needs an explicit parse first.
 */
package com.cynera.ndtv.cricket.home.dto;

import com.google.gson.annotations.SerializedName;

public class WinningPercentageDTO {

    @SerializedName("Team1")
    public String team1;

    @SerializedName("Team1-short")
    public String team1short;

    @SerializedName("Team1winpercent")
    public String team1WinPercent;

    @SerializedName("Team2")
    public String team2;

    @SerializedName("Team2-short")
    public String team2short;

    @SerializedName("Team2winpercent")
    public String team2WinPercent;

    @SerializedName("MatchStatus")
    public String matchStatus;

    @SerializedName("scores")
    public String scores;

    @SerializedName("Run_with_Overs")
    public String RunWithOvers;

    @SerializedName("Lastupdate")
    public String lastUpdate;

    @SerializedName("matchfile")
    public String matchFile;
}
