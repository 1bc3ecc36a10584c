/*
 * Downloads a photo gallery from the URL in the fragment arguments and pages through it in a
 * ViewPager. Each selected photo is reported for tracking and is the one shared from the menu.
 * While resumed, accelerometer readings switch the activity between landscape and portrait. The
 * landscape configuration hides the toolbar and ad bar and sets fullscreen, and portrait restores
 * them. The order of calls is fixed by the lifecycle: onAttach grabs the activity listeners and
 * onActivityCreated reads the arguments and starts the download. onResume and onPause register and
 * unregister the sensor, and onDetach restores the bars, the drawer and portrait orientation.
 */
package com.cynera.ndtv.cricket.notificationhub.ui;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ProgressBar;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cynera.ndtv.cricket.R;
import com.cynera.ndtv.cricket.common.customviews.ZoomOutPageTransformer;
import com.cynera.ndtv.cricket.common.dto.ShareItem;
import com.cynera.ndtv.cricket.common.ui.BaseFragment;
import com.cynera.ndtv.cricket.common.utilities.NetUtility;
import com.cynera.ndtv.cricket.common.utilities.Utility;
import com.cynera.ndtv.cricket.photos.dto.PhotoDetailsItem;
import com.cynera.ndtv.cricket.photos.dto.PhotoDetailsTDO;
import com.cynera.ndtv.cricket.photos.io.PhotosConnectionManager;
import com.cynera.ndtv.cricket.photos.ui.adapter.PhotoDetailsPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class NotificationPhotoDetailFragment extends BaseFragment implements ViewPager.OnPageChangeListener, SensorEventListener, BaseFragment.FullScreenListener {

    private ViewPager mViewPager;
    private ProgressBar mProgressBar;
    private String mUrl;
    private SensorManager mSensorManager;
    /**
     * Holds the last orientation state decided in onSensorChanged, 1 inside the Y band and 0
     * outside it. Starting at 1 means a first reading inside the band triggers nothing.
     */
    private int mOrientation = 1;
    private ToolbarListener mToolbarListener;
    private AddBarListener mAddBarListener;
    private DrawerListener mDrawerListener;
    /**
     * Filled from the same photos list handed to the adapter, so list indexes match pager
     * positions.
     */
    private List<PhotoDetailsItem> mPhotoDetailList = new ArrayList<>();
    /**
     * Index of the currently selected page; onOptionsItemSelected uses it to pick the photo to
     * share.
     */
    private int mPosition;
    private String mStorySharingLink;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so the framework calls onCreateOptionsMenu for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement all three listener interfaces, or these casts throw
        // ClassCastException.
        mToolbarListener = (ToolbarListener) activity;
        mAddBarListener = (AddBarListener) activity;
        mDrawerListener = (DrawerListener) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.photo_details_fragment, container, false);
        mProgressBar = view.findViewById(com.velvino.crickethi.R.id.progress_bar);
        mViewPager = view.findViewById(R.id.photo_view_pager);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mDrawerListener.setDrawerLayoutMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        ((ToolbarListener)getActivity()).setToolbarTitle(getString(R.string.photo_back));


        mUrl = getArguments().getString("url");
        mStorySharingLink = getArguments().getString("STORY_SHARING_LINK");
        // Obtained here, before onResume, which registers the listener with it.
        mSensorManager = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);

        downloadPhotoDetails();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering in onResume and unregistering in onPause keeps the accelerometer off while
        // the fragment is paused; SENSOR_DELAY_GAME gives frequent updates.
        mSensorManager.registerListener(this, mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_GAME);
    }

    @Override
    public void onPause() {
        super.onPause();
        mSensorManager.unregisterListener(this);
    }

    private void downloadPhotoDetails() {
        // Without a network the pager stays empty and the progress bar is hidden.
        if (!NetUtility.isNetworkAvailable(getActivity())) {
            mProgressBar.setVisibility(View.GONE);
            showNoNetworkAlert(getActivity());
            return;
        }
        PhotosConnectionManager.getPhotoDetails(getActivity(), mUrl, new Response.Listener<PhotoDetailsTDO>() {
            @Override
            public void onResponse(PhotoDetailsTDO photoDetailsTDO) {
                // The response can arrive after the fragment is detached or with an empty body; in
                // either case nothing is shown.
                if (getActivity() == null || photoDetailsTDO == null || photoDetailsTDO.results == null) {
                    return;
                }
                Log.e("PhotoDetail", "Url=" + mUrl);
                mPhotoDetailList.addAll(photoDetailsTDO.results.photos);
                PhotoDetailsPagerAdapter photoDetailsPagerAdapter = new PhotoDetailsPagerAdapter(getActivity(), photoDetailsTDO.results.photos);
                mViewPager.setAdapter(photoDetailsPagerAdapter);
                mViewPager.setPageTransformer(true, new ZoomOutPageTransformer());
                // The listener gets no callback for the page shown first, so onPageSelected(0) is
                // called directly to track it and set mPosition.
                mViewPager.setOnPageChangeListener(NotificationPhotoDetailFragment.this);
                mProgressBar.setVisibility(View.GONE);
                onPageSelected(0);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (getActivity() == null) {
                    return;
                }
                // On error the pager stays empty. The list stays empty too, so
                // onOptionsItemSelected returns false.
                mProgressBar.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onPageSelected(int position) {
        Log.e("PhotoDetailsFragment", "onPageSelected Position=" + position);
        mPosition = position;
        // Without loaded photos nothing is tracked; otherwise position is expected to be a valid
        // index into mPhotoDetailList.
        if(mPhotoDetailList != null && !mPhotoDetailList.isEmpty()){
            castToTrackListner().onPageVisted("PhotoDetail - "+ mPhotoDetailList.get(position).title +" - "+ mPhotoDetailList.get(position).id);
            pushNonArticleScreenValue("PhotoDetail - "+ mPhotoDetailList.get(position).title +" - "+ mPhotoDetailList.get(position).id);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onDetach() {
        Log.e("PhotoDetailsFragment", "onDetach()");
        super.onDetach();
        // Undoes what this screen may have changed: bars hidden in landscape, the drawer locked
        // closed and the sensor-driven orientation.
        mAddBarListener.setAddbarVisibility(View.VISIBLE);
        mToolbarListener.setToolbarVisibility(View.VISIBLE);
        mDrawerListener.setDrawerLayoutMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        menu.clear();
        inflater.inflate(R.menu.photo_detail_actions, menu);
        MenuItem menuItem = menu.findItem(R.id.action_favourite);
        MenuItem menuItemComment = menu.findItem(R.id.action_comment);
        menuItem.setVisible(false);
        menuItemComment.setVisible(false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Before the download finishes there is no photo to share, so every menu action is
        // declined.
        if(mPhotoDetailList.size() == 0)
            return false;
        PhotoDetailsItem item1 = mPhotoDetailList.get(mPosition);
        switch (item.getItemId()){
            case R.id.action_favourite:{
                return true;
            }
            case R.id.action_share:{
                ShareItem shareItem = new ShareItem();
                shareItem.link = mStorySharingLink;
                shareItem.title = item1.title;
                shareItem.desc = item1.description;
                mToolbarBtnListener.onShareBtnClicked(shareItem);
                return true;
            }
            case R.id.action_comment:{
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onFullscreen() {
        Utility.setLandscapeOrientation(getActivity());
    }

    @Override
    public void onExitFullScreen() {
        Utility.setPortraitOrientation(getActivity());
    }

    @Override
    public void onSensorChanged(SensorEvent event){
        // values[1] is the accelerometer's Y axis in m/s². Held upright it reads about 9.8, which
        // is outside the band: state 0 and portrait. Lying on its side it reads about 0, which is
        // inside the band: state 1 and landscape. Upside down it reads about -9.8, which is
        // outside again: portrait. The orientation methods run only when the state flips.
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
    public void onAccuracyChanged(Sensor sensor, int i) {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Configuration changes are ignored until the download has set an adapter.
        if (getActivity() == null || mViewPager.getAdapter() == null) {
            return;
        }
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //Hide the other views
            mToolbarListener.setToolbarVisibility(View.GONE);
            mAddBarListener.setAddbarVisibility(View.GONE);
            getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT && ((PhotoDetailsPagerAdapter) mViewPager.getAdapter()).mShowDetails) {
            //Show the other views
            mToolbarListener.setToolbarVisibility(View.VISIBLE);
            mAddBarListener.setAddbarVisibility(View.VISIBLE);
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        mViewPager.getAdapter().notifyDataSetChanged();
    }

}
