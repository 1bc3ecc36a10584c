/*
 * Process-wide singleton that fetches the cube feed as a GET request through the shared Volley
 * queue. The JSON is parsed into CubeFeed, and the result or the error goes to the caller's
 * listeners.
 */
package com.cynera.ndtv.cricket.cube;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.cynera.ndtv.cricket.common.io.GsonRequest;
import com.cynera.ndtv.cricket.common.io.VolleyHelper;

public class CubeFeedManager {

    private static CubeFeedManager sInstance;

    private CubeFeedManager() {
    }

    /**
     * Synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized CubeFeedManager getInstance() {
        if (sInstance == null) {
            sInstance = new CubeFeedManager();
        }
        return sInstance;
    }

    public void downloadCubeFeed(Context context, String url, Response.Listener<CubeFeed> requestListener,
                                 Response.ErrorListener errorListener) {
        // An empty or null URL sends no request, so neither listener is called.
        if (TextUtils.isEmpty(url))
            return;

        GsonRequest<CubeFeed> homeRequest = new GsonRequest<>(Request.Method.GET, url, CubeFeed.class, null,
                requestListener, errorListener);

        RequestQueue requestQueue = VolleyHelper.getInstance(context).getRequestQueue();

        // With caching off, each call fetches the feed afresh instead of reusing a stored
        // response.
        homeRequest.setShouldCache(false);
        requestQueue.add(homeRequest);

    }


}
