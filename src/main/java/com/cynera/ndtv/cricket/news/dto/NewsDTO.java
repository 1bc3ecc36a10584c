/*
 * Holds one news-list response: version strings, a total, results and time zone.
 */
package com.cynera.ndtv.cricket.news.dto;

import java.util.List;

public class NewsDTO {
   public String lastBuildDate;
   public String newsAppVersion;
   public int total;
   public List<NewsResultDTO> results;
   public String timezone;

}
