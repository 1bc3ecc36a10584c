/*
 * Groups schedule items under a section position; the list starts null.
 */
package com.cynera.ndtv.cricket.schedule.dto;

import java.util.ArrayList;

public class ScheduleItemListDTO {

	public int mSectionPos;
	public ArrayList<ScheduleItem> mScheduleList;
}
