/*
 * One mapping row: a source object id with small and big image strings.
 */
package com.cynera.ndtv.cricket.matches.dto;

public class PlayerMappingTableDTO {
	
	public String SMALL_IMAGE;
	public String BIG_IMAGE;
	public String SOURCE_OBJECT_ID;

}
