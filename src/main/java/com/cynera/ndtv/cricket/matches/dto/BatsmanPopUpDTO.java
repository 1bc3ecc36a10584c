/*
 * Gson model for the batsmen pop-up, keyed by the JSON object's string keys.
 */
package com.cynera.ndtv.cricket.matches.dto;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

/**
 * The whole JSON object under "Batsmen" becomes a single map.
 */
public class BatsmanPopUpDTO {

    @SerializedName ("Batsmen")
    public Map<String, BatsmanPopUpDetails> batsmenList;
}
