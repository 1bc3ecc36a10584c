// Stand-in for the Taboola SDK's SdkDetailsHelper: device details the widgets are sized by.
package com.taboola.android.utils;

import android.content.Context;

public class SdkDetailsHelper {

    /**
     * The display height in pixels.
     */
    public static int getDisplayHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
