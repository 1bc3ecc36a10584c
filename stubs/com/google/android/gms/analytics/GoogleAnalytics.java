// Stand-in for Google Play services' GoogleAnalytics: hands out trackers whose hits go nowhere.
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {

    private static GoogleAnalytics sInstance;

    private final Logger mLogger = new Logger() {
        @Override
        public void setLogLevel(int level) {
        }
    };

    private GoogleAnalytics() {
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new GoogleAnalytics();
        }
        return sInstance;
    }

    public Logger getLogger() {
        return mLogger;
    }

    /**
     * Ignores the id, which a real tracker uses to address its hits.
     */
    public Tracker newTracker(String trackingId) {
        return new Tracker();
    }
}
