/*
 * Holds a match's status text and its nested series details, which Gson fills from JSON.
 */
package com.cynera.ndtv.cricket.matches.dto

import com.google.gson.annotations.SerializedName

data class MatchDetailsDataClass(@SerializedName("Status") var status:String="",
                                 @SerializedName("Series") var seriesData: SeriesDataClass)
