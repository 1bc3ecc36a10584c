/*
 * Shows the photos of one gallery as swipeable pages. Once the host activity exists, it reads the
 * gallery url and the source flags from the arguments, locks the drawer and downloads the details
 * through PhotosConnectionManager. A successful response fills both mPhotoDetailList and a
 * PhotoDetailsPagerAdapter from the same photo list, so a pager position indexes the list
 * directly. Each page selection stores mPosition, which the share action reads, reports the page
 * for tracking and loads a banner ad. The full-screen callbacks set mIsFullScreen and the
 * orientation, which backPressed checks; onDetach restores the drawer, toolbar and ad bar, and
 * onDestroy announces the close by local broadcast.
 */
package com.cynera.ndtv.cricket.photos.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cynera.ndtv.cricket.R;
import com.cynera.ndtv.cricket.common.customviews.ZoomOutPageTransformer;
import com.cynera.ndtv.cricket.common.dto.Navigation;
import com.cynera.ndtv.cricket.common.dto.ShareItem;
import com.cynera.ndtv.cricket.common.manager.DataManager;
import com.cynera.ndtv.cricket.common.ui.BaseActivity;
import com.cynera.ndtv.cricket.common.ui.BaseFragment;
import com.cynera.ndtv.cricket.common.utilities.NetUtility;
import com.cynera.ndtv.cricket.common.utilities.Utility;
import com.cynera.ndtv.cricket.photos.dto.PhotoDetailsItem;
import com.cynera.ndtv.cricket.photos.dto.PhotoDetailsTDO;
import com.cynera.ndtv.cricket.photos.io.PhotosConnectionManager;
import com.cynera.ndtv.cricket.photos.ui.adapter.PhotoDetailsPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Photo Detail Page fragment including Pager Adapter
 */
public class PhotoDetailsFragment extends BaseFragment implements ViewPager.OnPageChangeListener, SensorEventListener, BaseFragment.FullScreenListener
{

    /**
     * Action of one of the local broadcasts sent from onDestroy; it is public so receivers can
     * register for the same string.
     */
    public static final String REFRESH_PHOTO_LIST = "refresh_photo_list";
    private int mOrientation = Configuration.ORIENTATION_PORTRAIT;
    private boolean mIsFullScreen;
    private String mUrl;
    private boolean mIsFromHome;
    private boolean mIsFromPush;
    /**
     * Index of the page last passed to onPageSelected; the share action reads the photo at this
     * index from mPhotoDetailList.
     */
    private int mPosition;
    private ToolbarListener mToolbarListener;
    private AddBarListener mAddBarListener;
    private DrawerListener mDrawerListener;
    private ProgressBar mProgressBar;
    private SensorManager mSensorManager;

    private ViewPager mViewPager;

    /**
     * Filled only by a successful response, in the same order as the pager's pages; it stays empty
     * before that, which onPageSelected and onOptionsItemSelected check.
     */
    private List<PhotoDetailsItem> mPhotoDetailList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this the fragment's onCreateOptionsMenu and onOptionsItemSelected are not
        // called.
        setHasOptionsMenu(true);
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        // The host activity must implement all three listener interfaces, or these casts throw
        // ClassCastException during attach.
        mToolbarListener = (ToolbarListener) activity;
        mAddBarListener = (AddBarListener) activity;
        mDrawerListener = (DrawerListener) activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.photo_details_fragment, container, false);
        mProgressBar = (ProgressBar) view.findViewById(com.velvino.crickethi.R.id.progress_bar);
        mViewPager = (ViewPager) view.findViewById(R.id.photo_view_pager);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // The drawer stays shut while photos are shown; onDetach unlocks it again.
        mDrawerListener.setDrawerLayoutMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        // Arguments must be set, since a null getArguments() fails here; a missing boolean key
        // reads as false.
        mUrl = getArguments().getString("url");
        mIsFromHome = getArguments().getBoolean("is_from_home");
        mIsFromPush = getArguments().getBoolean("is_from_push_notification");
        mSensorManager = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);
        // The download starts only after the flags are read, because the response handler and
        // onPageSelected depend on them.
        downloadPhotoDetails();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        ((ToolbarListener) getActivity()).setToolbarTitle(getString(R.string.photo_back));
        // Registered on every resume and removed in onPause, so registration and removal stay
        // paired.
        mSensorManager.registerListener(this, mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_GAME);
    }

    @Override
    public void onPause()
    {
        super.onPause();
        mSensorManager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {

    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {

    }

    /**
     * Download PhotoItem details via url from list page.
     */
    private void downloadPhotoDetails()
    {
        // Without a network only the alert is shown and no request is made.
        if (!NetUtility.isNetworkAvailable(getActivity()))
        {
            showNoNetworkAlert(getActivity());
        }
        else
        {

            PhotosConnectionManager.getPhotoDetails(getActivity(), mUrl,
                    new Response.Listener<PhotoDetailsTDO>()
                    {
                        @Override
                        public void onResponse(PhotoDetailsTDO namingTypeTDO)
                        {
                            // The response may arrive after the fragment has left its activity, or
                            // it may carry no results; in either case nothing is touched.
                            if (getActivity() == null || namingTypeTDO == null || namingTypeTDO.results == null)
                                return;

                            Log.e("PhotoDetail","Url="+mUrl);
                            // Appending keeps mPhotoDetailList aligned with the adapter's pages
                            // only while the list was empty beforehand.
                            mPhotoDetailList.addAll(namingTypeTDO.results.photos);
                            PhotoDetailsPagerAdapter adapter = new PhotoDetailsPagerAdapter(getActivity(),
                                    namingTypeTDO.results.photos);
                            mViewPager.setAdapter(adapter);
                            mViewPager.setPageTransformer(true, new ZoomOutPageTransformer());
                            mViewPager.setOnPageChangeListener(PhotoDetailsFragment.this);
                            mProgressBar.setVisibility(View.GONE);
                            // ViewPager does not notify its listener for the page shown first, so
                            // the first photo's adapter index, tracking and banner ad are
                            // triggered here by hand.
                            onPageSelected(0);
                        }
                    },
                    new Response.ErrorListener()
                    {
                        @Override
                        public void onErrorResponse(VolleyError volleyError)
                        {
                            if (getActivity() == null )
                            {
                                return;
                            }
                            // On error only the spinner is removed; the pager keeps no adapter and
                            // mPhotoDetailList stays empty.
                            mProgressBar.setVisibility(View.GONE);
                        }
                    }
            );
        }

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {

    }

    @Override
    public void onPageScrollStateChanged(int state)
    {
        boolean isListNotEmpty = mPhotoDetailList != null && !mPhotoDetailList.isEmpty();
        if (mIsFullScreen && isListNotEmpty && mIsFromHome)
        {
        }
    }

    @Override
    public void onPageSelected(int position)
    {
        Log.e("PhotoDetailsFragment","onPageSelected Position="+position);
        mPosition = position;

        // Guarded because the pager has no adapter until the photos are downloaded.
        if(mViewPager.getAdapter() != null) {
            ((PhotoDetailsPagerAdapter)mViewPager.getAdapter()).updateCurrentIndexIfPageChanges(position);
        }

        // Home origin is checked first: for a photo titled "Final" with id 42, the tracked name is
        // "Home-Photos-Final-42".
        if(mPhotoDetailList != null && !mPhotoDetailList.isEmpty() && mIsFromHome) {
            castToTrackListner().onPageVisted("Home-Photos-" + mPhotoDetailList.get(position).title + "-" + mPhotoDetailList.get(position).id);
            pushNonArticleScreenValue("Home-Photos-" + mPhotoDetailList.get(position).title + "-" + mPhotoDetailList.get(position).id);
        }else if(mIsFromPush || (mPhotoDetailList != null && !mPhotoDetailList.isEmpty())) {
            // When mIsFromPush is set, the name is the fixed "Notification - Photos-" string;
            // otherwise it is "Photos-" followed by the title and the id.
            castToTrackListner().onPageVisted(mIsFromPush ? "Notification - Photos-" : "Photos-" + mPhotoDetailList.get(position).title + "-" + mPhotoDetailList.get(position).id);
            pushNonArticleScreenValue(mIsFromPush ? "Notification - Photos-" : "Photos-" + mPhotoDetailList.get(position).title + "-" + mPhotoDetailList.get(position).id);
        }
        // A missing "navigation_position" key reads as 0, so only an explicit -1 skips the banner
        // ad.
        if(getArguments()!=null && -1 != getArguments().getInt("navigation_position"))
        {
            Navigation navigation= DataManager.INSTANCE.getNavigation(getArguments().getInt("navigation_position"));
            if(null != navigation)
            {
                // The navigation's own ad site id is preferred; when it is empty, DataManager's
                // custom API URL for 106 is used instead.
                String dfpUrl= !TextUtils.isEmpty(navigation.dfp_ad_site_id)?navigation.dfp_ad_site_id:DataManager.INSTANCE.getCustomAPIURL(106);
                ((BaseActivity)getActivity()).loadBannerAd(dfpUrl, "photoDetailbottom");
            }
        }
    }

    @Override
    public void onDetach() {
        Log.e("PhotoDetailsFragment","onDetach()");
        super.onDetach();

        //make add appear
        mAddBarListener.setAddbarVisibility(View.VISIBLE);
        //make toolbar appear again
        mToolbarListener.setToolbarVisibility(View.VISIBLE);
        //allow for drawer to work again.
        mDrawerListener.setDrawerLayoutMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        //go back to sensor driven portrait orientation
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        super.onCreateOptionsMenu(menu, inflater);

        // Clearing first removes items added by the activity or other fragments, so only this
        // menu's actions remain.
        menu.clear();
        inflater.inflate(R.menu.photo_detail_actions, menu);

        MenuItem favMI = menu.findItem(R.id.action_favourite);
        favMI.setVisible(false);

        MenuItem commentMI = menu.findItem(R.id.action_comment);
        // Favourite and comment are inflated but hidden, which leaves the share action visible.
        commentMI.setVisible(false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Before photos load there is no item at mPosition, so the event is neither handled nor
        // passed on.
        if (mPhotoDetailList.size() == 0)
            return false;

        PhotoDetailsItem currentPhotoItem = mPhotoDetailList.get(mPosition);

        switch (item.getItemId())
        {
            // Favourite and comment are consumed without action; onCreateOptionsMenu hides them
            // anyway.
            case R.id.action_favourite:
                return true;
            case R.id.action_comment:
                return true;
            case R.id.action_share:
                ShareItem shareItem = new ShareItem();
                shareItem.link = currentPhotoItem.link;
                shareItem.title = currentPhotoItem.title;
                shareItem.desc = currentPhotoItem.description;
                // Sharing needs a BaseActivity host; with any other host the item is still
                // reported as handled.
                if(getActivity() instanceof BaseActivity) {
                    ((BaseActivity)getActivity()).onShareBtnClicked(shareItem);
                }
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Enters full screen mode and switches the screen to landscape.
     */
    @Override
    public void onFullscreen()
    {
        // mIsFullScreen is the flag that backPressed reports on.
        mIsFullScreen = true;
        Utility.setLandscapeOrientation(getActivity());
    }

    /**
     * Exits full screen mode and switches the screen back to portrait.
     */
    @Override
    public void onExitFullScreen() {
        mIsFullScreen = false;
        Utility.setPortraitOrientation(getActivity());

    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
    }

    @Override
    public void onDestroy()
    {
        // Two local broadcasts, "DETAIL_CLOSED" and REFRESH_PHOTO_LIST, announce the close to any
        // receivers registered for those actions.
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent("DETAIL_CLOSED"));
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent(REFRESH_PHOTO_LIST));
        super.onDestroy();
    }

    public boolean backPressed()
    {
        // Returns true only in full-screen mode with a PhotoDetailsPagerAdapter in place; it does
        // not leave full screen itself.
        if (mIsFullScreen && mViewPager != null && mViewPager.getAdapter() != null && mViewPager.getAdapter() instanceof PhotoDetailsPagerAdapter)
        {
            PhotoDetailsPagerAdapter photoDetailsPagerAdapter = (PhotoDetailsPagerAdapter) mViewPager.getAdapter();
            return true;
        }
        else
            return false;
    }

    /**
     * Method to set current item of ViewPager Adapter.
     * @param position
     */
    public void onExitFullScreenActivity(int position)
    {

        // The pager exists only after onCreateView, so earlier calls are ignored.
        if (mViewPager != null)
        {
            mViewPager.setCurrentItem(position);
        }
    }
}
