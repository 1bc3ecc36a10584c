/*
 * Draws one short horizontal line per page of the bound ViewPager, centred within the padded area,
 * and paints the current page's line with the selected paint. setViewPager registers this view as
 * the pager's page-change listener and records the current item. From then on, only onPageSelected
 * changes mCurrentPage and triggers a redraw, so the highlight jumps from line to line instead of
 * sliding during a swipe.
 */
package com.cynera.ndtv.cricket.custom.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * Shows the pages of a ViewPager as a row of short lines, centred, with the line of the shown
 * page highlighted.
 */
public class LinePageIndicator extends View implements ViewPager.OnPageChangeListener {

    private final Paint mPaintUnselected = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPaintSelected = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mLineWidth;
    private final float mGapWidth;
    private ViewPager mViewPager;
    private int mCurrentPage;

    public LinePageIndicator(Context context) {
        this(context, null);
    }

    public LinePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Sizes are given in dp and converted to pixels with the screen density: 12 dp lines, 4 dp
        // gaps and a 2 dp stroke.
        float density = getResources().getDisplayMetrics().density;
        mLineWidth = 12 * density;
        mGapWidth = 4 * density;
        mPaintUnselected.setStrokeWidth(2 * density);
        mPaintUnselected.setColor(0xFFBBBBBB);
        mPaintSelected.setStrokeWidth(2 * density);
        mPaintSelected.setColor(0xFF33B5E5);
    }

    /**
     * Binds the indicator to pager, whose adapter must already be set.
     */
    public void setViewPager(ViewPager pager) {
        // Unregistering from the previous pager keeps an old pager from still moving the
        // highlight.
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(this);
        }
        mViewPager = pager;
        mViewPager.addOnPageChangeListener(this);
        mCurrentPage = pager.getCurrentItem();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mViewPager == null || mViewPager.getAdapter() == null) {
            return;
        }
        int count = mViewPager.getAdapter().getCount();
        if (count == 0) {
            return;
        }
        // Example at density 1 with three pages: 3 * 12 + 2 * 4 = 44 px. In a 100 px wide view
        // with no padding, left = (100 - 44) / 2 = 28, so the lines start at 28, 44 and 60.
        float totalWidth = count * mLineWidth + (count - 1) * mGapWidth;
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - totalWidth) / 2f;
        // The lines sit on the vertical centre of the padded area.
        float y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < count; i++) {
            float start = left + i * (mLineWidth + mGapWidth);
            canvas.drawLine(start, y, start + mLineWidth, y, i == mCurrentPage ? mPaintSelected : mPaintUnselected);
        }
    }

    /**
     * Left empty on purpose, since the highlight follows only the selected page.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        mCurrentPage = position;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
