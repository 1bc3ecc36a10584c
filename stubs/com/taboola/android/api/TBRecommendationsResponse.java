// Stand-in for the Taboola SDK's TBRecommendationsResponse: the placements returned, by name.
package com.taboola.android.api;

import java.util.Map;

public class TBRecommendationsResponse {

    private final Map<String, TBPlacement> mPlacementsMap;

    TBRecommendationsResponse(Map<String, TBPlacement> placementsMap) {
        mPlacementsMap = placementsMap;
    }

    public Map<String, TBPlacement> getPlacementsMap() {
        return mPlacementsMap;
    }
}
