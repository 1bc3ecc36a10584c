/*
 * Holds a team's full and short names, read by Gson; both are nullable and default to empty, so
 * callers must handle null and empty text alike.
 */
package com.cynera.ndtv.cricket.matches.dto

import com.google.gson.annotations.SerializedName

data class TeamDetailsDataClass(@SerializedName("Name_Full")var teamFullName:String?="",
                                @SerializedName("Name_Short")var teamShortName:String?="")
