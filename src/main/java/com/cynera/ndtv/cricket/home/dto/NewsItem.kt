/*
 * Holds one news entry read from JSON, and its sublist of further NewsItem objects lets an entry
 * nest child entries to any depth.
 */
package com.cynera.ndtv.cricket.home.dto

import com.google.gson.annotations.SerializedName

/**
 * Each key given in SerializedName, such as "media:fullimage", maps to its field (here
 * mediaFullImage), while the other fields use their own names as the JSON key; the var fields can
 * be reassigned after parsing, and every item passes 1 to the BaseDataClass constructor.
 */
data class NewsItem(
    val type: String,
    val sublist: List<NewsItem>,
    val id: String,
    val title: String,
    val link: String,
    @SerializedName("thumb_image")
    val thumbImage: String,
    val identifier: String,
    val applink: String,
    @SerializedName("by_line")
    val byLine: String,
    val category: String,
    val device: String,
    @SerializedName("story_image")
    val storyImage: String,
    val template: String,
    val source: String,
    @SerializedName("widget_name")
    val widgetName: String,
    val storyIndex: Int,
    val nodes: Nodes,
    var collage_image: String,
    @SerializedName("big_image")
    var bigImage: String,
    var height: String? = null,
    var videourl: String? = null,
    val updatedAt: String,
    @SerializedName("custom_label")
    val customLabel: String,
    val fullimage: String,
    @SerializedName("media:fullimage")
    var mediaFullImage: String,
    var rss: String,
    @SerializedName("media:filepath")
    var mediaFilepath: String,
    var description: String,
    @SerializedName("moretext")
    val moreText: String,
    val sectionlink: String,
    @SerializedName("media:duration")
    val mediaDuration: Int,
    val pubDate: String,
    var icon: String = "",
    @SerializedName("widget_type")
    var widgetType: String = ""
) : BaseDataClass(1)
