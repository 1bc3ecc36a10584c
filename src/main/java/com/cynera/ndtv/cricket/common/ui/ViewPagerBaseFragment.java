/*
 * Abstract base for pager screens. It inflates a ViewPager with a line indicator, a progress bar
 * and an empty view, and registers itself as the page-change listener. Subclasses must supply
 * onPageSelected and the pager's adapter.
 */
package com.cynera.ndtv.cricket.common.ui;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cynera.ndtv.cricket.R;
import com.cynera.ndtv.cricket.custom.viewpagerindicator.LinePageIndicator;

public abstract class ViewPagerBaseFragment extends BaseFragment implements ViewPager.OnPageChangeListener {

    protected ViewPager mViewPager;
    protected LinePageIndicator mLinePageIndicator;
    private ProgressBar mProgressBar;
    protected TextView mEmptyView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.view_pager_fragment, container, false);
        mViewPager = (ViewPager) view.findViewById(R.id.view_pager);
        // setOnPageChangeListener keeps a single listener, so a later call to it replaces this
        // fragment.
        mViewPager.setOnPageChangeListener(this);
        mLinePageIndicator = (LinePageIndicator) view.findViewById(R.id.line_indicator);
        mProgressBar  = (ProgressBar) view.findViewById(com.velvino.crickethi.R.id.progress_bar);
        mEmptyView = (TextView) view.findViewById(R.id.empty_view);
        return view;
    }

    protected void showEmptyView() {
        mEmptyView.setVisibility(View.VISIBLE);
    }

    protected void hideEmptyView() {
        mEmptyView.setVisibility(View.GONE);
    }

    /**
     * Expects a View visibility constant such as View.VISIBLE or View.GONE.
     */
    protected void setProgressBar(int value) {
        mProgressBar.setVisibility(value);
    }

    /**
     * Left as no-ops; subclasses override these when they need scroll events.
     */
    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

}
