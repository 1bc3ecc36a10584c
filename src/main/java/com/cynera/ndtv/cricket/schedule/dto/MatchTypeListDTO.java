/*
 * Groups match types under a section position; the list starts empty and ready to fill.
 */
package com.cynera.ndtv.cricket.schedule.dto;

import java.util.ArrayList;

public class MatchTypeListDTO {

	public int mSectionPos;
	public ArrayList<MatchTypeDTO> mTypeList;
	
	public MatchTypeListDTO(){
		mTypeList = new ArrayList<MatchTypeDTO>();
	}
}
