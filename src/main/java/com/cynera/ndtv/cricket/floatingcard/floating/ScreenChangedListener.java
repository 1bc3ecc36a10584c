/*
 * Callback through which code is told whether the screen is now visible.
 */
package com.cynera.ndtv.cricket.floatingcard.floating;

public interface ScreenChangedListener {
    void onScreenChanged(boolean isScreenVisible);
}
