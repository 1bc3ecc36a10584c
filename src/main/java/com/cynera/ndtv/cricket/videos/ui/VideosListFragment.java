/*
 * Shows a paged list of videos fetched from the URL in the fragment arguments, appending each page
 * to one list that the adapter shares. downloadVideoList advances the page counter, sets mLoading
 * and requests that page. Its success listener appends the results and records the server total,
 * and its error listener rolls the page number back. Touch and scroll events call it again when
 * canLoadMore allows, and pull-to-refresh first clears the list and counters. Back from the back
 * stack, it restores the toolbar title, reports the screen to analytics and loads a banner ad, all
 * from the navigation entry named in the arguments.
 */
package com.cynera.ndtv.cricket.videos.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cynera.ndtv.cricket.common.dto.Navigation;
import com.cynera.ndtv.cricket.common.io.VolleyHelper;
import com.cynera.ndtv.cricket.common.manager.DataManager;
import com.cynera.ndtv.cricket.common.ui.BaseActivity;
import com.cynera.ndtv.cricket.common.ui.BaseFragment;
import com.cynera.ndtv.cricket.common.ui.HomeActivity;
import com.cynera.ndtv.cricket.common.ui.RecyclerViewFragment;
import com.cynera.ndtv.cricket.common.utilities.NetUtility;
import com.cynera.ndtv.cricket.common.utilities.UrlUtility;
import com.cynera.ndtv.cricket.videos.dto.VideoResultListDTO;
import com.cynera.ndtv.cricket.videos.dto.VideosDTO;
import com.cynera.ndtv.cricket.videos.io.VideosConnectionManager;
import com.cynera.ndtv.cricket.videos.ui.adapter.VideosListAdapter;

import java.util.ArrayList;
import java.util.List;

public class VideosListFragment extends RecyclerViewFragment {

    private String mUrl;

    /**
     * The same list object is handed to the adapter, so it is only cleared and appended in place
     * and never reassigned.
     */
    private List<VideoResultListDTO> mVideoList = new ArrayList<>();

    /**
     * Total item count reported by the server; compared with the list size, it decides whether
     * more pages remain and whether the adapter shows a footer row.
     */
    private int mTotalItemCount;

    /**
     * Last page requested, starting at 0 so that the first request asks for page 1; refresh resets
     * it to 0.
     */
    private int mPageNumber;

    /**
     * Stays -1 when no navigation entry is known, which makes onResumeFromBackStack return at
     * once.
     */
    private int mNavigationPosition = -1;

    private int mSectionPos;

    @Override
    public void onActivityCreated(Bundle paramBundle) {
        super.onActivityCreated(paramBundle);
        showProgressBar();
        mUrl = getArguments().getString("url");
        // Stops parent views from intercepting the gesture, and any touch can start the next page;
        // returning false leaves the event to the RecyclerView itself.
        mRecyclerView.setOnTouchListener((v, event) -> {
            v.getParent().requestDisallowInterceptTouchEvent(true);
            if (canLoadMore(mVideoList.size(), mTotalItemCount)) {
                downloadVideoList();
            }
            return false;
        });

        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (canLoadMore(mVideoList.size(), mTotalItemCount)) {
                    downloadVideoList();
                }
            }
        });

        // The host activity must implement VideoClickListeners, or this cast throws.
        mRecyclerView.setAdapter(new VideosListAdapter(mVideoList, ((BaseFragment.VideoClickListeners) getActivity())));
        // Without a network the method returns before extractData, so the refresh listener is
        // never installed and mNavigationPosition stays -1.
        if (!NetUtility.isNetworkAvailable(getActivity())) {
            showNoNetworkAlert(getActivity());
            return;
        }
        extractData();
        downloadVideoList();
    }

    private void extractData() {
        if (getArguments() != null) {
            mNavigationPosition = getArguments().getInt("navigation_position", -1);
            mSectionPos = getArguments().getInt("section_position", -1);
        }
        // Refresh empties the list and counters, so the next download starts again at page 1.
        pullToRefreshView.setOnRefreshListener(() -> {
            // A page still loading is cancelled by its tag, the URL with its page and size filled in.
            VolleyHelper.getInstance(getActivity()).cancelRequest(UrlUtility.getFinalUrl(new String[]{"@page", "@size"},
                    new String[]{String.valueOf(mPageNumber), String.valueOf(20)}, mUrl));
            if (mVideoList != null) {
                mVideoList.clear();
            }
            mTotalItemCount = 0;
            mPageNumber = 0;
            if (mRecyclerView != null && mRecyclerView.getAdapter() != null) {
                ((VideosListAdapter) mRecyclerView.getAdapter()).setTotalItemCount(mTotalItemCount);
                mRecyclerView.getAdapter().notifyDataSetChanged();
                // The spinner is stopped only when an adapter is attached; the reload then shows
                // the progress bar's state through the response listeners.
                pullToRefreshView.setRefreshing(false);
            }
            downloadVideoList();
        });
    }

    private void downloadVideoList() {
        Response.Listener<VideosDTO> listner = new Response.Listener<VideosDTO>() {
            @Override
            public void onResponse(VideosDTO mVideoListDTO) {
                // A response arriving after the fragment has left its activity is dropped without
                // touching the views.
                if (getActivity() == null) {
                    return;
                }
                // A missing body or result list ends loading but keeps the page counter, so the
                // next request asks for the following page.
                if (mVideoListDTO == null || mVideoListDTO.results == null) {
                    hideProgressBar();
                    mLoading = false;
                    return;
                }
                mTotalItemCount = mVideoListDTO.total;
                mVideoList.addAll(mVideoListDTO.results);
                ((VideosListAdapter) mRecyclerView.getAdapter()).setTotalItemCount(mTotalItemCount);
                mRecyclerView.getAdapter().notifyDataSetChanged();
                // The empty view appears only if the list is still empty after appending, for
                // example when page 1 returns no results.
                if (0 == mVideoList.size()) {
                    showEmptyView();
                }
                hideProgressBar();
                mLoading = false;
            }
        };

        Response.ErrorListener errorListner = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (getActivity() == null) {
                    return;
                }
                if (0 == mVideoList.size()) {
                    showEmptyView();
                }
                hideProgressBar();
                // Rolls the counter back so the failed page is asked for again: a failure on page
                // 3 leaves it at 2, and the next call raises it to 3.
                mPageNumber--;
                mLoading = false;
            }
        };

        // The counter is raised before the request, so the listeners see the page number that was
        // asked for.
        mPageNumber++;
        mLoading = true;
        VideosConnectionManager.downloadVideoList(getActivity(), mUrl, mPageNumber, listner, errorListner);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Asks VolleyHelper to cancel requests under mUrl once the fragment leaves its activity.
        VolleyHelper.getInstance(getActivity()).cancelRequest(mUrl);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The receiver is registered only while the fragment is resumed, and onPause removes it.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(videoDetailsClosed,
                new IntentFilter("DETAIL_CLOSED"));
    }

    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(videoDetailsClosed);
    }

    /**
     * When a video detail screen reports closing, all rows are rebound from the current list.
     */
    BroadcastReceiver videoDetailsClosed = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (mRecyclerView.getAdapter() != null) {
                mRecyclerView.getAdapter().notifyDataSetChanged();
            }
        }
    };

    @Override
    public void onResumeFromBackStack() {
        Log.d("", "onResumeFromBackStack: Resuming from backstack...");

        if (-1 == mNavigationPosition) {
            return;
        }

        Navigation navItem = DataManager.INSTANCE.getNavigation(mNavigationPosition);
        // Without a navigation entry or a section position the submenu title is empty.
        String subMenuTitle = navItem != null && -1 != mSectionPos ? navItem.section.get(mSectionPos).title : "";

        if (navItem != null && !TextUtils.isEmpty(navItem.title) && getActivity() != null && getActivity() instanceof HomeActivity) {
            ((HomeActivity) getActivity()).setToolbarTitle(navItem.title);
        }

        if (castToTrackListner() != null && null != navItem) {
            // With navigation title "Videos" and no section, the analytics path is "/Videos/"
            // while the screen value drops the empty segment and is "/Videos".
            String ganlyticsEvent = "/" + navItem.title + "/" + subMenuTitle;
            castToTrackListner().onPageVisted(ganlyticsEvent);
            pushNonArticleScreenValue("/" + navItem.title + (!TextUtils.isEmpty(subMenuTitle) ? "/" + subMenuTitle : ""));
        }

        if(getActivity() instanceof BaseActivity &&  null != getArguments() && -1 != mNavigationPosition && null != navItem){
            // Uses the entry's own ad site id when present, otherwise the value from
            // getCustomAPIURL(106).
            String adSiteId = !TextUtils.isEmpty(navItem.dfp_ad_site_id) ? navItem.dfp_ad_site_id : DataManager.INSTANCE.getCustomAPIURL(106);
            BaseActivity baseActivity = (BaseActivity) getActivity();
            baseActivity.loadBannerAd(adSiteId, "videolistingbottom");
        }
    }

    /**
     * An empty URL keeps the current one. The next page is appended to the existing list without
     * clearing it, and only once the adapter has been set in onActivityCreated.
     */
    public void refreshData(String url) {
        if (!TextUtils.isEmpty(url)) {
            mUrl = url;
        }
        if (null != mRecyclerView && mRecyclerView.getAdapter() != null) {
            downloadVideoList();
        }
    }
}
