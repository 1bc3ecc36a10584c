/*
 * Holds a venue's record for one match format. Each JSON key in snake_case or lower case is mapped
 * to a field through @SerializedName. Counts, scores and names all stay as strings, in whatever
 * text form the server sends. The three lists hold one string per entry.
 */
package com.cynera.ndtv.cricket.matches.dto;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GroundInfoFormatDetails {

    @SerializedName ("average_innings_score")
    public String averageInningsScore;

    @SerializedName ("first_match")
    public String firstMatch;

    @SerializedName ("last_match")
    public String lastMatch;

    /**
     * The two batting-order fields give separate win counts for the team batting first and the
     * team batting second.
     */
    @SerializedName ("wins_batting_second")
    public String winsBattingSecond;

    @SerializedName ("wins_batting_first")
    public String winsBattingFirst;

    /**
     * Wins split into away, home and neutral teams.
     */
    @SerializedName ("away_team_wins")
    public String awayTeamWins;

    @SerializedName ("home_team_wins")
    public String homeTeamWins;

    @SerializedName ("neutral_team_wins")
    public String neutralTeamWins;

    @SerializedName ("most_prolific_batsman")
    public String mostProlificBatsman;

    @SerializedName ("highest_individual_score")
    public String highestIndividualScore;

    @SerializedName ("most_successful_team")
    public String mostSuccessfulTeam;

    @SerializedName ("highest_innings_score")
    public String highestInningsScore;

    @SerializedName ("most_successful_bowler")
    public String mostSuccessfulBowler;

    @SerializedName ("best_bowling_analysis")
    public String bestBowlingAnalysis;

    @SerializedName ("lowest_innings_score")
    public String lowestInningsScore;

    /**
     * One string per centurion, read from "listofcenturions".
     */
    @SerializedName ("listofcenturions")
    public ArrayList<String> listOfCenturians;

    /**
     * One string per entry from "morethanfivewk".
     */
    @SerializedName ("morethanfivewk")
    public ArrayList<String> moreThanFiveWkts;

    /**
     * Read from "lastfive"; its entries follow the order of the JSON array.
     */
    @SerializedName ("lastfive")
    public ArrayList<String> lastFive;

    /**
     * Counts of matches, no-results and ties for this format.
     */
    @SerializedName ("matches")
    public  String matches;
    @SerializedName ("no_result")
    public String noResult;
    @SerializedName ("matches_tied")
    public String matchesTied;

}
