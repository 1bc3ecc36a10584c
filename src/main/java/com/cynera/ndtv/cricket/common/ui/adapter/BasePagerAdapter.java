/*
 * Supplies the fragments and titles for a ViewPager of the sections that belong to one navigation
 * entry, read from DataManager. Each page's Section type picks which fragment is built and which
 * position and URL arguments it gets. When isRemoveLiveTab is set, the adapter uses a copy of the
 * section list without its first entry, and getItem, getCount and getPageTitle all read that copy.
 * Fragments built with arguments are also kept in a rolling list of the last three, which
 * getHomeFragment searches.
 */
package com.cynera.ndtv.cricket.common.ui.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.text.TextUtils;

import com.cynera.ndtv.cricket.R;
import com.cynera.ndtv.cricket.common.CricketApplication;
import com.cynera.ndtv.cricket.common.dto.Section;
import com.cynera.ndtv.cricket.common.manager.DataManager;
import com.cynera.ndtv.cricket.common.ui.BaseFragment;
import com.cynera.ndtv.cricket.common.ui.CommonWebFragment;
import com.cynera.ndtv.cricket.common.ui.DummyFragment;
import com.cynera.ndtv.cricket.common.utilities.Constants;
import com.cynera.ndtv.cricket.common.utilities.Log;
import com.cynera.ndtv.cricket.home.ui.CricketHomeFragment;
import com.cynera.ndtv.cricket.matches.ui.MatchesListFragment;
import com.cynera.ndtv.cricket.news.ui.NewsListFragment;
import com.cynera.ndtv.cricket.notificationhub.ui.NotificationHubFragment;
import com.cynera.ndtv.cricket.photos.ui.PhotosListFragment;
import com.cynera.ndtv.cricket.schedule.ui.ScheduleFragment;
import com.cynera.ndtv.cricket.settings.FeedBackFragment;
import com.cynera.ndtv.cricket.settings.NotificationConfigrationFragment;
import com.cynera.ndtv.cricket.videos.ui.VideosListFragment;

import java.util.ArrayList;
import java.util.List;

public class BasePagerAdapter extends FragmentStatePagerAdapter implements Constants.SectionTypeConstants, Constants.BundleKeys, Constants.NavigationConstants {
    private int mNavigationPosition;
    private boolean mIsRemoveLiveTab;
    /**
     * Set by the DataManager callback in the constructor.
     */
    private List<Section> mSectionList;
    /**
     * A copy of mSectionList without its first section. It is filled only when mIsRemoveLiveTab is
     * true.
     */
    private List<Section> mMatchesSectionList = new ArrayList<>();
    /**
     * Holds at most the three most recently built fragments, oldest first.
     */
    private ArrayList<Fragment> mCurrentFragment = new ArrayList<>(3);

    public BasePagerAdapter(FragmentManager fm, Context context, int navigationPosition, int sectionPosition, int previousPosition, boolean isRemoveLiveTab) {
        super(fm);
        mNavigationPosition = navigationPosition;
        mIsRemoveLiveTab = isRemoveLiveTab;
        Log.e("BasePagerAdpter", "Live Change=" + mIsRemoveLiveTab);
        // The lines below read mSectionList, so they rely on this callback having run before
        // getSectionByNavPos returns.
        DataManager.INSTANCE.getSectionByNavPos(mNavigationPosition, sectionList -> {
            mSectionList = sectionList;
        });
        if (mIsRemoveLiveTab) {
            mMatchesSectionList.addAll(mSectionList);
            // Removes index 0 of the copy, so page 0 shows the second section. Sections [A, B, C]
            // give pages [B, C].
            mMatchesSectionList.remove(0);
        }
    }


    @Override
    public Fragment getItem(int position) {
        Section section;
        BaseFragment fragment;
        // position is a page index. With the live tab removed, page position corresponds to
        // section position + 1 of the full list.
        if (mIsRemoveLiveTab) {
            section = mMatchesSectionList.get(position);
        } else {
            section = mSectionList.get(position);
        }
        Bundle args = new Bundle();
        // Any type not listed falls to default and gets a DummyFragment.
        switch (section.type) {
            case 20:
                fragment = new CricketHomeFragment();
                args.putInt("navigation_position", mNavigationPosition);
                args.putInt("section_position", position);
                args.putBoolean("should_hide_cricket_logo_on_top", true);
                fragment.setArguments(args);
                saveCurrentFragment(fragment);
                return fragment;
            case 3:
                fragment = new VideosListFragment();
                args.putInt("navigation_position", mNavigationPosition);
                args.putInt("section_position", position);
                args.putString("url", section.url);
                fragment.setArguments(args);
                saveCurrentFragment(fragment);
                return fragment;
            case 2:
                fragment = new PhotosListFragment();
                args.putString("url", section.url);
                args.putInt("navigation_position", mNavigationPosition);
                args.putInt("section_position", position);
                fragment.setArguments(args);
                saveCurrentFragment(fragment);
                return fragment;
            case 4:
                fragment = new NewsListFragment();
                args.putInt("navigation_position", mNavigationPosition);
                args.putInt("section_position", position);
                fragment.setArguments(args);
                saveCurrentFragment(fragment);
                return fragment;
            case 35:
                fragment = new MatchesListFragment();
                args.putInt("navigation_position", mNavigationPosition);
                // Only types 35 and 32 add back the removed first section, so section_position
                // indexes the full list. For example, page 0 becomes section 1.
                if (mIsRemoveLiveTab)
                    args.putInt("section_position", position + 1);
                else
                    args.putInt("section_position", position);
                // The disclaimer flag is set only when the navigation title is "matches", compared
                // ignoring case.
                if (DataManager.INSTANCE.getNavigation(mNavigationPosition).title.equalsIgnoreCase("matches"))
                    args.putBoolean("disclaimer", true);
                fragment.setArguments(args);
                saveCurrentFragment(fragment);
                return fragment;
            case 10:
                fragment = new CommonWebFragment();
                args.putInt("navigation_position", mNavigationPosition);
                args.putInt("section_position", position);
                fragment.setArguments(args);
                saveCurrentFragment(fragment);
                return fragment;
            case 32:
                // is_schedule is set only when the navigation title equals the text_schedule
                // string, compared ignoring case.
                if (CricketApplication.getAppContext().getString(R.string.text_schedule).equalsIgnoreCase(DataManager.INSTANCE.getNavigation(mNavigationPosition).title)) {
                    args.putBoolean("is_schedule", true);
                }
                fragment = new ScheduleFragment();
                args.putInt("navigation_position", mNavigationPosition);
                if (mIsRemoveLiveTab)
                    args.putInt("section_position", position + 1);
                else
                    args.putInt("section_position", position);
                fragment.setArguments(args);
                saveCurrentFragment(fragment);
                return fragment;
            case 22:
                fragment = new MatchesListFragment();
                args.putInt("navigation_position", mNavigationPosition);
                args.putInt("section_position", position);
                // Unlike type 35, type 22 sets the disclaimer without checking the navigation
                // title.
                args.putBoolean("disclaimer", true);
                fragment.setArguments(args);
                saveCurrentFragment(fragment);
                return fragment;
            // Types 100 and 37 return fragments without arguments, and saveCurrentFragment does
            // not record them. The same is true of the default DummyFragment.
            case 100:
                return new FeedBackFragment();

            case 37:
                return new NotificationConfigrationFragment();
            case 9:
                fragment = new NotificationHubFragment();
                args.putInt("navigation_position", mNavigationPosition);
                args.putInt("section_position", position);
                args.putString("url", section.url);
                fragment.setArguments(args);
                saveCurrentFragment(fragment);
                return fragment;
            default:
                return new DummyFragment();
        }
    }

    private void saveCurrentFragment(Fragment fragment) {
        if (mCurrentFragment != null) {
            // Once three fragments are held, the oldest is dropped. Building A, B, C and then D
            // leaves [B, C, D].
            if (3 != mCurrentFragment.size()) {
                mCurrentFragment.add(fragment);
            } else {
                mCurrentFragment.remove(0);
                mCurrentFragment.add(fragment);
            }
        }
    }

    /**
     * Returns the first CricketHomeFragment among the last three recorded fragments, or null. A
     * home fragment that was already evicted is not found.
     */
    public Fragment getHomeFragment() {
        if (mCurrentFragment != null) {
            for (Fragment f : mCurrentFragment) {
                if (f instanceof CricketHomeFragment) {
                    return f;
                }
            }
        }
        return null;
    }

    @Override
    public int getCount() {
        // With the live tab removed, the count is the copy's size, one less than the full list.
        if (mIsRemoveLiveTab) {
            return mMatchesSectionList.size();
        }
        // Returns 0 while mSectionList is still null.
        if (mSectionList != null)
            return mSectionList.size();
        return 0;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        String pageTitle;
        if (mIsRemoveLiveTab) {
            pageTitle = mMatchesSectionList.get(position).title;
            Log.e("BasePagerAdapter", "Inside If=" + mIsRemoveLiveTab + "pageTitle=" + pageTitle);
        } else {
            pageTitle = mSectionList.get(position).title;
            Log.e("BasePagerAdapter", "Inside Else=" + mIsRemoveLiveTab + "pageTitle=" + pageTitle);
        }
        // A null or empty title yields "" instead of null.
        if (!TextUtils.isEmpty(pageTitle))
            return pageTitle;
        return "";
    }

    /**
     * Returns the field itself, so callers see later additions and evictions.
     */
    public ArrayList<Fragment> getCurrentFragment() {
        return mCurrentFragment;
    }

}
