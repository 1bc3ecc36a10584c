/*
 * One image entry: big and small image values, an integer entity id and the entity name.
 */
package com.cynera.ndtv.cricket.matches.dto;

import com.google.gson.annotations.SerializedName;

public class GroundImageListItem {

    @SerializedName ("BIG_IMAGE")
    public String bigImage;

    @SerializedName ("SMALL_IMAGE")
    public String smallImage;

    /**
     * Read as an int, so the JSON value must be numeric for Gson to parse it.
     */
    @SerializedName ("ENTITY_MASTER_ID")
    public int entityMasterId;

    @SerializedName ("ENTITY_NAME")
    public String entityName;
}
