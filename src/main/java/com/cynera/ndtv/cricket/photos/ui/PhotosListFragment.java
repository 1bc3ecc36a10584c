/*
 * Shows a paged list of photo items in a RecyclerView, fetched page by page from the URL passed in
 * the fragment arguments. onActivityCreated hands the shared mPhotosList to the adapter and, when
 * the network is available, requests the first page and adds a scroll listener. Both touches and
 * scrolls pass the current list size and the server total to canLoadMore before asking for the
 * next page. downloadPhotosList appends each response to that shared list, updates the adapter's
 * total and clears mLoading, stepping the page number back on failure. A local broadcast,
 * registered only between onResume and onPause, redraws the rows, and onResumeFromBackStack
 * restores the toolbar title and reports the screen path.
 */
package com.cynera.ndtv.cricket.photos.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cynera.ndtv.cricket.common.io.VolleyHelper;
import com.cynera.ndtv.cricket.common.manager.DataManager;
import com.cynera.ndtv.cricket.common.ui.BaseFragment;
import com.cynera.ndtv.cricket.common.ui.HomeActivity;
import com.cynera.ndtv.cricket.common.ui.RecyclerViewFragment;
import com.cynera.ndtv.cricket.common.utilities.NetUtility;
import com.cynera.ndtv.cricket.photos.dto.PhotoItem;
import com.cynera.ndtv.cricket.photos.dto.PhotosDTO;
import com.cynera.ndtv.cricket.photos.io.PhotosConnectionManager;
import com.cynera.ndtv.cricket.photos.ui.adapter.PhotosListAdapter;

import java.util.ArrayList;
import java.util.List;

public class PhotosListFragment extends RecyclerViewFragment {

    /**
     * Also passed to cancelRequest in onDetach as the key of the requests to cancel.
     */
    private String mUrl;
    /**
     * Starts at 0, so the first call to downloadPhotosList asks for page 1.
     */
    private int mPageNumber;
    /**
     * The adapter holds this same list instance, so appending to it and notifying the adapter is
     * enough to show new rows; assigning a new list here would leave the adapter on the old one.
     */
    private List<PhotoItem> mPhotosList = new ArrayList<>();
    /**
     * Total reported by the server; it stays 0 until the first successful response.
     */
    private int mTotalItemCount;

    /**
     * Both positions come from the arguments in extractData and select the navigation entry and
     * section whose titles onResumeFromBackStack shows and reports.
     */
    private int mNavigationPosition;
    private int mSectionPos;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        showProgressBar();
        mUrl = getArguments().getString("url");
        Log.e("PhotoListFragment", "URL=" + mUrl);
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Stops parent views from taking over the gesture, so the list keeps receiving the
                // touch.
                v.getParent().requestDisallowInterceptTouchEvent(true);

                if (canLoadMore(mPhotosList.size(), mTotalItemCount)) {
                    downloadPhotosList();
                }

                // Returning false leaves the event to the RecyclerView, so normal scrolling still
                // happens.
                return false;
            }
        });
        // The hosting activity must implement PhotoClickListeners, or this cast throws
        // ClassCastException.
        mRecyclerView.setAdapter(new PhotosListAdapter(mPhotosList, (BaseFragment.PhotoClickListeners) getActivity(), getArguments().getInt("navigation_position", -1)));
        if (!NetUtility.isNetworkAvailable(getActivity())) {
            showNoNetworkAlert(getActivity());
        } else {
            // extractData runs only on this branch, so without a network both positions stay 0.
            extractData();
            downloadPhotosList();
            mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    if (canLoadMore(mPhotosList.size(), mTotalItemCount)) {
                        downloadPhotosList();
                    }
                }
            });
        }
    }

    private void extractData() {
        if (getArguments() != null) {
            mNavigationPosition = getArguments().getInt("navigation_position", 0);
            mSectionPos = getArguments().getInt("section_position", 0);
        }
        // Pulling to refresh only stops the spinner; no data is reloaded.
        pullToRefreshView.setOnRefreshListener(() -> pullToRefreshView.setRefreshing(false));
    }

    private void downloadPhotosList() {
        // Incremented before the request, and stepped back after a failure, so the next call asks
        // for the same page again.
        mPageNumber++;
        // Set before the request and cleared in both callbacks.
        mLoading = true;
        PhotosConnectionManager.downloadPhotoList(getActivity(), mUrl, mPageNumber, new Response.Listener<PhotosDTO>() {

            @Override
            public void onResponse(PhotosDTO response) {
                // A detached fragment has no activity, so the callback returns before touching any
                // views.
                if (getActivity() == null) {
                    return;
                }
                // A null response or null results also hides the progress bar and allows a new request.
                if (response != null && response.results != null) {
                    mTotalItemCount = response.total;
                    // Pages are appended in order; a 20-item first page and a 20-item second page
                    // leave 40 items.
                    mPhotosList.addAll(response.results);
                    ((PhotosListAdapter) mRecyclerView.getAdapter()).setTotalItemCount(mTotalItemCount);
                    mRecyclerView.getAdapter().notifyDataSetChanged();
                    // Checked after appending, so the empty view appears only when nothing has
                    // been loaded at all.
                    if (mPhotosList.size() == 0) {
                        showEmptyView();
                    }
                }
                hideProgressBar();
                mLoading = false;
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (getActivity() == null) {
                    return;
                }
                // Earlier pages stay visible after a failure; the empty view appears only if
                // nothing was ever loaded.
                if (mPhotosList.size() == 0) {
                    showEmptyView();
                }

                hideProgressBar();
                mPageNumber--;
                mLoading = false;
            }
        });
    }

    @Override
    public void onDetach() {
        super.onDetach();
        VolleyHelper.getInstance(getActivity()).cancelRequest(mUrl);
    }

    BroadcastReceiver mPhotoDetailsClosed = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            mRecyclerView.getAdapter().notifyDataSetChanged();
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Registered here and unregistered in onPause, so the list is redrawn only while it is on
        // screen, and each registration has a matching removal.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mPhotoDetailsClosed, new IntentFilter("refresh_photo_list"));
    }

    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mPhotoDetailsClosed);
    }

    @Override
    public void onResumeFromBackStack() {
        Log.d("", "onResumeFromBackStack: Resuming from backstack...");
        String title = DataManager.INSTANCE.getNavigation(mNavigationPosition).title;
        // mSectionPos must be a valid index into the entry's sections, or get throws
        // IndexOutOfBoundsException.
        String subSecTitle = DataManager.INSTANCE.getNavigation(mNavigationPosition).section.get(mSectionPos).title;
        if (!TextUtils.isEmpty(title) && getActivity() != null && getActivity() instanceof HomeActivity) {
            ((HomeActivity) getActivity()).setToolbarTitle(title);
        }
        if (castToTrackListner()!=null) {
            // With title A and an empty subsection title, the visit is reported as "/A/" while the
            // pushed value is "/A"; the pushed value adds "/B" only when a subsection title B is
            // present.
            castToTrackListner().onPageVisted("/" + title + "/" + subSecTitle);
            pushNonArticleScreenValue("/" + title + (!TextUtils.isEmpty(subSecTitle) ? "/" + subSecTitle : ""));
        }
    }
}
