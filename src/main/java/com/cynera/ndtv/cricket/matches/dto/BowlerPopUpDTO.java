/*
 * Gson model for the bowlers pop-up, keyed by the JSON object's string keys.
 */
package com.cynera.ndtv.cricket.matches.dto;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

/**
 * The JSON object under "Bowlers" is read into one map.
 */
public class BowlerPopUpDTO {
    @SerializedName("Bowlers")
    public Map<String, BowlerPopUpDetails> bowlerList;
}
