/*
 * Plain holder for a match's identity, timing and coverage fields, all strings.
 */
package com.cynera.ndtv.cricket.matches.dto;

public class MatchDTO {

	public String Id;
	public String Number;
	public String Type;
	public String Time;
	public String Date;
	public String Offset;
	public String Livecoverage;
	public String Code;

}
