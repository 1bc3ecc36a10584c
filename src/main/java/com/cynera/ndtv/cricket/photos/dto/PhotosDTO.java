/*
 * Photo-list response as Gson fills it: a total count and the items.
 */
package com.cynera.ndtv.cricket.photos.dto;

import java.util.ArrayList;

public class PhotosDTO {
  public  int                    total;
  public ArrayList<PhotoItem> results;
}
