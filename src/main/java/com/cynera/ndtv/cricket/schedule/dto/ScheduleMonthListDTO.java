/*
 * Groups month labels under a section position; the list starts null.
 */
package com.cynera.ndtv.cricket.schedule.dto;

import java.util.ArrayList;

public class ScheduleMonthListDTO {

	public int mSectionPos;
	public ArrayList<ScheduleMonthDTO> mMonthList;
}
