/*
 * Gson model of a notification hub response: a total count and a list of results. Each result
 * carries an id, publish date, title, categories, image link, app link and metadata with an icon.
 * SerializedName maps each field to its JSON key.
 */
package com.cynera.ndtv.cricket.notificationhub.dto;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NotificationHubDTO {
    @SerializedName("total")
    public int total;
    @SerializedName("results")
    public List<Results> results;

    public static class Results {
        @SerializedName("id")
        public String id;
        @SerializedName("pubdate")
        public String pubdate;
        @SerializedName("title")
        public String title;
        @SerializedName("category")
        public List<String> category;
        @SerializedName("metadata")
        public NotificationHubDTO.Metadata metaData;
        @SerializedName("imageLink")
        public String imageLink;
        @SerializedName("applink")
        public String appLink;
    }

    public class Metadata {
        @SerializedName("icon")
        public String icon;
    }
}
