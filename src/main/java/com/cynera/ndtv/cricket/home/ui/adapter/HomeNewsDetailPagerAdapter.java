/*
 * Supplies a ViewPager with one news detail fragment for each entry in the story list, built from
 * that entry's device field. It also remembers the fragment the pager last made primary, so
 * callers can reach the page on screen.
 */
package com.cynera.ndtv.cricket.home.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.cynera.ndtv.cricket.news.dto.NewsResultDTO;
import com.cynera.ndtv.cricket.news.ui.NewsPagerFragment;

import java.util.List;

public class HomeNewsDetailPagerAdapter extends FragmentStatePagerAdapter {

    private final int mCount;
    private List<NewsResultDTO> mNewsList;
    private final int mNavPos;
    private Fragment mCurrentFragment;

    public HomeNewsDetailPagerAdapter(FragmentManager fm, int type, List<NewsResultDTO> newsList) {
        super(fm);
        mNewsList = newsList;
        mCount = 0;
        mNavPos = type;
    }

    @Override
    public int getCount() {
        // A null list gives zero pages, so the pager shows nothing instead of failing.
        if (mNewsList == null) {
            return 0;
        }
        return mNewsList.size();
    }

    @Override
    public Fragment getItem(int position) {
        try {
            return NewsPagerFragment.newInstance(mNewsList.get(position).device);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // The pager passes in the fragment it is displaying. getCurrentVisiblefragment returns
        // this cached fragment, which stays null until the first call.
        mCurrentFragment = (Fragment) object;
        super.setPrimaryItem(container, position, object);
    }

    public Fragment getCurrentVisiblefragment() {
        return mCurrentFragment;
    }
}
