/*
 * Abstract base for list screens, like ListFragment, but it inflates
 * list_fragment_layout_without_nested and leaves nested scrolling at the ListView default. Its
 * back-stack hook takes no pager position. Subclasses may call the progress and empty-view helpers
 * only after onCreateView has bound the views those helpers use.
 */
package com.cynera.ndtv.cricket.common.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cynera.ndtv.cricket.R;

public abstract class ListFragmentWithoutNested extends BaseFragment implements ListView.OnScrollListener {

    protected ListView mListView;
    protected TextView mEmptyView;
    protected ProgressBar mProgressBar;

    private static final String TABOOL_PUBLISHER_NAME = "ndtv-cricketapp";
    private View rootView;

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public ListFragmentWithoutNested() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.list_fragment_layout_without_nested, container, false);

        initViews(rootView);

        return rootView;
    }

    /**
     * Binds the three views the helpers below rely on; a layout without one of these ids would
     * leave that field null.
     */
    private void initViews(View rootView) {
        mListView = (ListView) rootView.findViewById(R.id.list_view);
        mEmptyView = (TextView) rootView.findViewById(R.id.empty_view);
        mProgressBar = (ProgressBar) rootView.findViewById(com.velvino.crickethi.R.id.progress_bar);
    }

    protected void showProgressBar() {
        mProgressBar.setVisibility(View.VISIBLE);
    }

    protected void hideProgressBar() {
        mProgressBar.setVisibility(View.GONE);
    }

    /**
     * Hides the progress bar and registers the empty view, which the ListView shows only while its
     * adapter is missing or empty.
     */
    protected void setEmptyView() {
        mProgressBar.setVisibility(View.GONE);
        mListView.setEmptyView(mEmptyView);

    }

    protected void setEmptyView(int messageId) {
        mProgressBar.setVisibility(View.GONE);
        mEmptyView.setText(getString(messageId));
        mListView.setEmptyView(mEmptyView);
    }

    /**
     * Also sets the message and text colour from resource ids before registering the empty view.
     */
    protected void setEmptyView(int messageId, int colorId) {
        mProgressBar.setVisibility(View.GONE);
        mEmptyView.setText(getString(messageId));
        mEmptyView.setTextColor(getResources().getColor(colorId));
        mListView.setEmptyView(mEmptyView);
    }

    /**
     * Casts the host to OnFilterPageLoadListener, which throws ClassCastException if the activity
     * does not implement it; nothing happens while the fragment is detached.
     */
    protected void hideScheduleFilter() {
        if (getActivity() != null) {
            ((OnFilterPageLoadListener) getActivity()).onFilterPageLoad();
        }
    }

    protected void onResumeFromBackStack() {

    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {

    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
