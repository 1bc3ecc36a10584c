/*
 * One tab inside a Section, with English and Hindi-field titles, URL, type and ad site id.
 */
package com.cynera.ndtv.cricket.common.dto;

public class SectionTabDTO {

    public String title;
    public String title_hi;
    public String url;
    public int type;
    public String dfp_ad_site_id;
}
