package com.cynera.ndtv.cricket.floatingcard.floating;

/**
 * Told by FloatingViewManager when the user has dropped the floating view on the trash and the
 * view has been taken off the screen.
 */
public interface FloatingViewListener {

    void onFinishFloatingView();
}
