/*
 * Groups series under a section position; the list starts null.
 */
package com.cynera.ndtv.cricket.schedule.dto;

import java.util.ArrayList;

public class SeriesListDTO {

	public int mSectionPos;
	public ArrayList<SeriesDTO> mSeriesList;
}
