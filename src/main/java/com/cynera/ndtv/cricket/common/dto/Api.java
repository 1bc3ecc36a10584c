/*
 * Holds one api entry from the configuration XML, read by Simple XML with a non-strict root so
 * unknown elements and attributes are ignored. Every annotated attribute is optional, so a missing
 * one leaves its String field null and status at 0.
 */
package com.cynera.ndtv.cricket.common.dto;

import java.util.ArrayList;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * Api information in configuration file
 */
@Root(name = "api", strict = false)
public class Api {

    @Attribute(name = "pubid", required = false)
    public String pubid;

    @Attribute(name = "status", required = false)
    public int status;

    /**
     * url, urlEn, type and items carry no Simple XML annotation, unlike the attributes around
     * them.
     */
    public String url;
    public String urlEn;
    @Attribute(name = "icon", required = false)
    public String icon;

    @Attribute(name = "pagetype", required = false)
    public String pagetype;

    @Attribute(name = "height", required = false)
    public String height;
    @Attribute(name = "hours", required = false)
    public String hours;

    @Attribute(required = false)
    public String info;

    @Attribute(required = false,name = "title")
    public String title;

    @Attribute(required = false,name = "taboolaplacement")
    public String taboolaplacement;
    public String type;

    public ArrayList<NameIcon> items;

    /**
     * Throws NumberFormatException when the optional height attribute was absent (null) or is not
     * a plain integer such as "250".
     */
    public int getIntHeight() {
        return Integer.parseInt(height);
    }

}
