package com.cynera.ndtv.cricket.common.analytics;

import com.google.android.gms.tagmanager.ContainerHolder;

/**
 * Keeps the tag manager container holder that CricketApplication loads, for the rest of the
 * process.
 */
public class ContainerHolderSingleton {

    private static ContainerHolder sContainerHolder;

    private ContainerHolderSingleton() {
    }

    public static void setContainerHolder(ContainerHolder containerHolder) {
        sContainerHolder = containerHolder;
    }
}
