/*
 * Wrapper whose single field holds the venue profile.
 */
package com.cynera.ndtv.cricket.matches.dto;

public class GroundInfoDTO {

    public GroundInfoProfile profile;
}
