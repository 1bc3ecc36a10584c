/*
 * Current partnership: runs, balls and the batsmen rows involved.
 */
package com.cynera.ndtv.cricket.matches.dto;

import java.util.ArrayList;

public class CurrentPartnershipDTO {

    public String Runs;
    public String Balls;
    public ArrayList<BatsmenDTO> Batsmen;

}
