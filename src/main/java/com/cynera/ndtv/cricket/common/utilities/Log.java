/*
 * Sends info, warning and error messages to android.util.Log under a fixed tag prefix, while the
 * debug and verbose methods log nothing and return 0.
 */
package com.cynera.ndtv.cricket.common.utilities;

public class Log {
    private static final String TAG_PREFIX = "com.beritasatu";
    private static final int LOG_LEVEL = 4;

    /**
     * The prefix is joined to the tag with no separator, so tag "Main" is logged as the prefix
     * followed directly by "Main".
     */
    public static int i(String tag, String msg) {
        return android.util.Log.i(TAG_PREFIX + tag, msg);
    }

    public static int w(String tag, String msg) {
        return android.util.Log.w(TAG_PREFIX + tag, msg);
    }

    public static int w(String tag, Throwable tr) {
        return android.util.Log.w(TAG_PREFIX + tag, tr);
    }

    public static int e(String tag, String msg) {
        return android.util.Log.e(TAG_PREFIX + tag, msg);
    }

    // Debug and verbose logging are disabled.
    public static int d(String tag, String msg) {
        return 0;
    }

    public static int v(String tag, String msg) {
        return 0;
    }
}
