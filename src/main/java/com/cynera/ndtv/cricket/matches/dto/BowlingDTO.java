/*
 * Bowling summary: style, wickets, average and economy rate, all as strings.
 */
package com.cynera.ndtv.cricket.matches.dto;

public class BowlingDTO {

    public String Style;
    public String Wickets;
    public String Average;
    public String Economyrate;
}
