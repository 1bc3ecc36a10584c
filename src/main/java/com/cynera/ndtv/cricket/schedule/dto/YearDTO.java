/*
 * Holds a year label and a month list that starts empty.
 */
package com.cynera.ndtv.cricket.schedule.dto;

import java.util.ArrayList;

public class YearDTO {

	public String year;
	public ArrayList<Integer> monthList;
	
	public YearDTO(){
		monthList = new ArrayList<Integer>();
	}
}
