/*
 * A fall-of-wicket row with the batsman, the score and the overs when the wicket fell.
 */
package com.cynera.ndtv.cricket.matches.dto;

import com.cynera.ndtv.cricket.home.dto.BaseDataClass;

public class FallofWicketsDTO extends BaseDataClass {

    public String Batsman;
    public String Score;
    public String Overs;
    /**
     * Starts at 1 and keeps that value unless code sets the wicket position.
     */
    public int wicketDownPos = 1;

    public FallofWicketsDTO() {
        super(1);
    }
}
