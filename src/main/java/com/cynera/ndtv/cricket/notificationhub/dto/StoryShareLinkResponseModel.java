/*
 * Response model for a story share link, holding a list of story details and a single entry. Each
 * entry carries only a link string. The fields are exposed through plain getters and setters, and
 * none carry key annotations.
 */
package com.cynera.ndtv.cricket.notificationhub.dto;

import java.util.ArrayList;

public class StoryShareLinkResponseModel {
    private ArrayList<StoryDetailsModel> results;

    private StoryDetailsModel entry;


    public ArrayList<StoryDetailsModel> getResults() {
        return results;
    }

    public void setResults(ArrayList<StoryDetailsModel> results) {
        this.results = results;
    }

    public StoryDetailsModel getEntry() {
        return entry;
    }

    public void setEntry(StoryDetailsModel entry) {
        this.entry = entry;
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
