/*
 * Wraps the list of NewsItem entries kept under the results field.
 */
package com.cynera.ndtv.cricket.home.dto

data class HomeNewsFeedDataClass(
	val results: List<NewsItem>
)
