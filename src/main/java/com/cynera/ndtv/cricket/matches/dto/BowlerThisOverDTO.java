/*
 * One entry in a bowler's current over, with the two strings T and B.
 */
package com.cynera.ndtv.cricket.matches.dto;

public class BowlerThisOverDTO {

    public String T;
    public String B;

}
