package com.cynera.ndtv.cricket.common.dto;

import java.util.Map;

/**
 * Session texts of a test match, keyed by the feed's event_session value: one map for day-night
 * matches and one for the others. Parsed by Gson from a JSON object such as
 * {"normal": {"1": "Session 1"}, "daynight": {"1": "Session 1"}}.
 */
public class SessionTextResponseModel {

    private Map<String, String> daynight;

    private Map<String, String> normal;

    public Map<String, String> getDaynight() {
        return daynight;
    }

    public Map<String, String> getNormal() {
        return normal;
    }
}
