/*
 * Carries a match's referee and umpires as plain strings.
 */
package com.cynera.ndtv.cricket.matches.dto;

public class OfficialsDTO {
	
	public String Referee;	 
	public String Umpires;

}
