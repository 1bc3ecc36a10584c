/*
 * Plays the single video passed in the fragment arguments under "parcel" and shows its title,
 * description, and publish and duration line. onActivityCreated fills in the text and, when the
 * network is available, sets up the TextureVideoView with a VideoControllerView; this fragment is
 * its prepared, completion, error and full-screen listener. Playback starts in onPrepared, and
 * only after audio focus is granted. While the fragment is resumed, an accelerometer listener
 * switches between full-screen landscape and portrait. The lifecycle and DM-mode methods pause
 * playback and later resume it at the saved position. Leaving the screen restores the toolbar, ad
 * bar, bottom navigation, drawer and portrait orientation, and stops the player.
 */
package com.cynera.ndtv.cricket.videos.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Point;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.DrawerLayout;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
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

import com.cynera.ndtv.cricket.R;
import com.cynera.ndtv.cricket.common.CricketApplication;
import com.cynera.ndtv.cricket.common.customviews.TextureVideoView;
import com.cynera.ndtv.cricket.common.customviews.VideoControllerView;
import com.cynera.ndtv.cricket.common.dto.ShareItem;
import com.cynera.ndtv.cricket.common.ui.BaseActivity;
import com.cynera.ndtv.cricket.common.ui.BaseFragment;
import com.cynera.ndtv.cricket.common.ui.HomeActivity;
import com.cynera.ndtv.cricket.common.utilities.NetUtility;
import com.cynera.ndtv.cricket.common.utilities.TimeUtility;
import com.cynera.ndtv.cricket.common.utilities.Utility;
import com.cynera.ndtv.cricket.videos.dto.VideoResultListDTO;

/**
 * @brief Class displays the video details fragment.
 */
public class VideoDetailsFragment extends BaseFragment implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,MediaPlayer.OnErrorListener, BaseFragment.FullScreenListener, SensorEventListener {

    LinearLayout linear_container;
    /**
     * mResumeVideo and mCurrentPos are set in onPause only when the video was playing. onResume
     * restarts playback, seeks to mCurrentPos and clears the flag.
     */
    private boolean mResumeVideo;
    private int mCurrentPos;
    /**
     * Set only by onDMModeStart. onDMModeStop resumes playback only when this flag is set, so a
     * video the user paused is not restarted.
     */
    private boolean mIsPausedDueToDMMode;
    private boolean mIsFromHome;
    private boolean mFullScreenDone;
    /**
     * mVideoItem comes from the arguments; trackVideo points mSelectedVideoItem at the same
     * object, and it supplies the title and id used in the pause and full-screen tags.
     */
    private VideoResultListDTO mVideoItem;
    private VideoResultListDTO mSelectedVideoItem;

    private BaseFragment.ToolbarListener mToolbarListener;
    private BaseFragment.AddBarListener mAddBarListener;
    private BaseFragment.DrawerListener mDrawerListener;
    private SensorManager mSensorManager;
    private TextureVideoView mVideoView;
    private ProgressBar mProgressBar;
    /**
     * The last state seen by onSensorChanged: 0 for upright and 1 for sideways. A switch method
     * runs only when this value changes.
     */
    private int mOrientation = 0;

    private AudioManager mAudioManager;
    private VideoControllerView mController;

    /**
     * Counts initVideoView calls. onDestroyView resets it to 0 so that a recreated view sets up
     * the player again.
     */
    private int mVideoPlayedCount = 0 ;

    /**
     * Times in milliseconds of the last full-screen enter and exit tags. Starting at 0 means the
     * first event of each kind is always tagged.
     */
    private long mLastTaggedTimeFullScreenActive = 0;
    private long mLastTaggedTimeFullScreenExit = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement ToolbarListener, AddBarListener and DrawerListener;
        // otherwise these casts throw ClassCastException on attach.
        mToolbarListener = (BaseFragment.ToolbarListener) activity;
        mAddBarListener = (BaseFragment.AddBarListener) activity;
        mDrawerListener = (BaseFragment.DrawerListener) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.video_details_fragment, container, false);
        mVideoView = (TextureVideoView) view.findViewById(R.id.texture_video_view);
        mProgressBar = (ProgressBar) view.findViewById(com.velvino.crickethi.R.id.progress_bar);
        linear_container = (LinearLayout) view.findViewById(R.id.linear_container);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The drawer stays locked closed while the detail is shown; onDetach unlocks it again.
        mDrawerListener.setDrawerLayoutMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        // The arguments must hold a VideoResultListDTO under "parcel", because the lines below
        // read its fields directly.
        mVideoItem = getArguments().getParcelable("parcel");
        TextView titleTv = (TextView) getView().findViewById(R.id.title_tv);
        TextView descriptionTv = (TextView) getView().findViewById(R.id.description_tv);
        TextView publishedOnTv = (TextView) getView().findViewById(R.id.tv_published_on);
        titleTv.setText(Html.fromHtml(mVideoItem.title));
        descriptionTv.setText(Html.fromHtml(mVideoItem.description));

        StringBuilder publishedOnString = new StringBuilder();
        publishedOnString.append(CricketApplication.getAppContext().getString(R.string.label_published_on)).append(" ");
        // With an empty pubDate the line is hidden. With a duration of 0 it reads "<published on>
        // <time>". Otherwise it reads "<published on> <time> | <duration> <formatted duration>",
        // for example with the duration 95 passed to getVideoDurationFormatted as "95".
        if(!TextUtils.isEmpty(mVideoItem.pubDate)){
            publishedOnTv.setVisibility(View.VISIBLE);
            if(mVideoItem.duration == 0){
                publishedOnTv.setText(publishedOnString.toString()+TimeUtility.getLastUpdatedTime(mVideoItem.pubDate));
            }else{
                publishedOnString.append(TimeUtility.getLastUpdatedTime(mVideoItem.pubDate)).append(" | ").append(CricketApplication.getAppContext().getString(R.string.label_duration)).append(" ").append(TimeUtility.getVideoDurationFormatted(String.valueOf(mVideoItem.duration),CricketApplication.getAppContext()));
                publishedOnTv.setText(publishedOnString.toString());
            }
        }else{
            publishedOnTv.setVisibility(View.GONE);
        }

        trackVideo(mVideoItem);

        mSensorManager = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);

        // Registering a listener makes the container clickable, so taps on it are consumed here
        // and do not reach views behind the fragment.
        linear_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // Without a network connection, an alert is shown and setup stops here. mController and
        // mAudioManager then stay null, which is why later code checks them before use.
        if (!NetUtility.isNetworkAvailable(getActivity())) {
            showNoNetworkAlert(getActivity());
            return;
        }

        // The player is set up only once per created view.
        if(mVideoPlayedCount == 0) {
            initVideoView(mVideoItem.filepath);
        }

        // The top and bottom views are hidden only when the host is a HomeActivity.
        if(getActivity()!=null && getActivity() instanceof HomeActivity){
            ((HomeActivity)getActivity()).hideBottomAndTopView();
        }
    }

    @Override
    public void onDestroyView() {
        // Sends the local "DETAIL_CLOSED" action so that any LocalBroadcastManager receiver
        // registered for it knows the detail screen is closing.
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent("DETAIL_CLOSED"));
        if (mController != null) {
            mController.hide();
        }
        // Resetting the counter lets the next onActivityCreated call initVideoView again for the
        // new view.
        mVideoPlayedCount = 0;
        mToolbarListener.setToolbarVisibility(View.VISIBLE);
        mAddBarListener.setAddbarVisibility(View.VISIBLE);
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).hideShowBottomNavLayout(true);
            ((BaseActivity) getActivity()).hideShowTooolBar(true);
        }
        super.onDestroyView();
    }

    @Override
    public void onDetach() {

        if(getActivity()==null){
            return;
        }

        // Undoes what onActivityCreated and onFullscreen changed: the drawer lock, the full-screen
        // window flag and landscape orientation.
        mDrawerListener.setDrawerLayoutMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        Utility.setPortraitOrientation(getActivity());

        // Stops playback and drops the view reference, then releases the audio focus that
        // onPrepared requested with the same null listener.
        if(mVideoView != null){
            mVideoView.stopPlayback();
            mVideoView = null;
        }
        if (mAudioManager != null) {
            mAudioManager.abandonAudioFocus(null);
        }

        super.onDetach();
    }

    /**
     * Wires the controller and this fragment's callbacks to the view before setVideoURI, so the
     * view has its listeners before the URI is set; actual playback starts later in onPrepared.
     */
    private void initVideoView(String videoUrl) {

        Log.e("VideoDetail", "initVideoView");

        mAudioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
        mController = new VideoControllerView(getActivity());

        mVideoView.setMediaController(mController);
        mVideoView.setOnPreparedListener(this);
        mVideoView.setOnCompletionListener(this);
        mVideoView.setOnErrorListener(this);
        mVideoView.setFullScreenListener(this);
        mVideoView.setVideoURI(Uri.parse(videoUrl));
        Log.e("VideoUrl","-"+videoUrl+"="+Uri.parse(videoUrl));
        mVideoPlayedCount++;

    }

    @Override
    public void onResume() {

        super.onResume();
        mToolbarListener.setToolbarTitle(getString(R.string.label_video));
        // Registered at game rate while resumed; onPause unregisters it, so no full-screen
        // switching happens in the background.
        mSensorManager.registerListener(this, mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_GAME);

        // Playback restarts first and then seeks to the position saved in onPause.
        if (mResumeVideo) {
            mVideoView.start();
            mVideoView.seekTo(mCurrentPos);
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
        // Only a video that is playing is tagged as paused, and only then is its position saved
        // for onResume.
        if (mVideoView.isPlaying() && mVideoItem != null) {
            pushScreenEvent("Videos", "Pause", mSelectedVideoItem.title + " - " +mSelectedVideoItem.id);
            Utility.trackEvents(CricketApplication.getAppContext(), "Videos", "Pause", mSelectedVideoItem.title + " - " +mSelectedVideoItem.id);
            mVideoView.pause();
            mCurrentPos = mVideoView.getCurrentPosition();
            mResumeVideo = true;
        }
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {

        // Focus is requested for the music stream with no change listener, so later focus changes
        // are not observed. If the request is not granted, the video does not start and the
        // progress bar stays visible.
        int audioFocus = mAudioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        if (audioFocus == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            mVideoView.setKeepScreenOn(true);
            mVideoView.start();
            mProgressBar.setVisibility(View.GONE);

            // The tag strings take the form "Videos - <title> - <id> - Play" for the page visit
            // and "Videos - <title> Play" for the event.
            castToTrackListner().onPageVisted("Videos - " + mVideoItem.title + " - " + mVideoItem.id + " - Play");
            pushNonArticleScreenValue("Videos - " + mVideoItem.title + " - " + mVideoItem.id + " - Play");
            castToTrackListner().onEventTriggered("Videos - " + mVideoItem.title + " Play", "");
            pushScreenEvent("Videos - " + mVideoItem.title + " Play", "");

        }
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {

        // Returning false tells MediaPlayer the error was not handled, which under the MediaPlayer
        // contract leads to the completion callback being invoked.
        return false;
    }


    private void trackVideo(VideoResultListDTO info) {
        mSelectedVideoItem  = info;

    }


    /**
     * Reached from the video view's full-screen control and from onSensorChanged. It hides the
     * controller, sets the full-screen window flag, forces landscape, and hides the bottom
     * navigation, toolbar and banner ad on a BaseActivity host.
     */
    @Override
    public void onFullscreen() {

        if(getActivity()==null){
            return;
        }

        if (mController != null) {
            mController.hide();
        }

        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        Utility.setLandscapeOrientation(getActivity());
        if(getActivity() instanceof BaseActivity){
            ((BaseActivity)getActivity()).hideShowBottomNavLayout(false);
            ((BaseActivity) getActivity()).hideShowTooolBar(false);
            ((BaseActivity) getActivity()).hideBannerAd();
        }

        // Tag at most once every 10 seconds
        if(mSelectedVideoItem != null && 10000L < (System.currentTimeMillis() - mLastTaggedTimeFullScreenActive)) {
            pushScreenEvent("Videos", "Full Screen Mode Activated", mSelectedVideoItem.title + " - " + mSelectedVideoItem.id);
            Utility.trackEvents(CricketApplication.getAppContext(), "Videos", "Full Screen Mode Activated", mSelectedVideoItem.title + " - " + mSelectedVideoItem.id);

            // Example: an entry at t=5 s is tagged and recorded. A second entry at t=12 s is
            // skipped because only 7 s have passed. One at t=16 s is tagged.
            mLastTaggedTimeFullScreenActive = System.currentTimeMillis();
        }

    }

    @Override
    public void onExitFullScreen() {

        if(getActivity()==null){
            return;
        }

        // Mirrors onFullscreen: it restores the window, bars and banner ad, and then returns to
        // portrait orientation.
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if(getActivity() instanceof BaseActivity){
            ((BaseActivity)getActivity()).hideShowBottomNavLayout(true);
            ((BaseActivity) getActivity()).hideShowTooolBar(true);
            ((BaseActivity) getActivity()).showBannerAd();
        }

        if(mController != null) {
            mController.hide();
        }
        Utility.setPortraitOrientation(getActivity());

        // Tag at most once every 10 seconds
        if(mSelectedVideoItem != null && 10000L < (System.currentTimeMillis() - mLastTaggedTimeFullScreenExit)) {
            pushScreenEvent("Videos", "Full Screen Mode Exit", mSelectedVideoItem.title + " - " + mSelectedVideoItem.id);
            Utility.trackEvents(CricketApplication.getAppContext(), "Videos", "Full Screen Mode Exit", mSelectedVideoItem.title + " - " + mSelectedVideoItem.id);

            mLastTaggedTimeFullScreenExit = System.currentTimeMillis();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // A small gravity value on the y axis means the device is held sideways
        if (event.values[1] < 2.5 && event.values[1] > -6.5) {
            // Only a change of state calls a switch method. For example, y readings of 9.6, then
            // 1.2, then 0.8 trigger a single onFullscreen, and a later 9.0 triggers
            // onExitFullScreen. An upright first reading calls nothing, because mOrientation
            // starts at 0.
            if (mOrientation != 1)
                onFullscreen();

            mOrientation = 1;

        } else {
            if (mOrientation != 0)
                onExitFullScreen();
            mOrientation = 0;

        }
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        super.onConfigurationChanged(newConfig);
        if(getActivity()==null){
            return;
        }

        // The display height is read after the configuration change, and in either orientation the
        // fragment's view is given that height.
        Point deviceScreenSize = new Point();
        getActivity().getWindowManager().getDefaultDisplay().getSize(deviceScreenSize);
        int screenHeight = deviceScreenSize.y;

        // In landscape the toolbar and ad bar are hidden, and in portrait they are shown again. In
        // both cases the controller refreshes its full-screen state.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mToolbarListener.setToolbarVisibility(View.GONE);
            mAddBarListener.setAddbarVisibility(View.GONE);
            if (mController != null) {
                mController.updateFullScreen();
            }
            getView().getLayoutParams().height = screenHeight;               // fullscreen height
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            mToolbarListener.setToolbarVisibility(View.VISIBLE);
            mAddBarListener.setAddbarVisibility(View.VISIBLE);
            if (mController != null) {
                mController.updateFullScreen();
            }
            getView().getLayoutParams().height = screenHeight;
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        super.onCreateOptionsMenu(menu, inflater);
        // Clearing the menu removes items added by others, and hiding favourite and comment leaves
        // share as the only visible action.
        menu.clear();
        inflater.inflate(R.menu.photo_detail_actions, menu);
        menu.findItem(R.id.action_favourite).setVisible(false);
        menu.findItem(R.id.action_comment).setVisible(false);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The item is read again from the arguments, so sharing uses the link, title and
        // description of the video passed in.
        VideoResultListDTO info = getArguments().getParcelable("parcel");
        switch (item.getItemId()) {
            case R.id.action_share:
                ShareItem shareItem = new ShareItem();
                shareItem.link = info.link;
                shareItem.title = info.title;
                shareItem.desc = info.description;
                mToolbarBtnListener.onShareBtnClicked(shareItem);
                return true;

            // Returning true consumes the hidden comment and favourite items without doing
            // anything.
            case R.id.action_comment:
                return true;

            case R.id.action_favourite:
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }

    }


    /**
     * Pauses only a video that is playing, saves its position and marks the pause as caused by DM
     * mode.
     */
    public void onDMModeStart() {
        if (mVideoView != null && mVideoView.isPlaying()) {
            mVideoView.pause();
            mCurrentPos = mVideoView.getCurrentPosition();
            mIsPausedDueToDMMode = true;
        }
    }

    /**
     * Playback restarts first and then seeks to the position saved in onDMModeStart; the flag is
     * cleared so that a second stop call does nothing.
     */
    public void onDMModeStop() {
        if (mVideoView != null && mIsPausedDueToDMMode && !mVideoView.isPlaying()) {
            mVideoView.start();
            mIsPausedDueToDMMode = false;
            mVideoView.seekTo(mCurrentPos);
        }
    }

    /**
     * Requires mVideoView to be set, which holds from onCreateView until onDetach sets it to null.
     */
    public boolean isVideoPlayingInFullScreenView(){
        return mVideoView.isFullScreen();
    }
}
