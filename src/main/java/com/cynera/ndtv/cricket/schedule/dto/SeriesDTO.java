/*
 * Holds one series; equality and hashing use only seriesId, so differing names under one id match.
 */
package com.cynera.ndtv.cricket.schedule.dto;

public class SeriesDTO {

	public String seriesId;
	public String seriesName;
	
	@Override
	public boolean equals(Object o) {
		
		if(!(o instanceof SeriesDTO)){
			return false;
		}
		
		return seriesId.equals(((SeriesDTO)o).seriesId);
	}
	
	@Override
	public int hashCode() {
		return seriesId.hashCode();
	}
}
