/*
 * Selectable entry carrying an id, title, image URL, checked flag and nested sub-entries.
 */
package com.cynera.ndtv.cricket.gcm.dto;

import java.util.List;

public class ListItems {
	public String id;
	public String title;
	public String imageURL;
	public List<SubListItems> subList;
	public boolean isChecked;
}
