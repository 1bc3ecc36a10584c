/*
 * Wrapper whose list field "matches" holds the match items.
 */
package com.cynera.ndtv.cricket.matches.dto;

import java.util.ArrayList;

public class CricketMatchesData {

    public ArrayList<MatchItem> matches;


}
