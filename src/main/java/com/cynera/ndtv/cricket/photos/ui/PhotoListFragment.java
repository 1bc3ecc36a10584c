/*
 * Lists photos in a RecyclerView and loads them page by page. When the activity is created, it
 * reads the url and navigation position from the arguments and attaches a CricketPhotosListAdapter
 * backed by mPhotoItems. It then fills that list from PhotosManager's cache or downloads page 1.
 * The adapter drives paging through the loadMore callbacks: isLoading(true) sets loadingMore, and
 * startLoadMore then requests page pageCount. The download callback appends or replaces items
 * depending on that flag. onPause and onResume together report page views, and onResume also loads
 * the banner ad.
 */
package com.cynera.ndtv.cricket.photos.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.cynera.ndtv.cricket.R;
import com.cynera.ndtv.cricket.common.dto.Navigation;
import com.cynera.ndtv.cricket.common.manager.DataManager;
import com.cynera.ndtv.cricket.common.ui.BaseActivity;
import com.cynera.ndtv.cricket.common.ui.BaseFragment;
import com.cynera.ndtv.cricket.common.ui.RecyclerViewFragment;
import com.cynera.ndtv.cricket.common.utilities.Constants;
import com.cynera.ndtv.cricket.photos.PhotosManager;
import com.cynera.ndtv.cricket.photos.dto.PhotoItem;
import com.cynera.ndtv.cricket.photos.dto.PhotosDTO;
import com.cynera.ndtv.cricket.photos.ui.adapter.CricketPhotosListAdapter;

import java.util.ArrayList;

/*
 * Fragment class to show photos on a RecyclerView
 */
@Deprecated
public class PhotoListFragment extends RecyclerViewFragment implements AdapterView.OnItemClickListener, Constants.PhotoConstant, Constants.BundleKeys
{

    private int mSectionPos;
    /**
     * This list is shared with the adapter and is only cleared and refilled in place, so the
     * adapter sees changes after notifyDataSetChanged.
     */
    private ArrayList<PhotoItem> mPhotoItems = new ArrayList<>();

    private String mUrl;
    protected TextView mEmptyView;
    private CricketPhotosListAdapter cricketPhotoAdapter;
    /**
     * True while a next-page request is in flight; it decides whether a response appends or
     * replaces items and whether an empty result shows the empty view.
     */
    boolean loadingMore = false;
    /**
     * Page number sent with the next download; it starts at 1 and grows by one per non-empty page.
     */
    private int pageCount = 1;
    private int mNavigationPosition;
    /**
     * Set in onPause, so onResume reports a page view only when the screen is returned to, not on
     * the first resume.
     */
    private boolean mIsPaused;


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if(getActivity()!= null) {
            extracBundle();
            showProgressBar();
            // The host activity must implement PhotoClickListeners; loadMore is already built
            // because field initializers run before this callback.
            cricketPhotoAdapter = new CricketPhotosListAdapter(mPhotoItems, (BaseFragment.PhotoClickListeners) getActivity(), loadMore);
            // The "horizontal" argument holds a LinearLayoutManager orientation and defaults to
            // vertical when absent.
            setLinearLayoutManagerOrientation(getArguments().getInt("horizontal", LinearLayoutManager.VERTICAL));
            mRecyclerView.setAdapter(cricketPhotoAdapter);
            // A cached list for mUrl is shown at once; a missing or empty cache falls back to
            // downloading page 1.
            if (PhotosManager.getInstance().getPhotosDTOFromCache(mUrl) != null) {
                ArrayList<PhotoItem> list = PhotosManager.getInstance().getPhotosDTOFromCache(mUrl).results;
                if (list != null && list.size() > 0) {
                    // The cache is counted as pages of 20: 40 items give pageCount 3, and 45 items
                    // also give 3 through integer division.
                    pageCount = (list.size() / 20) + 1;
                    mPhotoItems.clear();
                    mPhotoItems.addAll(list);
                    cricketPhotoAdapter.notifyDataSetChanged();
                    hideProgressBar();
                } else {
                    pageCount = 1;
                    downloadPhotos();
                }
            } else {
                pageCount = 1;
                downloadPhotos();
            }
        }
    }

    LoadMore loadMore = new LoadMore() {
        @Override
        public void startLoadMore() {
            // A download starts only after isLoading(true) has set loadingMore, so the adapter
            // must call isLoading before startLoadMore.
            if (loadingMore)
                downloadPhotos();
        }

        @Override
        public void isLoading(boolean isLoading) {
            loadingMore = isLoading;
        }
    };

    private void setCricketPhotosListAdapter(ArrayList<PhotoItem> list)
    {
        cricketPhotoAdapter.notifyDataSetChanged();
        // Ends a pending load-more by resetting the flag and telling the adapter its loading state
        // is over.
        if (loadingMore) {
            loadingMore = false;
            cricketPhotoAdapter.loadingCompleted();
        }
    }

    private void extracBundle()
    {
        if (getArguments() != null)
        {
            mUrl = getArguments().getString("url");
            mNavigationPosition = getArguments().getInt("navigation_position");
        }
        // Pull-to-refresh only stops its own spinner; no data is reloaded.
        pullToRefreshView.setOnRefreshListener(() -> pullToRefreshView.setRefreshing(false));
    }

    private void initiatingLoadmoreView()
    {
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.loadmore_layout, null, false);
    }

    private void downloadPhotos()
    {
        // Without a url nothing is requested.
        if (!TextUtils.isEmpty(mUrl))
        {
            PhotosManager.getInstance().getPhotoss(getActivity(), mUrl, new BaseFragment.PhotoDownloadListener()
            {
                @Override
                public void onPhotoDownloadSuccess(PhotosDTO result)
                {
                    // The response is cached under mUrl before it is checked, so even an empty
                    // result is stored.
                    PhotosManager.getInstance().storePhotoListResponse(mUrl, result);
                    if (result == null || result.results == null || result.results.size() <= 0)
                    {
                        hideProgressBar();
                        // An empty first load shows the empty view; an empty extra page only
                        // closes the adapter's loading state.
                        if (!loadingMore)
                        {
                            showEmptyView();
                        }
                        if (loadingMore)
                        {
                            loadingMore = false;
                            cricketPhotoAdapter.loadingCompleted();
                        }
                    }
                    else
                    {
                        // Extra pages are appended, while a fresh load replaces the list in place.
                        if (loadingMore)
                        {
                            mPhotoItems.addAll(result.results);
                        }
                        else if (mPhotoItems != null)
                        {
                            mPhotoItems.clear();
                            mPhotoItems.addAll(result.results);
                        }
                        setCricketPhotosListAdapter(mPhotoItems);
                        hideProgressBar();
                        hideEmptyView();
                        // pageCount advances only here, so after an empty or failed page the same
                        // page number is requested again.
                        pageCount++;
                    }
                }
                @Override
                public void onPhotoDownloadFaild()
                {
                    hideProgressBar();
                    // A failure is handled like an empty result.
                    if (!loadingMore)
                    {
                        showEmptyView();
                    }
                    if (loadingMore)
                    {
                        loadingMore = false;
                        cricketPhotoAdapter.loadingCompleted();
                    }
                }
            }, pageCount);
        }
    }

    private void createPhotoList()
    {
        loadingMore = false;
        // With nothing to list, the empty view is shown; otherwise the adapter is refreshed.
        if (mPhotoItems == null || mPhotoItems.isEmpty())
        {
            View layoutView = getView();
            layoutView.findViewById(R.id.empty_view).setVisibility(View.VISIBLE);
            hideProgressBar();
        }
        else
        {
            cricketPhotoAdapter.notifyDataSetChanged();
            setCricketPhotosListAdapter(mPhotoItems);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        PhotoItem photoItem = mPhotoItems.get(position);
        // The chosen item is stored in PhotosManager before the detail launch.
        PhotosManager.getInstance().setSelectedPhotoItem(photoItem);
        launchPhotoDetailFragment(mNavigationPosition, mSectionPos, position);
    }

    @Override
    public void onResume()
    {
        if (cricketPhotoAdapter != null)
            cricketPhotoAdapter.notifyDataSetChanged();
        super.onResume();
        Navigation navigation = DataManager.INSTANCE.getNavigation(mNavigationPosition);
        // Tracking runs only after a pause and uses "/" + navigation title + "/" + first section
        // title; the pushed screen value drops the second part when that title is empty.
        if (navigation != null && mIsPaused && castToTrackListner() != null)
        {
            String title = DataManager.INSTANCE.getNavigation(mNavigationPosition).section.get(0).title;
            castToTrackListner().onPageVisted("/" + navigation.title + "/" + title);
            pushNonArticleScreenValue("/" + navigation.title + (!TextUtils.isEmpty(title) ? ("/" + title) : ""));
        }
        // The banner ad needs a BaseActivity host, arguments and a navigation position other than
        // -1; the site id falls back as in the detail view.
        if (getActivity() instanceof BaseActivity && getArguments() != null && -1 != mNavigationPosition && navigation != null)
        {
            String dfpUrl = !TextUtils.isEmpty(navigation.dfp_ad_site_id) ? navigation.dfp_ad_site_id: DataManager.INSTANCE.getCustomAPIURL(106);
            ((BaseActivity) getActivity()).loadBannerAd(dfpUrl, "photolistingbottom");
        }
    }

    private void launchPhotoDetailFragment(int navPosition, int secPosition, int position)
    {
    }

    @Override
    public void onPause()
    {
        super.onPause();
        mIsPaused = true;
    }

    /**
     * Interface for calling when user reach at last item of list
     */
    public interface LoadMore {
        /**
         * Requests the next page, but only while the flag from isLoading is set.
         */
        void startLoadMore();

        /**
         * Sets the loadingMore flag that startLoadMore and the download callbacks check.
         */
        void isLoading(boolean isLoading);
    }

}
