/*
 * A team's id, full and short names, and its player list.
 */
package com.cynera.ndtv.cricket.matches.dto;

import java.util.ArrayList;

public class TeamsDTO {
	
	public  String teamID;
	public  String teamFullName;
	public  String teamShortName;

	public  ArrayList<PlayerDTO> playersList;

}
