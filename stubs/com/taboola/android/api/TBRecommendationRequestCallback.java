// Stand-in for the Taboola SDK's TBRecommendationRequestCallback: the outcome of a recommendations request.
package com.taboola.android.api;

public interface TBRecommendationRequestCallback {

    void onRecommendationsFetched(TBRecommendationsResponse response);

    void onRecommendationsFailed(Throwable throwable);
}
