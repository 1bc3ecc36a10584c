package com.cynera.ndtv.cricket.cube;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * This class is scrolling the viewpager
 */
public class CubeScroller extends Scroller {
    /**
     * Every scroll lasts 1000 ms. The duration a caller asks for is ignored, so each page change
     * of the pager takes one second.
     */
    private int mDuration = 1000;

    public CubeScroller(Context context, Interpolator interpolator) {
        // The interpolator is passed through to Scroller and sets the easing over those 1000 ms.
        super(context, interpolator);
    }

    /**
     * Starts scrolling, always using {@link #mDuration} as the duration.
     *
     * @param startX
     * @param startY
     * @param dx
     * @param dy
     * @param duration
     */
    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        super.startScroll(startX, startY, dx, dy, mDuration);
    }

    /**
     * Starts scrolling, always using {@link #mDuration} as the duration.
     *
     * @param startX
     * @param startY
     * @param dx
     * @param dy
     */
    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, mDuration);
    }

}
