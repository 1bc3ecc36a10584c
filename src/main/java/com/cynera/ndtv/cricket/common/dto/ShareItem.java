/*
 * Plain holder for shareable content: title, link, type and description.
 */
package com.cynera.ndtv.cricket.common.dto;

public class ShareItem {
    public String title;

    public String link;

    public String type;

    public String desc;

}
