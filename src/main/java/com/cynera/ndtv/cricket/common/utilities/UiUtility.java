package com.cynera.ndtv.cricket.common.utilities;

import android.content.Context;

/**
 * Screen size and unit helpers. Width and dp conversion share their formulas with
 * {@link Utility}.
 */
public class UiUtility {

    /**
     * Screen height in pixels, from the display metrics of the given context.
     */
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Screen width in pixels; the same value as {@link Utility#getDeviceWidth(Context)}.
     */
    public static int getScreenWidth(Context context) {
        return Utility.getDeviceWidth(context);
    }

    /**
     * Converts dp to pixels, rounded to nearest; see {@link Utility#convertDpTOPixel(int, Context)}.
     */
    public static int dpToPx(int dp, Context context) {
        return Utility.convertDpTOPixel(dp, context);
    }
}
