/*
 * Carries one innings' score, read by Gson from the named JSON keys, with every value kept as a
 * string.
 */
package com.cynera.ndtv.cricket.matches.dto

import com.google.gson.annotations.SerializedName

/**
 * Totals, wickets, overs and run rate are text, so callers must parse them before doing any
 * arithmetic.
 */
data class InningDetailsDataClass(@SerializedName("Total") var totalRuns:String,
                                  @SerializedName("Wickets") var wickets:String,
                                  @SerializedName("Overs") var overs:String,
                                  @SerializedName("Runrate") var runRate:String,
                                  @SerializedName("Battingteam") var teamId:String = "")
