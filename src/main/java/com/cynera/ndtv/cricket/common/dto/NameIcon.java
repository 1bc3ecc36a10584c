/*
 * Pairs a name with a normal and a selected icon; Gson reads the selected icon from the
 * icon_selected key. Api.items holds a list of these.
 */
package com.cynera.ndtv.cricket.common.dto;

import com.google.gson.annotations.SerializedName;

public class NameIcon {
    public String name;
    public String icon;
    @SerializedName("icon_selected")
    public String iconSelected;
    public NameIcon(String name, String icon, String iconSelected) {
        this.name = name;
        this.icon = icon;
        this.iconSelected = iconSelected;
    }
}
