/*
 * Holds one team; equality and hashing use only mTeamId, so same-id teams with other names or
 * series match.
 */
package com.cynera.ndtv.cricket.schedule.dto;

public class ScheduleTeamDTO {

	public String mTeamName;
	public String mTeamId;
	public String seriesId;
	
	@Override
	public boolean equals(Object o){
		
		if(!(o instanceof ScheduleTeamDTO)){
			return false;
		}
		
		return mTeamId.equals(((ScheduleTeamDTO) o).mTeamId);
	}
	
	@Override
	public int hashCode() {		
		return mTeamId.hashCode();
	}

}
