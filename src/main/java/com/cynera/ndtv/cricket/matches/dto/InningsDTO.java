/*
 * Holds one scorecard innings: totals, overs and run rate as strings, extras and wickets as ints,
 * batting and bowling lists, fall of wickets and current partnership. The constructor passes 1 to
 * BaseDataClass.
 */
package com.cynera.ndtv.cricket.matches.dto;

import com.cynera.ndtv.cricket.home.dto.BaseDataClass;

import java.util.ArrayList;

public class InningsDTO extends BaseDataClass {

	public String Number;
	public String Battingteam;
	public String Total;
	public String Overs;
	public String Runrate;
	public int Byes;
	public int Legbyes;
	public int Noballs;
	public int Penalty;
	public boolean Isdeclared;
	public int Wides;
	public int Wickets;
	public ArrayList<BatsmenDTO> Batsmen;
	public CurrentPartnershipDTO Partnership_Current;
	public ArrayList<BowlersDTO> Bowlers;
	public ArrayList<FallofWicketsDTO> FallofWickets;

	public InningsDTO() {
		super(1);
	}

}
