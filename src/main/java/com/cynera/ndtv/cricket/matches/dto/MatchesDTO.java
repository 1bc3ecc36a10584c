/*
 * Pairs a CricketMatchesData object with the list of MatchItem entries.
 */
package com.cynera.ndtv.cricket.matches.dto;

import java.util.ArrayList;

public class MatchesDTO {
	public CricketMatchesData data;
	public ArrayList<MatchItem> matches;
}
