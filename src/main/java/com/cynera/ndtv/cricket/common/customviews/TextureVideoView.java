package com.cynera.ndtv.cricket.common.customviews;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.ViewGroup;

import com.cynera.ndtv.cricket.common.ui.BaseFragment;

import java.io.IOException;

/**
 * A video player drawn on a TextureView, so it scrolls and animates with the views around it.
 * setVideoURI starts preparing a MediaPlayer at once; the picture is attached as soon as the
 * view's surface exists. The owner starts playback from its OnPreparedListener. Touching the
 * video shows or hides the {@link VideoControllerView} set with setMediaController.
 * Full screen means landscape orientation: the controller's full screen button asks the
 * {@link BaseFragment.FullScreenListener} to enter or leave it.
 */
public class TextureVideoView extends TextureView
        implements TextureView.SurfaceTextureListener, VideoControllerView.MediaPlayerControl {

    private static final String TAG = "TextureVideoView";

    private MediaPlayer mMediaPlayer;
    private Surface mSurface;
    /**
     * True from onPrepared until the player is released or fails; only then may the player be
     * started, paused, sought or asked for positions.
     */
    private boolean mIsPrepared;
    private int mVideoWidth;
    private int mVideoHeight;

    private VideoControllerView mMediaController;
    private BaseFragment.FullScreenListener mFullScreenListener;
    private MediaPlayer.OnPreparedListener mOnPreparedListener;
    private MediaPlayer.OnCompletionListener mOnCompletionListener;
    private MediaPlayer.OnErrorListener mOnErrorListener;

    public TextureVideoView(Context context) {
        super(context);
        setSurfaceTextureListener(this);
    }

    public TextureVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSurfaceTextureListener(this);
    }

    public TextureVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setSurfaceTextureListener(this);
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        mOnPreparedListener = listener;
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
        mOnErrorListener = listener;
    }

    public void setFullScreenListener(BaseFragment.FullScreenListener listener) {
        mFullScreenListener = listener;
    }

    /**
     * The controller is laid over this view's parent, which should be a FrameLayout around the
     * video so the controls sit at the video's bottom.
     */
    public void setMediaController(VideoControllerView controller) {
        if (mMediaController != null) {
            mMediaController.hide();
        }
        mMediaController = controller;
        controller.setMediaPlayer(this);
        controller.setAnchorView((ViewGroup) getParent());
    }

    /**
     * Releases any previous player and starts preparing the given video.
     */
    public void setVideoURI(Uri uri) {
        release();
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setOnPreparedListener(mPreparedListener);
        mMediaPlayer.setOnVideoSizeChangedListener(mSizeChangedListener);
        mMediaPlayer.setOnCompletionListener(mCompletionListener);
        mMediaPlayer.setOnErrorListener(mErrorListener);
        if (mSurface != null) {
            mMediaPlayer.setSurface(mSurface);
        }
        try {
            mMediaPlayer.setDataSource(getContext(), uri);
            mMediaPlayer.prepareAsync();
        } catch (IOException | IllegalArgumentException | IllegalStateException e) {
            Log.w(TAG, "Unable to open " + uri, e);
            mErrorListener.onError(mMediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
        requestLayout();
        invalidate();
    }

    /**
     * Stops playback and releases the player; a new setVideoURI is needed to play again.
     */
    public void stopPlayback() {
        release();
    }

    private void release() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        mIsPrepared = false;
    }

    private boolean isInPlaybackState() {
        return mMediaPlayer != null && mIsPrepared;
    }

    @Override
    public void start() {
        if (isInPlaybackState()) {
            mMediaPlayer.start();
        }
    }

    @Override
    public void pause() {
        if (isInPlaybackState() && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
        }
    }

    @Override
    public void seekTo(int msec) {
        if (isInPlaybackState()) {
            mMediaPlayer.seekTo(msec);
        }
    }

    @Override
    public boolean isPlaying() {
        return isInPlaybackState() && mMediaPlayer.isPlaying();
    }

    /**
     * Position in milliseconds; 0 before the video is prepared.
     */
    @Override
    public int getCurrentPosition() {
        return isInPlaybackState() ? mMediaPlayer.getCurrentPosition() : 0;
    }

    /**
     * Duration in milliseconds; 0 before the video is prepared.
     */
    @Override
    public int getDuration() {
        return isInPlaybackState() ? mMediaPlayer.getDuration() : 0;
    }

    /**
     * The video is in full screen while the screen is in landscape.
     */
    @Override
    public boolean isFullScreen() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    @Override
    public void toggleFullScreen() {
        if (mFullScreenListener == null) {
            return;
        }
        if (isFullScreen()) {
            mFullScreenListener.onExitFullScreen();
        } else {
            mFullScreenListener.onFullscreen();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN && mMediaController != null) {
            if (mMediaController.isShowing()) {
                mMediaController.hide();
            } else {
                mMediaController.show();
            }
        }
        return true;
    }

    /**
     * Fits the video into the space given while keeping its aspect ratio. For example a 1280x720
     * video in a 1080px wide view with unlimited height measures 1080x607.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(mVideoWidth, widthMeasureSpec);
        int height = getDefaultSize(mVideoHeight, heightMeasureSpec);
        if (mVideoWidth > 0 && mVideoHeight > 0) {
            if (mVideoWidth * height > width * mVideoHeight) {
                height = width * mVideoHeight / mVideoWidth;
            } else if (mVideoWidth * height < width * mVideoHeight) {
                width = height * mVideoWidth / mVideoHeight;
            }
        }
        setMeasuredDimension(width, height);
    }

    private final MediaPlayer.OnPreparedListener mPreparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            mIsPrepared = true;
            mVideoWidth = mp.getVideoWidth();
            mVideoHeight = mp.getVideoHeight();
            requestLayout();
            if (mOnPreparedListener != null) {
                mOnPreparedListener.onPrepared(mp);
            }
        }
    };

    private final MediaPlayer.OnVideoSizeChangedListener mSizeChangedListener = new MediaPlayer.OnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
            mVideoWidth = width;
            mVideoHeight = height;
            requestLayout();
        }
    };

    private final MediaPlayer.OnCompletionListener mCompletionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            // The controls stay up at the end so the video can be played again.
            if (mMediaController != null) {
                mMediaController.show(0);
            }
            if (mOnCompletionListener != null) {
                mOnCompletionListener.onCompletion(mp);
            }
        }
    };

    /**
     * Returning false, as when no listener is set, lets MediaPlayer go on to onCompletion.
     */
    private final MediaPlayer.OnErrorListener mErrorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            Log.w(TAG, "Playback error " + what + ", " + extra);
            mIsPrepared = false;
            if (mMediaController != null) {
                mMediaController.hide();
            }
            return mOnErrorListener != null && mOnErrorListener.onError(mp, what, extra);
        }
    };

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        mSurface = new Surface(surfaceTexture);
        if (mMediaPlayer != null) {
            mMediaPlayer.setSurface(mSurface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        if (mMediaPlayer != null) {
            mMediaPlayer.setSurface(null);
        }
        mSurface.release();
        mSurface = null;
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }
}
