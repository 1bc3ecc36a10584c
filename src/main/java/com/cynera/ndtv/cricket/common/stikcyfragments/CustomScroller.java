package com.cynera.ndtv.cricket.common.stikcyfragments;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * A Scroller whose every scroll takes the duration given at construction, whatever duration the
 * caller asks for. Put into a ViewPager, it sets how long a page change animates. (The cube's
 * CubeScroller does the same with a fixed 1000 ms.)
 */
public class CustomScroller extends Scroller {

    private final int mDuration;

    /**
     * @param interpolator the easing over the duration
     * @param duration     milliseconds per scroll
     */
    public CustomScroller(Context context, Interpolator interpolator, int duration) {
        super(context, interpolator);
        mDuration = duration;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        super.startScroll(startX, startY, dx, dy, mDuration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, mDuration);
    }
}
