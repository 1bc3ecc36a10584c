package com.cynera.ndtv.cricket.common.io;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * Holds the app's one Volley request queue. Requests are tagged by their callers (a URL or a
 * TAG_ name) so that they can be cancelled by tag.
 */
public class VolleyHelper {

    private static VolleyHelper sInstance;
    private final Context mContext;
    private RequestQueue mRequestQueue;

    private VolleyHelper(Context context) {
        mContext = context;
    }

    public static synchronized VolleyHelper getInstance(Context context) {
        if (sInstance == null) {
            // The application context, so the process-wide queue holds no Activity.
            sInstance = new VolleyHelper(context.getApplicationContext());
        }
        return sInstance;
    }

    /**
     * Creates the queue, with its disk cache under the app's cache directory, and starts its
     * dispatchers. Nothing happens once the queue exists.
     */
    public void initVolley(Context context) {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
    }

    /**
     * The shared queue, created and started on first use.
     */
    public RequestQueue getRequestQueue() {
        initVolley(mContext);
        return mRequestQueue;
    }

    /**
     * (Re)starts the queue's cache and network dispatchers; waiting requests then go out.
     */
    public void startProcessingRequestQueue() {
        getRequestQueue().start();
    }

    /**
     * Cancels every queued or running request with this tag; their listeners are not called.
     */
    public void cancelRequest(String tag) {
        getRequestQueue().cancelAll(tag);
    }
}
