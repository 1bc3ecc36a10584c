// Stand-in for Google Play services' ContainerHolder: the outcome of a container load.
package com.google.android.gms.tagmanager;

import com.google.android.gms.common.api.Status;

public interface ContainerHolder {

    /**
     * Null when no container was loaded.
     */
    Container getContainer();

    Status getStatus();
}
