// Stand-in for Google Play services' PendingResult: a result delivered later to a callback.
package com.google.android.gms.common.api;

import java.util.concurrent.TimeUnit;

public abstract class PendingResult<R> {

    /**
     * The callback gets the result, or a failed one once the time is up.
     */
    public abstract void setResultCallback(ResultCallback<? super R> callback, long time, TimeUnit unit);
}
