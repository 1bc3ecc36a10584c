/*
 * Single-method callback that receives a boolean telling whether photo mode is full screen.
 */
package com.cynera.ndtv.cricket.photos.ui;

public interface IPhotoModeChangeListener {
    void onPhotoModeChanged(boolean isFullScreen);
}
