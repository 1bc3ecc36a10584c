/*
 * Plain holder for one left-menu entry, with separate title and titleHi text and normal and
 * selected icons; it has no parsing annotations.
 */
package com.cynera.ndtv.cricket.common.dto;

public class LeftMenu {
    public String name;
    public String title;
    public String titleHi;
    public String icon;
    public String iconSelected;
    public String url;
    public int type;
    public int navigationPos;
    public String group;
    public int id;
    public String status;
}
