/*
 * Wraps the Table list of player image mapping rows.
 */
package com.cynera.ndtv.cricket.matches.dto;

import java.util.ArrayList;

public class PlayerMappingDTO {

	public ArrayList<PlayerMappingTableDTO> Table;

	public PlayerMappingDTO() {
	}
}
