/*
 * Batting summary: style, runs, average and strike rate, all as strings.
 */
package com.cynera.ndtv.cricket.matches.dto;

public class BattingDTO {

    public String Style;
    public String Runs;
    public String Average;
    public String Strikerate;
}
