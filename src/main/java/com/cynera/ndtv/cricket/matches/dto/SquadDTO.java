/*
 * Gson mapping for a team's squad: names, league, team id and coach. The squadall map links each
 * key to a list of strings, and callers must give those keys their meaning. Coach is a non-static
 * inner class, bound by its own id and name keys.
 */
package com.cynera.ndtv.cricket.matches.dto;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Map;

public class SquadDTO {
    public Coach coach;
    @SerializedName("team_full_name")
    public String teamFullName;
    @SerializedName("team_short_name")
    public String teamShortName;
    public String league;
    @SerializedName("squadall")
    public Map<String, ArrayList<String>> squad;
    @SerializedName("team_id")
    public String teamId;

    public class Coach {
        @SerializedName("id")
        public String coachId;
        @SerializedName("name")
        public String coachName;
    }
}
