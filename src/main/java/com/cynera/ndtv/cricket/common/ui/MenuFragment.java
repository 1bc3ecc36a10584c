/*
 * Drives the navigation drawer list. It sorts the navigation entries from DataManager by group,
 * shows them through MenuAdapter, and turns each row click into a drawer callback carrying that
 * entry's navigationPos. At startup the arguments decide which row gets clicked: a
 * push-notification section path, a persistent-notification flag, or otherwise the default section
 * named by custom API URL 103. Push paths with three segments also open a news, photo or video
 * detail screen half a second later. mAdapter is created only in onActivityCreated, so the
 * selection methods need that to have run first.
 */
package com.cynera.ndtv.cricket.common.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.cynera.ndtv.cricket.R;
import com.cynera.ndtv.cricket.common.CricketApplication;
import com.cynera.ndtv.cricket.common.dto.LeftMenu;
import com.cynera.ndtv.cricket.common.manager.DataManager;
import com.cynera.ndtv.cricket.common.ui.adapter.MenuAdapter;
import com.cynera.ndtv.cricket.common.utilities.Constants;
import com.cynera.ndtv.cricket.common.utilities.FragmentHelper;
import com.cynera.ndtv.cricket.cube.listener.CubeFaceClickedListener;
import com.cynera.ndtv.cricket.notificationhub.ui.NotificationNewsDetailFragment;
import com.cynera.ndtv.cricket.notificationhub.ui.NotificationVideoDetailFragment;
import com.cynera.ndtv.cricket.photos.ui.PhotoDetailsFragment;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MenuFragment extends ListFragment implements AdapterView.OnItemClickListener, OnHomeResumedListener, CubeFaceClickedListener, Constants.CustomAPIConstants {

    /**
     * Assigned in onAttach by casting the host activity; receives every row click.
     */
    private DrawerItemClickListener mDrawerItemListener;
    public BaseFragment.ToolbarListener mToolbarTitleListener;

    /**
     * Sorted navigation entries; list index equals adapter position, so a row position can index
     * this list directly. Stays null when DataManager has no navigation list.
     */
    private List<LeftMenu> mLeftMenuList;
    /**
     * mCategory, mSubCategory and mId are filled from segments 0, 1 and 2 of the push section path
     * and read later by the detail launchers.
     */
    private String mCategory;
    private String mSubCategory;
    private String mId;
    private boolean mIsLive;

    private int mNavigationPosition = 0;
    private int mSectionPosition = 0;

    private MenuAdapter mAdapter;
    private String mSelectedItemURL;
    /**
     * Placeholders that the launch methods replace with mSubCategory or mId in custom API URL
     * templates.
     */
    private final String CATEGORY_REPLACE_STRING = "@category";
    private final String ID_REPLACE_STRING = "@id";
    private final String ALBUM_ID_REPLACE_STRING = "@albumid";
    private final String VIDEO_ID = "@video_id";
    private final String MATCHID_REPLACE_STRING = "@matchid";

    private final String NEWS = "news";
    private final String PHOTOS = "photos";
    private final String VIDEOS = "videos";
    private final String MATCHES = "matches";

    /**
     * The push message is passed as the news detail title; the section is the slash-separated path
     * parsed in onActivityCreated.
     */
    private String mPushNotificationMsg;
    private String mPushNotificationSection;

    /**
     * onItemClick passes null as args, so implementations must accept a null Bundle.
     */
    public interface DrawerItemClickListener {
        void onDrawerItemClick(int navigationPosition, Bundle args);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Both casts throw ClassCastException if the activity does not implement the two listener
        // interfaces, so a wrong host fails at attach time.
        mDrawerItemListener = (DrawerItemClickListener) activity;
        mToolbarTitleListener = (BaseFragment.ToolbarListener) activity;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = this.getArguments();
        if (getActivity() != null) {

            mListView.setDivider(null);
            mListView.setOnItemClickListener(this);

            if (DataManager.INSTANCE.getNavigationList() != null) {
                List<LeftMenu> leftMenuList = DataManager.INSTANCE.getNavigationList();
                // Collections.sort is stable, so entries that share a group keep their relative
                // order while the groups are put in ascending order.
                Collections.sort(leftMenuList, new Comparator<LeftMenu>() {
                    public int compare(LeftMenu b1, LeftMenu b2) {
                        return b1.group.compareTo(b2.group);
                    }
                });

                mLeftMenuList = leftMenuList;
            }

            mAdapter = new MenuAdapter(getActivity(), mLeftMenuList);
            mListView.setAdapter(mAdapter);
            hideProgressBar();
        }


        // Push launch. Setting the app-wide flag here makes the default-section branch below skip
        // its URL 103 lookup on later creations.
        if (bundle != null && bundle.getBoolean("is_from_push_notification")) {
            CricketApplication.sIsDefaultDetailPageLaunched = true;
            mPushNotificationMsg = bundle.getString("push_msg");
            mPushNotificationSection = bundle.getString("push_notification_section");

            int parentPos = 0;
            String[] sectionName;
            // With no section, the row titled "Notification Hub" is opened, or row 0 if none
            // matches.
            if (TextUtils.isEmpty(mPushNotificationSection)) {
                parentPos = 0;
                for (LeftMenu menuItem : mLeftMenuList) {
                    if (menuItem.title.equalsIgnoreCase("Notification Hub")) {
                        break;
                    }
                    parentPos++;
                }
                // Fall back to the first item when no match is found
                if (parentPos >= mLeftMenuList.size()) {
                    parentPos = 0;
                }
                mListView.requestFocusFromTouch();
                mListView.setSelection(parentPos);
                mNavigationPosition = mLeftMenuList.get(parentPos).navigationPos;
                // performItemClick goes through onItemClick, which highlights the row and then
                // notifies the activity.
                mListView.performItemClick(mListView.getAdapter().getView(parentPos, null, null), parentPos, parentPos);

            } else if (mPushNotificationSection.contains("Matches/") && !mListView.getAdapter().isEmpty()) {
                mListView.performItemClick(mListView.getAdapter().getView(0, null, null), 0, 0);

            } else {
                // Example: "A/b/42" gives ["A","b","42"], so the row titled "A" is selected and
                // mCategory, mSubCategory and mId become "A", "b" and "42". String.split drops
                // trailing empties, so "A/b/" has length 2.
                sectionName = mPushNotificationSection.split("/");

                if (sectionName.length > 0 && !TextUtils.isEmpty(sectionName[0])) {
                    mCategory = sectionName[0];

                    parentPos = 0;
                    for (LeftMenu menuItem : mLeftMenuList) {
                        if (menuItem.title.equalsIgnoreCase(mCategory)) {
                            break;
                        }
                        parentPos++;
                    }
                    // Fall back to the first item when no match is found
                    if (parentPos >= mLeftMenuList.size()) {
                        parentPos = 0;
                    }

                    mListView.requestFocusFromTouch();
                    mListView.setSelection(parentPos);
                    // A category equal to label_matches is selected but not clicked here.
                    if (mLeftMenuList.size() > parentPos && !TextUtils.isEmpty(mCategory) && !mCategory.equalsIgnoreCase(CricketApplication.getAppContext().getString(R.string.label_matches))) {

                        mNavigationPosition = mLeftMenuList.get(parentPos).navigationPos;
                        mListView.performItemClick(mListView.getAdapter().getView(parentPos, null, null), parentPos, parentPos);
                    }
                }

                // Only paths with exactly three segments open a detail screen. A two-segment path
                // just opens its section.
                if (sectionName.length == 3) {
                    mId = sectionName[2];

                    if (!TextUtils.isEmpty(sectionName[1])) {
                        mSubCategory = sectionName[1];

                    }

                    if (!TextUtils.isEmpty(mCategory) && !TextUtils.isEmpty(mId)) {
                        // Which launcher runs depends on the category matching the news_back,
                        // photo_back or label_video string, ignoring case. Any other category
                        // opens nothing.
                        if (mCategory.equalsIgnoreCase(CricketApplication.getAppContext().getString(R.string.news_back)) && !TextUtils.isEmpty(mId)) {

                            launchNewsDetailFragment();

                        } else if (mCategory.equalsIgnoreCase(CricketApplication.getAppContext().getString(R.string.photo_back)) && !TextUtils.isEmpty(mId)) {


                            launchPhotosDetailFragment();

                        } else if (mCategory.equalsIgnoreCase(CricketApplication.getAppContext().getString(R.string.label_video)) && !TextUtils.isEmpty(mId)) {


                            launchVideosDetailFragment();

                        }
                    }
                }
            }

        } else if (bundle != null && bundle.getBoolean("is_from_persistent_noti")) {
            // Persistent-notification launch opens the first entry whose type is 13, or row 0 if
            // there is none.
            int parentPos = 0;

            while (parentPos < mLeftMenuList.size()) {

                if (mLeftMenuList.get(parentPos).type == 13) {
                    break;
                } else
                    parentPos++;
            }
            // Fall back to the first item when no match is found
            if (parentPos >= mLeftMenuList.size()) {
                parentPos = 0;
            }
            if (mLeftMenuList != null && !mLeftMenuList.isEmpty() && mLeftMenuList.size() > parentPos) {

                mListView.requestFocusFromTouch();
                mListView.setSelection(parentPos);
                mNavigationPosition = mLeftMenuList.get(parentPos).navigationPos;
                mListView.performItemClick(mListView.getAdapter().getView(parentPos, null, null), parentPos, parentPos);
            }
        } else if (mLeftMenuList != null && mLeftMenuList.size() > 0) {
            int position = 0;
            Log.e("menufragment else", "True");
            if (!CricketApplication.sIsDefaultDetailPageLaunched) {
                String[] customPageArr = null;
                if (DataManager.INSTANCE.getCustomAPIURL(103) != null) {
                    customPageArr = DataManager.INSTANCE.getCustomAPIURL(103).split("/");
                } else {
                    customPageArr = DataManager.INSTANCE.getCustomAPIURLEn(103).split("/");
                }
                // The flag stays false when the default section is Matches or Results, so this
                // lookup repeats on the next creation. Any other default sets it.
                if (!customPageArr[0].isEmpty() && (customPageArr[0].equalsIgnoreCase("Matches") || customPageArr[0].equalsIgnoreCase("Results"))) {


                } else {
                    CricketApplication.sIsDefaultDetailPageLaunched = true;
                }
                for (LeftMenu menuItem : mLeftMenuList) {
                    if (menuItem.title.equalsIgnoreCase(customPageArr[0])) {
                        break;
                    }
                    position++;
                }
                // Fall back to the first item when no match is found
                if (position >= mLeftMenuList.size()) {
                    position = 0;
                }

                // Records the default row on HomeActivity; other hosts are left alone.
                if (getActivity() != null && getActivity() instanceof HomeActivity) {
                     ((HomeActivity) getActivity()).mDefaultSectionPos = position;
                }

            }


            mListView.requestFocusFromTouch();
            mListView.setSelection(position);
            mListView.performItemClick(mListView.getAdapter().getView(position, null, null), position, position);
        }

    }

    /**
     * Also reached through performItemClick. With a null or empty list, only the highlight changes
     * and no callback fires.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        mAdapter.setSelectedIndex(i);
        if (mLeftMenuList != null && !mLeftMenuList.isEmpty()) {
            mDrawerItemListener.onDrawerItemClick(mLeftMenuList.get(i).navigationPos, null);
        }
    }


    /**
     * Moves only the highlight and does not notify the activity; compare changeNavSelection.
     */
    public void setMenuSelectedIndex(int index) {
        mAdapter.setSelectedIndex(index);
    }

    /**
     * Ignored while detached or before onActivityCreated has built the adapter.
     */
    @Override
    public void onHomeResumed(int position) {
        if (getActivity() == null || mAdapter == null) return;

        mAdapter.setSelectedIndex(position);
    }

    /**
     * Fires onItemClick and so the drawer callback; index must be a valid adapter position.
     */
    public void changeNavSelection(int index) {
        if (mListView != null && mListView.getAdapter() != null)
            mListView.performItemClick(mListView.getAdapter().getView(index, null, null), index, index);
    }


    @Override
    public void onCubeFaceClicked(String type, String link, String title, String matchId) {
        launchMatchesDetailFragment(matchId);
    }

    private void launchPhotosDetailFragment() {
        String photoUrl = DataManager.INSTANCE.getCustomAPIURL(122);
        photoUrl = photoUrl.replace(ALBUM_ID_REPLACE_STRING, mId);

        PhotoDetailsFragment photoDetailsFragment = new PhotoDetailsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", photoUrl);
        bundle.putBoolean("is_from_push_notification", true);
        photoDetailsFragment.setArguments(bundle);
        new Handler().postDelayed(() -> FragmentHelper.addToBacksatackAndAdd(getActivity(), photoDetailsFragment, R.id.base_container, "push_notification_photo_detail"), 500);

    }

    private void launchVideosDetailFragment() {
        String videosUrl = DataManager.INSTANCE.getCustomAPIURL(120);
        videosUrl = videosUrl.replace(VIDEO_ID, mId);
        NotificationVideoDetailFragment videosDetailFragment = new NotificationVideoDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("VIDEO_DETAIL_URL", videosUrl);
        videosDetailFragment.setArguments(bundle);
        new Handler().postDelayed(() -> FragmentHelper.addToBacksatackAndAdd(getActivity(), videosDetailFragment, R.id.base_container, "push_notification_video_detail"), 500);
    }

    private void launchNewsDetailFragment() {
        mSelectedItemURL = DataManager.INSTANCE.getCustomAPIURL(123);

        mSelectedItemURL = mSelectedItemURL.replace(CATEGORY_REPLACE_STRING, mSubCategory != null ? mSubCategory : "");
        mSelectedItemURL = mSelectedItemURL.replace(ID_REPLACE_STRING, mId);
        final NotificationNewsDetailFragment notificationNewsDetailFragment = new NotificationNewsDetailFragment();

        Bundle bundle = new Bundle();
        bundle.putString("APPLINK", mSelectedItemURL);
        bundle.putString("TITLE", mPushNotificationMsg);
        bundle.putString("ID", mId);
        notificationNewsDetailFragment.setArguments(bundle);
        Handler handler=new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                FragmentHelper.addToBacksatackAndAdd(getActivity(), notificationNewsDetailFragment, R.id.base_container, "push_notification_news_detail");

            }
        },500);



    }

    /**
     * Clicks the first row titled label_matches. The match id is stored on HomeActivity and
     * CricketApplication before the click so it is already in place when that section opens. If no
     * row matches, nothing happens.
     */
    private void launchMatchesDetailFragment(String mMatchIdForDetailsScreen) {
        int parentPos = 0;
        while (parentPos < mLeftMenuList.size()) {

            if (mLeftMenuList.get(parentPos).title.equalsIgnoreCase(CricketApplication.getAppContext().getString(R.string.label_matches))) {

                if (getActivity() != null && getActivity() instanceof HomeActivity) {
                    Log.d("Menu fragment", "launchMatchesDetailFragment: yes its instance of HomeActivity");
                    // Pass the match id on so the matches section opens its details screen
                    ((HomeActivity) getActivity()).setMatchFOrOpenDetails(mMatchIdForDetailsScreen);
                    CricketApplication.mMatchIdForDetailsScreen=mMatchIdForDetailsScreen;
                }

                mListView.performItemClick(mListView.getAdapter().getView(parentPos, null, null), parentPos, parentPos);
                break;
            } else
                parentPos++;
        }


    }

}
