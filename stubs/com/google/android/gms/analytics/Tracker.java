// Stand-in for Google Play services' analytics Tracker: accepts hits and drops them.
package com.google.android.gms.analytics;

import java.util.Map;

public class Tracker {

    Tracker() {
    }

    public void send(Map<String, String> params) {
    }

    public void setScreenName(String screenName) {
    }

    public void setAppVersion(String appVersion) {
    }
}
