/*
 * Base for fragments showing a ViewPager with a LinePageIndicator and a progress bar. It inflates
 * the layout, registers itself for page changes and leaves all three page callbacks empty for
 * subclasses to override. Adapter and indicator setup are left to code that uses the protected
 * fields.
 */
package com.cynera.ndtv.cricket.common.ui;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.cynera.ndtv.cricket.R;
import com.cynera.ndtv.cricket.custom.viewpagerindicator.LinePageIndicator;

public class BaseViewPagerFragment extends BaseFragment implements ViewPager.OnPageChangeListener{

    protected ViewPager mViewPager;
    protected LinePageIndicator mLinePageIndicator;
    private ProgressBar mProgressBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.base_view_pager_fragment_layout, container, false);

        mViewPager = (ViewPager) view.findViewById(R.id.view_pager);
        mViewPager.setOnPageChangeListener(this);
        mLinePageIndicator = (LinePageIndicator) view.findViewById(R.id.line_indicator);
        mProgressBar = (ProgressBar) view.findViewById(com.velvino.crickethi.R.id.progress_bar);
        return view;
    }

    /**
     * Works only after onCreateView, since mProgressBar is assigned there.
     */
    protected void setProgressBar(int visible){
        mProgressBar.setVisibility(visible);
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {

    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }



}
