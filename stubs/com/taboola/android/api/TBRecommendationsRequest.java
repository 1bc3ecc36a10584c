// Stand-in for the Taboola SDK's TBRecommendationsRequest: the page and placements recommendations are asked for (never answered here).
package com.taboola.android.api;

public class TBRecommendationsRequest {

    public TBRecommendationsRequest(String pageUrl, String sourceType) {
    }

    public TBRecommendationsRequest setUserReferrer(String userReferrer) {
        return this;
    }

    public TBRecommendationsRequest addPlacementRequest(TBPlacementRequest placementRequest) {
        return this;
    }
}
