package com.cynera.ndtv.cricket.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A scrollable row of tabs, one per page of a ViewPager, titled with the adapter's page titles.
 * The tab of the shown page gets the text colour and an indicator line below it that follows the
 * pager while it scrolls; the other tabs get the deactivate text colour. A tap on a tab opens its
 * page.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    private final LinearLayout mTabsContainer;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final PageListener mPageListener = new PageListener();
    private ViewPager.OnPageChangeListener mDelegatePageListener;
    private ViewPager mPager;

    private int mCurrentPosition;
    private float mCurrentPositionOffset;

    private int mIndicatorColor = 0xFF666666;
    private int mIndicatorHeight = dp(3);
    private int mDividerColor = 0x1A000000;
    private int mTextColor = 0xFF666666;
    // Until set, inactive tabs use the text colour too.
    private Integer mDeactivateTextColor;
    private final int mTabPadding = dp(16);
    private final int mDividerPadding = dp(12);
    private final int mDividerWidth = dp(1);

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        mTabsContainer = new LinearLayout(context);
        mTabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(mTabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Binds the strip to pager, whose adapter must already be set, and builds the tabs.
     */
    public void setViewPager(ViewPager pager) {
        if (mPager != null) {
            mPager.removeOnPageChangeListener(mPageListener);
        }
        mPager = pager;
        pager.addOnPageChangeListener(mPageListener);
        mCurrentPosition = pager.getCurrentItem();
        mCurrentPositionOffset = 0f;
        notifyDataSetChanged();
    }

    /**
     * Page changes of the bound pager are passed on to listener.
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mDelegatePageListener = listener;
    }

    /**
     * Rebuilds the tabs after the pager's adapter has changed its pages.
     */
    public void notifyDataSetChanged() {
        mTabsContainer.removeAllViews();
        if (mPager == null || mPager.getAdapter() == null) {
            return;
        }
        int count = mPager.getAdapter().getCount();
        for (int i = 0; i < count; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(mPager.getAdapter().getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setAllCaps(true);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tab.setPadding(mTabPadding, 0, mTabPadding, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPager.setCurrentItem(position);
                }
            });
            mTabsContainer.addView(tab, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, 1f));
        }
        updateTabStyles();
        invalidate();
    }

    public void setIndicatorColor(int indicatorColor) {
        mIndicatorColor = indicatorColor;
        invalidate();
    }

    public void setIndicatorHeight(int indicatorHeightPx) {
        mIndicatorHeight = indicatorHeightPx;
        invalidate();
    }

    public void setDividerColor(int dividerColor) {
        mDividerColor = dividerColor;
        invalidate();
    }

    /**
     * Text colour of the tab of the shown page.
     */
    public void setTextColor(int textColor) {
        mTextColor = textColor;
        updateTabStyles();
    }

    /**
     * Text colour of the tabs of the other pages.
     */
    public void setDeactivateTextColor(int textColor) {
        mDeactivateTextColor = textColor;
        updateTabStyles();
    }

    private void updateTabStyles() {
        int selected = mPager != null ? mPager.getCurrentItem() : 0;
        int deactivate = mDeactivateTextColor != null ? mDeactivateTextColor : mTextColor;
        for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
            ((TextView) mTabsContainer.getChildAt(i)).setTextColor(i == selected ? mTextColor : deactivate);
        }
    }

    /**
     * Scrolls so that the tab at position, moved on by offset pixels, stays in view.
     */
    private void scrollToChild(int position, int offset) {
        View tab = mTabsContainer.getChildAt(position);
        if (tab == null) {
            return;
        }
        int scrollX = tab.getLeft() + offset;
        if (position > 0 || offset > 0) {
            // Keeps part of the previous tab visible.
            scrollX -= mTabPadding * 3;
        }
        scrollTo(scrollX, 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View currentTab = mTabsContainer.getChildAt(mCurrentPosition);
        if (isInEditMode() || currentTab == null) {
            return;
        }
        int height = getHeight();

        // While scrolling, the line slides and stretches from the current tab to the next.
        float lineLeft = currentTab.getLeft();
        float lineRight = currentTab.getRight();
        View nextTab = mTabsContainer.getChildAt(mCurrentPosition + 1);
        if (mCurrentPositionOffset > 0f && nextTab != null) {
            lineLeft = mCurrentPositionOffset * nextTab.getLeft() + (1f - mCurrentPositionOffset) * lineLeft;
            lineRight = mCurrentPositionOffset * nextTab.getRight() + (1f - mCurrentPositionOffset) * lineRight;
        }
        mPaint.setColor(mIndicatorColor);
        canvas.drawRect(lineLeft, height - mIndicatorHeight, lineRight, height, mPaint);

        mPaint.setColor(mDividerColor);
        mPaint.setStrokeWidth(mDividerWidth);
        for (int i = 0; i < mTabsContainer.getChildCount() - 1; i++) {
            View tab = mTabsContainer.getChildAt(i);
            canvas.drawLine(tab.getRight(), mDividerPadding, tab.getRight(), height - mDividerPadding, mPaint);
        }
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private class PageListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            mCurrentPosition = position;
            mCurrentPositionOffset = positionOffset;
            View tab = mTabsContainer.getChildAt(position);
            if (tab != null) {
                scrollToChild(position, (int) (positionOffset * tab.getWidth()));
            }
            invalidate();
            if (mDelegatePageListener != null) {
                mDelegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            updateTabStyles();
            if (mDelegatePageListener != null) {
                mDelegatePageListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                scrollToChild(mPager.getCurrentItem(), 0);
            }
            if (mDelegatePageListener != null) {
                mDelegatePageListener.onPageScrollStateChanged(state);
            }
        }
    }
}
