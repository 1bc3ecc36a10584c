// Stand-in for Google Play services' TagManager: keeps a data layer, but no container ever loads.
package com.google.android.gms.tagmanager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;

import java.util.concurrent.TimeUnit;

public class TagManager {

    // The status of a container load that could not reach the network.
    private static final int NETWORK_ERROR = 7;

    private static TagManager sInstance;

    private final DataLayer mDataLayer = new DataLayer();

    private TagManager() {
    }

    public static synchronized TagManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new TagManager();
        }
        return sInstance;
    }

    public DataLayer getDataLayer() {
        return mDataLayer;
    }

    public void setVerboseLoggingEnabled(boolean enableVerboseLogging) {
    }

    /**
     * The callback gets, on the main looper, a holder with a failed status and no container.
     */
    public PendingResult<ContainerHolder> loadContainerPreferNonDefault(String containerId, int defaultContainerResourceId) {
        final ContainerHolder holder = new ContainerHolder() {
            @Override
            public Container getContainer() {
                return null;
            }

            @Override
            public Status getStatus() {
                return new Status(NETWORK_ERROR);
            }
        };
        return new PendingResult<ContainerHolder>() {
            @Override
            public void setResultCallback(final ResultCallback<? super ContainerHolder> callback, long time, TimeUnit unit) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(holder);
                    }
                });
            }
        };
    }
}
