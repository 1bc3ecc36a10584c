/*
 * Groups teams under a section position; the list starts null.
 */
package com.cynera.ndtv.cricket.schedule.dto;

import java.util.ArrayList;

public class ScheduleTeamListDTO {

	public int mSectionPos;
	public ArrayList<ScheduleTeamDTO> mTeamList;
}
