/*
 * Callback for a video switching into play mode.
 */
package com.cynera.ndtv.cricket.videos.ui.adapter;

public interface IVideoModeChangeListener {
    void onVideoPlay();
}
