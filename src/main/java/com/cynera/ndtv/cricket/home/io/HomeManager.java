/*
 * Keeps one shared, in-memory list of home news items for the whole process, reached through
 * getInstance. Pages are appended as they load, and cleanUp or clearHomeNewsList empty it.
 */
package com.cynera.ndtv.cricket.home.io;

import com.cynera.ndtv.cricket.common.BaseManager;
import com.cynera.ndtv.cricket.news.dto.NewsResultDTO;

import java.util.ArrayList;
import java.util.List;

public class HomeManager extends BaseManager {

    private List<NewsResultDTO> mNewsList = new ArrayList<>();

    @Override
    public void cleanUp() {
        mNewsList.clear();
    }

    public static HomeManager getInstance() {
        return SingletonHelper.INSTANCE;
    }

    public void setHomeNewsList(List<NewsResultDTO> homeNewsList) {
        // Appends without clearing, so passing the same page twice leaves duplicates.
        mNewsList.addAll(homeNewsList);
    }

    /**
     * With needToClearList true the new list replaces the old contents, as on a refresh.
     */
    public void setHomeNewsList(List<NewsResultDTO> homeNewsList, boolean needToClearList) {
        if (mNewsList != null && needToClearList) {
            mNewsList.clear();
        }
        mNewsList.addAll(homeNewsList);
    }

    public List<NewsResultDTO> getHomeNewsList() {
        // An empty list is reported as null, so callers test for null, not size.
        if (mNewsList == null || mNewsList.isEmpty()) {
            return null;
        }
        return mNewsList;
    }

    public void clearHomeNewsList() {
        if (mNewsList != null && !mNewsList.isEmpty()) {
            mNewsList.clear();
        }
    }

    /**
     * The holder class is initialised on the first getInstance call, which creates the single
     * instance lazily.
     */
    private static class SingletonHelper {
        private static final HomeManager INSTANCE = new HomeManager();
    }
}
