/*
 * A venue name and id, both kept as strings.
 */
package com.cynera.ndtv.cricket.matches.dto;

public class VenueDTO {
	
	public String Name;
	public String Id;

}
