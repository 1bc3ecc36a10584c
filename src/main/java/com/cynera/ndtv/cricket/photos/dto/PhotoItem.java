/*
 * One entry of the photo-list response as Gson fills it. Its thumbnail key is thumb_image, unlike
 * the thumbimage key in PhotoDetailsItem.
 */
package com.cynera.ndtv.cricket.photos.dto;

import com.google.gson.annotations.SerializedName;

public class PhotoItem {
  public int         count;
  public String      description;
  @SerializedName("fullimage")
   public String      fullImage;
  public String      id;
  public String      keywords;
  public String      link;
  public String      pubDate;
  public String      rss;
  @SerializedName("thumb_image")
  public String      thumbImage;
  public String      title;
}
