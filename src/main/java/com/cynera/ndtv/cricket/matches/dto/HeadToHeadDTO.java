/*
 * Head-to-head records and form guides, each held in a map keyed by the JSON object's keys.
 */
package com.cynera.ndtv.cricket.matches.dto;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class HeadToHeadDTO {

    @SerializedName ("Headtohead")
    public Map<String, HeadToHeadItem> headToHead;

    /**
     * Each value is a FormGuideItemList, which gives Gson a concrete element type for the map's
     * values.
     */
    @SerializedName ("Formguide")
    public Map<String, FormGuideItemList> mFormGuide;

}
