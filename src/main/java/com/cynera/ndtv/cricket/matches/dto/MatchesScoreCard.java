/*
 * Holds one match's scorecard: team rosters, match details, innings, highlights and nuggets. It
 * lets later partial updates be merged into that state. updateCurrentInning swaps in fresher
 * innings by their number. updateMatchDetailsData copies only the non-empty detail fields. The two
 * name lookups search every team's player list by id.
 */
package com.cynera.ndtv.cricket.matches.dto;

import android.text.TextUtils;

import java.util.ArrayList;

public class MatchesScoreCard {
	 
	public TeamsBaseDTO teamsBaseDTO;

	public  MatchDetails Matchdetail;
	
	public  ArrayList<InningsDTO> Innings;
	public ArrayList<HighlightsNotesDTO> highlightsList;
	public ArrayList<String> Nuggets;
	
	/**
	 * Replaces each stored inning whose Number equals, ignoring case, the Number of an incoming
	 * inning. New innings with no match are not appended. If Innings is null or empty, nothing
	 * changes. If two incoming innings share a Number, the later one wins.
	 */
	public void updateCurrentInning(ArrayList<InningsDTO> inningList) {
		if(Innings != null && Innings.size() > 0) {
			 
			if(inningList != null && inningList.size() > 0) {
				
				for (int i = 0; i < inningList.size(); i++) {
					for (int j = 0; j < Innings.size(); j++) {
						if(Innings.get(j).Number.equalsIgnoreCase(inningList.get(i).Number)) {
							InningsDTO data =  inningList.get(i);
							Innings.set(j, data);
						}
					}
				} 
			}
		}
	}
	
	/**
	 * Needs teamsBaseDTO and every team's playersList to be non-null. The break leaves only the
	 * inner loop, so later teams are still searched and a later match replaces an earlier one. If
	 * no id matches, it returns an empty string.
	 */
	public  String getplayerNameByID(String playerID) {
		PlayerDTO playerDTO = null;
		for (TeamsDTO team : teamsBaseDTO.teamsList) {
			for (PlayerDTO player : team.playersList) {
				if (player.Player_Id.equalsIgnoreCase(playerID)) {
					playerDTO = new PlayerDTO();
					playerDTO = player;
					break;
				}
			}
		}
		if (playerDTO == null) {
			return "";
		}
		return playerDTO.Name_Full;
	}
	public  String getplayerNameByIDScorecard(String playerID) {
		PlayerDTO playerDTO = null;
		for (TeamsDTO team : teamsBaseDTO.teamsList) {
			for (PlayerDTO player : team.playersList) {
				if (player.Player_Id.equalsIgnoreCase(playerID)) {
					playerDTO = new PlayerDTO();
					playerDTO = player;
					break;
				}
			}
		}
		if (playerDTO == null) {
			return "";
		}

		// The captain check runs first, so a player who is both captain and keeper gets only "
		// (C)".
		if(playerDTO.Iscaptain)
		{
			return playerDTO.Name_Full+" (C)";
		}else if (playerDTO.Iskeeper){
			return playerDTO.Name_Full+" (W)";
		}else {
			return playerDTO.Name_Full; 
		}
	}

	/**
	 * Nothing happens unless both objects are present. Null or empty incoming strings keep the old
	 * value, so a partial update cannot blank out Day, Session, Result, Equation, Status or either
	 * team.
	 */
	public void updateMatchDetailsData(MatchDetails matchdetailnew) {
		if(matchdetailnew!=null && Matchdetail!=null) {
			if (!TextUtils.isEmpty(matchdetailnew.Day)){
				Matchdetail.Day = matchdetailnew.Day;
			}
			if (!TextUtils.isEmpty(matchdetailnew.Session)){
				Matchdetail.Session = matchdetailnew.Session;
			}
			if (!TextUtils.isEmpty(matchdetailnew.Result)){
				Matchdetail.Result = matchdetailnew.Result;
			}
			if (!TextUtils.isEmpty(matchdetailnew.Equation)){
				Matchdetail.Equation = matchdetailnew.Equation;
			}
			if (!TextUtils.isEmpty(matchdetailnew.Status)){
				Matchdetail.Status = matchdetailnew.Status;
			}
			if (!TextUtils.isEmpty(matchdetailnew.Team_Away)){
				Matchdetail.Team_Away = matchdetailnew.Team_Away;
			}
			if (!TextUtils.isEmpty(matchdetailnew.Team_Home)){
				Matchdetail.Team_Home = matchdetailnew.Team_Home;
			}
		}
	}
}
