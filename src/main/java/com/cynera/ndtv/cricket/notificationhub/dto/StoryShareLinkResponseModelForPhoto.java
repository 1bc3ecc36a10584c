package com.cynera.ndtv.cricket.notificationhub.dto;

/**
 * The gallery form of the share link response: results is a single object, not a list. With no
 * annotations, the JSON keys must match the field names, and any missing part stays null.
 */
public class StoryShareLinkResponseModelForPhoto {
    private StoryDetailsModel results;


    public StoryDetailsModel getResults() {
        return results;
    }

    public void setResults(StoryDetailsModel results) {
        this.results = results;
    }


    public class StoryDetailsModel {
        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public String link;

    }
}
