/*
 * Process-wide singleton that caches downloaded news-list responses by string key, remembers the
 * article currently selected in the detail pager, and requests pages of the news list.
 * getNewContents fills in the page and a fixed size of 20 in a URL template and hands it to
 * NewsConnectionManager. The two listener factories then route the asynchronous result to the
 * caller's NewsDownloaderListener. Callers store each page with setResponseInHashMap and later
 * read it back under the same key. cleanUp empties the cache and drops the shared instance, so the
 * next getInstance call builds a fresh one.
 */
package com.cynera.ndtv.cricket.news;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cynera.ndtv.cricket.common.BaseManager;
import com.cynera.ndtv.cricket.common.ui.BaseFragment;
import com.cynera.ndtv.cricket.common.utilities.UrlUtility;
import com.cynera.ndtv.cricket.news.dto.NewsDTO;
import com.cynera.ndtv.cricket.news.io.NewsConnectionManager;

import java.util.HashMap;

public class NewsManager extends BaseManager {

    public boolean isFromScheduleFragment = false;
    /**
     * Count kept apart from mHashMap; it changes only through setHashMapsize and starts at 0.
     */
    private int mItemCount;

    /**
     * Callers build the keys. NewsDetailsFragment appends the navigation and section positions to
     * the section URL as text, so url "u" with positions 2 and 1 gives "u21".
     */
    private HashMap<String, NewsDTO> mHashMap = new HashMap<String,NewsDTO>();

    private static NewsManager mNewsManager;

    /**
     * Selected article's device value, title and share link, written while the detail pager
     * scrolls and read by its share action.
     */
    private String mSelectedNewItem;
    private String mSelectedNewItemTitle;
    private String mSelectedShareLink;

    private NewsConnectionManager nNewsConnectionManager = new NewsConnectionManager();

    private NewsManager() {
    }

    @Override
    public void cleanUp() {
        mHashMap.clear();
        mNewsManager = null;
        nNewsConnectionManager = null;
    }

    /**
     * Returns the count stored by setHashMapsize, not the number of cached entries.
     */
    public int getHashMapSize() {
        return mItemCount;
    }

    public void setHashMapsize(int itemCount) {
        mItemCount = itemCount;
    }

    /**
     * A second put under an existing key replaces the earlier response.
     */
    public void setResponseInHashMap(String key, NewsDTO dto){
        if(mHashMap != null) {
            mHashMap.put(key, dto);
        }
    }

    /**
     * Returns null when no response is stored under the key.
     */
    public NewsDTO getResponseFromHashMap(String key){
        if(mHashMap != null && mHashMap.containsKey(key)) {
            return mHashMap.get(key);
        }
        return null;
    }

    /**
     * Synchronized so that concurrent first calls cannot build two instances.
     */
    public static synchronized NewsManager getInstance() {
        if (mNewsManager == null) {
            mNewsManager = new NewsManager();
        }
        return mNewsManager;
    }

    public void getNewContents(Context context, String url, int page, final BaseFragment.NewsDownloaderListener mNewsDownloaderListener){
        if(mNewsDownloaderListener != null){
            if(mNewsDownloaderListener != null) {
                final String[] urlval = new String[2];
                urlval[0] = Integer.toString(page);
                urlval[1] = 20 + "";
                String[] keys = new String[2];
                keys[0] = "@page";
                keys[1] = "@size";
                url = UrlUtility.getFinalUrl(keys, urlval, url);
                nNewsConnectionManager.getNewsList(context, url, getNewsSuccessListener(mNewsDownloaderListener), getNewsErrorListener(mNewsDownloaderListener));
            }
        }
    }

    private Response.Listener<NewsDTO> getNewsSuccessListener(final BaseFragment.NewsDownloaderListener mNewsDownloaderListener) {
        return new Response.Listener<NewsDTO>() {
            @Override
            public void onResponse(NewsDTO response) {
                if(mNewsDownloaderListener != null){
                    mNewsDownloaderListener.onNewsDownloadSuccess(response);
                }
            }
        };
    }

    private Response.ErrorListener getNewsErrorListener(final BaseFragment.NewsDownloaderListener mNewsDownloaderListener) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Only a failure signal reaches the listener; the VolleyError itself is printed
                // and not passed on.
                error.printStackTrace();
                if(mNewsDownloaderListener != null){
                    mNewsDownloaderListener.onNewsDownloadFailed();
                }
            }
        };
    }

    public void setSelectedNewsItem(String selectedNewsItem){
        if (mSelectedNewItem != null) {
            mSelectedNewItem = null;
        }
        mSelectedNewItem = selectedNewsItem;
    }

    public String getSelectedNewsItem(){
        if(mSelectedNewItem != null){
            return mSelectedNewItem;
        }
        return null;
    }

    public void setSelectedNewsItemTitle(String selectedNewsItemTitle){
        if (mSelectedNewItemTitle != null) {
            mSelectedNewItemTitle = null;
        }
        mSelectedNewItemTitle = selectedNewsItemTitle;
    }

    public String getSelectedNewsItemTitle(){
        if(mSelectedNewItemTitle != null){
            return mSelectedNewItemTitle;
        }
        return null;
    }

    public void setSelectedNewsItemShareLink(String selectedNewsItemShare){
        if (mSelectedShareLink != null) {
            mSelectedShareLink = null;
        }
        mSelectedShareLink = selectedNewsItemShare;
    }

    public String getSelectedNewsItemShareLink(){
        if(mSelectedShareLink != null){
            return mSelectedShareLink;
        }
        return null;
    }
}
