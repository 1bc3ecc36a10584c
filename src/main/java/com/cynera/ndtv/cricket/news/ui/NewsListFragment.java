/*
 * Shows a paginated list of news items for one section of one navigation entry. The navigation and
 * section positions from the arguments pick a Section through DataManager. onActivityCreated
 * downloads page one of that section's URL through NewsManager. Each successful page is merged
 * into mResults, which the adapter displays, and into a NewsDTO cached in NewsManager under the
 * key "section url + navigation position + section position". Scrolling to the bottom asks for the
 * next page with the paginated flag set, so results are appended instead of replaced. An item
 * click records the cached item's device field in NewsManager and passes the positions to the
 * list-click listener.
 */
package com.cynera.ndtv.cricket.news.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.cynera.ndtv.cricket.common.dto.Navigation;
import com.cynera.ndtv.cricket.common.dto.Section;
import com.cynera.ndtv.cricket.common.manager.DataManager;
import com.cynera.ndtv.cricket.common.taboola.OnTaboolaAdAvaible;
import com.cynera.ndtv.cricket.common.taboola.TaboolaNativeFeedManager;
import com.cynera.ndtv.cricket.common.taboola.TaboolaNativeFeedModel;
import com.cynera.ndtv.cricket.common.ui.BaseActivity;
import com.cynera.ndtv.cricket.common.ui.BaseFragment;
import com.cynera.ndtv.cricket.common.ui.ListFragmentWithoutNested;
import com.cynera.ndtv.cricket.common.utilities.Constants;
import com.cynera.ndtv.cricket.home.dto.BaseDataClass;
import com.cynera.ndtv.cricket.news.NewsManager;
import com.cynera.ndtv.cricket.news.dto.NewsDTO;
import com.cynera.ndtv.cricket.news.dto.NewsResultDTO;
import com.cynera.ndtv.cricket.news.ui.adapter.NewsListAdapter;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public class NewsListFragment extends ListFragmentWithoutNested implements AdapterView.OnItemClickListener,
        Constants.MatchConstants, Constants.BundleKeys, OnTaboolaAdAvaible {

    private Section mSection;
    private int mNavigationPosition;
    private int mSectionPos;
    /**
     * False means the next response replaces the list, true means it is appended. It is set by the
     * scroll trigger and reset when the view is created.
     */
    private boolean ispaginated = false;
    /**
     * Page to request next. It starts at 1 and is raised by one before each scroll-triggered
     * download.
     */
    private int pageNumber=1;
    /**
     * Keeps a second next-page request from starting while one is in flight. The scroll trigger
     * sets it, and a failure or a non-empty page clears it. A successful but empty page leaves it
     * set, so scrolling asks for no more pages.
     */
    private boolean mLoading = false;
    /**
     * The adapter is built on this very list, so changing it and then calling notifyDataSetChanged
     * updates the screen.
     */
    private ArrayList<NewsResultDTO> mResults=new ArrayList<>();
    /**
     * Cached response for this section; clicks read the selected item from its results.
     */
    private NewsDTO mTempnewsDTO;
    /**
     * When true, onActivityCreated skips the first download; subclasses can set it.
     */
    protected boolean mIgnoreParentMethodCall = false;
    private NewsListAdapter mNewsListAdapter;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (getActivity() != null) {
            // Must run first: the positions it reads are used for the section lookup and the cache
            // key below.
            extracBundle();
            mListView.setOnItemClickListener(this);
            mListItemClkListner = castToListClkListner();
            mNewsListAdapter=new NewsListAdapter(getActivity(),0,mResults);
            mListView.setAdapter(mNewsListAdapter);
            // The fields outlive a destroyed view, for example on return from the back stack, so
            // paging starts over at page 1 each time the view is created.
            pageNumber=1;
            mLoading = false;
            showProgressBar();
            // When NewsManager's flag is set, the cached DTO for this section is emptied along
            // with the list, so the next download fills both from scratch. The scroll trigger
            // clears the flag after the first next-page request.
            if(NewsManager.getInstance().isFromScheduleFragment){
                if (getArguments() != null) {
                    // Looked up here because onActivityCreated, which also sets mSection, has not
                    // run yet.
                    mSection = DataManager.INSTANCE.getSection(mSectionPos, mNavigationPosition);
                }
                if(mSection != null && NewsManager.getInstance().getResponseFromHashMap(mSection.url+mNavigationPosition+mSectionPos)!=null){
                    mTempnewsDTO = NewsManager.getInstance().getResponseFromHashMap(mSection.url+mNavigationPosition+mSectionPos);
                    mTempnewsDTO.results.clear();
                }
                mResults.clear();
                mNewsListAdapter.clear();
                ispaginated = false;
                mNewsListAdapter.notifyDataSetChanged();

            }else{
                // Otherwise only the shown list is cleared; the cached DTO keeps its items.
                if(mResults.size()>0){
                    mResults.clear();
                    mNewsListAdapter.clear();
                    ispaginated = false;
                    mNewsListAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mSection = DataManager.INSTANCE.getSection(mSectionPos, mNavigationPosition);

        // A null section or a set ignore flag means no first download.
        if (!mIgnoreParentMethodCall) {
            if (mSection != null) {
                downloadNews(mSection.url, ispaginated);
            }
        }
        DataManager.INSTANCE.getCustomAPIObject(179);
    }

    /**
     * Extracting primitive values passed for this fragment.
     */
    private void extracBundle()
    {
        // Without arguments, or without a key, both positions stay 0.
        if (null != getArguments())
        {
            mNavigationPosition = getArguments().getInt("navigation_position", 0);
            mSectionPos = getArguments().getInt("section_position", 0);
        }
    }


    /*
     * @see
     * android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget
     * .AdapterView, android.view.View, int, long)
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        launchNewsDetailFragment(mNavigationPosition, mSectionPos, position);
    }

    /**
     * The selected item comes from the cached mTempnewsDTO results at the clicked position, not
     * from the adapter. It is recorded only when that list is long enough. The listener is called
     * either way.
     */
    private void launchNewsDetailFragment(int mNavigationPosition, int mSectionPos, int listposiiton) {
        if (mListItemClkListner != null) {
            if(mTempnewsDTO!=null && mTempnewsDTO.results.size()>0 && mTempnewsDTO.results!=null && mTempnewsDTO.results.size()>listposiiton) {
                NewsManager.getInstance().setSelectedNewsItem(mTempnewsDTO.results.get(listposiiton).device);
            }
            mListItemClkListner.onNewsListItemClicked(mNavigationPosition,mSectionPos,listposiiton);
        }
    }


    protected void downloadNews(String sectionurl, final boolean isListpaginated) {
        if (!TextUtils.isEmpty(mSection.url+mNavigationPosition+mSectionPos)) {
            // Requests the current pageNumber. isListpaginated is captured so the callback knows
            // whether to append or replace.
            NewsManager.getInstance().getNewContents(getActivity(), sectionurl , pageNumber, new BaseFragment.NewsDownloaderListener() {
                @Override
                public void onNewsDownloadSuccess(NewsDTO newsDTO) {
                    // The response can arrive after the fragment is detached; returning early
                    // avoids touching its views.
                    if (getActivity() == null)
                        return;
                    // A null or empty response leaves the list and mLoading unchanged, but the
                    // progress bar and empty view are still updated.
                    if (null != newsDTO && null != newsDTO.results  && newsDTO.results.size()>0) {
                        mLoading = false;
                        createNewsList(newsDTO,isListpaginated);
                    }
                    hideProgressBar();
                    setEmptyView();

                }
                @Override
                public void onNewsDownloadFailed() {
                    if (getActivity() == null)
                        return;
                    mLoading = false;
                    hideProgressBar();
                    setEmptyView();
                }
            });
        }
    }

    /**
     * Example: page 1 with 10 items replaces mResults, giving 10. Page 2 with 10 items is
     * appended, giving 20. The cached DTO follows the same way, and 20 is stored as the map size.
     */
    private void createNewsList(NewsDTO newsDTO,boolean paginated)
    {
        try{
        if(newsDTO!=null && newsDTO.results!=null && newsDTO.results.size()>0){
            if(paginated){
                if (!mTempnewsDTO.results.contains(newsDTO.results)){
                    mResults.addAll(newsDTO.results);
                }
            }else{
                mResults.clear();
                mResults.addAll(newsDTO.results);
            }

           // An existing cached DTO is updated in place. Otherwise the response object itself
           // becomes the cache entry.
           if(NewsManager.getInstance().getResponseFromHashMap(mSection.url+mNavigationPosition+mSectionPos)!=null){
               mTempnewsDTO = NewsManager.getInstance().getResponseFromHashMap(mSection.url + mNavigationPosition + mSectionPos);
               if(paginated) {
                   if (!mTempnewsDTO.results.contains(newsDTO.results)){
                       mTempnewsDTO.results.addAll(newsDTO.results);
                   }
               }else{
                   mTempnewsDTO.results.clear();
                   mTempnewsDTO.results.addAll(newsDTO.results);
               }
            }else{
                mTempnewsDTO =newsDTO;
            }
            // Same key format as in onViewCreated, so both places reach one cache entry.
            String sectionName =mSection.url+mNavigationPosition+mSectionPos;
            NewsManager.getInstance().setResponseInHashMap(sectionName,mTempnewsDTO);
            NewsManager.getInstance().setHashMapsize(mResults.size());
            mNewsListAdapter.notifyDataSetChanged();
            // A new scroll listener replaces the old one after each successful page.
            mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    // Fires when the last adapter item is visible and its bottom edge lies within
                    // the list's height, meaning the list is scrolled fully to its end. onScroll
                    // is called many times during a fling, and mLoading stops repeats until the
                    // response arrives.
                    if (!mLoading && mListView.getLastVisiblePosition() == mListView.getAdapter().getCount() -1 &&
                            mListView.getChildAt(mListView.getChildCount() - 1).getBottom() <= mListView.getHeight()) {
                        // It is last Item of list

                        ispaginated = true;
                        mLoading = true;
                        // Example: after page 1 has loaded, the first time the end is reached page
                        // 2 is requested.
                        pageNumber=pageNumber + 1;
                        mSection = DataManager.INSTANCE.getSection(mSectionPos, mNavigationPosition);
                        if (mSection != null) {
                            downloadNews(mSection.url, ispaginated);
                        }
                        NewsManager.getInstance().isFromScheduleFragment = false;
                    }
                }

                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {}
            });            hideProgressBar();
        }
        }catch (Exception e){}
    }

    /**
     * Steps through the list's original size in jumps of 4. It inserts an ad entry at each step
     * where an ad is available, the index is not the last one, and the item there is not already
     * an ad. Example with 10 items: ads go in at index 4 and then at 8, so each ad follows three
     * original items. After the loop, one more entry is always added at index 4.
     */
    private ArrayList<NewsResultDTO> insertTaboolaAdInNews(ArrayList<NewsResultDTO> newsResultDTOS) {
        int rateOfAddPresentation = 4;
        int size = newsResultDTOS.size();

        for (int counter = rateOfAddPresentation;
             counter < size;
             counter += rateOfAddPresentation) {
            BaseDataClass singleAd =
                    TaboolaNativeFeedManager.INSTANCE.getSingleAd();
            if (newsResultDTOS.size() > counter &&
                    null != singleAd
                    && counter != newsResultDTOS.size() - 1
                    && newsResultDTOS.get(counter).adItem == null) {
                NewsResultDTO newsResultDTO = new NewsResultDTO();
                newsResultDTO.adItem = (TaboolaNativeFeedModel) singleAd;
                newsResultDTOS.add(counter, newsResultDTO);
            }
        }
        BaseDataClass singleAd =
                TaboolaNativeFeedManager.INSTANCE.getSingleAd();
        NewsResultDTO newsResultDTO = new NewsResultDTO();
        newsResultDTO.adItem = (TaboolaNativeFeedModel) singleAd;
        newsResultDTOS.add(4, newsResultDTO);
        return newsResultDTOS;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onTaboolaAdAvailable(@NotNull BaseDataClass adItem) {

    }

    /**
     * Reports the page path "/navigation title/section title", omitting an empty section for the
     * pushed screen value, and then loads the bottom banner. navigation.title is read before any
     * check, so the navigation position must resolve to a navigation. The banner uses the
     * navigation's dfp_ad_site_id, or DataManager's custom URL when that is empty.
     */
    @Override
    public void onResumeFromBackStack() {
        Log.d("", "onResumeFromBackStack: Resuming from backstack...");
        Navigation navigation = DataManager.INSTANCE.getNavigation(mNavigationPosition);
        String primarySecName = navigation.title;

        if (null != navigation.section && mSectionPos < navigation.section.size() && null != castToTrackListner()) {

            String subSection = navigation.section.get(mSectionPos).title;
            castToTrackListner().onPageVisted("/" + primarySecName + "/" + subSection);
            pushNonArticleScreenValue("/" + primarySecName + (TextUtils.isEmpty(subSection) ? "" : ("/" + subSection)));
            if (getActivity() instanceof BaseActivity && getArguments() != null
                    && -1 != mNavigationPosition && null != navigation) {

                String uri = !TextUtils.isEmpty(navigation.dfp_ad_site_id) ? navigation.dfp_ad_site_id :
                        DataManager.INSTANCE.getCustomAPIURL(106);
                ((BaseActivity) getActivity()).loadBannerAd(uri, "newslistingbottom");
            }
        }
    }


}
