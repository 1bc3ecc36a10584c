/*
 * Abstract base for list screens. onCreateView inflates list_fragment_layout and binds its list,
 * empty-text view and progress bar, which subclasses then drive through the progress and
 * empty-view helpers. Those helpers dereference the bound views, so they only work after
 * onCreateView has run. Nested scrolling is switched on for the list, while the scroll callbacks
 * and the back-stack hook are empty for subclasses to override.
 */
package com.cynera.ndtv.cricket.common.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cynera.ndtv.cricket.R;

public abstract class ListFragment extends BaseFragment implements ListView.OnScrollListener {

    protected ListView mListView;
    protected TextView mEmptyView;
    protected ProgressBar mProgressBar;

    private static final String TABOOL_PUBLISHER_NAME = "ndtv-cricketapp";

    private View rootView;

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public ListFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.list_fragment_layout, container, false);

        initViews(rootView);

        return rootView;
    }

    private void initViews(View rootView) {
        mListView = (ListView) rootView.findViewById(R.id.list_view);
        mEmptyView = (TextView) rootView.findViewById(R.id.empty_view);
        mProgressBar = (ProgressBar) rootView.findViewById(com.velvino.crickethi.R.id.progress_bar);

        // Lets the ListView dispatch its scrolls to a nested-scrolling parent in the layout.
        ViewCompat.setNestedScrollingEnabled(mListView, true);
    }

    protected void showProgressBar() {
        mProgressBar.setVisibility(View.VISIBLE);
    }

    protected void hideProgressBar() {
        mProgressBar.setVisibility(View.GONE);
    }

    /**
     * The progress bar is hidden first. ListView.setEmptyView then shows the empty view while the
     * adapter is missing or has no items, and switches back to the list once it has data.
     */
    protected void setEmptyView() {
        mProgressBar.setVisibility(View.GONE);
        mListView.setEmptyView(mEmptyView);
    }

    protected void setEmptyView(int messageResId) {
        mProgressBar.setVisibility(View.GONE);
        mEmptyView.setText(getString(messageResId));
        mListView.setEmptyView(mEmptyView);
    }

    /**
     * Same as the one-argument overload, but it also sets the text colour from a colour resource
     * id.
     */
    protected void setEmptyView(int messageResId, int colorResId) {
        mProgressBar.setVisibility(View.GONE);
        mEmptyView.setText(getString(messageResId));
        mEmptyView.setTextColor(getResources().getColor(colorResId));
        mListView.setEmptyView(mEmptyView);
    }

    /**
     * The host activity must implement OnFilterPageLoadListener or the cast throws
     * ClassCastException; a detached fragment does nothing.
     */
    protected void hideScheduleFilter() {
        if (getActivity() != null) {
            ((OnFilterPageLoadListener) getActivity()).onFilterPageLoad();
        }
    }

    protected void onResumeFromBackStack(int pagerPosition) {

    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {

    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

}
