/*
 * Holds a series name read from the Name key, empty by default.
 */
package com.cynera.ndtv.cricket.matches.dto

import com.google.gson.annotations.SerializedName

data class SeriesDataClass(@SerializedName("Name") var seriesName:String = "")
