/*
 * Singleton that downloads the schedule for a navigation section and remembers the schedule
 * screen's filter state. getScheduleList resolves the section URL from DataManager, fills in its
 * placeholders and hands the request to ScheduleConnectionManager; the success callback keeps only
 * upcoming matches before notifying the listener. Filter option lists are cached per section
 * position, while chosen filter values and their selected flags live in plain fields.
 * downloadAndKeepDatesOfScheduleMatches stores calendar dates in CricketApplication.mCalendars,
 * which getNextMonthDateRange and canLoadMoreFeeds read, so "@daterange" can only be filled after
 * that download succeeds. cleanUp drops the instance, so the next getInstance builds a fresh one.
 */
package com.cynera.ndtv.cricket.schedule;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cynera.ndtv.cricket.common.BaseManager;
import com.cynera.ndtv.cricket.common.CricketApplication;
import com.cynera.ndtv.cricket.common.manager.DataManager;
import com.cynera.ndtv.cricket.common.ui.BaseFragment;
import com.cynera.ndtv.cricket.common.utilities.Log;
import com.cynera.ndtv.cricket.common.utilities.TimeUtility;
import com.cynera.ndtv.cricket.matches.dto.MatchItem;
import com.cynera.ndtv.cricket.matches.dto.MatchScheduleOrHappendDatesResponseModel;
import com.cynera.ndtv.cricket.matches.dto.MatchesDTO;
import com.cynera.ndtv.cricket.schedule.dto.MatchTypeDTO;
import com.cynera.ndtv.cricket.schedule.dto.ScheduleMonthDTO;
import com.cynera.ndtv.cricket.schedule.dto.ScheduleTeamDTO;
import com.cynera.ndtv.cricket.schedule.dto.SeriesDTO;
import com.cynera.ndtv.cricket.schedule.io.ScheduleConnectionManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * <code>ScheduleManager</code> acts as a manager for the schedule list and its filter selections
 *
 */

public class ScheduleManager extends BaseManager {

    /**
     * Created lazily by getInstance and set back to null by cleanUp.
     */
    private static ScheduleManager sScheduleManager;

    /**
     * Keyed by section position. The stored lists are kept by reference and are not copied.
     */
    private Map<Integer, ArrayList<SeriesDTO>> mSeriesListMap = new HashMap<Integer, ArrayList<SeriesDTO>>();
    private Map<Integer, ArrayList<ScheduleTeamDTO>> mTeamsListMap = new HashMap<Integer, ArrayList<ScheduleTeamDTO>>();
    private Map<Integer, ArrayList<MatchTypeDTO>> mTypeListMap = new HashMap<Integer, ArrayList<MatchTypeDTO>>();
    private Map<Integer, ArrayList<ScheduleMonthDTO>> mMonthListMap = new HashMap<Integer, ArrayList<ScheduleMonthDTO>>();

    /**
     * Keyed by match type string. Unlike the section maps, setScheduleList stores a copy here.
     */
    private Map<String, ArrayList<MatchItem>> mMatchesListMap = new HashMap<String, ArrayList<MatchItem>>();

    /**
     * Each filter has a flag and a value that are set separately. isAnyTypeOfFilterApplied reads
     * only the flags.
     */
    private boolean mIsSeriesSelected = false;
    private String mSeriesId=null;
    private boolean mIsTeamSelected = false;
    private String mTeamId= null;
    private boolean mIsMatchTypeSelected = false;
    private String mMatchType=null;
    private boolean mIsMonthSelected = false;
    private String mMonth=null;

    // To save current selection
    private int mSectionPos = -1;

    int i = 0;

    /**
     * cleanUp sets this to null, and getScheduleList then skips the request.
     */
    private ScheduleConnectionManager mScheduleConnectionManager = new ScheduleConnectionManager();

    private ScheduleManager() {
    }

    /**
     * Synchronized so that two threads calling this for the first time still get a single
     * instance.
     */
    public static synchronized ScheduleManager getInstance() {
        if (sScheduleManager == null) {
            sScheduleManager = new ScheduleManager();
        }
        return sScheduleManager;
    }

    /**
     * Downloads the schedule of matches for the given section. A "@state" placeholder in the url
     * is replaced by "4", otherwise a "@daterange" placeholder by the next month's date range.
     *
     * @param context
     * @param sectionPosition - position of the section
     * @param navigationPosition - position of the navigation to get the corresponding url
     * @param scheduleDownloadListener
     */
    public void getScheduleList(Context context, int sectionPosition, int navigationPosition, BaseFragment.ScheduleDownloadListener scheduleDownloadListener) {
        String url = DataManager.INSTANCE.getNavigation(navigationPosition).section.get(sectionPosition).url;

        // "@state" wins: a URL holding both placeholders gets only "@state" replaced. If no date
        // range is available, "@daterange" is left in the URL as is.
        if(!TextUtils.isEmpty(url) && url.contains("@state")){
            url = url.replace("@state", "4");
        } else if(!TextUtils.isEmpty(url) && url.contains("@daterange")){
            String nextMonthStr = getNextMonthDateRange();
            if(!TextUtils.isEmpty(nextMonthStr)) {
                url = url.replace("@daterange", nextMonthStr);
            }
        }

        // With a null listener, or after cleanUp, no request is made and no callback fires.
        if (scheduleDownloadListener != null && mScheduleConnectionManager != null) {
            mScheduleConnectionManager.getSchedules(context, url,
                    getScheduleSuccessListener(scheduleDownloadListener),
                    getScheduleErrorListener(scheduleDownloadListener));
        }
    }

    private Response.Listener<MatchesDTO> getScheduleSuccessListener(
            final BaseFragment.ScheduleDownloadListener listener) {
        return new Response.Listener<MatchesDTO>() {

            @Override
            public void onResponse(MatchesDTO response) {
                if (listener != null) {
                    // Filters the response in place, so the listener only ever receives upcoming
                    // matches.
                    removeLiveAndRecentMatchIfAny(response);
                    listener.onScheduleDownloadSuccess(response);
                }
            }
        };
    }

    /**
     * Keeps only matches whose event_state equals "U", ignoring case, so states L, R, U and u keep
     * the last two. The kept items are collected first and then copied back, so response.matches
     * stays the same list object. Always returns false.
     */
    private boolean removeLiveAndRecentMatchIfAny(MatchesDTO response) {
        if(response != null && response.matches != null) {
            ArrayList<MatchItem> matchList = new ArrayList<>();
            for (MatchItem item : response.matches) {
                if("U".equalsIgnoreCase(item.event_state)) {
                    matchList.add(item);
                }
            }
            response.matches.clear();
            response.matches.addAll(matchList);
        }
        return false;
    }

    private Response.ErrorListener getScheduleErrorListener(
            final BaseFragment.ScheduleDownloadListener listener) {
        return new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // The stack trace is printed before the listener is told the download failed.
                error.printStackTrace();
                if (listener != null) {
                    listener.onScheduleDownloadFailed();
                }
            }

        };
    }

    /**
     * Return series list for the given section position
     *
     * @param settionPos
     * @return List<SeriesDTO> list of the series which is saved already, if
     * any.
     */
    public ArrayList<SeriesDTO> getSeriesList(int settionPos){
        // Returns null for a section whose series list was never stored.
        return mSeriesListMap.get(settionPos);
    }

    public void setSeriesList(int sectionPos, ArrayList<SeriesDTO> seriesList){
        mSeriesListMap.put(sectionPos, seriesList);
    }

    public ArrayList<MatchItem> getScheduleList(String mt) {
        return mMatchesListMap.get(mt);
    }

    public void setScheduleList(String matchType, ArrayList<MatchItem> list) {
        // A null list throws NullPointerException from addAll.
        ArrayList<MatchItem> arrList = new ArrayList<>();
        arrList.addAll(list);
        mMatchesListMap.put(matchType, arrList);
    }

    public String getSeriesId(){
        return mSeriesId;
    }

    public void setSeriesId(String seriesId){
        mSeriesId= seriesId;
    }

    public boolean isSeriesSelected() {
        return mIsSeriesSelected;
    }

    public void setSeriesSelected(boolean isSelected) {
        mIsSeriesSelected = isSelected;
    }

    public ArrayList<ScheduleTeamDTO> getTeamsList(int settionPos){
        return mTeamsListMap.get(settionPos);
    }

    public void setTeamsList(int sectionPos, ArrayList<ScheduleTeamDTO> teamsList){
        mTeamsListMap.put(sectionPos, teamsList);
    }
    public String getTeamId(){
        return mTeamId;
    }

    public void setTeamId(String teamId){
        mTeamId= teamId;
    }

    public boolean isTeamSelected() {
        return mIsTeamSelected;
    }

    public void setTeamSelected(boolean isSelected) {
        mIsTeamSelected = isSelected;
    }


    public ArrayList<ScheduleMonthDTO> getMonthList(int settionPos){
        return mMonthListMap.get(settionPos);
    }

    public void setMonthList(int sectionPos, ArrayList<ScheduleMonthDTO> monthList){
        mMonthListMap.put(sectionPos, monthList);
    }

    public String getMonthDetail(){
        return mMonth;
    }

    public void setMonthDetail(String month){
        mMonth= month;
    }

    public boolean isMonthSelected() {
        return mIsMonthSelected;
    }

    /**
     * Sets the month flag that isMonthSelected and isAnyTypeOfFilterApplied read.
     */
    public void setMontheSelected(boolean isSelected) {
        mIsMonthSelected = isSelected;
    }


    public ArrayList<MatchTypeDTO> getMatchTypeList(int settionPos){
        return mTypeListMap.get(settionPos);
    }

    public void setMatchTypeList(int sectionPos, ArrayList<MatchTypeDTO> matchTypesList){
        mTypeListMap.put(sectionPos, matchTypesList);
    }

    public String getMatchType(){
        return mMatchType;
    }

    public void setMatchType(String matchType){
        mMatchType= matchType;
    }

    public boolean isMatchTypeSelected() {
        return mIsMatchTypeSelected;
    }

    public void setMatchTypeSelected(boolean isSelected) {
        mIsMatchTypeSelected = isSelected;
    }
    /**
     * Holds -1 until a section is chosen, and cleanUp resets it to -1.
     */
    public void setSectionPosition(int pos){
        mSectionPos= pos;
    }

    public int getSectionPosition(){
        return mSectionPos;
    }

    public void downloadAndKeepDatesOfScheduleMatches(final Context context, final BaseFragment.OnMatchDatesDownloadSuccess onMatchDatesDownloadSuccess) {

        String url = DataManager.INSTANCE.getCustomAPIURL(163);

        // With no configured URL, the method returns without a request, and the listener is never
        // called.
        if(TextUtils.isEmpty(url)){
            return;
        }

        mScheduleConnectionManager.downloadAndKeepDatesOfScheduleMatches(context, url, new Response.Listener<MatchScheduleOrHappendDatesResponseModel>() {
            @Override
            public void onResponse(MatchScheduleOrHappendDatesResponseModel calendars) {

                // A missing or empty date list leaves the previous mCalendars in place and
                // notifies no one.
                if(calendars == null || calendars.getDates() == null || calendars.getDates().isEmpty()){
                    return;
                }
                CricketApplication.mCalendars = calendars;

                // The listener is notified only when filterMonthAndYearForScheduled returns true.
                if(CricketApplication.mCalendars.filterMonthAndYearForScheduled()) {

                    onMatchDatesDownloadSuccess.OnMatchDatesDownloaded();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // A failure is only logged; the listener is not called.
                Log.d("Date list","Issue while getting date list");
            }
        });

    }

    /**
     * False until a date response has been stored by downloadAndKeepDatesOfScheduleMatches.
     */
    public boolean canLoadMoreFeeds(){
        return CricketApplication.mCalendars != null
                && CricketApplication.mCalendars.getDates() != null
                && CricketApplication.mCalendars.canLoadMoreFeed();
    }

    public String getNextMonthDateRange(){
        if(CricketApplication.mCalendars != null) {
            // Returns null before any calendar download, and getScheduleList then leaves
            // "@daterange" unreplaced.
            return TimeUtility.getDateRangeInDDMMYYDDMMYYYY(CricketApplication.mCalendars.getNextMonthCal());
        } else {
            return null;
        }
    }

    /**
     * True if any of the four selected flags is set, whatever the stored filter values are.
     */
    public boolean isAnyTypeOfFilterApplied(){
        return isMatchTypeSelected()
                || isMonthSelected()
                || isSeriesSelected()
                || isTeamSelected();
    }

    public void clearAllDatesAndResultData(){
        MatchScheduleOrHappendDatesResponseModel mCalendars = CricketApplication.mCalendars;
    }

    @Override
    public void cleanUp() {
        // After this, the maps on this object are null, so a caller still holding it must not use
        // its list getters. getInstance returns a new manager with default filter state.
        sScheduleManager = null;
        mScheduleConnectionManager = null;
        mTeamsListMap = null;
        mMatchesListMap= null;
        mSeriesListMap = null;
        mTeamsListMap = null;
        mTypeListMap = null;
        mSectionPos = -1;
    }

}
