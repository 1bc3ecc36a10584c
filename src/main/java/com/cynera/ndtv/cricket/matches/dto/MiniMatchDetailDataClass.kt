/*
 * Bundles a compact match summary that Gson builds from JSON: a string-keyed map of teams, the
 * innings list and nested match details.
 */
package com.cynera.ndtv.cricket.matches.dto

import com.google.gson.annotations.SerializedName

data class MiniMatchDetailDataClass(@SerializedName("Teams")var teams:HashMap<String,TeamDetailsDataClass>,
                                    @SerializedName("Innings") var innings:List<InningDetailsDataClass>,
                                    @SerializedName("Matchdetail") var matchDetails: MatchDetailsDataClass)
