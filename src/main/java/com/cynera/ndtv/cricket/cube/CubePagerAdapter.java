/*
 * Pager adapter that turns each face of a CubeFeed into a CubePlaceHolderFragment page. The page
 * count is the size of the face list, and the fragment for a position is built from the face at
 * that index.
 */
package com.cynera.ndtv.cricket.cube;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

public class CubePagerAdapter extends FragmentStatePagerAdapter {

    private final String TAG = CubePagerAdapter.class.getSimpleName();
    private CubeFeed mCubeFeed;

    private int mfaceCount;


    public CubePagerAdapter(FragmentManager fm, CubeFeed cubeFeed) {
        super(fm);
        mCubeFeed = cubeFeed;
    }

    @Override
    public Fragment getItem(int position) {
        // getItem is called to instantiate the fragment for the given page.
        return CubePlaceHolderFragment.newInstance(mCubeFeed.cube.cubeface.get(position));
    }

    @Override
    public int getCount() {

        return getFaceCount();
    }

    /**
     * Any failure while reading the feed, such as a null feed, cube or face list, gives zero pages
     * instead of a crash.
     */
    private int getFaceCount() {
        int size;
        try {
            String faceCount = mCubeFeed.cube.faces;

            size = mCubeFeed.cube.cubeface.size();
        } catch (Exception e) {

            e.printStackTrace();
            size = 0;
        }
        return size;
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        try {
            // A NullPointerException thrown by the superclass while committing page changes is
            // printed and swallowed.
            super.finishUpdate(container);
        } catch (NullPointerException nullPointerException) {
            System.out.println("Catch the NullPointerException in FragmentPagerAdapter.finishUpdate");
        }
    }



}
