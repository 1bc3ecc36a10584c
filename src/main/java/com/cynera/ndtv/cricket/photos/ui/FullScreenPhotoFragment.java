/*
 * Shows the photos of the item PhotosManager marks as selected in a ViewPager, one page per photo.
 * onActivityCreated attaches a pager adapter to an empty list and starts the download. The success
 * callback refills that same list in place and notifies the adapter. Page changes publish the
 * visible photo back to PhotosManager, and the share menu action reads it from there. A tap
 * toggles the toolbar, the add bar and the caption views (title, description, count) on the
 * current and neighbouring pages. Orientation changes and tilt readings force the hidden layout in
 * landscape and restore the user's tapped choice in portrait.
 */
package com.cynera.ndtv.cricket.photos.ui;

import android.annotation.TargetApi;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cynera.ndtv.cricket.R;
import com.cynera.ndtv.cricket.common.dto.ShareItem;
import com.cynera.ndtv.cricket.common.ui.BaseFragment;
import com.cynera.ndtv.cricket.common.ui.HomeActivity;
import com.cynera.ndtv.cricket.common.utilities.Constants;
import com.cynera.ndtv.cricket.common.utilities.Utility;
import com.cynera.ndtv.cricket.photos.PhotosManager;
import com.cynera.ndtv.cricket.photos.dto.PhotoDetailsItem;
import com.cynera.ndtv.cricket.photos.dto.PhotoDetailsResults;
import com.cynera.ndtv.cricket.photos.dto.PhotoDetailsTDO;
import com.cynera.ndtv.cricket.photos.dto.PhotoItem;
import com.cynera.ndtv.cricket.photos.ui.adapter.PhotosDetailsPagerAdapter;

import java.util.ArrayList;

@Deprecated
public class FullScreenPhotoFragment extends BaseFragment
        implements ViewPager.OnPageChangeListener,
        Constants.PhotoConstant, Constants.BundleKeys, SensorEventListener {

    private static final String LOG_TAG = "FullScreenPhotoFragment";
    private PhotosDetailsPagerAdapter photosDetailsPagerAdapter;

    private ViewPager mPhotoPager;
    private ProgressBar mProgressBar;
    private boolean isToolbarVisible;
    private BaseFragment.ToolbarListener mToolbarListener;
    private BaseFragment.AddBarListener mAddBarListener;
    private BaseFragment.DrawerListener mDrawerListener;
    private int mNavigationPosition;
    private int mSectionPosition;
    private int mListItemClkPos;
    /**
     * True while landscape layout is forced; the tap listener returns early while set, so taps
     * cannot bring the bars back in landscape.
     */
    private boolean isShownInLandscap = false;
    /**
     * The user's last caption choice from tapping; landscape switches leave it untouched, so
     * switchToPortraitMode can restore it.
     */
    private boolean isShownPhotoDetails = true;
    /**
     * Last tilt band seen by onSensorChanged, so a switch runs only when the band changes; the
     * start value 1 equals SCREEN_ORIENTATION_PORTRAIT, so a first reading inside the band
     * triggers no switch.
     */
    private int mOrientation = 1;

    /**
     * Host callback: onDetailFragmentLoad fires from onActivityCreated and
     * onPhotoDetailFragmentDestroy from onDestroy.
     */
    public interface OnPhotoDetailFragmentListener {
        public void onDetailFragmentLoad();
        public void onPhotoDetailFragmentDestroy();
    }

    /**
     * This one list object is given to the pager adapter and later refilled with clear and addAll,
     * so the adapter sees new photos without being rebuilt; onDestroy sets it to null.
     */
    private ArrayList<PhotoDetailsItem> mPhotos = new ArrayList<PhotoDetailsItem>();

    /**
     * True while captions are hidden; hidePhotoDetails and landscape configuration set it,
     * showPhotoDetails clears it.
     */
    private boolean isHidden;

    /**
     * Position of the selected page, written in onPageSelected; the refresh helpers find page
     * views by this value and its neighbours.
     */
    private int mCurrentPosition;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu and onOptionsItemSelected are not called for this
        // fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.photo_container_layout, container, false);
        initViews(view);
        extractArguments();
        return view;
    }


    /**
     * Missing arguments or missing keys leave all three positions at 0.
     */
    private void extractArguments() {
        if (getArguments() != null) {
            mNavigationPosition = getArguments().getInt("navigation_position", 0);
            mSectionPosition = getArguments().getInt("section_position", 0);
            mListItemClkPos = getArguments().getInt("list_item_position", 0);
        }
    }

    private void initViews(View view) {
        mProgressBar = (ProgressBar) view.findViewById(com.velvino.crickethi.R.id.progress_bar);
        mPhotoPager = (ViewPager) view.findViewById(R.id.photo_view_pager);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);
        // The adapter is attached before downloadPhotoDetails because the success path only
        // notifies it of the change; mFullScreenListener is passed so taps on pages reach the
        // toggle below.
        photosDetailsPagerAdapter = new PhotosDetailsPagerAdapter(getActivity(), mPhotos, mFullScreenListener);
        mPhotoPager.setAdapter(photosDetailsPagerAdapter);
        downloadPhotoDetails();
        ((OnPhotoDetailFragmentListener) getActivity()).onDetailFragmentLoad();
        mToolbarListener = (ToolbarListener) getActivity();
        mAddBarListener = (AddBarListener) getActivity();
        mDrawerListener = (DrawerListener) getActivity();
        if (null != mToolbarListener) {
            mToolbarListener.setToolbarVisibility(View.VISIBLE);
            isToolbarVisible = true;
        }
        // Lets the device rotate freely while this fragment is shown; onDetach locks the host back
        // to sensor portrait.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
    }


    /**
     * If no item is selected or its rss is empty, nothing hides the progress bar and the pager
     * stays empty. A failed download hides the progress bar.
     */
    private void downloadPhotoDetails() {
        showProgressBar();
        PhotoItem selectedPhotoItem = PhotosManager.getInstance().getSelectedPhotoItem();
        if (null != selectedPhotoItem && !TextUtils.isEmpty(selectedPhotoItem.rss)) {
            PhotosManager.getInstance().getPhotoDetais(getActivity(), selectedPhotoItem.rss, new PhotoDetailsDownloadListener() {

                @Override
                public void onPhotoDetailsDownloadSuccess(PhotoDetailsTDO photoDetailsResult) {
                    setPhotosPagerAdapter(photoDetailsResult);
                }

                @Override
                public void onPhotoDetailsDownloadFaild() {
                    hideProgressBar();
                }
            });
        }

    }

    /**
     * Null results or an empty photo list leave the pager and progress bar as they are. After
     * onDestroy mPhotos is null, so a late callback is ignored. Page 0 is published and tracked
     * here directly, since the page listener is attached only after the data is in place.
     */
    private void setPhotosPagerAdapter(PhotoDetailsTDO photoDetailsResult) {
        if (null != photoDetailsResult && null != mPhotos) {
            PhotoDetailsResults results = photoDetailsResult.results;
            if (null != results && null != results.photos && results.photos.size() > 0) {
                mPhotos.clear();
                mPhotos.addAll(results.photos);
                PhotosManager.getInstance().setSPhotoDetailsItem(mPhotos.get(0));
                photosDetailsPagerAdapter.setTitle(results.keywords);
                photosDetailsPagerAdapter.notifyDataSetChanged();
                trackPages(0);
                mPhotoPager.setOnPageChangeListener(this);
                hideProgressBar();
            }
        }
    }

    @Override
    public void onPageSelected(int currentPosition) {
        Log.d(LOG_TAG, "onPageSelected  arg0 " + currentPosition);
        mCurrentPosition = currentPosition;
        if (mPhotos.size() > 0) {
            PhotoDetailsItem photoDetailsItem = mPhotos.get(mCurrentPosition);
            PhotosManager.getInstance().setSPhotoDetailsItem(photoDetailsItem);
        }
    }

    /**
     * Tapping a page flips between full screen (toolbar, add bar and captions gone) and the normal
     * view; isShownPhotoDetails records the choice so portrait mode can restore it.
     */
    private View.OnClickListener mFullScreenListener = new View.OnClickListener() {
        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
        @Override
        public void onClick(View v) {
            if (isShownInLandscap)
                return;
            if (isToolbarVisible) {
                isToolbarVisible = false;
                mToolbarListener.setToolbarVisibility(View.GONE);
                isShownPhotoDetails = false;
                mAddBarListener.setAddbarVisibility(View.GONE);
                hidePhotoDetails();

            } else {
                isToolbarVisible = true;
                isShownPhotoDetails = true;
                mAddBarListener.setAddbarVisibility(View.VISIBLE);
                mToolbarListener.setToolbarVisibility(View.VISIBLE);
                showPhotoDetails();
            }
        }
    };

    /**
     * Reapplies the caption state held in isHidden, then records a page view for the current
     * position.
     */
    private void handleFullScreen(int pos, boolean isToolbarVisible) {
        if (isHidden) {
            hidePhotoDetails();
        } else {
            showPhotoDetails();
        }
        trackPages(mCurrentPosition);
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    /**
     * Sends the same path to the track listener and to pushNonArticleScreenValue, e.g. title
     * "Final" and id 42 give "/PhotoDetail/Final/42"; a null or empty list or a null entry sends
     * nothing.
     */
    private void trackPages(int currentPosition) {
        if (mPhotos != null && !mPhotos.isEmpty() && mPhotos.get(currentPosition) != null) {
            castToTrackListner().onPageVisted("/PhotoDetail/" + mPhotos.get(currentPosition).title + "/" + mPhotos.get(currentPosition).id);
            pushNonArticleScreenValue("/PhotoDetail/" + mPhotos.get(currentPosition).title + "/" + mPhotos.get(currentPosition).id);
        }
    }

    private void showProgressBar() {
        if (null != mProgressBar) {
            mProgressBar.setVisibility(View.VISIBLE);
        }
    }

    private void hideProgressBar() {
        if (null != mProgressBar) {
            mProgressBar.setVisibility(View.GONE);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (getActivity() != null) {
            ((OnPhotoDetailFragmentListener) getActivity()).onPhotoDetailFragmentDestroy();
        }
        // With the list null, setPhotosPagerAdapter drops any download that completes after
        // destruction.
        mPhotos = null;
    }

    @Override
    public void onDetach() {
        // Brings back the bars this fragment may have hidden, then locks the host to sensor
        // portrait while it is still attached.
        mAddBarListener.setAddbarVisibility(View.VISIBLE);
        mToolbarListener.setToolbarVisibility(View.VISIBLE);
        if (getActivity() != null) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }
        super.onDetach();
    }

    /**
     * Hide title, description and photo count
     */
    private void hidePhotoDetails() {
        if (null != mDrawerListener) {
            mDrawerListener.setDrawerLayoutMODE(true);
        }
        // The adapter flag covers pages built later; pages already built are found by tag and
        // changed directly. At position 3 of 5 photos pages 2, 3 and 4 are hidden; at position 4
        // the next page is skipped since 5 is not below 5; at position 0 there is no previous
        // page.
        photosDetailsPagerAdapter.setPhotoDetails(false);
        isHidden = true;

        if (null != mPhotoPager) {
            if (mCurrentPosition == 0) {
                refreshCurrentPage(View.GONE);
                if ((mCurrentPosition + 1) < mPhotos.size()) {
                    refreshNextPage(View.GONE);
                }
            } else {
                refreshCurrentPage(View.GONE);
                refreshPreviousPage(View.GONE);
                if ((mCurrentPosition + 1) < mPhotos.size()) {
                    refreshNextPage(View.GONE);
                }
            }

        }
    }

    /**
     * Show title, description and photo count
     */
    private void showPhotoDetails() {
        if (null != mDrawerListener) {
            mDrawerListener.setDrawerLayoutMODE(true);
        }
        // Mirrors hidePhotoDetails with VISIBLE, and also calls notifyDataSetChanged after
        // updating the built pages.
        photosDetailsPagerAdapter.setPhotoDetails(true);
        if (null != mPhotoPager) {
            if (mCurrentPosition == 0) {
                refreshCurrentPage(View.VISIBLE);
                if ((mCurrentPosition + 1) < mPhotos.size()) {
                    refreshNextPage(View.VISIBLE);
                }
            } else {
                refreshCurrentPage(View.VISIBLE);
                refreshPreviousPage(View.VISIBLE);
                if ((mCurrentPosition + 1) < mPhotos.size()) {
                    refreshNextPage(View.VISIBLE);
                }
            }

        }

        photosDetailsPagerAdapter.notifyDataSetChanged();
        isHidden = false;
    }


    /**
     * Pages are tagged with their position; a page the pager has not built returns null and is
     * skipped.
     */
    private void refreshCurrentPage(int visibility) {
        View currentItemview = mPhotoPager.findViewWithTag(mCurrentPosition);
        if (null != currentItemview) {
            TextView photo_details_descriptiontextview = (TextView) currentItemview.findViewById(R.id.photo_details_descriptiontextview);
            TextView photo_details_photocount_textview = (TextView) currentItemview.findViewById(R.id.photo_details_photocount_textview);
            TextView photo_detail_heading_title_textview = (TextView) currentItemview.findViewById(R.id.photo_detail_heading_title_textview);
            setVisibility(photo_details_photocount_textview, photo_details_descriptiontextview, photo_detail_heading_title_textview, visibility);

        }
    }

    /**
     * Same lookup for the page after the current one, used only when that position exists.
     */
    private void refreshNextPage(int visibility) {
        View currentItemview = mPhotoPager.findViewWithTag(mCurrentPosition + 1);
        if (null != currentItemview) {
            TextView photo_details_descriptiontextview = (TextView) currentItemview.findViewById(R.id.photo_details_descriptiontextview);
            TextView photo_details_photocount_textview = (TextView) currentItemview.findViewById(R.id.photo_details_photocount_textview);
            TextView photo_detail_heading_title_textview = (TextView) currentItemview.findViewById(R.id.photo_detail_heading_title_textview);
            setVisibility(photo_details_photocount_textview, photo_details_descriptiontextview, photo_detail_heading_title_textview, visibility);
        }
    }

    /**
     * Same lookup for the page before the current one; callers use it only when the current
     * position is above 0.
     */
    private void refreshPreviousPage(int visibility) {
        View currentItemview = mPhotoPager.findViewWithTag(mCurrentPosition - 1);
        if (null != currentItemview) {
            TextView photo_details_descriptiontextview = (TextView) currentItemview.findViewById(R.id.photo_details_descriptiontextview);
            TextView photo_details_photocount_textview = (TextView) currentItemview.findViewById(R.id.photo_details_photocount_textview);
            TextView photo_detail_heading_title_textview = (TextView) currentItemview.findViewById(R.id.photo_detail_heading_title_textview);
            setVisibility(photo_details_photocount_textview, photo_details_descriptiontextview, photo_detail_heading_title_textview, visibility);
        }
    }

    /**
     * Applies one visibility to the count, description and title views, skipping any the page
     * layout lacks.
     */
    private void setVisibility(TextView photo_details_photocount_textview, TextView photo_details_descriptiontextview, TextView photo_detail_heading_title_textview, int visibility) {
        if (null != photo_details_photocount_textview) {
            photo_details_photocount_textview.setVisibility(visibility);
        }

        if (null != photo_details_descriptiontextview) {
            photo_details_descriptiontextview.setVisibility(visibility);
        }

        if (null != photo_detail_heading_title_textview) {
            photo_detail_heading_title_textview.setVisibility(visibility);
        }
    }

    /**
     * A y reading strictly between -6.5 and 2.5 forces landscape layout and any other reading
     * portrait layout. The stored band constant makes each switch run once on entering a band,
     * e.g. readings 1.0 then 1.5 switch only on the first. The host must be a HomeActivity for the
     * cast.
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        /** If left menu is opened no action should be performed */
        if (((HomeActivity) getActivity()).isLeftMenuOpen())
            return;

        /** Switch mode based on the device tilt along the y axis **/
        if ((event.values[1] < 2.5) && (event.values[1] > -6.5)) {
            if (mOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                switchToLandscapeMode();
            }
            mOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        } else {
            if (mOrientation != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                switchToPortraitMode();
            }
            mOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {
    }

    /**
     * Layout transitions on the root view are removed on Honeycomb and later before the switch,
     * and the root must be a ViewGroup for that cast. newConfig.orientation is compared with
     * SCREEN_ORIENTATION_PORTRAIT; any other value closes the drawer, forces landscape layout and
     * marks captions hidden.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        View view = getView();

        if (Utility.hasHoneycomb()) {
            ((ViewGroup) view).setLayoutTransition(null);
        }
        int currentOrientation = newConfig.orientation;
        if (currentOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            switchToPortraitMode();
        } else {
            mDrawerListener.closeDrawerFromFragment();
            switchToLandscapeMode();
            isHidden = true;
        }
    }

    /**
     * Runs only while attached; hides bars and captions but leaves isShownPhotoDetails alone, so
     * portrait returns to the user's last choice.
     */
    private void switchToLandscapeMode() {
        if (getActivity() != null) {
            isToolbarVisible = false;
            isShownInLandscap = true;
            mToolbarListener.setToolbarVisibility(View.GONE);
            mAddBarListener.setAddbarVisibility(View.GONE);
            hidePhotoDetails();
        }
    }

    /**
     * The landscape latch is cleared even when detached, so taps work again; bars return only if
     * captions were shown, otherwise captions stay hidden and the bars are left as they are.
     */
    private void switchToPortraitMode() {
        isShownInLandscap = false;
        if (getActivity() != null) {
            if (isShownPhotoDetails) {
                showPhotoDetails();
                mToolbarListener.setToolbarVisibility(View.VISIBLE);
                mAddBarListener.setAddbarVisibility(View.VISIBLE);
            } else {
                hidePhotoDetails();
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clearing first drops items already in the menu, so only photo_detail_actions entries
        // appear; favourite and comment are then hidden.
        menu.clear();
        inflater.inflate(R.menu.photo_detail_actions, menu);
        MenuItem favorite_icon = menu.findItem(R.id.action_favourite);
        MenuItem comment_icon = menu.findItem(R.id.action_comment);
        favorite_icon.setVisible(false);
        comment_icon.setVisible(false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The item is whatever PhotosManager holds, kept current by setPhotosPagerAdapter and
        // onPageSelected; share copies its link, title and description into a ShareItem for the
        // inherited mToolbarBtnListener, while comment and favourite are consumed with no action.
        PhotoDetailsItem photoDetailsItem = PhotosManager.getInstance().getPhotoDetailsItem();
        switch (item.getItemId()) {

            case R.id.action_comment:
                return true;

            case R.id.action_favourite:
                return true;

            case R.id.action_share:
                ShareItem shareItem = new ShareItem();
                shareItem.link = photoDetailsItem.link;
                shareItem.title = photoDetailsItem.title;
                shareItem.desc = photoDetailsItem.description;
                mToolbarBtnListener.onShareBtnClicked(shareItem);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
