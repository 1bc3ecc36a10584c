/*
 * Pairs a type string with a nested Stype value holding two strings.
 */
package com.cynera.ndtv.cricket.home.dto

data class Nodes(
	val type: String,
	val stype: Stype
)
