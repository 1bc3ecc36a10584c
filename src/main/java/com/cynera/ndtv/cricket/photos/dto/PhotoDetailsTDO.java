/*
 * Top-level album-details response whose single results object holds the album.
 */
package com.cynera.ndtv.cricket.photos.dto;

public class PhotoDetailsTDO {
  public PhotoDetailsResults results;
}
