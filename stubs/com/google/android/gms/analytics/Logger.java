// Stand-in for Google Play services' analytics Logger: takes a log level and logs nothing.
package com.google.android.gms.analytics;

public interface Logger {

    void setLogLevel(int level);

    class LogLevel {
        public static final int VERBOSE = 0;
    }
}
