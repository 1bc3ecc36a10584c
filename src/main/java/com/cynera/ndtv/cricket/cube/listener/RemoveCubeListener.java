package com.cynera.ndtv.cricket.cube.listener;

/**
 * Told when the user dismisses the cube, for example with a fling (see ConfirmCubeClick).
 */
public interface RemoveCubeListener {

    void onCubeRemove();
}
