/*
 * Shows the list of cricket matches for one navigation and section position, fetched through
 * DataManager and MatchesManager, and opens a match's detail screen when a row is clicked.
 * extracBundle reads those positions and picks a mode. Results navigation (navigation type 36)
 * downloads one date range at a time, keeps only "R" matches and loads more as the user scrolls.
 * Other sections download once, then sort and append an ad row. Every download goes through
 * downloadMatches, whose success callback rebuilds or extends mCricketMatches and may then click a
 * row picked by a custom API URL, an app link or a static match id.
 */
package com.cynera.ndtv.cricket.matches.ui;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.cynera.ndtv.cricket.R;
import com.cynera.ndtv.cricket.common.CricketApplication;
import com.cynera.ndtv.cricket.common.dto.Api;
import com.cynera.ndtv.cricket.common.dto.Navigation;
import com.cynera.ndtv.cricket.common.dto.Section;
import com.cynera.ndtv.cricket.common.manager.DataManager;
import com.cynera.ndtv.cricket.common.ui.BaseExtendedTaboolaListFragment;
import com.cynera.ndtv.cricket.common.ui.BaseFragment;
import com.cynera.ndtv.cricket.common.ui.HomeActivity;
import com.cynera.ndtv.cricket.common.utilities.Constants;
import com.cynera.ndtv.cricket.common.utilities.Log;
import com.cynera.ndtv.cricket.common.utilities.Utility;
import com.cynera.ndtv.cricket.matches.MatchesManager;
import com.cynera.ndtv.cricket.matches.dto.MatchItem;
import com.cynera.ndtv.cricket.matches.dto.MatchesDTO;
import com.cynera.ndtv.cricket.matches.ui.adapter.MatchesListAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The Constants interfaces are implemented only to bring their constants into scope.
 */
public class MatchesListFragment extends BaseExtendedTaboolaListFragment implements AdapterView.OnItemClickListener, Constants.MatchConstants, Constants.BundleKeys, Constants.NavigationConstants, Constants.CustomAPIConstants
{

    private static final String TAG = MatchesListFragment.class.getName();
    /**
     * Backs the adapter and may hold two kinds of extra row: a null row that stands for the
     * loading item while a results page downloads, and an ad row whose event_state is "taboola".
     */
    ArrayList<MatchItem> mCricketMatches = new ArrayList<MatchItem>();
    boolean mIsResultsNavigation;
    /**
     * While true, the next results page is filtered to "R" matches and may start another download
     * if it is short. It also decides whether that page rebuilds the adapter.
     */
    boolean mIsResultsNavigationCalledFirstTime;
    int mSectionPos;
    int mNavigationPosition;
    MatchesListAdapter cricketMatchesAdapter;
    /**
     * Stays true from the start of a request until its success or failure callback runs. While it
     * is set, the scroll listener starts no new page.
     */
    boolean mIsDownloading;
    private boolean mPaused;
    boolean mIsIpl;
    private boolean mIsDisclaimerEnanbled = false;
    private static final String TABOOLA_AD_CONTENT_URL = "sports.publisher.example/cricket";
    /**
     * Index in mCricketMatches shared by the three click paths. The delayed click reads it when it
     * runs, not when it is posted.
     */
    private int mListItemClickPos = 0;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // extracBundle needs mListView and the arguments, so it runs only after the activity is
        // attached.
        super.onActivityCreated(savedInstanceState);
        if (getActivity() != null) {
            mListView.setOnItemClickListener(this);
            mListItemClkListner = castToListClkListner();
            extracBundle();
            showProgressBar();
            // Results navigation starts its date-range downloads from extracBundle's callback. The
            // plain download is sent here only when that flag is not set at this point.
            if (!mIsResultsNavigation){
                downloadMatches(null);
            }
        }
    }

    /**
     * Opens the detail page of the match whose game id is given in the custom API URL.
     */
    final void launchDefaultCricketDetailFragment() {
        // The game id is taken as the third "/"-separated segment. For example, "a/b/123" splits
        // into ["a","b","123"], so rows are matched against "123".
        String apiUrl = DataManager.INSTANCE.getCustomAPIURL(103);
        String[] splits = apiUrl.split("/");
        boolean launchDefCricDetailPage = false;
        mListItemClickPos = 0;
        if (splits.length > 2) {
            for (MatchItem item :
                    mCricketMatches) {
                if (splits[2].equals(item.game_id)) {
                    launchDefCricDetailPage = true;
                    break;
                }
                // Counts rows until the match is found, so the counter ends up holding that row's
                // index.
                mListItemClickPos++;
            }
        }
        if (launchDefCricDetailPage) {
            // performItemClick runs onItemClick with that index, just as a real tap would.
            View vw = mListView.getAdapter().getView(mListItemClickPos, null, null);
            mListView.performItemClick(vw, mListItemClickPos, mListItemClickPos);
        }
    }

    /**
     * Opens the detail page of the match with the given game id.
     */
    final void launchCricketDetailFragmentByOnGameId(String mGameIds) {
        boolean launchPageIfRequired = false;
        mListItemClickPos = 0;
        for (MatchItem item :
                mCricketMatches) {
            if (mGameIds.equals(item.game_id)) {
                launchPageIfRequired = true;
                break;
            }
            mListItemClickPos++;
        }
        if (launchPageIfRequired && mListView.getAdapter() != null) {
            // The click is posted 70 ms later on the current thread's looper. Afterwards the
            // activity's app-link id is reset, so the link opens only once.
            new Handler().postDelayed(() -> {
                        View vw1 = mListView.getAdapter().getView(mListItemClickPos, null, null);
                        mListView.performItemClick(vw1, mListItemClickPos, mListItemClickPos);
                        if (getActivity() instanceof HomeActivity) {
                            ((HomeActivity) getActivity()).resetAppLinkItemIdIf();
                        }
                    }
                    , 70);
        }
    }

    private void extracBundle()
    {
        if (getArguments() != null)
        {
            // Without arguments both positions stay 0 and the disclaimer stays off.
            mNavigationPosition = getArguments().getInt("navigation_position", 0);
            mSectionPos = getArguments().getInt("section_position", 0);
            mIsDisclaimerEnanbled = getArguments().getBoolean("disclaimer", false);
        }
        final Navigation navigation = DataManager.INSTANCE.getNavigation(mNavigationPosition);
        DataManager.INSTANCE.getSectionByNavAndSecPos(mNavigationPosition, mSectionPos, new DataManager.OnSectionByNavAndSecPos()
        {
            @Override
            public void onNavAndSecPosRetrieved(final List<Section> sections)
            {
                if (sections != null && !sections.isEmpty() && sections.get(0) != null)
                {
                    // Navigation type 36 marks results navigation, whatever the section URL is.
                    if ((36 == navigation.type))
                    {
                        mIsResultsNavigation = true;
                    }
                    // Only non-IPL results use date-range paging. IPL results and every other
                    // navigation take the else branch below.
                    if ((36 == navigation.type) && !sections.get(0).url.contains("ipl"))
                    {
                        // Dates are downloaded only for the first section. They are fetched on a
                        // worker thread, and the first date-range download starts once they have
                        // arrived.
                        if (mSectionPos == 0)
                        {
                            Thread matchDateDownloadTHread = new Thread(() -> MatchesManager.getInstance().downloadAndKeepDatesOfResultMatches(getActivity(), new BaseFragment.OnMatchDatesDownloadSuccess() {
                                @Override
                                public void OnMatchDatesDownloaded() {
                                    String matchDate = MatchesManager.getInstance().getPrevioustMonthDateRange();
                                    downloadMatches(matchDate);
                                    mIsResultsNavigationCalledFirstTime = true;
                                }
                            }));
                            matchDateDownloadTHread.start();
                        }

                        //Setting infinite scrolling.
                        handleResultPagination();

                    } else
                    {
                        // mIsIpl is set here for every navigation that is not a non-IPL results
                        // one, so the short-page refetch in downloadMatches never runs for them.
                        mIsResultsNavigationCalledFirstTime = true;
                        mIsIpl = true;
                        downloadMatches(null);
                    }
                }
            }
        });
    }

    /**
     * handling pagination if Result tab
     */
    private void handleResultPagination() {
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            private int mLastFirstVisibleItem;

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Fires once the last visible row is within three of the end. For example, with 20
                // rows, the first visible at 12 and 5 shown, 12 + 5 = 17 ≥ 17, so it fires.
                if ((firstVisibleItem + visibleItemCount >= totalItemCount - 3) && !mIsDownloading && MatchesManager.getInstance().canLoadMoreFeeds()) {
                    Log.i("SCROLLING DOWN", "TRUE");
                    // The null row is the loading item, and the next successful results download
                    // removes it. Refreshing the adapter is posted to the list's queue.
                    mCricketMatches.add(null);
                    if (cricketMatchesAdapter != null) {
                        mListView.post(new Runnable() {
                            @Override
                            public void run() {
                                cricketMatchesAdapter.notifyDataSetChanged();
                            }
                        });
                    }
                    String matchDate = MatchesManager.getInstance().getPrevioustMonthDateRange();
                    downloadMatches(matchDate);
                }
            }

            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }
        });
    }

    /**
     * Call a server and download matches for appropriate section.
     */
    final void downloadMatches(String matchDate)
    {
        DataManager.INSTANCE.getSectionByNavAndSecPos(mNavigationPosition, mSectionPos, new DataManager.OnSectionByNavAndSecPos() {
            @Override
            public void onNavAndSecPosRetrieved(List<Section> sections) {
                if (sections != null && !sections.isEmpty() && sections.get(0) != null) {
                    Section section = sections.get(0);
                    String sectionUrl = section.url;
                    //Handle list pagination by date.
                    if (section.type == 35) {
                        if (!mIsResultsNavigation && section.url.contains("@state")) {
                            sectionUrl = section.url.replace("@state", "4");
                        } else if (section.url.contains("ipl") && section.url.contains("@state")) {
                            sectionUrl = section.url.replace("@state", "3");
                        }else {
                            sectionUrl = section.url.replace("@daterange", matchDate);
                        }
                    } else if (section.type == 22 && section.url.contains("@state")) {
                        sectionUrl = section.url.replace("@state", "1");
                    }
                    mIsDownloading = true;
                    MatchesManager.getInstance().getMatches(getActivity(), sectionUrl, new BaseFragment.MatchesDownloadListener() {
                        @Override
                        public void onMatchesDownloadSuccess(MatchesDTO matchesDTO) {
                            Log.e("MatchListFrag", "URL=" + section.url + "NAVIGATION_POS,=" + mNavigationPosition + "SECTION_POS,=" + mSectionPos + "=" + matchesDTO);
                            mIsDownloading = false;
                            // mIsDownloading is already cleared, so a null page still lets
                            // scrolling request the next one.
                            if (getActivity() == null || matchesDTO == null || matchesDTO.matches == null) {
                                return;
                            }
                            ViewCompat.setNestedScrollingEnabled(mListView, true);
                            // Outside results navigation each download replaces the list. In
                            // results navigation pages build up.
                            if (mCricketMatches != null && !mIsResultsNavigation) {
                                mCricketMatches.clear();
                            }
                            if (mIsResultsNavigation) {
                                ViewCompat.setNestedScrollingEnabled(mListView, true);
                                // For the first pages only non-"R" matches are dropped. For
                                // example, if 3 remain, that is fewer than 5 and the section is
                                // not IPL, so another date range is downloaded and the flag stays
                                // set. A page of 5 or more clears the flag, so later scroll pages
                                // are not filtered.
                                if (mIsResultsNavigationCalledFirstTime) {
                                    removeAnyLiveOrUpcomingMatchesIf(matchesDTO.matches);
                                    if (matchesDTO.matches != null) {
                                        int matchSize = matchesDTO.matches.size();
                                        if (5 > matchSize && !mIsIpl) {
                                            String matchDate = MatchesManager.getInstance().getPrevioustMonthDateRange();
                                            downloadMatches(matchDate);
                                            mIsResultsNavigationCalledFirstTime = true;
                                        } else {
                                            mIsResultsNavigationCalledFirstTime = false;
                                        }
                                        // The adapter is created before this page is appended. The
                                        // append below is shown through notifyDataSetChanged.
                                        createMatchesList();
                                    }
                                }
                                // Drops the null loading row added by the scroll listener before
                                // the new matches are appended.
                                if (mCricketMatches != null && !mCricketMatches.isEmpty() && mCricketMatches.get(mCricketMatches.size() - 1) == null) {
                                    mCricketMatches.remove(mCricketMatches.size() - 1); //remove loading item.
                                }
                                // Reverses the page in place, so it is appended in the opposite
                                // order to the one received.
                                Collections.reverse(matchesDTO.matches);
                                mCricketMatches.addAll(matchesDTO.matches);
                                if (cricketMatchesAdapter != null) {
                                    cricketMatchesAdapter.notifyDataSetChanged();
                                }
                            } else {
                                if (22 == (section.type)) {
                                    mCricketMatches.addAll(matchesDTO.matches);
                                    // Type 22 rows are ordered by MatchItem.sortOnIndiaMatchonTop.
                                    // The ad row is added after sorting, so it is always last.
                                    Collections.sort(mCricketMatches, MatchItem.sortOnIndiaMatchonTop);
                                    getOneTaboolaItemAdded();

                                } else if (!mIsResultsNavigation && (35 == (section.type))) {
                                    for (MatchItem item :
                                            matchesDTO.matches) {
                                        // Only "R" matches are kept. Matches for which
                                        // Utility.isInidaMatch returns true go to the front, but
                                        // Collections.sort then reorders by MatchItem's natural
                                        // order.
                                        if ("R".equalsIgnoreCase(item.event_state)) {
                                            if (Utility.isInidaMatch(item)) {
                                                mCricketMatches.add(0, item);
                                            } else {
                                                mCricketMatches.add(item);
                                            }
                                        }
                                    }
                                    Collections.sort(mCricketMatches);
                                    getOneTaboolaItemAdded();
                                }
                            }

                            // In results navigation the adapter was already created above, and
                            // only on filtered pages.
                            if (!mIsResultsNavigation) {
                                createMatchesList();
                            }
                            //Opens the default detail page if it was not launched yet.
                            if (!CricketApplication.sIsDefaultDetailPageLaunched) {
                                launchDefaultCricketDetailFragment();
                            }
                            //check if context is HomeActivity then call for Detail fragment launch if required
                            if (getActivity() instanceof HomeActivity) {

                                String mGameIdFromAppLink = ((HomeActivity) getActivity()).getAppLinkItemIdIf();
                                if (!TextUtils.isEmpty(mGameIdFromAppLink)) {
                                    launchCricketDetailFragmentByOnGameId(mGameIdFromAppLink);
                                }
                            }
                            if (!TextUtils.isEmpty(CricketApplication.mMatchIdForDetailsScreen)) {
                                for (int i = 0; i < mCricketMatches.size(); i++) {
                                    // The list may hold the null loading row, so null rows and
                                    // empty ids are skipped.
                                    if (mCricketMatches.get(i) != null && !TextUtils.isEmpty(mCricketMatches.get(i).game_id) && mCricketMatches.get(i).game_id.equalsIgnoreCase(CricketApplication.mMatchIdForDetailsScreen)) {
                                        if (mListView != null) {
                                            View vw = mListView.getAdapter().getView(i, null, null);
                                            mListView.performItemClick(vw, i, i);
                                            // Clearing the static id makes later equalsIgnoreCase
                                            // checks false, so at most one row is clicked per
                                            // download. If mListView is null, the id is kept for a
                                            // later download.
                                            CricketApplication.mMatchIdForDetailsScreen = null;
                                        }
                                    }
                                }
                            }
                        }

                        @Override
                        public void onMatchesDownloadFailed() {
                            mIsDownloading = false;
                            // Any null loading row stays in the list after a failure.
                            hideProgressBar();
                            if (getActivity() == null) return;
                        }
                    });
                } else {
                    Log.d(TAG, "Multisport or section url null API Null!!!");
                }

            }
        });

    }

    final void getOneTaboolaItemAdded() {
        Api tabObj = DataManager.INSTANCE.getCustomAPIObject(167);
        // An ad row is added only to a non-empty list, and only when custom API object 167 has
        // status 1. The row has an event_state of "taboola" and no other fields set.
        if (mCricketMatches != null && !mCricketMatches.isEmpty() && 1 == tabObj.status) {
            MatchItem mInFeedTabModel = new MatchItem();
            mInFeedTabModel.event_state = "taboola";
            mCricketMatches.add(mInFeedTabModel);
        }
    }

    /**
     * upcoming and Live matches will be removed by this method.
     */
    final void removeAnyLiveOrUpcomingMatchesIf(ArrayList<MatchItem> matches)
    {
        // Filters in place: the caller's list keeps only "R" matches. For example, [L, R, U, R]
        // becomes [R, R].
        ArrayList<MatchItem> asp = new ArrayList<>();
        for (int i = 0; i < matches.size(); i++)
        {
            if ("R".equalsIgnoreCase(matches.get(i).event_state))
            {
                asp.add(matches.get(i));
            }
        }
        matches.clear();
        matches.addAll(asp);
    }

    final void createMatchesList()
    {
        // An empty list still gets an adapter. The empty view is shown only when mCricketMatches
        // is null.
        if (mCricketMatches != null)
        {
            cricketMatchesAdapter = new MatchesListAdapter(getActivity(), 0, mCricketMatches);
            mListView.setAdapter(cricketMatchesAdapter);
            hideProgressBar();
        } else
        {
            mListView.setVisibility(View.GONE);
            //Show view
            if (getView() != null) {
                DataManager.INSTANCE.getSectionByNavAndSecPos(mNavigationPosition, mSectionPos, new DataManager.OnSectionByNavAndSecPos()
                {
                    @Override
                    public void onNavAndSecPosRetrieved(final List<Section> sections)
                    {
                        // Type 22 sections get the no-live-match text and results navigation gets
                        // the no-highlights text. Any other case keeps the empty view's layout
                        // text.
                        if (sections != null && !sections.isEmpty() && sections.get(0) != null && sections.get(0).type == 22) {
                            ((TextView) getView().findViewById(R.id.empty_view)).setText(R.string.no_live_match_in_progress_text);
                        } else if (mIsResultsNavigation) {
                            ((TextView) getView().findViewById(R.id.empty_view)).setText(R.string.no_highlights_available_text);
                        }
                        getView().findViewById(R.id.empty_view).setVisibility(View.VISIBLE);
                    }
                });
            }
            hideProgressBar();

        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l)
    {
        mListItemClickPos = i;
        // Positions past the end of mCricketMatches are ignored.
        if (mListItemClickPos >= mCricketMatches.size()) {
            return;
        }
        MatchItem item = mCricketMatches.get(mListItemClickPos);
        // The null loading row cannot be clicked.
        if (null == item) return;

        if (!"U".equalsIgnoreCase(item.event_state))
        {
            boolean isLive = "L".equalsIgnoreCase(item.event_state);
            // Outside results navigation a trailing ad row is removed before the list goes to
            // MatchesManager, so that list ends with a match. The removal does not notify the
            // adapter.
            if (!mIsResultsNavigation && !mCricketMatches.isEmpty() && (mCricketMatches.get(mCricketMatches.size() - 1) != null) && (mCricketMatches.get(mCricketMatches.size() - 1).event_state.equalsIgnoreCase("taboola"))) {
                mCricketMatches.remove(mCricketMatches.size() - 1);
            }
            MatchesManager.getInstance().setMatchesList(mCricketMatches);
            MatchesManager.getInstance().setSelectedMatch(item);
            launchCricketDetailFragment(isLive, mNavigationPosition, mSectionPos, mListItemClickPos);
            if ((castToListClkListner() != null) && (item.participants != null) && (!item.participants.isEmpty())) {
            }
            if (!mIsResultsNavigation) {
            }
        } else if ("U".equalsIgnoreCase(item.event_state) && item != null) {
            castToTrackListner().onEventTriggered("Schedule", "Add Calender", item.game_id);
            pushScreenEvent("Schedule", "Add Calender", item.game_id);
        }

    }

    private void launchCricketDetailFragment(boolean isLive, int pos, int pos1, int position) {
        if (mListItemClkListner != null) {
            // Passes the navigation position, the section position and the row index. Without a
            // listener the click does nothing.
            mListItemClkListner.onMatchesListItemClicked(isLive, pos, pos1, position);
        }
    }

    @Override
    public void onResume()
    {
        if (getActivity() != null && mIsDisclaimerEnanbled) {
            // The activity must implement DisclaimerBottomListener when the disclaimer argument is
            // set, or this cast throws.
            checkAndDisplayBottomDisclaimerForList("matches", (BaseFragment.DisclaimerBottomListener) getActivity());
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mPaused = true;

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the date and result data that the MatchesManager singleton keeps for results
        // paging, so it is not left behind after this fragment is destroyed.
        MatchesManager.getInstance().clearAllDatesAndResultData();
    }
}
