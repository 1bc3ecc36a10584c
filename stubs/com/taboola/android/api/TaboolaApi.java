// Stand-in for the Taboola SDK's TaboolaApi: native recommendation requests, every one of which fails.
package com.taboola.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class TaboolaApi {

    private static final TaboolaApi sInstance = new TaboolaApi();

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    private TaboolaApi() {
    }

    public static TaboolaApi getInstance() {
        return sInstance;
    }

    public void init(Context context, String publisherId, String apiKey) {
    }

    /**
     * Unlike the real SDK, this ignores the request and always reports failure, posted to the main
     * thread.
     */
    public void fetchRecommendations(TBRecommendationsRequest request, TBRecommendationRequestCallback callback) {
        fail(callback);
    }

    public void getNextBatchForPlacement(TBPlacement placement, TBRecommendationRequestCallback callback) {
        fail(callback);
    }

    private void fail(final TBRecommendationRequestCallback callback) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onRecommendationsFailed(new Exception("No recommendations available"));
            }
        });
    }
}
