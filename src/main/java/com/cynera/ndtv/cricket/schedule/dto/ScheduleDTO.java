/*
 * Wraps the schedule response: data.matches holds the items, and both start non-null and empty.
 */
package com.cynera.ndtv.cricket.schedule.dto;

import java.util.ArrayList;

public class ScheduleDTO {

	public class Data {
		public ArrayList<ScheduleItem> matches;
		
		public Data(){
			matches = new ArrayList<ScheduleItem>();
		}
	}

	public Data data;
	
	public ScheduleDTO() {
		data = new Data();
	}
}
