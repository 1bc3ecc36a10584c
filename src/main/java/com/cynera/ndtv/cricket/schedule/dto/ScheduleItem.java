/*
 * Holds one scheduled match as Gson parses it from JSON. Annotated fields read the snake-case key
 * named in their @SerializedName. Unannotated fields such as league, venue, live and stage read a
 * key equal to the field name. Every value stays a String, so ids, dates, times and flags need
 * parsing by the caller.
 */
package com.cynera.ndtv.cricket.schedule.dto;

import com.google.gson.annotations.SerializedName;

public class ScheduleItem {

    public String league;
	/**
	 * The annotation string, not the field name, picks the JSON key, so editing that string
	 * changes which key fills the field; a key absent from the response leaves the field null.
	 */
	@SerializedName("match_Id")
	public String matchId;
	@SerializedName("tour_Id")
	public String tourId;
	@SerializedName("series_Id")
	public String seriesId;
	@SerializedName("venue_Id")
	public String venueId;
	@SerializedName("teama_Id")
	public String teamAId;
	@SerializedName("teamb_Id")
	public String teamBId;
	@SerializedName("winningteam_Id")
	public String winningTeamId;
	@SerializedName("seriesname")
	public String seriesName;
	@SerializedName("tourname")
	public String tourName;
	public String venue;
	@SerializedName("teama")
	public String teamA;
	@SerializedName("teamb")
    public String teamB;
	@SerializedName("teama_short")
    public String teamAShortName;
	@SerializedName("teamb_short")
    public String teamBShortName;
	@SerializedName("matchnumber")
	public String matchNumber;
	@SerializedName("matchtype")
	public String matchType;
	@SerializedName("gmt_offset")
	public String gmtOffset;
	/**
	 * Start date and time come in three forms, GMT, IST and local, each split into a date string
	 * and a time string; the end_ fields below repeat the pattern.
	 */
	@SerializedName("matchdate_gmt")
	public String matchDateGMT;
	@SerializedName("matchtime_gmt")
	public String matchTimeGMT;
	@SerializedName("daynight")
	public String dayNight;
	@SerializedName("matchdate_ist")
	public String matchDateIST;
	@SerializedName("matchtime_ist")
	public String matchTimeIST;
	@SerializedName("matchdate_local")
	public String matchDateLocal;
	@SerializedName("matchtime_local")
	public String matchTimeLocal;
	@SerializedName("matchresult")
	public String matchResult;
	@SerializedName("winningmargin")
	public String winningMargin;
	@SerializedName("matchstatus")
	public String matchStatus;
	@SerializedName("end_matchdate_gmt")
	public String endMatchDateGMT;
	@SerializedName("end_matchtime_gmt")
	public String endMatchTimeGMT;
	@SerializedName("end_matchdate_ist")
	public String endMatchDateIST;
	@SerializedName("end_matchtime_ist")
	public String endMatchTimeIST;
	@SerializedName("end_matchdate_local")
	public String endMatchDateLocal;
	@SerializedName("end_matchtime_local")
	public String endMatchTimeLocal;
	@SerializedName("matchfile")
	public String matchFile;
	@SerializedName("livecoverage")
	public String liveCoverage;
	public String live;
	public String recent;
	public String upcoming;
	public String priority;
	public String group;
	public String stage;
}
