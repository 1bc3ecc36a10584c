/*
 * Holds one match record read from JSON with Gson. Each @SerializedName maps a snake_case key onto
 * a camelCase property, and participants uses its own property name as the key. Properties
 * declared var, which are eventSubStatus and the five unannotated ones at the end, can be
 * reassigned after parsing. Those five unannotated properties take a JSON value only if the
 * payload has keys with exactly those names.
 */
package com.cynera.ndtv.cricket.home.dto

import com.google.gson.annotations.SerializedName

/**
 * The generated equals, hashCode and copy cover every constructor property, including the mutable
 * ones, so reassigning a var property changes equality and hashing for that instance. The
 * superclass receives the fixed value 1.
 */
data class MatchItemDataClass(
    @SerializedName("event_duration_left")
    val eventDurationLeft: String,
    @SerializedName("event_thisover")
    val eventThisOver: String,
    @SerializedName("event_is_daynight")
    val eventIsDaynight: Boolean,
    @SerializedName("result_code")
    val resultCode: String,
    val participants: List<Participant>,
    @SerializedName("event_livecoverage")
    val eventLiveCoverage: String,
    @SerializedName("game_id")
    val gameId: String,
    @SerializedName("event_priority")
    val eventPriority: String,
    @SerializedName("start_date")
    val startDate: String,
    @SerializedName("event_islinkable")
    val eventIsLinkable: String,
    @SerializedName("event_status_id")
    val eventStatusId: String,
    @SerializedName("venue_id")
    val venueId: String,
    @SerializedName("venue_name")
    val venueName: String,
    @SerializedName("event_name")
    val eventName: String,
    @SerializedName("event_day")
    val eventDay: String,
    @SerializedName("end_date")
    val endDate: String,
    @SerializedName("series_name")
    val seriesName: String,
    @SerializedName("event_session")
    val eventSession: String,
    @SerializedName("tour_name")
    val tourName: String,
    @SerializedName("tour_id")
    val tourId: String,
    @SerializedName("sport")
    val sport: String,
    @SerializedName("series_id")
    val seriesId: String,
    @SerializedName("event_sub_status")
    var eventSubStatus: String,
    @SerializedName("result_sub_code")
    val resultSubCode: String,
    @SerializedName("league_code")
    val leagueCode: String,
    @SerializedName("event_state")
    val eventState: String,
    @SerializedName("winning_margin")
    val winningMargin: String,
    @SerializedName("venue_gmt_offset")
    val venueGmtFffset: String,
    @SerializedName("event_format")
    val eventFormat: String,
    @SerializedName("event_stage")
    val eventStage: String,
    @SerializedName("event_group")
    val eventGroup: String,
    @SerializedName("event_status")
    val eventStatus: String,
    var customSeriesName: String,
    var formattedDateTime: String,
    var hasMore: Boolean,
    var testMatchPeriod: String,
    var expended: Boolean
) : BaseDataClass(1)
