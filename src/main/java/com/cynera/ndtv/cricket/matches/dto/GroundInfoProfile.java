/*
 * Venue profile with one record per format: T20, one-day and Test. A format absent from the JSON
 * leaves its field null.
 */
package com.cynera.ndtv.cricket.matches.dto;

import com.google.gson.annotations.SerializedName;

public class GroundInfoProfile {

    @SerializedName ("in_ttwenty")
    public GroundInfoFormatDetails inT20s;

    @SerializedName ("in_one_day_internationals")
    public GroundInfoFormatDetails inODIs;

    @SerializedName ("in_tests")
    public GroundInfoFormatDetails inTests;

    @SerializedName ("venue_id")
    public String venueId;

    @SerializedName ("name")
    public String venueName;

    /**
     * These fields have no annotation, so they are read from JSON keys with exactly these names.
     */
    public String established;
    public String capacity;
    public String ends;
    public String floodlit;
    public String city;
    public String country;
    public String writeup;

}
