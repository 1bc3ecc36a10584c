/*
 * Plays a single video opened from a notification link: the arguments supply a feed URL and a
 * sharing link, the feed is downloaded, and its first result fills the title and description and
 * is played in a TextureVideoView. Playback begins only after the player is prepared and audio
 * focus is granted. Playback position is saved in onPause and restored in onResume. The
 * accelerometer switches between fullscreen landscape and portrait, and onConfigurationChanged
 * hides or shows the toolbar and ad bar to match. onDetach undoes the drawer lock, fullscreen flag
 * and orientation, and releases the player and audio focus.
 */
package com.cynera.ndtv.cricket.notificationhub.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cynera.ndtv.cricket.R;
import com.cynera.ndtv.cricket.common.customviews.TextureVideoView;
import com.cynera.ndtv.cricket.common.customviews.VideoControllerView;
import com.cynera.ndtv.cricket.common.dto.ShareItem;
import com.cynera.ndtv.cricket.common.ui.BaseFragment;
import com.cynera.ndtv.cricket.common.utilities.NetUtility;
import com.cynera.ndtv.cricket.common.utilities.Utility;
import com.cynera.ndtv.cricket.home.io.HomeConnectionManager;
import com.cynera.ndtv.cricket.videos.dto.VideoResultListDTO;
import com.cynera.ndtv.cricket.videos.dto.VideosDTO;

/**
 * Acts as its own listener for player events, fullscreen requests from the video view, and
 * accelerometer readings.
 */
public class NotificationVideoDetailFragment extends BaseFragment implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, BaseFragment.FullScreenListener, SensorEventListener {

    /**
     * Null until the download returns a non-empty result list, so sharing is ignored before then.
     */
    private VideoResultListDTO mVideoItem;
    private String mUrl;
    /**
     * Set by onPause only when the video was playing, so onResume seeks back to mCurrentPos and
     * restarts it just once.
     */
    private boolean mResumeVideo;
    private int mCurrentPos;
    private TextureVideoView mVideoView;
    private VideoControllerView mController;
    private ProgressBar mProgressBar;
    private AudioManager mAudioManager;
    /**
     * The last orientation chosen from the sensor, 1 for fullscreen and 0 for portrait, so each
     * change fires the switch only once.
     */
    private int mOrientation = 0;
    private SensorManager mSensorManager;

    private String mStorySharingLink;

    private BaseFragment.ToolbarListener mToolbarListener;
    private BaseFragment.AddBarListener mAddBarListener;
    private BaseFragment.DrawerListener mDrawerListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // The host activity must implement all three listener interfaces; otherwise these casts
        // throw ClassCastException.
        mToolbarListener = (BaseFragment.ToolbarListener) activity;
        mAddBarListener = (BaseFragment.AddBarListener) activity;
        mDrawerListener = (BaseFragment.DrawerListener) activity;
    }

    LinearLayout linear_container;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.video_details_fragment, container, false);
        mVideoView = (TextureVideoView) rootView.findViewById(R.id.texture_video_view);
        mProgressBar = (ProgressBar) rootView.findViewById(com.velvino.crickethi.R.id.progress_bar);

        linear_container = (LinearLayout) rootView.findViewById(R.id.linear_container);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The drawer stays locked closed while the video is shown; onDetach unlocks it again.
        mDrawerListener.setDrawerLayoutMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        ((BaseFragment.ToolbarListener) getActivity()).setToolbarTitle(getString(R.string.video_back));

        mUrl = getArguments().getString("VIDEO_DETAIL_URL");
        mStorySharingLink = getArguments().getString("STORY_SHARING_LINK");

        final TextView title = (TextView) getView().findViewById(R.id.title_tv);
        final TextView description = (TextView) getView().findViewById(R.id.description_tv);

        mSensorManager = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);

        // Consumes clicks so they don't reach views underneath
        linear_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });


        // The response can arrive after the user has left, so both callbacks first check that the
        // activity is still alive.
        HomeConnectionManager.downloadVideoListForDeepLiking(getActivity(), mUrl, new Response.Listener<VideosDTO>() {
            @Override
            public void onResponse(VideosDTO response) {
                if (getActivity() == null || getActivity().isFinishing() || (response == null) || (response.results == null)
                        || response.results.isEmpty()) {
                    return;
                }

                // Only the first result is used, for both the text and the video.
                title.setText(Html.fromHtml(response.results.get(0).title));
                description.setText(Html.fromHtml(response.results.get(0).description));
                mVideoItem = response.results.get(0);

                trackVideo(mVideoItem);

                // The player is built only when the network is up; otherwise an alert is shown and
                // the video view is never set up.
                if (NetUtility.isNetworkAvailable(getActivity())) {
                    initVideoView(mVideoItem.filepath);
                } else {
                    showNoNetworkAlert(getActivity());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }

            }
        });
    }

    @Override
    public void onDestroyView() {

        if (mController != null) {
            mController.hide();
        }

        // Brings back the bars that landscape mode may have hidden, so the next screen does not
        // inherit them.
        mToolbarListener.setToolbarVisibility(View.VISIBLE);
        mAddBarListener.setAddbarVisibility(View.VISIBLE);
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        if (getActivity() == null) {
            return;
        }

        mDrawerListener.setDrawerLayoutMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        // Undoes any fullscreen or landscape state left by the sensor or the video view before the
        // fragment goes.
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        Utility.setPortraitOrientation(getActivity());

        if (mVideoView != null) {
            mVideoView.stopPlayback();
            mVideoView = null;
        }
        if (mAudioManager != null) {
            mAudioManager.abandonAudioFocus(null);
        }
        super.onDetach();
    }

    /**
     * Must run after onCreateView, since it wires the controller and this fragment's callbacks
     * into the inflated video view before setting the URI that starts preparing.
     */
    private void initVideoView(String path) {
        mAudioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);

        mController = new VideoControllerView(getActivity());
        mVideoView.setMediaController(mController);
        mVideoView.setOnPreparedListener(this);
        mVideoView.setOnCompletionListener(this);
        mVideoView.setOnErrorListener(this);
        mVideoView.setFullScreenListener(this);
        mVideoView.setVideoURI(Uri.parse(path));
    }

    @Override
    public void onResume() {
        super.onResume();

        // The listener is registered only while resumed and removed in onPause, so the orientation
        // stops switching in the background.
        mSensorManager.registerListener(this, mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                SensorManager.SENSOR_DELAY_GAME);

        if (mResumeVideo) {
            mVideoView.seekTo(mCurrentPos);
            mVideoView.start();
            mResumeVideo = false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mSensorManager.unregisterListener(this);
        if (mController != null) {
            mController.hide();
        }

        // Records the position only if the video was actually playing, so a paused or unprepared
        // video is not restarted on resume.
        if (mVideoView.isPlaying()) {
            mVideoView.pause();
            mCurrentPos = mVideoView.getCurrentPosition();
            mResumeVideo = true;
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // If focus is refused, the video is not started and the progress bar stays visible.
        int result = mAudioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            mVideoView.start();
            mProgressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        return false;
    }

    private void trackVideo(VideoResultListDTO item) {
        if (item != null) {
            // The page name combines the title and id, for example "VideoDetail - Final highlights
            // - 42".
            castToTrackListner().onPageVisted("VideoDetail - " + item.title + " - " + item.id);
            pushNonArticleScreenValue("VideoDetail - " + item.title + " - " + item.id);
        }
    }

    @Override
    public void onFullscreen() {

        if (getActivity() == null) {
            return;
        }

        if (mController != null) {
            mController.hide();
        }

        // Enters fullscreen by setting the window flag and forcing landscape;
        // onConfigurationChanged then hides the bars once the orientation changes.
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        Utility.setLandscapeOrientation(getActivity());
    }

    @Override
    public void onExitFullScreen() {

        if (getActivity() == null) {
            return;
        }

        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (mController != null) {
            mController.hide();
        }

        Utility.setPortraitOrientation(getActivity());
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // values[1] is the acceleration along the device's y axis. For example, 0.5 falls inside
        // the range and switches to fullscreen, while 9.0 falls outside it and returns to
        // portrait.
        if (event.values[1] < 2.5 && event.values[1] > -6.5) {
            if (mOrientation != 1) {

                onFullscreen();
            }
            mOrientation = 1;

        } else {
            if (mOrientation != 0) {

                onExitFullScreen();
            }
            mOrientation = 0;
        }

    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (getActivity() == null) {
            return;
        }

        // Orientations other than landscape and portrait leave the bars unchanged.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mToolbarListener.setToolbarVisibility(View.GONE);
            mAddBarListener.setAddbarVisibility(View.GONE);
            if (mController != null) {
                mController.updateFullScreen();
            }
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            mToolbarListener.setToolbarVisibility(View.VISIBLE);
            // 0 is the value of View.VISIBLE.
            mAddBarListener.setAddbarVisibility(0);
            if (mController != null) {
                mController.updateFullScreen();
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // Clears the items added by other menus, then reuses the photo detail menu with favourite
        // and comment hidden.
        menu.clear();
        inflater.inflate(R.menu.photo_detail_actions, menu);

        MenuItem fav = menu.findItem(R.id.action_favourite);
        fav.setVisible(false);
        MenuItem comnt = menu.findItem(R.id.action_comment);
        comnt.setVisible(false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case R.id.action_comment:
                return true;
            case R.id.action_favourite:
                return true;
            case R.id.action_share:
                // Sharing does nothing until the video data has loaded.
                if (mVideoItem == null) {
                    return true;
                }
                ShareItem shareItem = new ShareItem();
                // The link comes from the fragment arguments, while the title and description come
                // from the loaded video.
                shareItem.link = mStorySharingLink;
                shareItem.title = mVideoItem.title;
                shareItem.desc = mVideoItem.description;
                mToolbarBtnListener.onShareBtnClicked(shareItem);

                return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
