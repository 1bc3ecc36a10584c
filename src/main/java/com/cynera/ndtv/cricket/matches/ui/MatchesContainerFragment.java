/*
 * Shows one selected match as a tabbed pager, with extra polling while the match is live.
 * MatchesManager is asked for the match list, the scorecard and eight batsman/bowler pop-up data
 * sets. The first scorecard result, or a failed load, builds the MatchesPagerAdapter, and the
 * news/photo/video lookup decides which of those tabs stay. For a live match, each finished
 * scorecard download re-posts mRunnable on the Handler, so polling runs only while the fragment is
 * resumed. The ticks share the match selected in MatchesManager and nine in-progress flags;
 * onActivityCreated starts the first load, onResume re-arms the timer, onPause removes it, and tab
 * changes can pause fetching.
 */
package com.cynera.ndtv.cricket.matches.ui;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cynera.ndtv.cricket.R;
import com.cynera.ndtv.cricket.common.BaseManager;
import com.cynera.ndtv.cricket.common.ContentConfigManager;
import com.cynera.ndtv.cricket.common.CricketApplication;
import com.cynera.ndtv.cricket.common.dto.EntityDataClass;
import com.cynera.ndtv.cricket.common.dto.Navigation;
import com.cynera.ndtv.cricket.common.dto.Section;
import com.cynera.ndtv.cricket.common.dto.SectionTabDTO;
import com.cynera.ndtv.cricket.common.manager.DataManager;
import com.cynera.ndtv.cricket.common.ui.BaseActivity;
import com.cynera.ndtv.cricket.common.ui.BaseFragment;
import com.cynera.ndtv.cricket.common.ui.DetailActivity;
import com.cynera.ndtv.cricket.common.utilities.Constants;
import com.cynera.ndtv.cricket.common.utilities.PreferenceHelper;
import com.cynera.ndtv.cricket.common.utilities.Utility;
import com.cynera.ndtv.cricket.custom.PagerSlidingTabStrip;
import com.cynera.ndtv.cricket.matches.MatchesManager;
import com.cynera.ndtv.cricket.matches.dto.MatchItem;
import com.cynera.ndtv.cricket.matches.dto.MatchesDTO;
import com.cynera.ndtv.cricket.matches.dto.MatchesScoreCard;
import com.cynera.ndtv.cricket.matches.dto.PlayingTeamsDTO;
import com.cynera.ndtv.cricket.matches.ui.adapter.MatchesPagerAdapter;

public class MatchesContainerFragment extends BaseFragment implements ViewPager.OnPageChangeListener,
        Constants.MatchConstants, Constants.BundleKeys, Constants.AppConstants

{

    private ViewPager mMatchesPager;

    /**
     * Stays null until the first scorecard download completes or fails; several methods read null
     * as "pager not built yet".
     */
    private MatchesPagerAdapter mMatchesAdapter;

    private PagerSlidingTabStrip mMatchesTabs;

    /**
     * Read from the "is_live" argument; only when true are refresh ticks queued and the
     * detail-page preference set.
     */
    private boolean mIsLive;

    /**
     * Defaults to 0 when absent, and is passed to the adapter and to the DataManager section
     * lookups.
     */
    private int mNavigationPosition;

    private int mSectionPosition;

    /**
     * Passed to the toolbar listener, the activity spinner and the adapter as the clicked list
     * position.
     */
    private int mListItemClkPos;

    private TextView mTopDisclaimerTV;

    /**
     * Bound to the Looper of the thread that builds the fragment, so mRunnable runs on that
     * thread.
     */
    private final Handler handler = new Handler();

    /**
     * Set only by a refresh tick when the match has a game id, and cleared by the scorecard
     * callbacks.
     */
    private boolean mIsRefreshInProgress = false;

    private ProgressBar progressBar;

    /**
     * This and the next seven flags stand for innings 1 to 4 of the batsman and bowler pop-up
     * fetches; a tick raises them and each pop-up callback lowers its own.
     */
    private boolean mIsBatPopUpInn1Progress = false;

    private boolean mIsBatPopUpInn2Progress = false;

    private boolean mIsBatPopUpInn3Progress = false;

    private boolean mIsBatPopUpInn4Progress = false;

    private boolean mIsBowlerPopUpInn1Progress = false;

    private boolean mIsBowlerPopUpInn2Progress = false;

    private boolean mIsBowlerPopUpInn3Progress = false;
    private boolean mIsBowlerPopUpInn4Progress = false;

    private ToolbarListener mToolbarListener;
    /**
     * Set true by the first tick and never cleared, so every later successful scorecard also runs
     * the second notify below.
     */
    private boolean isRefresh=false;
    /**
     * Index of the shown tab. onPageSelected updates it, and the default-tab search below also
     * advances it.
     */
    private int mSelectedPageIndex = 0;

    /**
     * While true, ticks keep rescheduling themselves but fetch nothing; handleRefreshForSections
     * sets it.
     */
    private boolean mDoCancelAutoRefresh = false;

    /*Run Auto refresh for live match*/
    Runnable mRunnable = () -> {
        // Once the fragment is detached the tick neither fetches nor reschedules, so polling stops
        // here.
        if (getActivity() == null) {
            return;
        }
        // Skips this tick while any earlier fetch is still running, so requests never pile up. The
        // next tick is still queued, so polling carries on once those fetches finish.
        if (mIsRefreshInProgress ||
                mIsBatPopUpInn1Progress ||
                mIsBatPopUpInn2Progress ||
                mIsBatPopUpInn3Progress ||
                mIsBatPopUpInn4Progress ||
                mIsBowlerPopUpInn1Progress ||
                mIsBowlerPopUpInn2Progress ||
                mIsBowlerPopUpInn3Progress ||
                mIsBowlerPopUpInn4Progress) {
            doTheAutoRefresh();
            return;
        }


        // The tick only re-queues itself, so fetching resumes on the first tick after a tab change
        // clears the flag.
        if(mDoCancelAutoRefresh){
            doTheAutoRefresh();
        }else{
            // All nine flags go up before the fetch starts when the match has a game id. Each
            // pop-up callback in downloadMatchDetails clears its own flag, and onDownloadCompleted
            // clears mIsRefreshInProgress.
            MatchItem tickItem = MatchesManager.getInstance().getSelectedMatchItem();
            // Without a game id no pop-up or scorecard fetch starts, so every flag stays false and
            // nothing would clear them.
            boolean hasGameId = tickItem != null && !TextUtils.isEmpty(tickItem.game_id);
            mIsBatPopUpInn1Progress = hasGameId;
            mIsBatPopUpInn2Progress = hasGameId;
            mIsBatPopUpInn3Progress = hasGameId;
            mIsBatPopUpInn4Progress = hasGameId;
            mIsBowlerPopUpInn1Progress = hasGameId;
            mIsBowlerPopUpInn2Progress = hasGameId;
            mIsBowlerPopUpInn3Progress = hasGameId;
            mIsBowlerPopUpInn4Progress = hasGameId;

            mIsRefreshInProgress = hasGameId;
            isRefresh=true;
            downloadMatchDetails();
        }

    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.matches_container_layout, container, false);
        initViews(view);
        // Must run before the mIsLive test below, which would otherwise see the default false.
        extractArguments();
        if(mIsLive)
        {
            // Marks the detail page as open for live matches only; onPause clears this and
            // onResume sets it again.
            PreferenceHelper helper = PreferenceHelper.getInstance(getActivity());
            helper.setDetailPageLaunched(true);
        }

        return view;
    }

    private void extractArguments() {

        // Without arguments the fields keep their defaults of false and 0.
        if(getArguments() != null)
        {
            mIsLive = getArguments().getBoolean("is_live", false);
            mNavigationPosition = getArguments().getInt("navigation_position", 0);
            mSectionPosition = getArguments().getInt("section_position", 0);
            mListItemClkPos = getArguments().getInt("list_item_position",0);
        }
    }

    private void initViews(View view) {
        mMatchesTabs = (PagerSlidingTabStrip) view.findViewById(R.id.matches_tab_layout);
        progressBar =(ProgressBar)view.findViewById(com.velvino.crickethi.R.id.progress_bar);
        mTopDisclaimerTV = (TextView) view.findViewById(R.id.disclaimer_top_tv);
        mMatchesTabs.setIndicatorHeight(Utility.convertPixToDp(5, getActivity()));
        mMatchesTabs.setIndicatorColor(getResources().getColor(R.color.white));
        mMatchesTabs.setBackgroundColor(getResources().getColor(R.color.header_layout_color));
        mMatchesTabs.setTextColor(getResources().getColor(R.color.white));
        mMatchesPager = (ViewPager)view.findViewById(R.id.matches_view_pager);
        // The fragment listens on the tab strip, not on the pager, for onPageSelected.
        mMatchesTabs.setOnPageChangeListener(this);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The banner is loaded here and again on every page selection.
        loadBanner();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if(getActivity() != null) {
            // The host activity must implement ToolbarListener, or this cast throws
            // ClassCastException.
            mToolbarListener = (ToolbarListener) getActivity();
            if (mToolbarListener != null) {
                mToolbarListener.setToolbarTitleTextVisibility(View.GONE);
                mToolbarListener.setToolbarSpinnerLayoutVisibility(View.VISIBLE);
                Log.e("MatchesContainerFragment", "before**********=" + mListItemClkPos);
                mToolbarListener.onMatchesDetailPageLaunched(mIsLive,mListItemClkPos);
                if (getActivity() instanceof DetailActivity) {
                    ((BaseActivity) getActivity()).updateSpinner(mListItemClkPos);
                }
            }
            // Shows the progress bar before loading; the download callbacks hide it, or
            // downloadMatchDetails hides it at once when no match is selected.
            checkAndLoadTopDisclaimer();
            hideShowProgress(true);
            downloadMatchDetails();

            if(MatchesManager.getInstance().getSelectedMatchItem() !=null) {
                if (DataManager.INSTANCE.getNavigation(mNavigationPosition) != null &&
                        DataManager.INSTANCE.getNavigation(mNavigationPosition).section != null &&
                        !DataManager.INSTANCE.getNavigation(mNavigationPosition).section.isEmpty() &&
                        DataManager.INSTANCE.getNavigation(mNavigationPosition).section.get(mSectionPosition).tab != null &&
                        !DataManager.INSTANCE.getNavigation(mNavigationPosition).section.
                                get(mSectionPosition).tab.isEmpty()) {
                }
            }



        }

    }

    private void checkAndLoadTopDisclaimer() {
        // With no selected match the disclaimer view keeps whatever visibility the layout gives
        // it.
        if(MatchesManager.getInstance().getSelectedMatchItem() != null) {
            String disclaimerStr = ContentConfigManager.getInstance().getTopDisclaimerText(MatchesManager.getInstance().getSelectedMatchItem().series_id);
            if (!TextUtils.isEmpty(disclaimerStr)) {
                mTopDisclaimerTV.setText(disclaimerStr);
                mTopDisclaimerTV.setVisibility(View.VISIBLE);
            } else {
                mTopDisclaimerTV.setVisibility(View.GONE);
            }
        }
    }

    private void hideShowProgress(boolean doShow){
        if(progressBar!=null){
            progressBar.setVisibility(doShow?View.VISIBLE:View.GONE);
        }
    }
    /**
     * Fetches the match list and, when the selected match has a game id, also the scorecard and
     * eight pop-up data sets. Scorecard callbacks build or refresh the pager and re-arm the live
     * timer.
     */
    private void downloadMatchDetails() {
        Log.e("MatchesContainerFragment","downloadMatchDetails");
        final MatchItem selectedMatchItem = MatchesManager.getInstance().getSelectedMatchItem();
        if (selectedMatchItem == null) {
            hideShowProgress(false);
            return;
        }


        // The match-list result only replaces the selected match in MatchesManager and touches no
        // views; a failure is ignored.
        String matchesApiUrl = DataManager.INSTANCE.getCustomAPIURL(173);

        if(!TextUtils.isEmpty(matchesApiUrl) && selectedMatchItem !=null){
            MatchesManager.getInstance().getMatches(getActivity(),matchesApiUrl, new MatchesDownloadListener() {
                @Override
                public void onMatchesDownloadFailed() {

                }

                @Override
                public void onMatchesDownloadSuccess(MatchesDTO scoreCard) {
                    if(scoreCard !=null && scoreCard.matches!=null && !scoreCard.matches.isEmpty()){

                        // Every entry whose game_id equals the selection, ignoring case, replaces
                        // it, so with duplicates the last one wins.
                        for(MatchItem itemInner: scoreCard.matches){
                            if(itemInner.game_id.equalsIgnoreCase(selectedMatchItem.game_id)){
                                MatchesManager.getInstance().setSelectedMatch(itemInner);
                            }
                        }
                    }


                }
            });

        }
        // event_state "L" (any case) is passed as the live flag of the scorecard request.
        if (!TextUtils.isEmpty(selectedMatchItem.game_id)) {
            MatchesManager.getInstance().getCricketScoreCard(getActivity(),
                    selectedMatchItem.event_state.equalsIgnoreCase("L"),
                    selectedMatchItem.game_id,
                    new BaseManager.CricketScoreCardDownloadListener() {
                        @Override
                        public void onDownloadCompleted(MatchesScoreCard card) {
                        Log.e("MatchesContainerFragment","onDownloadCompleted");

                        // A detached fragment returns without re-arming the timer.
                        if (getActivity() == null) {
                            return;
                        }
                        try {
                            // No innings data yet means there is nothing to page through, so no
                            // adapter is built; the live timer is still re-armed.
                            if (MatchesManager.getInstance().getMatchDetails() == null || MatchesManager.getInstance().getMatchDetails().
                                    Innings == null) {
                                hideShowProgress(false);
                                mIsRefreshInProgress = false;
                                doTheAutoRefresh();
                                return;
                            }
                            hideShowProgress(false);

                            // The first result builds the adapter, which requests the news tabs
                            // itself; later results refresh the pages and re-request the tabs.
                            if (mMatchesAdapter == null) {
                                setMatchesPagerAdapter();
                            } else {
                                mIsRefreshInProgress = false;
                                mMatchesAdapter.notifyDataSetChanged();
                                requestMatchNewsPhotoVideos();
                            }
                            if(isRefresh){
                                mIsRefreshInProgress = false;
                                mMatchesAdapter.notifyDataSetChanged();
                            }
                        } catch (Exception e) {
                            // An exception is only logged; the line after the catch still re-arms
                            // the timer.
                            e.printStackTrace();
                        }
                        doTheAutoRefresh();
                    }

                    @Override
                    public void onDownloadFailed() {
                        Log.e("MatchesContainerFragment","Failed");
                        if (getActivity() == null) {
                            return;
                        }
                        // A failed load still builds the pager once so the tabs appear, and it
                        // keeps the live timer running.
                        mIsRefreshInProgress = false;
                        if (mMatchesAdapter == null) {
                            setMatchesPagerAdapter();
                        }
                        doTheAutoRefresh();
                        hideShowProgress(false);
                    }
                });

            /*Get updated player details in batsman/bowler card*/
            MatchesManager.getInstance().getBatsmenPopUpDetails(getActivity(), 1, () -> mIsBatPopUpInn1Progress = false);
            // Each lambda clears only its own innings flag; on the first load and on manual
            // refreshes these flags were already false.
            MatchesManager.getInstance().getBatsmenPopUpDetails(getActivity(), 2, () -> mIsBatPopUpInn2Progress = false);
            MatchesManager.getInstance().getBatsmenPopUpDetails(getActivity(), 3, () -> mIsBatPopUpInn3Progress = false);

            MatchesManager.getInstance().getBatsmenPopUpDetails(getActivity(), 4, () -> mIsBatPopUpInn4Progress = false);

            MatchesManager.getInstance().getBowlerPopUpDetails(getActivity(), 1, () -> mIsBowlerPopUpInn1Progress = false);

            MatchesManager.getInstance().getBowlerPopUpDetails(getActivity(), 2, () -> mIsBowlerPopUpInn2Progress = false);

            MatchesManager.getInstance().getBowlerPopUpDetails(getActivity(), 3, () -> mIsBowlerPopUpInn3Progress = false);

            MatchesManager.getInstance().getBowlerPopUpDetails(getActivity(), 4, () -> mIsBowlerPopUpInn4Progress = false);
        }

    }

    /**
     * Builds the adapter once sections for the navigation and section positions are available. The
     * isAdded guard matters because getChildFragmentManager throws on a fragment that is not
     * attached. Once per flag reset, it also looks for a default tab named by config 103.
     */
    private void setMatchesPagerAdapter() {
        Log.i("MatchesConatiner","setMatchesPagerAdapter");

        if(!isAdded())
            return;

        DataManager.INSTANCE.getSectionByNavAndSecPos(mNavigationPosition, mSectionPosition, sections -> {
                        mMatchesAdapter = new MatchesPagerAdapter(getChildFragmentManager(),
                                mNavigationPosition, mSectionPosition,mListItemClkPos, mIsLive);

                        mMatchesPager.setAdapter(mMatchesAdapter);
                        mMatchesTabs.setViewPager(mMatchesPager);
                        requestMatchNewsPhotoVideos();
                });

        // The flag is set before the search, so later adapters skip it for as long as the flag
        // stays true.
        if (!CricketApplication.sIsDefaultDetailPageLaunched) {
            CricketApplication.sIsDefaultDetailPageLaunched = true;
            // Takes the second "/"-separated part of config 103. For "a/b/c" this is "b". Without
            // a "/" the value is treated as empty.
            String defaultTabConfig = DataManager.INSTANCE.getCustomAPIURL(103);
            String[] defaultTabParts = TextUtils.isEmpty(defaultTabConfig) ? new String[0] : defaultTabConfig.split("/");
            String localstring = defaultTabParts.length > 1 ? defaultTabParts[1] : "";
            if (!TextUtils.isEmpty(localstring)) {
                DataManager.INSTANCE.getSectionByNavAndSecPos(mNavigationPosition, mSectionPosition, sections -> {
                                if (sections == null || sections.isEmpty() || sections.get(0) == null ||
                                        ((Section) sections.get(0)).tab == null) {
                                    return;
                                } else {
                                    // Counts mSelectedPageIndex up to the first tab whose title
                                    // equals localstring, ignoring case. Starting at 0 with tabs
                                    // Summary, Scorecard, Commentary and localstring "scorecard",
                                    // 0 fails, 1 matches, and the index stays 1. With no match it
                                    // ends at the tab count.
                                    for (SectionTabDTO sectionTabData : ((Section) sections.get(0)).tab) {
                                        if (((Section) sections.get(0)).tab.get(mSelectedPageIndex).title.equalsIgnoreCase(localstring)) {
                                            break;
                                        }
                                        mSelectedPageIndex++;
                                    }
                                    /*Track internal event */
                                    MatchItem item = MatchesManager.getInstance().getSelectedMatchItem();
                                    // The event name uses the first tab's title, e.g. "MatchDetail
                                    // - <game_id> - Summary".
                                    if(castToTrackListner() != null && ((Section) sections.get(0)).tab.get(0) != null) {
                                        castToTrackListner().onPageVisted("MatchDetail - " + item.game_id +
                                                " - " + ((Section) sections.get(0)).tab.get(0).title);
                                        pushNonArticleScreenValue("MatchDetail - " + item.game_id +
                                        " - " + ((Section) sections.get(0)).tab.get(0).title);
                                    }
                                }
                        });

            }
        }

        // Selects mSelectedPageIndex, which is 0 unless a page was selected or the search above
        // has advanced it.
        mMatchesPager.setCurrentItem(mSelectedPageIndex);
    }

    private void requestMatchNewsPhotoVideos() {

        final MatchItem item =MatchesManager.getInstance().getSelectedMatchItem();

        if(item != null && !TextUtils.isEmpty(item.game_id) &&
                mMatchesAdapter != null && mMatchesTabs != null){
            String api =  DataManager.INSTANCE.getCustomAPIURL(174);
            if(TextUtils.isEmpty(api)){
                return;
            }
            api = (api.contains("@matchid"))? api.replace("@matchid",item.game_id) : api;
            MatchesManager.getInstance().requestMatchNewsPhotoVideos(api, new MatchesManager.EntityDataLister() {
                @Override
                public void onDataEntityDataAvaibleListener(boolean isError, EntityDataClass entityData) {
                    // A title stays empty for any content not found, and all three stay empty on
                    // error or null data before removeTabsIfNeeded runs.
                    String newsTabTitle ="";
                    String photoTabTitle ="";
                    String videoTabTitle ="";

                    if(!isError && entityData!=null && mMatchesAdapter != null){
                        if(entityData.getNewsItemCount() != 0){
                            newsTabTitle = entityData.getEntityId();
                        }
                        if(!TextUtils.isEmpty(entityData.getPhotoTag())){
                            photoTabTitle = entityData.getPhotoTag();
                        }
                        if(!TextUtils.isEmpty(entityData.getVideoTag())){
                            videoTabTitle = entityData.getVideoTag();
                        }
                    }
                    mMatchesAdapter.removeTabsIfNeeded(newsTabTitle,photoTabTitle,videoTabTitle);
                    // The strip is redrawn after the adapter changes its tabs.
                    mMatchesTabs.notifyDataSetChanged();

                }
            });
        }

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Stored before handleRefreshForSections, which reads it to decide whether ticks fetch.
        mSelectedPageIndex = position;
        handleRefreshForSections();

        /*Track page detail page*/
        if(getActivity() != null){
            DataManager.INSTANCE.getSectionByNavAndSecPos(mNavigationPosition, mSectionPosition, sections -> {
                            if (sections == null || sections.isEmpty() || sections.get(0) == null ||
                                    ((Section) sections.get(0)).tab == null || ((Section) sections.get(0)).tab.isEmpty()) {
                                return;
                            }else{
                                if(castToTrackListner() != null && MatchesManager.getInstance().getSelectedMatchItem() != null &&
                                        mMatchesAdapter != null ){
                                    MatchItem item = MatchesManager.getInstance().getSelectedMatchItem();
                                    if(!TextUtils.isEmpty(mMatchesAdapter.getPageTitle(position)))
                                    {
                                        // Uses the first two participants. For IND and AUS with
                                        // page title "Scorecard", the event is "MatchDetail - IND
                                        // vsAUS - Scorecard".
                                        PlayingTeamsDTO teamAInfo = item.participants.get(0);
                                        PlayingTeamsDTO teamBInfo = item.participants.get(1);
                                        StringBuilder overAllTxt = new StringBuilder();
                                        overAllTxt.append(teamAInfo.short_name+" vs"+teamBInfo.short_name).append( " - ");

                                        castToTrackListner().onPageVisted("MatchDetail - " + overAllTxt.toString() +
                                                mMatchesAdapter.getPageTitle(position));
                                        pushNonArticleScreenValue("MatchDetail - " + overAllTxt.toString() +
                                        mMatchesAdapter.getPageTitle(position));
                                    }


                                }
                            }




                    });


        }

        loadBanner();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Loads the "Detailbottom" banner with the navigation's dfp_ad_site_id, or with config 106
     * when that id is empty. Nothing loads when the navigation is null or the host is not a
     * BaseActivity.
     */
    protected void loadBanner() {
        if (getActivity() instanceof BaseActivity) {
            String bottomAdSiteId = "";
            if(getArguments() != null && -1 != mNavigationPosition )
            {
                // Reads "navigation_position" again from the arguments, where a missing key gives
                // 0.
                Navigation navigation = DataManager.INSTANCE.getNavigation(getArguments().getInt("navigation_position"));
                if (navigation != null) {
                    if (!TextUtils.isEmpty(navigation.dfp_ad_site_id))
                        bottomAdSiteId = navigation.dfp_ad_site_id;
                    else
                        bottomAdSiteId = DataManager.INSTANCE.getCustomAPIURL(106);
                    ((BaseActivity)getActivity()).loadBannerAd(bottomAdSiteId, "Detailbottom");
                }
            }
        }
    }

    /**
     * Type 0 leaves mDoCancelAutoRefresh unchanged. Any other type sets it true for 26, 27, 28 or
     * 30 and false otherwise, so 27 pauses fetching and 29 resumes it.
     */
    private void handleRefreshForSections()
    {
        final int type = mMatchesAdapter.getTabTypeToHandleRefresh(mSelectedPageIndex);
        if(type != 0)
        {
            mDoCancelAutoRefresh = (26 == type
                    || 27 == type
                    || 28 == type
                    || 30 == type);

        }
    }


    /**
     * Queues at most one tick, because any pending one is removed first. Non-live, paused or
     * detached fragments only lose their pending tick.
     */
    private void doTheAutoRefresh()
    {
        // A download that ends after onPause queues no tick; onResume arms it again.
        if(getActivity() != null && mIsLive && isResumed())
        {
        handler.removeCallbacks(mRunnable);
        String autoRefreshTime = DataManager.INSTANCE.getCustomAPIURL(108);
        // Config 108 is the delay in milliseconds, defaulting to 20000 (20 s); Long.parseLong
        // throws on non-numeric text.
        long refreshTime = !TextUtils.isEmpty(autoRefreshTime)? Long.parseLong(autoRefreshTime) : 20000;
        handler.postDelayed(mRunnable, refreshTime);
        }else if(null != handler) {
            handler.removeCallbacks(mRunnable);
        }
    }

    /**
     * Fetches now and drops the pending tick; the timer comes back only through a scorecard
     * callback, which needs a game id.
     */
    public void doRefresh()
    {
        downloadMatchDetails();
        handler.removeCallbacks(mRunnable);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Resets shared MatchesManager state and gives the toolbar back its title, so the next
        // screen starts clean.
        MatchesManager.getInstance().setCommentaryFilterType(0);
        MatchesManager.getInstance().resetExpandedSections();
        if(mToolbarListener != null){
            mToolbarListener.setToolbarTitleTextVisibility(View.VISIBLE);
            mToolbarListener.setToolbarSpinnerLayoutVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // MatchesManager is a shared instance, so cleanUp here affects every reader of its match
        // data.
        MatchesManager.getInstance().cleanUp();
    }

    @Override
    public void onPause() {
        super.onPause();
        PreferenceHelper helper = PreferenceHelper.getInstance(getActivity());
        // Clears the detail-page flag for live and non-live matches alike.
        helper.setDetailPageLaunched(false);


        if(handler != null && mRunnable!= null){
            handler.removeCallbacks(mRunnable);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if(mIsLive)
        {
            PreferenceHelper.getInstance(getActivity()).setDetailPageLaunched(true);
        }
        if(handler != null && mRunnable!= null){
            handler.removeCallbacks(mRunnable);
            // For non-live matches this only removes callbacks; for live ones it queues the next
            // tick.
            doTheAutoRefresh();
        }
    }

    /**
     * Returns the adapter item at the pager's current position, or null before the pager is built.
     */
    public Fragment getCurrentCurrentFragment(){
        if(mMatchesPager != null && mMatchesAdapter !=null) {
            int currentPosition = mMatchesPager.getCurrentItem();
            return mMatchesAdapter.getItem(currentPosition);
        }
        return null;
    }

    public Fragment getHomeFragmentFromPager(){
        if(mMatchesAdapter != null){
            return mMatchesAdapter.getHomeFragment();
        }
        return null;
    }

    public void refreshDataNow(){
        // Does nothing until the adapter exists, so it cannot start a download before the first
        // load finishes.
        if(mMatchesAdapter != null)downloadMatchDetails();
    }
}
