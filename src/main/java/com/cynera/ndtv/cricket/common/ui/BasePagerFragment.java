/*
 * Hosts a tabbed ViewPager for one navigation entry, whose navigation, section and list item
 * positions come from the fragment arguments and whose navigation and sections are looked up
 * through DataManager. onCreateView inflates the layout, styles the tab strip and shows or hides
 * the top and bottom disclaimers. onActivityCreated then sets the toolbar title, hides the tabs
 * for single-section lists, builds the pager adapter and reports the first visited path for
 * tracking and banner ads. For navigations of type 34 the adapter is built only after a matches
 * download decides whether the live tab is dropped, and that decision shifts section indices by
 * one in onPageSelected.
 */
package com.cynera.ndtv.cricket.common.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cynera.ndtv.cricket.R;
import com.cynera.ndtv.cricket.common.ContentConfigManager;
import com.cynera.ndtv.cricket.common.CricketApplication;
import com.cynera.ndtv.cricket.common.customviews.ZoomOutPageTransformer;
import com.cynera.ndtv.cricket.common.dto.Navigation;
import com.cynera.ndtv.cricket.common.dto.Section;
import com.cynera.ndtv.cricket.common.manager.DataManager;
import com.cynera.ndtv.cricket.common.ui.adapter.BasePagerAdapter;
import com.cynera.ndtv.cricket.common.utilities.Constants;
import com.cynera.ndtv.cricket.common.utilities.Log;
import com.cynera.ndtv.cricket.common.utilities.Utility;
import com.cynera.ndtv.cricket.custom.PagerSlidingTabStrip;
import com.cynera.ndtv.cricket.matches.MatchesManager;
import com.cynera.ndtv.cricket.matches.dto.MatchesDTO;
import com.cynera.ndtv.cricket.notificationhub.ui.RecyclerViewWithSwipeRefreshFragment;
import com.cynera.ndtv.cricket.schedule.ScheduleManager;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * This fragment will handle all the nested fragment task.
 * This fragment has one view pager in it and multiple {@link BaseFragment} will display in the tabs of the {@link ViewPager}.
 * All the nested fragment will have different behaviour(mProgressBar indicator etc.)
 * {@link ToolbarListener} is used to communicate with activity.
 */
public class BasePagerFragment extends BaseFragment implements ViewPager.OnPageChangeListener, Constants.BundleKeys,Constants.SectionTypeConstants,Constants.NavigationConstants {

    private ViewPager mViewPager;
    private PagerSlidingTabStrip mSlidingTabs;
    private ToolbarListener mToolbarTitleListener;
    /**
     * Index of this fragment's navigation in DataManager, read from "navigation_position" and used
     * for every navigation and section lookup here.
     */
    private int mNavigationPosition;
    /**
     * Tab to open first, read from "section_position"; setBasePagerAdapter may lower it by one,
     * and onActivityCreated loads the banner itself only when it is 0.
     */
    private int mSectionPosition;
    /**
     * Becomes true only after a matches download finds no live match; it is passed to the adapter
     * and makes onPageSelected look up section position + 1.
     */
    private boolean mIsRemoveLiveTab = false;
    private ProgressBar mProgressBar;
    /**
     * Read from "list_item_position" and passed unchanged to BasePagerAdapter.
     */
    private int mListItemPosition;
    private TextView mTopDisclaimerTV;
    long lastTimeStamp = 0L;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rooView = inflater.inflate(R.layout.base_pager_fragment, container, false);
        // The hosting context must implement ToolbarListener, otherwise this cast throws
        // ClassCastException.
        mToolbarTitleListener = (ToolbarListener) inflater.getContext();
        // Arguments must be read first, because the disclaimer and tab styling steps below look up
        // the navigation by mNavigationPosition.
        extractArguments();

        checkForBottomDisclaimerHide();

        // initViews assigns mTopDisclaimerTV, so it has to run before the top disclaimer is loaded
        // below.
        initViews(rooView);

            if (DataManager.INSTANCE.getNavigation(mNavigationPosition) != null) {
                checkAndLoadTopDisclaimer(DataManager.INSTANCE.getNavigation(mNavigationPosition).title);
            }


        return rooView;
    }

    /**
     * Asks the activity, which must implement DisclaimerBottomListener, to hide its bottom
     * disclaimer for every navigation except those titled "matches" or "Schedule"
     * (case-insensitive); for those two the disclaimer is left as it is.
     */
    private void checkForBottomDisclaimerHide() {
        if (!DataManager.INSTANCE.getNavigation(mNavigationPosition).title.equalsIgnoreCase("matches")
                && !DataManager.INSTANCE.getNavigation(mNavigationPosition).title.equalsIgnoreCase("Schedule"))
            ((DisclaimerBottomListener) getActivity()).hideDisclaimer();

    }

    /**
     * This method is used to initialize variable with bundle data
     */
    private void extractArguments() {
        // Without arguments all three positions keep their default of 0.
        if (getArguments() != null) {
            mNavigationPosition = getArguments().getInt("navigation_position", 0);
            mSectionPosition = getArguments().getInt("section_position", 0);
            mListItemPosition = getArguments().getInt("list_item_position", 0);
        }
    }

    /**
     * Shows the top disclaimer configured for this navigation title, or hides the view when
     * ContentConfigManager returns an empty text; an empty title leaves the view untouched.
     */
    private void checkAndLoadTopDisclaimer(String title) {
        if (TextUtils.isEmpty(title))
            return;
        String topDisclaimer = ContentConfigManager.getInstance().getTopDisclaimerForNavigation(title);
        if (!TextUtils.isEmpty(topDisclaimer)) {
            mTopDisclaimerTV.setText(topDisclaimer);
            mTopDisclaimerTV.setVisibility(View.VISIBLE);
        } else {
            mTopDisclaimerTV.setVisibility(View.GONE);
        }
    }

    private void initViews(View view) {

        mSlidingTabs = (PagerSlidingTabStrip) view.findViewById(R.id.matches_tab_layout);
        {
            mTopDisclaimerTV = (TextView) view.findViewById(R.id.disclaimer_top_tv);
            // Schedule uses a light tab strip, other navigations a coloured one
            if (DataManager.INSTANCE.getNavigation(mNavigationPosition) != null
                    && !TextUtils.isEmpty(DataManager.INSTANCE.getNavigation(mNavigationPosition).title)
                    && DataManager.INSTANCE.getNavigation(mNavigationPosition).title.equalsIgnoreCase("Schedule")) {
                mSlidingTabs.setIndicatorHeight(Utility.convertPixToDp(5, getActivity()));
                mSlidingTabs.setIndicatorColor(getResources().getColor(R.color.header_layout_color));
                mSlidingTabs.setBackgroundColor(getResources().getColor(R.color.white));
                mSlidingTabs.setDeactivateTextColor(getResources().getColor(R.color.home_screen_tab_unselected));
                mSlidingTabs.setTextColor(getResources().getColor(R.color.selected_menu_item));
                mSlidingTabs.setDividerColor(0x00FFFFFF);
            } else {
                // Both branches use the same 5-unit indicator height; only the colours differ.
                mSlidingTabs.setIndicatorHeight(Utility.convertPixToDp(5, getActivity()));
                mSlidingTabs.setIndicatorColor(getResources().getColor(R.color.white));
                mSlidingTabs.setBackgroundColor(getResources().getColor(R.color.header_layout_color));
            }
        }

        mViewPager = (ViewPager) view.findViewById(R.id.base_view_pager);
        mViewPager.setPageTransformer(true, new ZoomOutPageTransformer());
        // The listener is registered on the tab strip, which is linked to the pager only later in
        // setBasePagerAdapter.
        mSlidingTabs.setOnPageChangeListener(this);
        mProgressBar = (ProgressBar) view.findViewById(com.velvino.crickethi.R.id.progress_bar);

    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Nothing is set up when the fragment is no longer attached to an activity.
        if (getActivity() != null) {

            final Navigation navigation = DataManager.INSTANCE.getNavigation(mNavigationPosition);


            if (mToolbarTitleListener != null && navigation != null) {

                mToolbarTitleListener.setToolbarTitle(navigation.title);
            }

            // Three separate section requests follow (tab visibility, adapter, tracking); each
            // reacts in its own callback, so none depends on another's result.
            handleSlidingTabVisibility();
            launchBasePagerAdapter();
            // Mutable holder the callback can write to; it stays "" when no section is returned,
            // and setBannerID then receives an empty path.
            final AtomicReference<String> parentVisitPath = new AtomicReference<>("");
            // Snapshot taken now, so a later change made by the matches download is not seen in
            // the callback below.
            final boolean isRemoveLiveTab = mIsRemoveLiveTab;
            DataManager.INSTANCE.getSectionByNavPos(mNavigationPosition, new DataManager.FetchListener<List<Section>>() {
                @Override
                public void onDataFetched(List<Section> sectionList) {

                    if (sectionList != null && !sectionList.isEmpty() && sectionList.get(0) != null) {

                        String gtmStr = navigation.title;
                        String sectionVisit = sectionList.get(0).title;

                        // The first section's title decides which title goes into the path. For
                        // example, navigation "Matches" with sections [Live, Recent, Results]
                        // takes the "Live" branch and gives "/Matches/Recent".
                        if (isRemoveLiveTab && sectionVisit.equalsIgnoreCase("Summary")) {
                            //Remove Summary Title from tab
                            gtmStr = 1 < sectionList.size() ? sectionList.get(1).title : gtmStr;

                        } else if (sectionVisit.equalsIgnoreCase("Recent")) {
                            //Remove Recent Title from tab
                            gtmStr = 2 < sectionList.size() ? sectionList.get(2).title : gtmStr;
                        }
                        else if (sectionVisit.equalsIgnoreCase("Live")) {
                            //Remove Live Title from tab
                            sectionVisit = 2 < sectionList.size() ? sectionList.get(1).title : sectionVisit;
                        }


                        // Builds "/navigation/section", dropping "/section" when the section title
                        // is empty.
                        parentVisitPath.set("/" + gtmStr + (!TextUtils.isEmpty(sectionVisit) ? ("/" + sectionVisit) : ""));
                        if (castToListClkListner() != null)
                            castToTrackListner().onPageVisted("/" + gtmStr + "/" + sectionVisit);
                        pushNonArticleScreenValue(parentVisitPath.get());
                    }
                    // For any other starting tab this callback loads no banner.
                    if (mSectionPosition == 0) {
                        setBannerID(navigation, sectionList, parentVisitPath.get());
                    }
                }
            });


        }
    }

    /**
     * For a navigation of type 34, each section of type 22 starts a matches download that sets the
     * adapter when it succeeds; if no section has that type, this method sets no adapter. Every
     * other navigation type gets its adapter at once.
     */
    private void launchBasePagerAdapter() {
        final Navigation navigation = DataManager.INSTANCE.getNavigation(mNavigationPosition);
        DataManager.INSTANCE.getSectionByNavPos(mNavigationPosition, new DataManager.FetchListener<List<Section>>() {
            @Override
            public void onDataFetched(List<Section> sectionList) {
                if (navigation.type == 34) {
                    int i = 0;

                    for (Section section : sectionList) {
                        if (22 == section.type) {
                            downloadAndCheckForLiveMatchesAndLaunchPager(section, mNavigationPosition, i);
                        }
                        i++;
                    }
                } else {

                    setBasePagerAdapter();
                }
            }
        });

    }

    /**
     * Runs from asynchronous callbacks, so it does nothing once the fragment is detached, because
     * the child fragment manager and activity are then unavailable.
     */
    private void setBasePagerAdapter() {
        if (isAdded()) {
            BasePagerAdapter adapter = new BasePagerAdapter(getChildFragmentManager(), getActivity(), mNavigationPosition, mSectionPosition, mListItemPosition, mIsRemoveLiveTab);
            mViewPager.setAdapter(adapter);
            mSlidingTabs.setViewPager(mViewPager);

            // When the first tab is titled "recent", the requested position moves down by one
            // (section_position 2 opens tab 1). A position outside the adapter's range leaves the
            // pager on its default tab.
            int sectionPosition = mSectionPosition;
            if ("recent".equalsIgnoreCase(String.valueOf(mViewPager.getAdapter().getPageTitle(0)))) {
                if (sectionPosition >= 1)
                    sectionPosition--;
            }
            if (sectionPosition < adapter.getCount())
                mViewPager.setCurrentItem(sectionPosition);
        }
    }

    /**
     * Returns the adapter's home fragment, or null before any adapter has been set.
     */
    public Fragment getHomeFragmentFromPager() {
        if (mViewPager != null && mViewPager.getAdapter() != null) {
            return ((BasePagerAdapter) mViewPager.getAdapter()).getHomeFragment();
        }
        return null;
    }

    /**
     * Hides the tab strip when the navigation has exactly one section. When the first section's
     * title matches the text_international string, visibility is left unchanged.
     */
    private void handleSlidingTabVisibility() {
        DataManager.INSTANCE.getSectionByNavPos(mNavigationPosition, new DataManager.FetchListener<List<Section>>() {
            @Override
            public void onDataFetched(List<Section> sectionList) {
                if (sectionList != null && !sectionList.isEmpty()) {
                    if (CricketApplication.getAppContext().getString(R.string.text_international).equalsIgnoreCase(sectionList.get(0).title)) {
                        return;
                    }

                    if (1 == sectionList.size()) {
                        mSlidingTabs.setVisibility(View.GONE);
                    }


                }
            }
        });
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int position) {
        final Navigation navigation = DataManager.INSTANCE.getNavigation(mNavigationPosition);
        if (getActivity() == null || navigation == null)
            return;

        // For the schedule navigation the activity must implement OnSchedulePageChangeListener,
        // and the new position is also stored in ScheduleManager.
        if (navigation.title.equalsIgnoreCase(CricketApplication.getAppContext().getString(R.string.label_schedule))) {
            ((OnSchedulePageChangeListener) getActivity()).onSchedulePageChanged(position);
            ScheduleManager.getInstance().setSectionPosition(position);
        }
        final AtomicReference<String> parentVisitPath = new AtomicReference<>("");
        // With the live tab removed, pager position p maps to section p + 1, so tab 0 looks up
        // section 1.
        int removeLivePosition = position;
        if (mIsRemoveLiveTab) {
            removeLivePosition = position + 1;
        }
        DataManager.INSTANCE.getSectionByNavAndSecPos(mNavigationPosition, removeLivePosition, new DataManager.FetchListener<List<Section>>() {
            @Override
            public void onDataFetched(List<Section> dataItem) {
                if (dataItem != null && !dataItem.isEmpty() && dataItem.get(0) != null) {
                    String gtmStr = navigation.title;
                    String title = dataItem.get(0).title;

                    castToTrackListner().onPageVisted("/" + gtmStr + "/" + title);
                    parentVisitPath.set("/" + gtmStr + (!TextUtils.isEmpty(title) ? ("/" + title) : ""));
                    pushNonArticleScreenValue(parentVisitPath.get());
                }
                // Runs on every page change, even when no section came back; the path is then ""
                // and the navigation's own ad id is used.
                setBannerID(navigation, dataItem, parentVisitPath.get());
            }
        });
    }

    /**
     * Returns early when banner ads are off. Otherwise it uses the first section's dfp_ad_site_id
     * when it is non-empty, and the navigation's dfp_ad_site_id when it is not.
     */
    private void setBannerID(final Navigation navigation, List<Section> data, String visitPath) {
        if (!Utility.getBannerAdStatus())
            return;
        if ((BaseActivity) getActivity() != null) {
            if (data != null && !data.isEmpty() && data.get(0) != null && !TextUtils.isEmpty(data.get(0).dfp_ad_site_id))
                ((BaseActivity) getActivity()).loadBannerAd(data.get(0).dfp_ad_site_id, visitPath);
            else
                ((BaseActivity) getActivity()).loadBannerAd(navigation.dfp_ad_site_id, visitPath);
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public void onDestroy() {
        // The activity must implement OnSchedulePageLoadListener for this cast to succeed.
        if (getActivity() != null) {
            ((OnSchedulePageLoadListener) getActivity()).onSchedulePageDestroy();
        }
        // ScheduleManager state is cleared only when the schedule navigation is destroyed.
        if (DataManager.INSTANCE.getNavigation(mNavigationPosition).title.equalsIgnoreCase("Schedule"))
        {
            ScheduleManager.getInstance().cleanUp();
        }
        mToolbarTitleListener = null;
        super.onDestroy();
    }


    private void downloadAndCheckForLiveMatchesAndLaunchPager(Section s, final int navigationPosition, final int sectionPosition) {
        String url = s.url;
        if (TextUtils.isEmpty(url))
            return;

        setProgressBarVisibility(View.VISIBLE);

        url = url.replace("@state", "4");

        MatchesManager.getInstance().getMatches(getActivity(), url, new MatchesDownloadListener() {
            @Override
            public void onMatchesDownloadSuccess(MatchesDTO matchesDTO) {
                if (getActivity() == null) {
                    return;
                }

                boolean liveMatchesPresent = Utility.isLiveMatchPresent(matchesDTO);
                Log.e("BasePagerFragment", "Response=" + matchesDTO.data);
                Log.e("BasePagerFragment", "liveMatchPresent=" + liveMatchesPresent);

                // No live match means the live tab is removed, and the adapter is built with that
                // flag.
                mIsRemoveLiveTab = !liveMatchesPresent;
                Log.e("BasePagerFragment", "liveMatchPresent Change=" + mIsRemoveLiveTab);

                setBasePagerAdapter();
                setProgressBarVisibility(View.GONE);
            }

            @Override
            public void onMatchesDownloadFailed() {

                if (getActivity() == null) {
                    return;
                }
                setProgressBarVisibility(View.GONE);
            }
        });
    }

    /**
     * Does nothing when the progress bar was not found in the layout.
     */
    private void setProgressBarVisibility(int type) {
        if (mProgressBar != null) {
            mProgressBar.setVisibility(type);
        }
    }

    /**
     * Goes through the adapter's current fragments and calls onResumeFromBackStack on the first
     * one of a known list type, then stops. Only ListFragment also receives the pager's current
     * item.
     */
    protected void addAnalytics() {
        if (mViewPager != null && mViewPager.getAdapter() != null && mViewPager.getAdapter() instanceof BasePagerAdapter) {
            BasePagerAdapter basePagerAdapter = (BasePagerAdapter) mViewPager.getAdapter();
            List<Fragment> list = basePagerAdapter.getCurrentFragment();
            for (Fragment fragment : list) {
                if (fragment instanceof ListFragment) {
                    ((ListFragment) fragment).onResumeFromBackStack(mViewPager.getCurrentItem());
                    break;
                } else if (fragment instanceof RecyclerViewWithSwipeRefreshFragment) {
                    ((RecyclerViewWithSwipeRefreshFragment) fragment).onResumeFromBackStack();
                    break;
                } else if (fragment instanceof RecyclerViewFragment) {
                    ((RecyclerViewFragment) fragment).onResumeFromBackStack();
                    break;
                } else if (fragment instanceof ListFragmentWithoutNested) {
                    ((ListFragmentWithoutNested) fragment).onResumeFromBackStack();
                    break;
                }
            }
        }
    }
}
