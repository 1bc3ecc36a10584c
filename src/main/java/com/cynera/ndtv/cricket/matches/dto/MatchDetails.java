/*
 * Groups a match's status, result, teams, toss, weather and session with nested series, match,
 * venue and officials objects; it has no behaviour, only public fields.
 */
package com.cynera.ndtv.cricket.matches.dto;

public class MatchDetails {
	public String Status;
	public String Result;
	public String Equation;
	public SeriesDTO Series;
	public MatchDTO Match;
	public String Team_Home;
	public String Team_Away;
	public String Tosswonby;
	public VenueDTO Venue;
	public String Day;
	public String Session;
	public String Weather;
	public String Overs_Remaining;
	public String Player_Match;
	public OfficialsDTO Officials;

}
