package com.cynera.ndtv.cricket.common.utilities;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * A VideoView for silent previews: the player's volume is 0 before the prepared listener runs,
 * and playback does not take audio focus, so music playing elsewhere keeps going.
 */
public class MutedVideoView extends VideoView {

    public MutedVideoView(Context context) {
        super(context);
        init();
    }

    public MutedVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MutedVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOnPreparedListener(null);
        // Before Android O, VideoView has no audio focus setting.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            setAudioFocusRequest(AudioManager.AUDIOFOCUS_NONE);
        }
    }

    /**
     * The given listener is called after the player has been muted. null clears the listener;
     * the player is still muted.
     */
    @Override
    public void setOnPreparedListener(final MediaPlayer.OnPreparedListener listener) {
        if (listener == null) {
            super.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    mediaPlayer.setVolume(0f, 0f);
                }
            });
            return;
        }
        super.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                mediaPlayer.setVolume(0f, 0f);
                listener.onPrepared(mediaPlayer);
            }
        });
    }
}
