/*
 * Gson model of the cube feed: a cube holding its face count as text and a list of faces, each
 * with template, type, stay time in seconds, page URL and app link.
 */
package com.cynera.ndtv.cricket.cube;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of the cube feed.
 */

public class CubeFeed {

    @SerializedName("cube")
    public Cube cube;

    public static class Cubeface {
        @SerializedName("_template")
        public String template;
        @SerializedName("_type")
        public String type;
        @SerializedName("_staytime")
        public String staytime;
        @SerializedName("_url")
        public String url;
        @SerializedName("_applink")
        public String applink;
    }

    public class Cube {
        @SerializedName("_faces")
        public String faces;
        /**
         * Stays null when the JSON has no "cubeface" array; the pager adapter then shows zero
         * pages.
         */
        @SerializedName("cubeface")
        public List<Cubeface> cubeface = null;


    }

}
