/*
 * Holds one participant's name, id, value and flags; Gson fills shortName from the JSON key
 * short_name.
 */
package com.cynera.ndtv.cricket.home.dto

import com.google.gson.annotations.SerializedName

data class Participant(
   val name: String,
   @SerializedName("short_name")
   var shortName: String,
   val id: Int,
   var value: String,
   val firstup: Boolean,
   val highlight: String,
   var now: Boolean,
   var formattedRun:String? =""
)
