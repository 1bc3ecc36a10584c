/*
 * Base fragment that inflates a layout with a vertically scrolling RecyclerView, a progress bar
 * and an empty view, and gives subclasses helpers to toggle those views and to decide when to
 * fetch the next page. Subclasses set the protected mLoading flag while a request runs so that
 * canLoadMore holds back another one. The view fields are assigned in onCreateView, so the helpers
 * work only after it has run.
 */
package com.cynera.ndtv.cricket.home.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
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

public class RecyclerViewFragment extends BaseFragment {
    protected RecyclerView mRecyclerView;
    protected ProgressBar mProgressBar;
    protected TextView mEmptyView;
    /**
     * Set by subclasses around a fetch; while true, canLoadMore returns false.
     */
    protected boolean mLoading = false;
    private LinearLayoutManager mLayoutManager;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.recycler_view_inside_scroll_view, container, false);
        initViews(rootView);
        return rootView;
    }

    private void initViews(View rootView) {
        mEmptyView = (TextView) rootView.findViewById(R.id.empty_view);
        mProgressBar = (ProgressBar) rootView.findViewById(com.velvino.crickethi.R.id.progress_bar);
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        mLayoutManager = new LinearLayoutManager(getActivity());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);
    }

    protected void setLinearLayoutManagerOrientation(int orientation) {
        // Changes the layout manager created in initViews, so it needs onCreateView to have run.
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

    // More items are requested only when online, more remain and the list is scrolled to its end.
    protected boolean canLoadMore(int totalNewsCount, int contentItemCount) {
        boolean shouldRequest = false;
        if (!NetUtility.isNetworkAvailable(getActivity())) {
            return shouldRequest;
        }
        // The last item counts as visible when the first visible position plus the number of
        // attached children equals the item count: first 15, 5 children and 20 items gives true.
        boolean lastItemVisible = (mLayoutManager.findFirstVisibleItemPosition() + mRecyclerView.getChildCount() == mLayoutManager.getItemCount());
        // True only when the first argument is below the second, as 20 against 45.
        boolean canLoadMoreNews = totalNewsCount < contentItemCount;
        // All three conditions must hold; a request already in flight blocks a new one even at the
        // list end.
        shouldRequest = canLoadMoreNews && lastItemVisible && !mLoading;
        return shouldRequest;
    }
}
