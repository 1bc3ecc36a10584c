/*
 * Leaf selectable entry; the alert dialog flips its isChecked flag on each tap.
 */
package com.cynera.ndtv.cricket.gcm.dto;

public class SubListItems {
	public String id;
	public String title;
	public String imageURL;
	public boolean isChecked;
}
