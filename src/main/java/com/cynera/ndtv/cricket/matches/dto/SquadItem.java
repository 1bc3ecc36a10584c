/*
 * A list row for a squad member with player id, name, image, type and view type. The constructor
 * passes the view type to BaseDataClass.
 */
package com.cynera.ndtv.cricket.matches.dto;

import com.cynera.ndtv.cricket.home.dto.BaseDataClass;

public class SquadItem extends BaseDataClass {
    public String playerId;
    public String playerName;
    public String imageUrl;
    public String playerType;
    public int viewType;

    public SquadItem(int viewType) {
        super(viewType);
    }
}
