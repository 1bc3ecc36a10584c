/*
 * Pairs a match type string with its ground statistics block.
 */
package com.cynera.ndtv.cricket.matches.dto;

public class FormatDetail {
    public  String matchType;
    public GroundInfoFormatDetails formatDetials;
}
