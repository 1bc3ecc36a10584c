/*
 * Describes one content section with its feed URLs, ad site id and tabs, read from JSON through
 * the @SerializedName mappings. The copy constructor builds a new section from an existing one.
 */
package com.cynera.ndtv.cricket.common.dto;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Root;

@Root(name = "section", strict = false)
public class Section {
    public String icon;

    @SerializedName("topwidget_url")
    public String topItemsFeedUrl;
    public String dfp_ad_site_id;
    public String title;

    @SerializedName("detail_webkit")
    public String detailWebkitUrl;
    public String url;
    public int type;

    @SerializedName("match_url")
    public String matchUrl;

    @SerializedName("webview_scroll")
    public boolean webviewScrollEnable;

    public List<SectionTabDTO> tab;

    public Section() {

    }

    /**
     * Copies only type, title, url, dfp_ad_site_id and topItemsFeedUrl; icon, detailWebkitUrl,
     * matchUrl and webviewScrollEnable keep their defaults.
     */
    public Section(Section section) {
        this.type = section.type;
        this.title = section.title;
        this.url = section.url;
        this.dfp_ad_site_id = section.dfp_ad_site_id;
        this.topItemsFeedUrl = section.topItemsFeedUrl;

        // A fresh list means adding or removing tabs on the copy leaves the source's list
        // unchanged, though both lists hold the same SectionTabDTO objects. The source's tab list
        // must not be null.
        tab = new ArrayList<SectionTabDTO>();
        this.tab.addAll(section.tab);
    }
}
