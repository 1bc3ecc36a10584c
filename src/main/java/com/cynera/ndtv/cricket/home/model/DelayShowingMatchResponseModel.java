/*
 * Holds one string-to-string map; the getter returns the same instance given to the setter, or
 * null before any set.
 */
package com.cynera.ndtv.cricket.home.model;

import java.util.HashMap;

public class DelayShowingMatchResponseModel {
    HashMap<String,String> matchfile;

    public HashMap<String,String> getMatchfile() {
        return matchfile;
    }

    public void setMatchfile(HashMap<String,String> matchfile) {
        this.matchfile = matchfile;
    }
}
