/*
 * Groups the highlight lines for one innings and sorts these groups by innings number.
 */
package com.cynera.ndtv.cricket.matches.dto;

import java.util.ArrayList;

public class HighlightsNotesDTO implements Comparable<HighlightsNotesDTO> {

    public int inningID;
    public ArrayList<String> highlightsArray;

    @Override
    public int compareTo(HighlightsNotesDTO object) {
        if(object instanceof  HighlightsNotesDTO)
        {
            if(this.inningID > object.inningID)
            {
                return 1;
            }
            else if(this.inningID<object.inningID)
            {
                return -1;
            }
        }
        return 0;
    }
}
