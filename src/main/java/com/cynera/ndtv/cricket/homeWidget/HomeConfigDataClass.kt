/*
 * Gson-mapped widget config holding the session text JSON, team-flag base URL, match feed URL and
 * status, each with an empty default.
 */
package com.cynera.ndtv.cricket.homeWidget

import com.google.gson.annotations.SerializedName

data class HomeConfigDataClass (

        @field:SerializedName("session_text")
        val sessionText:String = "",

        @field:SerializedName("teamFlags")
        val teamFlagBaseUrl:String = "",

        @field:SerializedName("url")
        val matchFeedUrl: String = "",

        val status:Int = 0
)
