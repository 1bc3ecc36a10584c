/*
 * Gson fills the list of Section items from the JSON sublist key.
 */
package com.cynera.ndtv.cricket.common.dto

import com.google.gson.annotations.SerializedName

data class SectionWrapperDataClass(
    @SerializedName("sublist")
    val list: List<Section>
)
