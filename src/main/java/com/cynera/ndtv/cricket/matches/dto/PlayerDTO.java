/*
 * A player in a team list, with captain and keeper flags and batting and bowling figures.
 */
package com.cynera.ndtv.cricket.matches.dto;

public class PlayerDTO {
	
	public  String Player_Id;
	public  String Name_Full;
	public  String Position;
	public  boolean Iscaptain;
	public  boolean Iskeeper;
	public  BattingDTO Batting;
	public  BowlingDTO Bowling;
	 

}
