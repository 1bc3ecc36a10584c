/*
 * Wraps the list of MatchItemDataClass entries kept under the matches field.
 */
package com.cynera.ndtv.cricket.home.dto

data class MatchDataClass(
	val matches: List<MatchItemDataClass>
)
