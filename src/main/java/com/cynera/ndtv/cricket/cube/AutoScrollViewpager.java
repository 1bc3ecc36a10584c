package com.cynera.ndtv.cricket.cube;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The pager of the live cube. Pages turn like the faces of a cube (CubeOutTransformer), each turn
 * takes one second (CubeScroller), and once started the pager moves to the next face by itself
 * after the stay time of the face.
 */
public class AutoScrollViewpager extends ViewPager {

    /**
     * Used while no face has given a stay time, or when a face's stay time could not be read
     * (CubePlaceHolderFragment then passes 0).
     */
    private static final int DEFAULT_STAY_TIME = 5000;

    private final Handler mHandler = new Handler();
    private int mStayTime = DEFAULT_STAY_TIME;
    private final Map<View, Integer> mFaceStayTimes = new WeakHashMap<>();
    private boolean mAutoScroll;

    private final Runnable mScrollRunnable = new Runnable() {
        @Override
        public void run() {
            // After the last face the cube starts again from the first one.
            PagerAdapter adapter = getAdapter();
            if (adapter != null && adapter.getCount() > 0) {
                setCurrentItem((getCurrentItem() + 1) % adapter.getCount(), true);
            }
            mHandler.postDelayed(this, getShownFaceStayTime());
        }
    };

    public AutoScrollViewpager(Context context) {
        this(context, null);
    }

    public AutoScrollViewpager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPageTransformer(true, new CubeOutTransformer());
        try {
            // ViewPager has no setter for its scroller.
            Field scroller = ViewPager.class.getDeclaredField("mScroller");
            scroller.setAccessible(true);
            scroller.set(this, new CubeScroller(context, new DecelerateInterpolator()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called by each face when it is created, with its stay time in milliseconds and its URL, just
     * before its view is added to the pager; the pager itself has no use for the URL.
     */
    public void getStayTimeAndUrl(int stayTime, String url) {
        mStayTime = stayTime > 0 ? stayTime : DEFAULT_STAY_TIME;
    }

    /**
     * The pager makes the face next to the shown one in advance, so each face's view keeps the
     * stay time that face gave.
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        mFaceStayTimes.put(child, mStayTime);
        // The first face of an adapter is added after the cube was started: its wait starts now.
        if (mAutoScroll && getChildCount() == 1) {
            startAutoScroll();
        }
    }

    /** The stay time of the face at the current item: the page laid out at its place. */
    private int getShownFaceStayTime() {
        int left = getPaddingLeft() + getCurrentItem() * (getWidth() - getPaddingLeft() - getPaddingRight());
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getLeft() == left && mFaceStayTimes.containsKey(child)) {
                return mFaceStayTimes.get(child);
            }
        }
        return mStayTime;
    }

    /**
     * Starts moving to the next face after the stay time. Calling it again restarts the wait.
     */
    public void startAutoScroll() {
        mAutoScroll = true;
        mHandler.removeCallbacks(mScrollRunnable);
        mHandler.postDelayed(mScrollRunnable, getShownFaceStayTime());
    }

    public void stopAutoScroll() {
        mAutoScroll = false;
        mHandler.removeCallbacks(mScrollRunnable);
    }
}
