/*
 * Series id, name, status and tour, all as strings.
 */
package com.cynera.ndtv.cricket.matches.dto;

public class SeriesDTO {
	
	
	public String Id;
	public String Name;
	public String Status;
	public String Tour;

}
