/*
 * Shows one match's detail tabs in a ViewPager with a tab strip, loads the match named by the
 * "MATCHID" argument, and polls it again while it is live. onActivityCreated starts the first
 * round: a score card download plus four batsman and four bowler pop-up downloads, passed 1 to 4.
 * The score card callback builds a MatchItem, stores it as the selected match in MatchesManager,
 * and creates the pager adapter on the first success. Each score card callback then calls
 * doTheAutoRefresh, which queues mRunnable on the handler; the runnable raises the progress flags
 * and downloads again, and the callbacks lower them. onPause drops the queued tick, onResume
 * queues one again, and the selected tab's type can switch the download off.
 */
package com.cynera.ndtv.cricket.notificationhub.ui;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cynera.ndtv.cricket.R;
import com.cynera.ndtv.cricket.common.BaseManager;
import com.cynera.ndtv.cricket.common.ContentConfigManager;
import com.cynera.ndtv.cricket.common.CricketApplication;
import com.cynera.ndtv.cricket.common.dto.SectionTabDTO;
import com.cynera.ndtv.cricket.common.manager.DataManager;
import com.cynera.ndtv.cricket.common.ui.BaseFragment;
import com.cynera.ndtv.cricket.common.utilities.Constants;
import com.cynera.ndtv.cricket.common.utilities.PreferenceHelper;
import com.cynera.ndtv.cricket.common.utilities.Utility;
import com.cynera.ndtv.cricket.custom.PagerSlidingTabStrip;
import com.cynera.ndtv.cricket.matches.MatchesManager;
import com.cynera.ndtv.cricket.matches.dto.MatchItem;
import com.cynera.ndtv.cricket.matches.dto.MatchesScoreCard;
import com.cynera.ndtv.cricket.matches.ui.adapter.MatchesPagerAdapter;

public class NotificationMatchDetailFragment extends BaseFragment implements ViewPager.OnPageChangeListener, Constants.MatchConstants, Constants.BundleKeys, Constants.AppConstants {
    /**
     * Delay between the end of one round and the next tick: 10000 ms is ten seconds.
     */
    private static final int MATCH_REFRESH_INTERVAL_IN_MILLIS = 10000;
    /**
     * Runs mRunnable; created with the fragment, so ticks run on the Looper of the thread that
     * constructed it.
     */
    private final Handler handler = new Handler();
    private PagerSlidingTabStrip mMatchesTabs;
    private ViewPager mMatchesPager;
    private MatchesPagerAdapter mMatchesAdapter;
    private ToolbarListener mToolbarListener;
    private TextView mTopDisclaimerTV;

    /**
     * Read from the arguments and passed unchanged to the adapter and to the DataManager lookups;
     * mListItemClkPos also goes to the toolbar listener.
     */
    private int mNavigationPosition, mSectionPosition, mListItemClkPos;
    /**
     * Starts from the "is_live" argument and is replaced by the score card's Livecoverage value
     * when the adapter is first built; doTheAutoRefresh queues ticks only while it is true.
     */
    private boolean mIsLive;

    /**
     * When this is null or empty, downloadMatchDetails does nothing, so no adapter is built and no
     * callback queues a tick.
     */
    private String mMatchId;

    /**
     * One flag for each download of a round; mRunnable starts a round only when all nine are
     * false.
     */
    private boolean mIsRefreshInProgress = false, mIsBatPopUpInn1Progress = false, mIsBatPopUpInn2Progress = false, mIsBatPopUpInn3Progress = false, mIsBatPopUpInn4Progress = false,
            mIsBowlerPopUpInn1Progress = false, mIsBowlerPopUpInn2Progress = false, mIsBowlerPopUpInn3Progress = false, mIsBowlerPopUpInn4Progress = false;

    /**
     * Set by the first tick and never cleared here, so every later score card response notifies
     * the adapter; the first load from onActivityCreated leaves it false and only builds the
     * adapter.
     */
    private boolean isRefresh = false;

    /**
     * Current pager page; it survives adapter rebuilds so setCurrentItem restores it, and it picks
     * both the tab type and the tracked title.
     */
    private int mSelectedPageIndex = 0;

    /**
     * Each tick runs only when the score card and all eight batsman and bowler pop-up downloads
     * from the last round have reported back, so rounds never overlap; a tick that finds one still
     * running waits for the next.
     */
    Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            /*
               * Do not refresh match center page/match center livescore
               * if one of the following conditions met:
               *      1. Current page is Match center page/match center livescore
               *      2. Refresh is in progress for match center data
               *      3. Refresh is in progress for bats man pop up data
               *      4. Refresh is in progress for bowler pop up data
               */
            if (getActivity() != null && !mIsRefreshInProgress && !mIsBatPopUpInn1Progress && !mIsBatPopUpInn2Progress
                    && !mIsBatPopUpInn3Progress && !mIsBatPopUpInn4Progress && !mIsBowlerPopUpInn1Progress
                    && !mIsBowlerPopUpInn2Progress && !mIsBowlerPopUpInn3Progress && !mIsBowlerPopUpInn4Progress) {
                // When the selected tab cancels auto refresh, the tick skips the download but
                // still queues the next tick, so polling resumes once a tab clears the flag.
                if (mDoCancelAutoRefresh) {
                    doTheAutoRefresh();
                    return;
                }

                // All nine flags are raised before the download starts, and each callback clears
                // only its own flag.
                mIsBatPopUpInn1Progress = true;
                mIsBatPopUpInn2Progress = true;
                mIsBatPopUpInn3Progress = true;
                mIsBatPopUpInn4Progress = true;

                mIsBowlerPopUpInn1Progress = true;
                mIsBowlerPopUpInn2Progress = true;
                mIsBowlerPopUpInn3Progress = true;
                mIsBowlerPopUpInn4Progress = true;

                mIsRefreshInProgress = true;
                // Makes later score card responses refresh the existing adapter instead of only
                // building one.
                isRefresh = true;

                downloadMatchDetails();
            } else {
                doTheAutoRefresh();
            }
        }
    };
    /**
     * Set by handleRefreshForSections from the selected tab's type; only mRunnable reads it.
     */
    private boolean mDoCancelAutoRefresh = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.matches_container_layout, container, false);
        initViews(root);
        extractArguments();
        if (mIsLive) {
            // Only a live match marks the detail page as launched in preferences; onPause clears
            // the mark again.
            PreferenceHelper.getInstance(getActivity()).setDetailPageLaunched(true);
        }
        return root;
    }

    private void extractArguments() {
        if (getArguments() != null) {
            // Missing keys default to false or 0, and a missing "MATCHID" leaves mMatchId null.
            mIsLive = getArguments().getBoolean("is_live", false);
            mNavigationPosition = getArguments().getInt("navigation_position", 0);
            mSectionPosition = getArguments().getInt("section_position", 0);
            mListItemClkPos = getArguments().getInt("list_item_position", 0);
            mMatchId = getArguments().getString("MATCHID");
        }
    }

    private void initViews(View root) {
        mMatchesTabs = (PagerSlidingTabStrip) root.findViewById(R.id.matches_tab_layout);
        mTopDisclaimerTV = (TextView) root.findViewById(R.id.disclaimer_top_tv);
        mMatchesTabs.setIndicatorHeight(Utility.convertPixToDp(5, getActivity()));
        mMatchesTabs.setIndicatorColor(getResources().getColor(R.color.white));
        mMatchesTabs.setBackgroundColor(getResources().getColor(R.color.header_layout_color));
        mMatchesTabs.setTextColor(getResources().getColor(R.color.white));
        mMatchesPager = (ViewPager) root.findViewById(R.id.matches_view_pager);
        // The tab strip forwards page changes here, so onPageSelected drives both refresh
        // cancelling and page tracking.
        mMatchesTabs.setOnPageChangeListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getActivity() != null) {
            // The hosting activity must implement ToolbarListener, or this cast throws
            // ClassCastException.
            mToolbarListener = (ToolbarListener) getActivity();
            if (mToolbarListener != null) {
                mToolbarListener.setToolbarTitleTextVisibility(View.GONE);
                mToolbarListener.setToolbarSpinnerLayoutVisibility(View.VISIBLE);
                mToolbarListener.onMatchesDetailPageLaunched(mIsLive, mListItemClkPos);
            }
            // Reads the selected match as MatchesManager holds it now, before this screen's
            // download stores a new one; with none selected, the disclaimer view stays as
            // inflated.
            checkAndLoadTopDisclaimer();
            downloadMatchDetails();

            // Page tracking needs a selected match and at least one tab in the section; if any
            // level is missing the method stops here, after the download has already started.
            if (MatchesManager.getInstance().getSelectedMatchItem() == null ||
                    DataManager.INSTANCE.getNavigation(mNavigationPosition) == null || DataManager.INSTANCE.getNavigation(mNavigationPosition).section == null || DataManager.INSTANCE.getNavigation(mNavigationPosition).section.isEmpty() || DataManager.INSTANCE.getNavigation(mNavigationPosition).section.get(mSectionPosition).tab == null
                    || DataManager.INSTANCE.getNavigation(mNavigationPosition).section.get(mSectionPosition).tab.isEmpty())
                return;
            // Reports the first tab's title: a first tab titled Summary and game_id 1234 give
            // "MatchDetail - Summary - 1234".
            castToTrackListner().onPageVisted("MatchDetail - " + DataManager.INSTANCE.getNavigation(mNavigationPosition).section.get(mSectionPosition).tab.get(0).title + " - " + MatchesManager.getInstance().getSelectedMatchItem().game_id);
            pushNonArticleScreenValue("MatchDetail - " + DataManager.INSTANCE.getNavigation(mNavigationPosition).section.get(mSectionPosition).tab.get(0).title + " - " + MatchesManager.getInstance().getSelectedMatchItem().game_id);
        }
    }

    private void checkAndLoadTopDisclaimer() {
        if (MatchesManager.getInstance().getSelectedMatchItem() != null) {
            // The disclaimer text is looked up by series_id; a null or empty result hides the
            // view.
            String topDisclaimerText = ContentConfigManager.getInstance().getTopDisclaimerText(MatchesManager.getInstance().getSelectedMatchItem().series_id);
            if (!TextUtils.isEmpty(topDisclaimerText)) {
                mTopDisclaimerTV.setText(topDisclaimerText);
                mTopDisclaimerTV.setVisibility(View.VISIBLE);
            } else {
                mTopDisclaimerTV.setVisibility(View.GONE);
            }
        }
    }

    private void downloadMatchDetails() {
        if (mMatchId == null)
            return;
        if (!TextUtils.isEmpty(mMatchId)) {
            MatchesManager.getInstance().getCricketScoreCard(getActivity(),
                    false,
                    mMatchId,
                    new BaseManager.CricketScoreCardDownloadListener() {
                        @Override
                        public void onDownloadCompleted(MatchesScoreCard response) {
                            // A response that arrives after the fragment has left its activity is
                            // dropped, and no further tick is queued.
                            if (getActivity() == null) {
                                return;
                            }
                            try {
                                MatchItem mi = new MatchItem();
                                mi.live = response.Matchdetail.Match.Livecoverage;
                                mi.game_id = response.Matchdetail.Match.Code;
                                mi.event_format = response.Matchdetail.Match.Type;
                                mi.series_id = response.Matchdetail.Series.Id;
                                mi.venue_Id = response.Matchdetail.Venue.Id;
                                // teamsList needs at least two entries; with fewer, get(1) throws
                                // and the catch path runs.
                                mi.teama_Id = response.teamsBaseDTO.teamsList.get(0).teamID;
                                mi.teama_short = response.teamsBaseDTO.teamsList.get(0).teamShortName;
                                mi.teamb_Id = response.teamsBaseDTO.teamsList.get(1).teamID;
                                mi.teamb_short = response.teamsBaseDTO.teamsList.get(1).teamShortName;

                                MatchesManager.getInstance().setSelectedMatch(mi);

                                // Only the first successful response builds the adapter and reads
                                // the live flag again, so Livecoverage "Yes" gives true; later
                                // responses keep both.
                                if (mMatchesAdapter == null) {
                                    mIsLive = response.Matchdetail.Match.Livecoverage.equalsIgnoreCase("yes");
                                    setMatchesPagerAdapter();
                                }

                                // A refresh round ends when its score card response reaches this
                                // point, fails to parse, or fails to download.
                                if (isRefresh) {
                                    mIsRefreshInProgress = false;
                                    mMatchesAdapter.notifyDataSetChanged();
                                }
                            } catch (Exception ex) {
                                // A response without the fields read above is handled as a failed
                                // download.
                                ex.printStackTrace();
                                // Clears only the score card flag; each pop-up flag is cleared by
                                // its own callback.
                                mIsRefreshInProgress = false;
                                if (mMatchesAdapter == null) {
                                    // Built with mIsLive still taken from the arguments, because
                                    // the live flag could not be read from the response.
                                    setMatchesPagerAdapter();
                                }
                            }
                            // Both the normal and the exception path end here, queuing the next
                            // tick if doTheAutoRefresh allows one.
                            doTheAutoRefresh();
                        }

                        @Override
                        public void onDownloadFailed() {
                            if (getActivity() == null) {
                                return;
                            }
                            mIsRefreshInProgress = false;
                            // Unlike the success path, a failure builds a new adapter every time;
                            // mSelectedPageIndex keeps the current page across the rebuild.
                            setMatchesPagerAdapter();

                            doTheAutoRefresh();
                        }
                    });

            // The eight pop-up requests take no match ID and run alongside the score card request;
            // each listener only lowers its own flag, without the activity check that the score
            // card listener makes.
            MatchesManager.getInstance().getBatsmenPopUpDetails(getActivity(),
                    1,
                    new OnBatsmenPopUpDownloadListener() {
                        @Override
                        public void onDownloadComplete() {
                            mIsBatPopUpInn1Progress = false;
                        }
                    });

            MatchesManager.getInstance().getBatsmenPopUpDetails(getActivity(),
                    2,
                    new OnBatsmenPopUpDownloadListener() {
                        @Override
                        public void onDownloadComplete() {
                            mIsBatPopUpInn2Progress = false;
                        }
                    });

            MatchesManager.getInstance().getBatsmenPopUpDetails(getActivity(),
                    3,
                    new OnBatsmenPopUpDownloadListener() {
                        @Override
                        public void onDownloadComplete() {
                            mIsBatPopUpInn3Progress = false;
                        }
                    });

            MatchesManager.getInstance().getBatsmenPopUpDetails(getActivity(),
                    4,
                    new OnBatsmenPopUpDownloadListener() {
                        @Override
                        public void onDownloadComplete() {
                            mIsBatPopUpInn4Progress = false;
                        }
                    });


            MatchesManager.getInstance().getBowlerPopUpDetails(getActivity(),
                    1,
                    new OnBowlerPopUpDownloadListener() {
                        @Override
                        public void onDownloadComplete() {
                            mIsBowlerPopUpInn1Progress = false;
                        }
                    });

            MatchesManager.getInstance().getBowlerPopUpDetails(getActivity(),
                    2,
                    new OnBowlerPopUpDownloadListener() {
                        @Override
                        public void onDownloadComplete() {
                            mIsBowlerPopUpInn2Progress = false;
                        }
                    });

            MatchesManager.getInstance().getBowlerPopUpDetails(getActivity(),
                    3,
                    new OnBowlerPopUpDownloadListener() {
                        @Override
                        public void onDownloadComplete() {
                            mIsBowlerPopUpInn3Progress = false;
                        }
                    });

            MatchesManager.getInstance().getBowlerPopUpDetails(getActivity(),
                    4,
                    new OnBowlerPopUpDownloadListener() {
                        @Override
                        public void onDownloadComplete() {
                            mIsBowlerPopUpInn4Progress = false;
                        }
                    });
        }
    }

    private void setMatchesPagerAdapter() {
        Log.i("MatchesConatiner", "setMatchesPagerAdapter");
        // The new adapter gets the positions and live flag as they stand now, and the tab strip is
        // then bound to the pager again.
        mMatchesAdapter = new MatchesPagerAdapter(getChildFragmentManager(), mNavigationPosition, mSectionPosition, mListItemClkPos, mIsLive);
        mMatchesPager.setAdapter(mMatchesAdapter);
        mMatchesTabs.setViewPager(mMatchesPager);
        // The static flag allows the configured default tab to be chosen only once per process;
        // this code only ever sets it to true.
        if (!CricketApplication.sIsDefaultDetailPageLaunched) {
            CricketApplication.sIsDefaultDetailPageLaunched = true;
            // Index 1 is the text after the first "/", e.g. "a/Live".split("/") gives ["a",
            // "Live"], so "Live" is the tab title looked for. Without a "/" no tab is looked for.
            String defaultTabConfig = DataManager.INSTANCE.getCustomAPIURL(103);
            String[] customUrl = TextUtils.isEmpty(defaultTabConfig) ? new String[0] : defaultTabConfig.split("/");
            if (customUrl.length > 1 && !TextUtils.isEmpty(customUrl[1])) {
                // Advance to the tab whose title matches the configured default page
                for (SectionTabDTO dto : DataManager.INSTANCE.getSection(mSectionPosition, mNavigationPosition).tab) {
                    if (DataManager.INSTANCE.getSection(mSectionPosition, mNavigationPosition).tab.get(mSelectedPageIndex).title.equalsIgnoreCase(customUrl[1])) {
                        break;
                    }
                    mSelectedPageIndex++;
                }
            }
        }
        // Selects the page found above, or the page kept from before a rebuild.
        mMatchesPager.setCurrentItem(mSelectedPageIndex);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Stored before the checks, so the refresh rule and any later rebuild use the new page
        // even when tracking is skipped.
        mSelectedPageIndex = position;
        handleRefreshForSections();
        if (getActivity() == null || MatchesManager.getInstance().getSelectedMatchItem() == null || DataManager.INSTANCE.getNavigation(mNavigationPosition) == null || DataManager.INSTANCE.getNavigation(mNavigationPosition).section == null || DataManager.INSTANCE.getNavigation(mNavigationPosition).section.isEmpty() || DataManager.INSTANCE.getNavigation(mNavigationPosition).section.get(mSectionPosition).tab == null
                || DataManager.INSTANCE.getNavigation(mNavigationPosition).section.get(mSectionPosition).tab.isEmpty())
            return;
        castToTrackListner().onPageVisted("MatchDetail - " + DataManager.INSTANCE.getNavigation(mNavigationPosition).section.get(mSectionPosition).tab.get(mSelectedPageIndex).title + " - " + MatchesManager.getInstance().getSelectedMatchItem().game_id);
        pushNonArticleScreenValue("MatchDetail - " + DataManager.INSTANCE.getNavigation(mNavigationPosition).section.get(mSectionPosition).tab.get(mSelectedPageIndex).title + " - " + MatchesManager.getInstance().getSelectedMatchItem().game_id);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    private void handleRefreshForSections() {
        // Needs the adapter, which exists once the pager can change pages. A type of 0 keeps the
        // previous decision, so moving to such a tab leaves auto refresh unchanged.
        int operationType = mMatchesAdapter.getTabTypeToHandleRefresh(mSelectedPageIndex);
        if (0 != operationType) { // If 0 is not returned update mDoCancelAutoRefresh
            // Auto refresh is cancelled for these tab types
            mDoCancelAutoRefresh = (26 == operationType || 27 == operationType || 28 == operationType
                    || 30 == operationType);
        }
    }

    private void doTheAutoRefresh() {
        // Only live matches on a resumed screen are polled, once every
        // MATCH_REFRESH_INTERVAL_IN_MILLIS, with at most one tick queued.
        if (getActivity() != null && mIsLive && isResumed()) {
            handler.removeCallbacks(mRunnable);
            handler.postDelayed(mRunnable, MATCH_REFRESH_INTERVAL_IN_MILLIS);
        }
    }

    /**
     * Starts a download at once and drops the queued tick; it raises no progress flags, and the
     * score card callback queues the next tick.
     */
    public void doRefresh() {
        handler.removeCallbacks(mRunnable);
        downloadMatchDetails();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Resets shared MatchesManager state, so the commentary filter and the expanded sections
        // do not carry over to the next detail screen.
        MatchesManager.getInstance().setCommentaryFilterType(0);
        MatchesManager.getInstance().resetExpandedSections();

        // Reverses the toolbar settings made in onActivityCreated.
        if (mToolbarListener != null) {
            mToolbarListener.setToolbarTitleTextVisibility(View.VISIBLE);
            mToolbarListener.setToolbarSpinnerLayoutVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clears the mark that onCreateView sets for live matches.
        PreferenceHelper.getInstance(getActivity()).setDetailPageLaunched(false);
        // Polling stops while the screen is not shown; onResume starts it again.
        handler.removeCallbacks(mRunnable);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Queues the first tick after resuming; for a match that is not live, nothing is queued.
        doTheAutoRefresh();
    }
}
