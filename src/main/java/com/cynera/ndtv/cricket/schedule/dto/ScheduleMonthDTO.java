/*
 * Holds one month label; equality ignores case, and hashCode case-folds with Locale.ROOT so labels
 * that compare equal hash alike.
 */
package com.cynera.ndtv.cricket.schedule.dto;

public class ScheduleMonthDTO {

	public String date;

	@Override
	public boolean equals(Object o) {
		if(!(o instanceof ScheduleMonthDTO)){
			return false;
		}

		return date.equalsIgnoreCase(((ScheduleMonthDTO) o).date);
	}

	@Override
	public int hashCode() {
		return date.toUpperCase(java.util.Locale.ROOT).toLowerCase(java.util.Locale.ROOT).hashCode();
	}

}
