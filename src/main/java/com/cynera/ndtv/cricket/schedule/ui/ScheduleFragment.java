/*
 * Shows the cricket matches for one navigation and section position pair as a list, downloading
 * pages through ScheduleManager and, on schedule screens, caching the merged list there under a
 * key built from both positions. When the activity is created, the fragment either reuses that
 * cached list and applies whichever pending filter (series, team, match type or month)
 * ScheduleManager has flagged, or it starts a fresh download. Some sections load further pages as
 * the user scrolls. Tapping the filter menu item builds the filter choices from the cached list
 * and stores them in ScheduleManager for the filter screen. mSchedulesList backs the adapter, and
 * mIsDownloading keeps scroll events from starting overlapping requests.
 */
package com.cynera.ndtv.cricket.schedule.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.cynera.ndtv.cricket.R;
import com.cynera.ndtv.cricket.common.ContentConfigManager;
import com.cynera.ndtv.cricket.common.dto.CricketContentItem;
import com.cynera.ndtv.cricket.common.dto.Section;
import com.cynera.ndtv.cricket.common.manager.DataManager;
import com.cynera.ndtv.cricket.common.ui.BaseFragment;
import com.cynera.ndtv.cricket.common.ui.RecyclerViewFragment;
import com.cynera.ndtv.cricket.common.utilities.Constants;
import com.cynera.ndtv.cricket.common.utilities.NetUtility;
import com.cynera.ndtv.cricket.common.utilities.WrapContentLinearLayoutManager;
import com.cynera.ndtv.cricket.matches.dto.MatchItem;
import com.cynera.ndtv.cricket.matches.dto.MatchesDTO;
import com.cynera.ndtv.cricket.matches.dto.PlayingTeamsDTO;
import com.cynera.ndtv.cricket.schedule.ScheduleManager;
import com.cynera.ndtv.cricket.schedule.dto.MatchTypeDTO;
import com.cynera.ndtv.cricket.schedule.dto.ScheduleMonthDTO;
import com.cynera.ndtv.cricket.schedule.dto.ScheduleTeamDTO;
import com.cynera.ndtv.cricket.schedule.dto.SeriesDTO;
import com.cynera.ndtv.cricket.schedule.ui.adapter.ScheduleListAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;

public class ScheduleFragment extends RecyclerViewFragment implements Constants.NavigationConstants {


    /**
     * Read from the fragment arguments. The cache key is the two positions joined as decimal text,
     * so navigation 3 and section 0 give the key "30".
     */
    private int mNavigationPos, mSectionPos;
    /**
     * When true, the fragment has an options menu, may page on scroll and caches its list in
     * ScheduleManager. When false, it appends an extra marker item after each merge instead of
     * caching.
     */
    private boolean mIsSchedule = false;
    private ScheduleListAdapter mAdapter;
    /**
     * Chooses the filter icon in onPrepareOptionsMenu. Each filter handler sets it, and
     * makeScheduleList clears it.
     */
    private boolean mIsFiltered = false;
    /**
     * mHideFilter is set when a response carries no match list and hides the filter item on the
     * next menu rebuild. mIsPagination makes later responses append to the list instead of
     * replacing it.
     */
    private boolean mHideFilter, mIsPagination;
    /**
     * mIsPaused is set in onPause and cleared in onResume. mIsDownloading stays true from the
     * start of a request until its callback runs, and while it is set, scrolling starts no new
     * page.
     */
    private boolean mIsPaused, mIsDownloading;
    /**
     * The section position ScheduleManager last recorded. A pending filter is applied only when it
     * equals this fragment's section.
     */
    private int mSelectedPosition;


    /**
     * Backs the adapter for the unfiltered view and accumulates pages. Filtered views get their
     * own lists, so this one keeps every loaded match.
     */
    private ArrayList<MatchItem> mSchedulesList = new ArrayList<>();

    /**
     * Lets the first paged response replace the list contents; every later paged response appends.
     */
    private boolean mIsFirstTimeForPagination=true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        extractBundle();
        if (mIsSchedule) {
            setHasOptionsMenu(true);
        }
    }

    @Override

    public void onAttach(Activity mActivity) {
        super.onAttach(mActivity);
    }


    @Override
    public void onActivityCreated( Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Activity activity = getActivity();
        if (activity != null) {
            ((BaseFragment.ToolbarListener) activity).setToolbarTitle(DataManager.INSTANCE.getNavigation(mNavigationPos).title);
            String key = "" + mNavigationPos + mSectionPos;
            if (ScheduleManager.getInstance().getScheduleList(key) != null && !ScheduleManager.getInstance().getScheduleList(key).isEmpty()) {
                mSelectedPosition = ScheduleManager.getInstance().getSectionPosition();
                // Each handler clears its own selection flag in ScheduleManager, so a pending
                // filter is applied once. The order series, team, match type, month decides which
                // filter wins when several flags are set.
                if (mSelectedPosition == mSectionPos) {
                    if (ScheduleManager.getInstance().isSeriesSelected()) {
                        onSeriesSelected();
                    } else if (ScheduleManager.getInstance().isTeamSelected()) {
                        onTeamSelected();
                    } else if (ScheduleManager.getInstance().isMatchTypeSelected()) {
                        onMatchTypeSelected();
                    } else if (ScheduleManager.getInstance().isMonthSelected()) {
                        onMonthSelected();
                    } else {
                        prepareListAndGetData();
                        makeScheduleList();
                    }
                    // No download runs on this path, so the progress bar that setListView shows
                    // has to be hidden here.
                    hideProgressBar();
                } else {
                    // The pending filter belongs to another section, so this section is shown
                    // unfiltered and its filter icon is reset.
                    prepareListAndGetData();
                    makeScheduleList();
                }
            } else {
                prepareListAndGetData();
            }
        }
    }

    /**
     * Without a network connection, it returns before any adapter is attached, so the list stays
     * empty.
     */
    private void prepareListAndGetData() {
        if (!NetUtility.isNetworkAvailable(getActivity())) {
            showNoNetworkAlert(getActivity());
            return;
        }
        // Attaches the adapter over mSchedulesList, so pages merged later show up through
        // notifyDataSetChanged.
        setListView(mSchedulesList);
        Section section = DataManager.INSTANCE.getNavigation(mNavigationPos).section.get(mSectionPos);

        // Schedule sections whose url and title both lack the marker text page on scroll, and
        // their first download is not started here. It comes from scroll events or from the
        // callback registered in extractBundle. All other sections download once, with the
        // progress bar shown.
        if (mIsSchedule && (!section.url.contains("ipl") && !section.title.contains("ipl"))) {
            mIsPagination = true;
            handlePagination();
        } else {
            downloadScheduleList(true);
        }
        // Pull-to-refresh only stops the spinner; it does not reload anything.
        pullToRefreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pullToRefreshView.setRefreshing(false);
            }
        });

    }

    private void handlePagination() {

        // Checked on every scroll event. The current size and that size plus 20 are passed to the
        // inherited canLoadMore.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (!mIsDownloading && ScheduleManager.getInstance().canLoadMoreFeeds() &&
                        canLoadMore(mSchedulesList.size(), (mSchedulesList.size() + 20))) {
                    // The flag is set before the call so that further scroll events during the
                    // request start nothing. The page loads without the progress bar.
                    mIsDownloading = true;
                    downloadScheduleList(false);
                }
            }
        });

    }

    @Override
    public void onResume() {
        Activity activity = getActivity();
        if (activity != null) {
            // Navigation type 34 selects the "matches" disclaimer; any other type selects
            // "Schedule".
            if (DataManager.INSTANCE.getNavigation(mNavigationPos).type == 34)
                checkAndDisplayBottomDisclaimerForList("matches", (BaseFragment.DisclaimerBottomListener) getActivity());
            else
                checkAndDisplayBottomDisclaimerForList("Schedule", (BaseFragment.DisclaimerBottomListener) getActivity());
        }
        // The progress bar stays visible only while a download is still in flight.
        if (mProgressBar != null && mProgressBar.getVisibility() == View.VISIBLE) {
            if (!mIsDownloading)
                mProgressBar.setVisibility(View.GONE);
        }
        // Clears mIsPaused on the first resume after a pause, provided the navigation entry has at
        // least one section.
        if (mIsPaused && DataManager.INSTANCE.getNavigation(mNavigationPos) != null && DataManager.INSTANCE.getNavigation(mNavigationPos).section != null && !DataManager.INSTANCE.getNavigation(mNavigationPos).section.isEmpty()) {
            String screenName = DataManager.INSTANCE.getNavigation(mNavigationPos).title;
            String sectionName = DataManager.INSTANCE.getNavigation(mNavigationPos).section.get(0).title;
            mIsPaused = false;
        }


        super.onResume();

    }


    private String getSectionName() {
        // Reads the title of this fragment's own section, not the first section.
        String sectionTitle = DataManager.INSTANCE.getNavigation(mNavigationPos).section.get(mSectionPos).title;
        return sectionTitle;
    }


    /**
     * Reads and then clears the pending month in ScheduleManager so the selection is consumed
     * once. It then marks the view as filtered and rebuilds the menu to swap the icon.
     */
    private void onMonthSelected() {
        ScheduleManager.getInstance().setMontheSelected(false);
        showMatchesOfMonth(ScheduleManager.getInstance().getMonthDetail());
        ScheduleManager.getInstance().setMonthDetail(null);
        mIsFiltered = true;
        getActivity().invalidateOptionsMenu();
    }


    /**
     * monthId has the "M/YYYY" form built in makeFilterLists. A match whose Calendar month index
     * is 2 gives monthId1 3, and it is kept when monthId starts with "3/" and its year part equals
     * the match's year.
     */
    private void showMatchesOfMonth(String monthId) {

        ArrayList<MatchItem> scheduleListByMonth = new ArrayList<>();
        String key = "" + mNavigationPos + mSectionPos;
        // Reached only after onActivityCreated has found a non-empty cached list for this key.
        ArrayList<MatchItem> scheduleList = ScheduleManager.getInstance().getScheduleList(key);
        for (MatchItem matchItem : scheduleList) {

            if (!TextUtils.isEmpty(matchItem.start_date)) {
                Calendar cal = matchItem.getMatchStartDateInCalender();
                String[] monthYear = monthId.split("/");

                // Matches with no parseable start date are skipped. So is every match when monthId
                // has no slash.
                if (cal != null && monthYear != null && monthYear.length > 1) {
                    int monthId1 = cal.get(Calendar.MONTH) + 1;
                    int year = cal.get(Calendar.YEAR);
                    if (monthId1 == Integer.parseInt(monthYear[0]) && year == Integer.parseInt(monthYear[1])) {
                        scheduleListByMonth.add(matchItem);
                    }
                }

            }
        }
        // The filtered list gets its own adapter, so mSchedulesList and the cache remain complete.
        setListView(scheduleListByMonth);
    }

    /**
     * Same consume-once pattern as onMonthSelected, applied to the pending match type.
     */
    private void onMatchTypeSelected() {
        ScheduleManager.getInstance().setMatchTypeSelected(false);
        showMatchesOfType(ScheduleManager.getInstance().getMatchType());
        ScheduleManager.getInstance().setMatchType(null);
        mIsFiltered = true;
        getActivity().invalidateOptionsMenu();

    }

    /**
     * Compares event_format case-insensitively. Matches with an empty format never qualify.
     */
    private void showMatchesOfType(String matchType) {

        ArrayList<MatchItem> scheduleListByType = new ArrayList<>();
        String key = "" + mNavigationPos + mSectionPos;
        ArrayList<MatchItem> scheduleList = ScheduleManager.getInstance().getScheduleList(key);
        for (MatchItem matchItem : scheduleList) {

            if (!TextUtils.isEmpty(matchItem.event_format) && matchItem.event_format.equalsIgnoreCase(matchType)) {
                scheduleListByType.add(matchItem);
            }
        }
        setListView(scheduleListByType);
    }

    /**
     * Same consume-once pattern, applied to the pending team id.
     */
    private void onTeamSelected() {
        ScheduleManager.getInstance().setTeamSelected(false);
        showMatchesOfTeam(ScheduleManager.getInstance().getTeamId());
        ScheduleManager.getInstance().setTeamId(null);
        mIsFiltered = true;
        getActivity().invalidateOptionsMenu();
    }

    /**
     * Compares the ids of the first two participants, as text, with teamId. Each match with
     * participants is assumed to have at least two.
     */
    private void showMatchesOfTeam(String teamId) {
        ArrayList<MatchItem> scheduleListByTeam = new ArrayList<>();
        String key = "" + mNavigationPos + mSectionPos;
        ArrayList<MatchItem> scheduleList = ScheduleManager.getInstance().getScheduleList(key);
        if (scheduleList != null) {

            for (MatchItem matchItem : scheduleList) {

                if (null != matchItem && (null != matchItem.participants)) {

                    ArrayList<PlayingTeamsDTO> teams = matchItem.participants;
                    if (String.valueOf(teams.get(0).id).equalsIgnoreCase(teamId) || String.valueOf(teams.get(1).id).equalsIgnoreCase(teamId)) {
                        scheduleListByTeam.add(matchItem);
                    }
                }

            }
        }
        setListView(scheduleListByTeam);
    }

    /**
     * Same consume-once pattern, applied to the pending series id.
     */
    private void onSeriesSelected() {
        ScheduleManager.getInstance().setSeriesSelected(false);
        showMatchesOfSeries(ScheduleManager.getInstance().getSeriesId());
        ScheduleManager.getInstance().setSeriesId(null);
        mIsFiltered = true;
        getActivity().invalidateOptionsMenu();

    }

    /**
     * Compares series ids case-insensitively. Matches with an empty series id are logged and left
     * out.
     */
    private void showMatchesOfSeries(String seriesId) {

        ArrayList<MatchItem> scheduleListBySeries = new ArrayList<>();
        String key = "" + mNavigationPos + mSectionPos;
        ArrayList<MatchItem> scheduleList = ScheduleManager.getInstance().getScheduleList(key);
        for (MatchItem matchItem : scheduleList) {

            if(TextUtils.isEmpty(matchItem.series_id)){
                Log.d("Empty","showMatchesOfSeries: Series ID is EMPTY");
            }

            if (!TextUtils.isEmpty(matchItem.series_id) && matchItem.series_id.equalsIgnoreCase(seriesId)) {
                scheduleListBySeries.add(matchItem);
            }

        }
        setListView(scheduleListBySeries);

    }


    /**
     * Missing arguments leave the positions at 0 and the screen as a non-schedule one.
     */
    private void extractBundle() {
        Bundle mBundle = getArguments();
        if (mBundle != null) {
            mNavigationPos = mBundle.getInt("navigation_position", 0);
            mSectionPos = mBundle.getInt("section_position", 0);
            mIsSchedule = mBundle.getBoolean("is_schedule", false);
            DataManager.INSTANCE.getSectionByNavAndSecPos(mNavigationPos, mSectionPos, (section) -> {

                // When the first section's url contains "@daterange", ScheduleManager first
                // downloads the match dates and then runs downloadScheduleList(true). This
                // download path is separate from the one in prepareListAndGetData.
                if (section != null && !section.isEmpty() && section.get(0) != null && !TextUtils.isEmpty(((Section) section.get(0)).url) && ((Section) section.get(0)).url.contains("@daterange")) {
                    ScheduleManager.getInstance().downloadAndKeepDatesOfScheduleMatches(getActivity(), () -> {
                        downloadScheduleList(true);
                    });
                }
            });
        }
    }


    /**
     * On schedule screens, resets the filter state and rebuilds the menu so the icon shows the
     * unfiltered state.
     */
    private void makeScheduleList() {
        if (mIsSchedule) {
            mIsFiltered = false;
            getActivity().invalidateOptionsMenu();
        }
    }

    private void downloadScheduleList(boolean isProgress) {
        if (isProgress)
            showProgressBar();

        // Set for every request, including the paged ones started from scrolling, and cleared in
        // both callbacks.
        mIsDownloading = true;
        ScheduleManager.getInstance().getScheduleList(getActivity(), mSectionPos, mNavigationPos, new BaseFragment.ScheduleDownloadListener() {
            @Override
            public void onScheduleDownloadSuccess(MatchesDTO schedule) {
                // Results that arrive after the fragment has left its activity are dropped.
                if (getActivity() == null)
                    return;
                hideProgressBar();
                mIsDownloading = false;
                //If Schedule data is not empty, create the Arrays
                if (schedule != null && schedule.matches != null) {
                    Section section = DataManager.INSTANCE.getSection(mSectionPos, mNavigationPos);
                    // An empty page in a section whose title lacks the marker label, while more
                    // feeds remain, immediately requests the next page. This repeats until a page
                    // has matches or ScheduleManager reports no more feeds.
                    if (schedule.matches.isEmpty() && section != null && !TextUtils.isEmpty(section.title) && !section.title.contains(getString(R.string.label_ipl)) && ScheduleManager.getInstance().canLoadMoreFeeds()) {
                        downloadScheduleList(true);
                    } else {
                        hideEmptyView();
                        categorizeScheduleResponse(schedule);
                    }
                } else {
                    //If Schedule data is empty, show empty view
                    showEmptyView();
                    hideFilterOptionMenu();
                }
            }

            @Override
            public void onScheduleDownloadFailed() {
                if (getActivity() == null)
                    return;
                mIsDownloading = false;
                hideProgressBar();
                // The empty view is shown first and then hidden on schedule screens that already
                // hold matches, so a failed page does not cover rows that were already loaded.
                showEmptyView();
                if (mIsSchedule) {
                    if (mSchedulesList != null && !mSchedulesList.isEmpty()) {
                        hideEmptyView();
                    }
                }
            }
        });
    }

    private void hideFilterOptionMenu() {
        if (getActivity() != null) {
            // onCreateOptionsMenu reads this flag when the menu is rebuilt.
            mHideFilter = true;
            getActivity().invalidateOptionsMenu();
        }
    }

    //Method to filter matches series & teams
    private void makeFilterLists() {
        ArrayList<SeriesDTO> seriesList = new ArrayList<>();
        ArrayList<ScheduleTeamDTO> teamsList = new ArrayList<>();
        Set<MatchTypeDTO> matchTypeSet = new HashSet<>();
        Set<ScheduleMonthDTO> scheduleMonthSet = new HashSet<>();
        String key = "" + mNavigationPos + mSectionPos;
        ArrayList<MatchItem> scheduleList = ScheduleManager.getInstance().getScheduleList(key);
        for (MatchItem matchItem : scheduleList) {
            // The scan ends with isAlreadyIn true only when no stored entry has this match's
            // series id, so a true value here means the series is new and gets added.
            if (!seriesList.isEmpty()) {
                boolean isAlreadyIn = false;
                for (SeriesDTO dto : seriesList) {
                    if (!TextUtils.isEmpty(dto.seriesId) && dto.seriesId.equalsIgnoreCase(matchItem.series_id)) {
                        isAlreadyIn = false;
                        break;
                    } else {
                        isAlreadyIn = true;

                    }
                }
                if (isAlreadyIn && !TextUtils.isEmpty(matchItem.series_id)) {
                    SeriesDTO mSeriesDTO = new SeriesDTO();
                    mSeriesDTO.seriesId = matchItem.series_id;
                    // The configured series name from ContentConfigManager, taken from its first
                    // series entry, is preferred over the match's own series_name.
                    CricketContentItem matchedCricketContent = ContentConfigManager.getInstance().getSeriesDetailById(matchItem.series_id);

                    if (matchedCricketContent != null && matchedCricketContent.series != null) {
                        mSeriesDTO.seriesName = matchedCricketContent.series.get(0).name;


                    } else {
                        mSeriesDTO.seriesName = matchItem.series_name;
                    }
                    seriesList.add(mSeriesDTO);
                }
            } else {
                // The first match's series is added without any check, even when its series id is
                // empty.
                SeriesDTO mSeriesDTO = new SeriesDTO();
                mSeriesDTO.seriesId = matchItem.series_id;

                CricketContentItem matchedCricketContent = ContentConfigManager.getInstance().getSeriesDetailById(matchItem.series_id);

                if (matchedCricketContent != null && matchedCricketContent.series != null) {
                    mSeriesDTO.seriesName = matchedCricketContent.series.get(0).name;


                } else {
                    mSeriesDTO.seriesName = matchItem.series_name;
                }
                seriesList.add(mSeriesDTO);
            }

            //Make a list of teams
            ArrayList<PlayingTeamsDTO> teams = matchItem.participants;
            ScheduleTeamDTO mScheduleTeamDTO = new ScheduleTeamDTO();
            mScheduleTeamDTO.seriesId = matchItem.series_id;
            // Only the first two participants of a match are considered, and teams are compared by
            // name, ignoring case.
            if (teams == null) {
                // A match without participants adds no teams.
            } else if (!teamsList.isEmpty()) {
                boolean isTeam1 = false;
                boolean isTeam2 = false;
                for (ScheduleTeamDTO dto : teamsList) {
                    if (dto.mTeamName.equalsIgnoreCase(teams.get(0).name)) {
                        isTeam1 = true;
                    }
                    if (dto.mTeamName.equalsIgnoreCase(teams.get(1).name)) {
                        isTeam2 = true;
                    }
                }
                if (!isTeam1) {
                    mScheduleTeamDTO.mTeamId = String.valueOf(teams.get(0).id);
                    // A team name configured for this series in ContentConfigManager is preferred
                    // over the participant's own name.
                    CricketContentItem.TeamItem mTeamItem = ContentConfigManager.getInstance().getTeamDetailsBySeries(matchItem.series_id, String.valueOf(teams.get(0).id));
                    if (mTeamItem != null)
                        mScheduleTeamDTO.mTeamName = mTeamItem.name;
                    else
                        mScheduleTeamDTO.mTeamName = teams.get(0).name;
                    teamsList.add(mScheduleTeamDTO);
                }
                if (!isTeam2) {
                    ScheduleTeamDTO mScheduleTeamDTO2 = new ScheduleTeamDTO();
                    mScheduleTeamDTO2.mTeamId = String.valueOf(teams.get(1).id);
                    CricketContentItem.TeamItem mTeamItem = ContentConfigManager.getInstance().getTeamDetailsBySeries(matchItem.series_id, String.valueOf(teams.get(1).id));
                    if (mTeamItem != null)
                        mScheduleTeamDTO2.mTeamName = mTeamItem.name;
                    else
                        mScheduleTeamDTO2.mTeamName = teams.get(1).name;
                    teamsList.add(mScheduleTeamDTO2);
                }
            } else {
                // The first match that has participants adds both teams without a duplicate check.
                mScheduleTeamDTO.mTeamId = String.valueOf(teams.get(0).id);
                CricketContentItem.TeamItem mTeamItem = ContentConfigManager.getInstance().getTeamDetailsBySeries(matchItem.series_id, String.valueOf(teams.get(0).id));
                if (mTeamItem != null)
                    mScheduleTeamDTO.mTeamName = mTeamItem.name;
                else
                    mScheduleTeamDTO.mTeamName = teams.get(0).name;
                teamsList.add(mScheduleTeamDTO);
                ScheduleTeamDTO mScheduleTeamDTO2 = new ScheduleTeamDTO();
                mScheduleTeamDTO2.mTeamId = String.valueOf(teams.get(1).id);
                CricketContentItem.TeamItem mTeamItem2 = ContentConfigManager.getInstance().getTeamDetailsBySeries(matchItem.series_id, String.valueOf(teams.get(1).id));
                if (mTeamItem2 != null)
                    mScheduleTeamDTO2.mTeamName = mTeamItem2.name;
                else
                    mScheduleTeamDTO2.mTeamName = teams.get(1).name;
                teamsList.add(mScheduleTeamDTO2);
            }

            //Make a set of match formats, so that it will save from duplicates
            MatchTypeDTO mMatchTypeDTO = new MatchTypeDTO();
            mMatchTypeDTO.matchType = matchItem.event_format;
            matchTypeSet.add(mMatchTypeDTO);

            ScheduleMonthDTO scheduleMonth = new ScheduleMonthDTO();
            Calendar matchStartDateInCalender = matchItem.getMatchStartDateInCalender();
            if (matchStartDateInCalender != null) {
                // Calendar.MONTH is zero-based, so 1 is added. An index of 0 gives the key "1/"
                // followed by the year, with no zero padding, which is the form showMatchesOfMonth
                // parses.
                scheduleMonth.date = (matchStartDateInCalender.get(Calendar.MONTH) + 1) + "/" + matchStartDateInCalender.get(Calendar.YEAR);
                scheduleMonthSet.add(scheduleMonth);
            }
        }
        // New lists are passed, so the local collections are not shared with ScheduleManager.
        ScheduleManager.getInstance().setSeriesList(mSectionPos, new ArrayList<>(seriesList));
        ScheduleManager.getInstance().setTeamsList(mSectionPos, new ArrayList<>(teamsList));
        ScheduleManager.getInstance().setMatchTypeList(mSectionPos, new ArrayList<>(matchTypeSet));
        ScheduleManager.getInstance().setMonthList(mSectionPos, new ArrayList<>(scheduleMonthSet));
    }

    /**
     * Merges a non-empty page into mSchedulesList, caches it or appends the marker item, refreshes
     * the adapter, and may ask for the next page.
     */
    private void categorizeScheduleResponse(MatchesDTO schedule) {
        ArrayList<MatchItem> matches;
        String key = "" + mNavigationPos + mSectionPos;
        if (schedule != null && schedule.matches != null) {
            if (!schedule.matches.isEmpty()) {

                if (null != mSchedulesList && !mSchedulesList.isEmpty()) {
                    // A null last entry is removed before new items are merged.
                    if (mSchedulesList.get(mSchedulesList.size() - 1) == null) {
                        mSchedulesList.remove(mSchedulesList.size() - 1);
                        mAdapter.notifyDataSetChanged();
                    }
                }

                matches = new ArrayList<>();
                // Non-paged screens and the first paged response replace the contents; later paged
                // responses append.
                if (!mIsPagination || mIsFirstTimeForPagination) {
                    mSchedulesList.clear();
                    mIsFirstTimeForPagination=false;
                }
                removeDuplicateAndAddAll(schedule.matches);
                if (mIsSchedule) {
                    // Passes mSchedulesList itself to ScheduleManager under this fragment's key,
                    // so the filters and later visits read the merged list.
                    ScheduleManager.getInstance().setScheduleList(key, mSchedulesList);
                } else {
                    // Non-schedule screens are not cached; they get the extra marker item at the
                    // end instead.
                    addTaboolaItem();

                }
                mAdapter.notifyDataSetChanged();
                makeScheduleList();
                //Load more when 5 or fewer matches were received
                if (mIsSchedule && schedule.matches.size() <= 5 && mSchedulesList.size() <= 5 && ScheduleManager.getInstance().canLoadMoreFeeds()) {
                    downloadScheduleList(false);
                }
            } else {
                // An empty page on the schedule screen immediately triggers another download with
                // the progress bar shown, while ScheduleManager reports more feeds.
                if (mIsSchedule && ScheduleManager.getInstance().canLoadMoreFeeds()) {
                    downloadScheduleList(true);
                }
            }
        }
    }

    /**
     * Appends a MatchItem with only event_state set as a marker for the adapter. It also scrolls
     * to the top, replaces the recycled view pool and makes the container wrap its content.
     */
    private void addTaboolaItem() {
        if (mSchedulesList == null || mSchedulesList.isEmpty()) {
            return;
        }
        MatchItem matchItem = new MatchItem();
        matchItem.event_state = "taboola";
        mSchedulesList.add(matchItem);
        mRecyclerView.scrollToPosition(0);
        mRecyclerView.setRecycledViewPool(new RecyclerView.RecycledViewPool());
        ViewGroup.LayoutParams params = rrRecyclerContainer.getLayoutParams();
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        rrRecyclerContainer.setLayoutParams(params);
    }


    /**
     * The only overlap checked is the first new item against the last existing one, compared by
     * game_id ignoring case, and only when the new page has more than one item. If the list ends
     * with game "A", the page [A, B, C] appends B and C, while the page [A] appends A again. The
     * removal changes the caller's list.
     */
    private void removeDuplicateAndAddAll(ArrayList<MatchItem> newListSchedule) {
        if (null == mSchedulesList || null == newListSchedule)
            return;
        if (mSchedulesList.isEmpty()) {
            mSchedulesList.addAll(newListSchedule);
        } else {
            if (mSchedulesList.size() > (mSchedulesList.size() - 1)) {
                MatchItem item = mSchedulesList.get((mSchedulesList.size() - 1));
                if (newListSchedule.size() > 1) {
                    newListSchedule.get(1);
                    // The last existing item must have a non-null game_id.
                    if (item.game_id.equalsIgnoreCase(newListSchedule.get(0).game_id)) {
                        newListSchedule.remove(0);
                    }
                }
                mSchedulesList.addAll(newListSchedule);
            }
        }
    }

    private void setListView(ArrayList<MatchItem> list) {
        // Each call creates a new adapter and layout manager, so the list shown is whatever the
        // caller passed, whether full or filtered.
        mAdapter = new ScheduleListAdapter(getActivity(), list);
        WrapContentLinearLayoutManager mLayoutManager = new WrapContentLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        // Requires the fragment arguments to be present.
        setLinearLayoutManagerOrientation(getArguments().getInt("horizontal", LinearLayoutManager.VERTICAL));
        mRecyclerView.setLayoutManager(mLayoutManager);
        this.mLayoutManager = mLayoutManager;

        //Add divider
        mRecyclerView.addItemDecoration(new DividerItemDecoration(mRecyclerView.getContext(), LinearLayoutManager.VERTICAL));

        mRecyclerView.setAdapter(mAdapter);

        // The callers hide the bar again: the download callbacks do it, and onActivityCreated does
        // it after showing cached data.
        showProgressBar();
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The menu is cleared before inflating, so the filter item is never added twice.
        menu.clear();
        inflater.inflate(R.menu.schedule_menu, menu);
        if (mHideFilter) {
            menu.findItem(R.id.action_filter).setVisible(false);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The filter opens only when a non-empty cached list exists for this key. The activity
        // must implement OnSchedulePageLoadListener. The item counts as handled either way.
        switch (item.getItemId()) {
            case R.id.action_filter:
                String key = "" + mNavigationPos + mSectionPos;
                if (ScheduleManager.getInstance().getScheduleList(key) != null && !ScheduleManager.getInstance().getScheduleList(key).isEmpty()) {
                    makeFilterLists();
                    ((BaseFragment.OnSchedulePageLoadListener) getActivity()).onFilterClicked();
                }
                return true;

            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Runs after each invalidateOptionsMenu call, so the icon follows mIsFiltered.
        MenuItem item = menu.findItem(R.id.action_filter);
        if (item != null) {
            if (mIsFiltered) {
                item.setIcon(R.drawable.ic_filter_1);
            } else {
                item.setIcon(R.drawable.ic_filter_2);
            }
        }

        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Read in onResume to tell a return from a pause apart from a first show.
        mIsPaused = true;
    }

    @Override
    public void onDestroy() {
        // Clears the adapter, which may be null when no list was ever attached, for example
        // without a network connection.
        if (mAdapter != null)
            mAdapter.clear();
        super.onDestroy();
    }


    @Override
    public void onStop() {
        super.onStop();
    }


}
