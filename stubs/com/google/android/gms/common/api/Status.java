// Stand-in for Google Play services' Status: the outcome code of a call; zero and below are success.
package com.google.android.gms.common.api;

public final class Status {

    private final int mStatusCode;

    public Status(int statusCode) {
        mStatusCode = statusCode;
    }

    public boolean isSuccess() {
        return mStatusCode <= 0;
    }
}
