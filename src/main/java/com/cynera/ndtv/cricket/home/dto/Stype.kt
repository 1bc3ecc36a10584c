/*
 * Holds two string fields, t and tc, and is nested inside Nodes.
 */
package com.cynera.ndtv.cricket.home.dto

data class Stype(
	val t: String,
	val tc: String
)
