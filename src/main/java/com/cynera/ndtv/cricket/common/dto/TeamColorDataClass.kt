/*
 * Pairs a team id string with a color string, both read-only.
 */
package com.cynera.ndtv.cricket.common.dto

data class TeamColorDataClass(
    val teamid: String,
    val color: String
)
