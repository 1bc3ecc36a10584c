/*
 * Base fragment for vertical lists with pull-to-refresh: it inflates a RecyclerView inside a
 * SwipeRefreshLayout along with a progress bar and an empty-state label, and exposes helpers to
 * toggle them. Subclasses call canLoadMore from their scroll handling to decide when to fetch the
 * next page. That call also enables pull-to-refresh only when the list sits at its top. Subclasses
 * keep mLoading up to date and override onRefresh.
 */
package com.cynera.ndtv.cricket.notificationhub.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cynera.ndtv.cricket.R;
import com.cynera.ndtv.cricket.common.ui.BaseFragment;
import com.cynera.ndtv.cricket.common.utilities.NetUtility;

public class RecyclerViewWithSwipeRefreshFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Subclasses set this while a page request is in flight so canLoadMore does not start a second
     * one.
     */
    protected boolean mLoading = false;
    protected RecyclerView mRecyclerView;
    protected SwipeRefreshLayout mSwipeRefreshLayout;
    private LinearLayoutManager mLayoutManager;
    protected TextView mEmptyView;
    protected ProgressBar mProgressBar;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.recycler_view_with_swipe_refresh_view, container, false);
        initViews(rootView);
        return rootView;
    }

    private void initViews(View rootView) {
        mEmptyView = (TextView) rootView.findViewById(R.id.empty_view);
        mProgressBar = (ProgressBar) rootView.findViewById(com.velvino.crickethi.R.id.progress_bar);
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        mSwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_container);

        mLayoutManager = new LinearLayoutManager(getActivity());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        mRecyclerView.setLayoutManager(mLayoutManager);


        mSwipeRefreshLayout.setOnRefreshListener(this);

    }

    /**
     * Works only after onCreateView, because the layout manager is created in initViews.
     */
    protected void setLinearLayoutManagerOrientation(int orientation){
        mLayoutManager.setOrientation(orientation);
    }

    protected void showProgressBar() {
        mProgressBar.setVisibility(View.VISIBLE);
    }

    protected void hideProgressBar() {
        mProgressBar.setVisibility(View.GONE);
    }

    protected void showEmptyView() {
        mEmptyView.setVisibility(View.VISIBLE);
    }

    protected void hideEmptyView() {
        mEmptyView.setVisibility(View.GONE);
    }

    /**
     * Also updates the swipe-refresh state on each call. For example, with the first visible
     * position at 10, 5 attached children and 15 items, the bottom is reached, and with 15 shown
     * out of 40 it returns true unless mLoading is set.
     */
    protected boolean canLoadMore(int displayedItemCount, int totalItemCount) {
        handleSwipeToRefresh();

        if (!NetUtility.isNetworkAvailable(getActivity())) {
            return false;
        }

        // The child count includes partly visible rows, so the last row counts as soon as any part
        // of it is on screen.
        boolean haveReachedBottom = ((mLayoutManager.findFirstVisibleItemPosition() + mRecyclerView.getChildCount())
                == mLayoutManager.getItemCount());

        boolean canLoadMoreItems = displayedItemCount < totalItemCount;

        return canLoadMoreItems && (haveReachedBottom && (!mLoading));
    }

    // Swipe-to-refresh is only enabled while the list is scrolled to the very top
    private void handleSwipeToRefresh() {
        boolean enableRefresh = false;
        if (mRecyclerView != null && mRecyclerView.getChildCount() > 0) {
            boolean firstItemVisible = mLayoutManager.findFirstVisibleItemPosition() == 0;
            // The first item's top edge must be at 0, since position 0 can be visible while partly
            // scrolled off. An empty list leaves refresh disabled.
            boolean topOfFirstItemVisible = mRecyclerView.getChildAt(0).getTop() == 0;
            enableRefresh = firstItemVisible && topOfFirstItemVisible;
        }
        mSwipeRefreshLayout.setEnabled(enableRefresh);
    }

    @Override
    public void onRefresh() {
        // Only shows the spinner; subclasses must reload the data and stop the spinner themselves.
        mSwipeRefreshLayout.setRefreshing(true);
    }

    /**
     * Empty hook that subclasses may override when they are shown again from the back stack.
     */
    public void onResumeFromBackStack() {
    }
}
