/*
 * Holds the list of teams that the scorecard searches for players.
 */
package com.cynera.ndtv.cricket.matches.dto;

import java.util.ArrayList;

public class TeamsBaseDTO {
	
	public  ArrayList<TeamsDTO> teamsList;

}
