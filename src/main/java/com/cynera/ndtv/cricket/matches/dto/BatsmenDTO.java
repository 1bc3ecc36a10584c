/*
 * Scorecard row for one batsman, usable as a list row through BaseDataClass.
 */
package com.cynera.ndtv.cricket.matches.dto;

import com.cynera.ndtv.cricket.home.dto.BaseDataClass;

public class BatsmenDTO extends BaseDataClass {

    /**
     * These fields have no annotations, so Gson matches JSON keys to the exact capitalised field
     * names.
     */
    public String Batsman;
    public String Runs;
    public String Strikerate;
    public String Howout;
    public String Dismissal;
    public String Fours;
    public String Sixes;
    public String Bowler;
    public String Fielder;
    public String Balls;
    public String Dots;
    public boolean Isbatting;
    public boolean Isonstrike;

    /**
     * The caller chooses the row type that lists use to pick a layout.
     */
    public BatsmenDTO(int rowType) {
        super(rowType);
    }

}
