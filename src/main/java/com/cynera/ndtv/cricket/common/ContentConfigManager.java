package com.cynera.ndtv.cricket.common;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cynera.ndtv.cricket.common.dto.CricketContentDTO;
import com.cynera.ndtv.cricket.common.dto.CricketContentItem;
import com.cynera.ndtv.cricket.common.io.CricketConnectionManager;
import com.cynera.ndtv.cricket.common.manager.DataManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Class to process all the data returned from the content config
 */
public class ContentConfigManager {

    /**
     * Lazily created single instance. The content and disclaimer lists it holds are shared by
     * every caller of getInstance.
     */
    private static ContentConfigManager sConfigManager;
    private static final String TOP = "top";
    private static final String BOTTOM = "bottom";
    /**
     * Disclaimer items must have this type, compared case-insensitively, for any of the lookups
     * below to return their message.
     */
    private static final String TYPE = "section";
    private List<CricketContentItem> mContentList = new ArrayList<>();
    private List<CricketContentItem.DisclaimerItem> mDisclaimerList = new ArrayList<>();

    // Cricket Connection Manager
    private CricketConnectionManager mCricketConnectionManager = new CricketConnectionManager();

    private ContentConfigManager() {
    }

    /**
     * Returns the instance of ContentConfigManager
     *
     * @return ContentConfigManager
     */
    public static ContentConfigManager getInstance() {
        if (sConfigManager == null) {
            sConfigManager = new ContentConfigManager();
        }
        return sConfigManager;
    }


    /**
     * To get the content config data from the server and sorting
     * the data to show top/bottom disclaimer
     *
     * @param context
     * @param onContentConfigDownloadListener
     */
    public void getContentConfig(final Context context,
                                 final OnContentConfigDownloadListener onContentConfigDownloadListener) {
        // The URL comes from DataManager's custom API table, so it depends on whatever DataManager
        // has loaded by now.
        mCricketConnectionManager.downloadContentConfig(context,
                DataManager.INSTANCE.getCustomAPIURL(153),
                new Response.Listener<CricketContentDTO>() {

                    @Override
                    public void onResponse(CricketContentDTO response) {
                        // The listener is told before organizeData runs, so disclaimer or series
                        // lookups made inside this callback still see the previous lists. The
                        // response may be null here.
                        onContentConfigDownloadListener.onContentDownloadComplete(response);
                        if (response != null) {
                            organizeData(response);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        onContentConfigDownloadListener.onContentDownloadError();
                    }
                });
    }

    /**
     * Sort the response content into a list and maintain data for further use to show disclaimers.
     *
     * @param dto {@link CricketContentDTO}
     */
    private void organizeData(CricketContentDTO dto) {
        // A null or empty data list leaves the previous content list untouched rather than
        // clearing it.
        if (dto.data != null && !dto.data.isEmpty()) {
            mContentList.clear();
            // Iterate over the data list
            for (Map<String, CricketContentItem> mDataList : dto.data) {
                for (Map.Entry<String, CricketContentItem> mSeriesItem : mDataList.entrySet()) {
                    // Get the series item
                    CricketContentItem mContentItem = mSeriesItem.getValue();
                    // Set the key as series id
                    if (!TextUtils.isEmpty(mSeriesItem.getKey())) {
                        mContentItem.seriesId = mSeriesItem.getKey();
                    }
                    mContentList.add(mContentItem);
                }
            }
        }

        //Iterate over the disclaimer list
        if (dto.disclaimer != null && !dto.disclaimer.isEmpty()) {
            mDisclaimerList.clear();
            mDisclaimerList.addAll(dto.disclaimer);
        }
    }

    /**
     * Releases the content list.
     */
    public void cleanUp() {
        // Only the content list is dropped. The disclaimer list stays, so the navigation lookups
        // keep answering.
        mContentList = new ArrayList<>();
    }

    /**
     * Get series detail object by id
     *
     * @param seriesId
     * @return
     */
    public CricketContentItem getSeriesDetailById(String seriesId) {

        // Ids are matched case-insensitively and the first match wins. A null or empty seriesId
        // never matches and gives null.
        if (mContentList != null && !mContentList.isEmpty()) {
            for (CricketContentItem content : mContentList) {
                if (!TextUtils.isEmpty(content.seriesId)
                        && !TextUtils.isEmpty(seriesId)
                        && seriesId.equalsIgnoreCase(content.seriesId)) {
                    return content;
                }
            }
        }
        return null;
    }

    /**
     * Get team details for a series by series id and team id
     *
     * @param seriesId
     * @param teamId
     * @return
     */
    public CricketContentItem.TeamItem getTeamDetailsBySeries(String seriesId, String teamId) {

        // Every series with a matching id is searched in list order, and the first team whose id
        // matches case-insensitively is returned. Items with a null seriesId never match.
        if (seriesId != null && teamId != null) {
            if (mContentList != null && !mContentList.isEmpty()) {
                for (CricketContentItem content : mContentList) {
                    if (seriesId.equalsIgnoreCase(content.seriesId)) {
                        if (content != null) {
                            if (content.teams != null && !content.teams.isEmpty()) {
                                List<CricketContentItem.TeamItem> mTeams = content.teams;
                                for (CricketContentItem.TeamItem mTeam : mTeams) {
                                    if (!TextUtils.isEmpty(mTeam.id)
                                            && teamId.equalsIgnoreCase(mTeam.id)) {
                                        return mTeam;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Return the bottom disclaimer text based on the content list from the series id passed.
     *
     * @param seriesId
     * @return {@link String}
     */
    public String getBottomDisclaimerText(String seriesId) {
        // Only the first series matching the id is examined. If it has no bottom "section"
        // disclaimer, the result is null even if a later duplicate series has one.
        if (mContentList != null && !mContentList.isEmpty()) {
            for (CricketContentItem content : mContentList) {
                if (!TextUtils.isEmpty(content.seriesId)
                        && !TextUtils.isEmpty(seriesId)
                        && seriesId.equalsIgnoreCase(content.seriesId)) {
                    if (content != null) {
                        //Iterate and return the message for type section - bottom
                        if (content.disclaimer != null && !content.disclaimer.isEmpty()) {
                            for (CricketContentItem.DisclaimerItem item : content.disclaimer) {
                                if (item.position != null && item.type != null) {
                                    if (item.position.equalsIgnoreCase(BOTTOM)
                                            && item.type.equalsIgnoreCase(TYPE)) {
                                        // Of several bottom "section" items, the first in the list
                                        // is used.
                                        return item.message;
                                    }
                                }
                            }
                        }
                    }
                    // Only the first matching series is looked at
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * Return the top disclaimer text based on the content list from the series id passed.
     *
     * @param seriesId
     * @return {@link String}
     */
    public String getTopDisclaimerText(String seriesId) {
        // Mirrors getBottomDisclaimerText with position "top": the first matching series only, and
        // within it the first top "section" item.
        if (mContentList != null && !mContentList.isEmpty()) {
            for (CricketContentItem content : mContentList) {
                if (!TextUtils.isEmpty(content.seriesId)
                        && !TextUtils.isEmpty(seriesId)
                        && seriesId.equalsIgnoreCase(content.seriesId)) {
                    if (content != null) {
                        // Iterate over the disclaimer list
                        if (content.disclaimer != null && !content.disclaimer.isEmpty()) {
                            for (CricketContentItem.DisclaimerItem item : content.disclaimer) {
                                if (item.position != null && item.type != null) {
                                    // Check for top position
                                    if (item.position.equalsIgnoreCase(TOP)
                                            && item.type.equalsIgnoreCase(TYPE)) {
                                        return item.message;
                                    }
                                }
                            }
                        }
                    }
                    // Only the first matching series is looked at
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * Returns the disclaimer message for the keyword from the disclaimer list available (if available)
     *
     * @param navigationName -the title of the tab name that needs to be passed
     * @return {@link String}
     */
    public String getBottomDisclaimerForNavigation(final String navigationName) {

        // Searches the global disclaimer list from the response, not the per-series disclaimers.
        // navigationName must be non-null whenever this list is non-empty.
        if (mDisclaimerList != null && !mDisclaimerList.isEmpty()) {
            for (CricketContentItem.DisclaimerItem bottomItem : mDisclaimerList) {
                if (bottomItem.name != null && bottomItem.position != null) {
                    if (navigationName.equalsIgnoreCase(bottomItem.name)
                            && bottomItem.position.equalsIgnoreCase(BOTTOM)
                            && TYPE.equalsIgnoreCase(bottomItem.type)) {
                        return bottomItem.message;
                    }
                }

            }
        }
        return null;
    }

    /**
     * Same rules as getBottomDisclaimerForNavigation, matching position "top": name and position
     * compared case-insensitively, and the first hit wins.
     */
    public String getTopDisclaimerForNavigation(final String navigationName) {

        if (mDisclaimerList != null && !mDisclaimerList.isEmpty()) {
            for (CricketContentItem.DisclaimerItem topItem : mDisclaimerList) {
                if (topItem.name != null && topItem.position != null) {
                    if (navigationName.equalsIgnoreCase(topItem.name)
                            && topItem.position.equalsIgnoreCase(TOP)
                            && TYPE.equalsIgnoreCase(topItem.type)) {
                        return topItem.message;
                    }
                }

            }
        }
        return null;
    }


    public interface OnContentConfigDownloadListener {
        public void onContentDownloadComplete(CricketContentDTO dto);

        public void onContentDownloadError();
    }
}
