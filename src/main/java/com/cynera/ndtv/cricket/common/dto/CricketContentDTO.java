/*
 * Gson target for the cricket content feed: keyed content maps plus disclaimer entries.
 */
package com.cynera.ndtv.cricket.common.dto;

import java.util.List;
import java.util.Map;

public class CricketContentDTO {

    public List<Map<String, CricketContentItem>> data;

    public List<CricketContentItem.DisclaimerItem> disclaimer;

}
