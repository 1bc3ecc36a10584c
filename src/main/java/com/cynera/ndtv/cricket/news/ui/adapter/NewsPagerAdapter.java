/*
 * Pages through the stories of one section as NewsPagerFragment pages. The constructor resolves
 * the NewsDTO once, using the same section URL plus position plus section key as the cache.
 * getItem builds a fragment for each result and records it by position in a SparseArray, which
 * getCurrentFragment reads. destroyItem removes the fragment from both its FragmentManager and
 * that array.
 */
package com.cynera.ndtv.cricket.news.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.cynera.ndtv.cricket.common.dto.Section;
import com.cynera.ndtv.cricket.common.manager.DataManager;
import com.cynera.ndtv.cricket.news.NewsManager;
import com.cynera.ndtv.cricket.news.dto.NewsDTO;
import com.cynera.ndtv.cricket.news.ui.NewsPagerFragment;

public class NewsPagerAdapter extends FragmentPagerAdapter {
    private final int mNavPos;
    private SparseArray<NewsPagerFragment> mCurrentFrags = new SparseArray<>();
    int pos;
    /**
     * Resolved only in the constructor; getItem and getCount read nothing else.
     */
    NewsDTO newsDTO;

    public NewsPagerAdapter(FragmentManager fm, int pos, int navigation_sec, int item_selected) {
        super(fm);
        NewsDTO newsDTO;
        Section section = DataManager.INSTANCE.getSection(navigation_sec, pos);
        newsDTO = NewsManager.getInstance().getResponseFromHashMap(section.url + pos + navigation_sec);
        this.newsDTO = newsDTO;
        mNavPos = pos;
        Log.e("NewsPagerAdapter", "NewsPagerAdapter");
        this.pos = item_selected;

    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        // Beyond FragmentPagerAdapter's detach, the fragment is removed through its own manager,
        // so getItem builds a new one when the page returns.
        if (position <= getCount()) {
            FragmentManager manager = ((Fragment) object).getFragmentManager();
            FragmentTransaction trans = manager.beginTransaction();
            trans.remove((Fragment) object);
            trans.commit();
            notifyDataSetChanged();
        }

        if (mCurrentFrags != null && object != null) {
            mCurrentFrags.remove(position);
        }
    }

    @Override
    public Fragment getItem(int position) {
        try {

            Log.e("Inside", "getItem");
            // Each fragment gets the result's device URL and the navigation position, and is
            // tracked by page index.
            NewsPagerFragment frag = NewsPagerFragment.newInstance(newsDTO.results.get(position).device, mNavPos);
            mCurrentFrags.put(position, frag);
            return frag;
        } catch (Exception e) {
            e.printStackTrace();
            // On any failure the first result's URL is used with the one-argument factory, and
            // that fragment is not recorded in mCurrentFrags.
            return NewsPagerFragment.newInstance(newsDTO.results.get(0).device);
        }
    }

    @Override
    public int getCount() {
        try {
            // Any exception, such as a null DTO or a null results list, yields zero pages.
            return newsDTO.results.size();
        } catch (Exception e) {
            return 0;
        }
    }

    public NewsPagerFragment getCurrentFragment(int pos) {
        if (mCurrentFrags != null && mCurrentFrags.size() > 0) {
            // SparseArray returns null for a position that was never stored or was already
            // destroyed.
            return mCurrentFrags.get(pos);
        } else {
            return null;
        }
    }
}
