/*
 * Album-details body as Gson fills it: album metadata plus its photos in response order.
 */
package com.cynera.ndtv.cricket.photos.dto;

import java.util.ArrayList;

public class PhotoDetailsResults {
  public int            count;
  public String         description;
  public String         id;
  public String         keywords;
  public String         link;
  public ArrayList<PhotoDetailsItem> photos;

}
