/*
 * Base fragment that inflates a vertical RecyclerView inside a SwipeRefreshLayout, with progress,
 * empty and Taboola views exposed to subclasses. Every view field is looked up in onCreateView, so
 * the helpers here need that to have run first. A scroll listener keeps pull-to-refresh enabled
 * only while the first child's top is not above the list's top edge. canLoadMore combines network
 * state, item counts, scroll position and mLoading to decide paging.
 */
package com.cynera.ndtv.cricket.common.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cynera.ndtv.cricket.R;
import com.cynera.ndtv.cricket.common.utilities.NetUtility;
import com.taboola.android.TaboolaWidget;

public class RecyclerViewFragment extends BaseFragment {

    protected NestedScrollView nestedScrollView;
    protected TextView mEmptyView;
    protected ProgressBar mProgressBar;
    protected RecyclerView mRecyclerView;
    protected LinearLayoutManager mLayoutManager;
    /**
     * canLoadMore refuses while this is true, which keeps a second page load from starting.
     */
    protected boolean mLoading = false;
    private View mView;
    protected View viewBelowRecyclerEmptySpace;
    protected SwipeRefreshLayout pullToRefreshView;
    protected RelativeLayout rrRecyclerContainer;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.recylerview_fragment_layout,container,false);
        initViews();
        return mView;
    }

    private void initViews() {
        nestedScrollView = (NestedScrollView) mView.findViewById(R.id.nested_scroll);
        mEmptyView = (TextView) mView.findViewById(R.id.empty_view);
        mProgressBar = (ProgressBar) mView.findViewById(com.velvino.crickethi.R.id.progress_bar);
        mRecyclerView = (RecyclerView) mView.findViewById(R.id.recycler_view);
        rrRecyclerContainer = (RelativeLayout) mView.findViewById(R.id.rr_recycler_container);
        viewBelowRecyclerEmptySpace = mView.findViewById(R.id.view_below_empty_space);
        mLayoutManager = new LinearLayoutManager(getActivity());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);
        pullToRefreshView = (SwipeRefreshLayout) mView.findViewById(R.id.pull_to_refresh);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Example: a first-child top of -20 means the list is scrolled, so refresh is
                // disabled; a top of 0 or an empty list enables it. This is checked only when the
                // scroll state changes.
                int firstVisibleItemTop = recyclerView == null || recyclerView.getChildCount() == 0 ? 0 : recyclerView.getChildAt(0).getTop();
                pullToRefreshView.setEnabled(firstVisibleItemTop >= 0);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    protected void setLinearLayoutManagerOrientation(int setOrientation) {
        mLayoutManager.setOrientation(setOrientation);
    }

    protected void enableDisablePullToRefresh(boolean isEnable) {
        // GONE hides the whole SwipeRefreshLayout and everything inside it, not just the pull
        // gesture.
        pullToRefreshView.setVisibility(isEnable ? View.VISIBLE : View.GONE);
    }

    protected TaboolaWidget getTaboolaWidget() {
        // Looked up again on each call rather than cached.
        return (TaboolaWidget) mView.findViewById(com.velvino.crickethi.R.id.taboola_view);
    }

    protected void showProgressBar() {
        mProgressBar.setVisibility(View.VISIBLE);
    }

    protected void hideProgressBar() {
        // Null-safe, unlike showProgressBar, so it can be called before the views exist.
        if (mProgressBar != null && mProgressBar.getVisibility() == View.VISIBLE)
            mProgressBar.setVisibility(View.GONE);
    }

    protected void showEmptyView() {
        mEmptyView.setVisibility(View.VISIBLE);
    }

    protected void hideEmptyView() {
        mEmptyView.setVisibility(View.GONE);
    }

    /**
     * Example: first visible item 10 plus 5 attached children equals 15 items, so the end is
     * reached. With 15 loaded of 40 reported and no load running, it returns true. It is always
     * false when offline.
     */
    protected boolean canLoadMore(int totalItemCount, int totalCountFromInternet) {
        if (!NetUtility.isNetworkAvailable(getActivity())) return false;

        boolean thresholdReached = mLayoutManager.findFirstVisibleItemPosition() + mRecyclerView.getChildCount() == mLayoutManager.getItemCount();
        return (totalItemCount < totalCountFromInternet) && thresholdReached && !mLoading;
    }

    /**
     * Returns 0 before onCreateView. An empty list gives RecyclerView.NO_POSITION (-1).
     */
    protected int getFirstVisiblePos() {
        if (mLayoutManager != null) {
            return mLayoutManager.findFirstVisibleItemPosition();
        }
        return 0;
    }

    /**
     * Empty hook that subclasses may override.
     */
    public void onResumeFromBackStack() {

    }
}
