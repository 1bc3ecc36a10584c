/*
 * Scorecard row for one bowler, usable as a list row.
 */
package com.cynera.ndtv.cricket.matches.dto;

import com.cynera.ndtv.cricket.home.dto.BaseDataClass;

import java.util.ArrayList;

public class BowlersDTO extends BaseDataClass {

    /**
     * These fields are unannotated, so Gson reads them from JSON keys spelled exactly like the
     * fields.
     */
    public String Bowler;
    public String Overs;
    public String Maidens;
    public String Runs;
    public String Wickets;
    public String Wides;
    public String Noballs;
    public String Dots;
    public String Economyrate;
    /**
     * Entries for the over in progress, in the order the JSON lists them.
     */
    public ArrayList<BowlerThisOverDTO> ThisOver;
    public boolean Isbowlingnow;
    public boolean Isbowlingtandem;

    /**
     * Row type 1 is fixed for every bowler row.
     */
    public BowlersDTO() {
        super(1);
    }

}
