// Stand-in for Crashlytics' CrashlyticsCore: the core settings of the crash-reporting kit (none here).
package com.crashlytics.android.core;

public class CrashlyticsCore {

    private CrashlyticsCore() {
    }

    public static class Builder {
        public CrashlyticsCore build() {
            return new CrashlyticsCore();
        }
    }
}
