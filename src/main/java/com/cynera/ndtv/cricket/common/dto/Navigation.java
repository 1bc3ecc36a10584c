/*
 * Describes one navigation entry and its sections, mixing Gson key mappings with a single Simple
 * XML attribute. Under Gson, sectionLink comes from the "list" key, menuIcon from "icon" and
 * showMiniOrNot from "show_mini_scorecard"; the remaining fields match their JSON keys by name.
 */
package com.cynera.ndtv.cricket.common.dto;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "navigation",strict = false)
public class Navigation {
    public String title;
    public String title_hi;
    public int type;
    public String status;
    public String group;
    public String dfp_ad_site_id;

    @SerializedName("list")
    public String sectionLink;

    public String listitem;


    @SerializedName("icon")
    public String menuIcon;

    /**
     * icon_selected is the only field here carrying a Simple XML annotation.
     */
    @Attribute(required = false)
    public String icon_selected;

    @SerializedName("show_mini_scorecard")
    public boolean showMiniOrNot;

    public List<Section> section;

}
