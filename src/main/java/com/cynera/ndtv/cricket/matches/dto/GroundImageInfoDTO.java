/*
 * Gson model for a ground image lookup: a row error, a row state and a "Table" list of image
 * entries.
 */
package com.cynera.ndtv.cricket.matches.dto;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GroundImageInfoDTO {
    @SerializedName ("RowError")
    public String rowError;

    @SerializedName ("RowState")
    public int rowState;

    @SerializedName("Table")
    public ArrayList<GroundImageListItem> table;
}
