/*
 * Provides the fragments of a ViewPager over a list of photo detail items. In full-screen mode
 * getItem creates a FullPhotoDetailFragment for the requested position; otherwise it returns null.
 * getCount treats a null list as empty, and because getItemPosition returns POSITION_NONE,
 * notifyDataSetChanged rebuilds every page.
 */
package com.cynera.ndtv.cricket.photos.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.cynera.ndtv.cricket.photos.dto.PhotoDetailsItem;
import com.cynera.ndtv.cricket.photos.ui.FullPhotoDetailFragment;

import java.util.List;

public class AlbumPagerAdapter extends FragmentPagerAdapter {
    private static final String TAG = AlbumPagerAdapter.class.getName();
    private List<PhotoDetailsItem> photoList;
    private boolean isFullScreen;

    public AlbumPagerAdapter(FragmentManager fm, List<PhotoDetailsItem> photoList,
                             boolean isFullScreen) {
        super(fm);
        // The caller's list is kept by reference, so later changes to it show up once
        // notifyDataSetChanged runs.
        this.photoList = photoList;
        this.isFullScreen = isFullScreen;

    }

    @Override
    public Fragment getItem(int position) {
        if (isFullScreen) {
            return FullPhotoDetailFragment.newInstance(photoList,position);
        } else {
            return null;
        }
    }

    @Override
    public int getCount() {
        return photoList==null?0:photoList.size();
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }
}
