/*
 * Named group of selectable entries, with a type, an integer status and a list of ListItems.
 */
package com.cynera.ndtv.cricket.gcm.dto;

import java.util.List;

public class Notifications {
	public String title;
	public String type;
	public int status;
	public List<ListItems> list;
}
