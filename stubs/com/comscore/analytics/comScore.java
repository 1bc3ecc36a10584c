// Stand-in for the comScore analytics SDK: its settings and foreground events do nothing.
package com.comscore.analytics;

import android.content.Context;

public class comScore {

    public static void setAppContext(Context context) {
    }

    public static void setCustomerC2(String customerC2) {
    }

    public static void setPublisherSecret(String publisherSecret) {
    }

    public static void setAppName(String appName) {
    }

    public static void onEnterForeground() {
    }

    public static void onExitForeground() {
    }
}
