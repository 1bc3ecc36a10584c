/*
 * A plain key and value pair of strings.
 */
package com.cynera.ndtv.cricket.matches.dto;

public class GroundInfoItem {

    public String infoKey;
    public String infoVal;
}
