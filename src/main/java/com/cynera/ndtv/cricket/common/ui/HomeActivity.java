/*
 * Hosts the app's main screen: one activity that swaps content fragments into base_container and a
 * mini score strip into frame_layout. Drawer selections set the shared navigation position, which
 * decides whether the mini strip shows and which fragment loads, often after a short Handler
 * delay. Fragment callbacks for schedule filters, match lists, photos and news come back here to
 * push detail fragments and adjust the toolbar, spinner and drawer lock. onBackPressed unwinds
 * these by fragment tag, so the tags used when adding fragments must match the ones it checks.
 * onResume and onPause toggle an application-wide "home active" flag, the local broadcast receiver
 * and server-push listeners as pairs.
 */
package com.cynera.ndtv.cricket.common.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatDelegate;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;

import com.google.firebase.firestore.ListenerRegistration;
import com.google.gson.Gson;
import com.velvino.core.ui.stikcyfragments.StickyContainerFragments;
import com.cynera.ndtv.cricket.R;
import com.cynera.ndtv.cricket.common.ContentConfigManager;
import com.cynera.ndtv.cricket.common.CricketApplication;
import com.cynera.ndtv.cricket.common.CricketConfigManager;
import com.cynera.ndtv.cricket.common.api.ServerPushReceiverImpl;
import com.cynera.ndtv.cricket.common.dto.Api;
import com.cynera.ndtv.cricket.common.dto.CricketContentItem;
import com.cynera.ndtv.cricket.common.dto.LeftMenu;
import com.cynera.ndtv.cricket.common.dto.Navigation;
import com.cynera.ndtv.cricket.common.dto.Section;
import com.cynera.ndtv.cricket.common.dto.SectionTabDTO;
import com.cynera.ndtv.cricket.common.io.VolleyHelper;
import com.cynera.ndtv.cricket.common.manager.DataManager;
import com.cynera.ndtv.cricket.common.singleFragmentWithList.SingleFragmentWithList;
import com.cynera.ndtv.cricket.common.utilities.Constants;
import com.cynera.ndtv.cricket.common.utilities.FragmentHelper;
import com.cynera.ndtv.cricket.common.utilities.Log;
import com.cynera.ndtv.cricket.common.utilities.PreferenceHelper;
import com.cynera.ndtv.cricket.home.ui.CricketHomeFragment;
import com.cynera.ndtv.cricket.matches.MatchesManager;
import com.cynera.ndtv.cricket.matches.dto.InningsDTO;
import com.cynera.ndtv.cricket.matches.dto.MatchItem;
import com.cynera.ndtv.cricket.matches.dto.MatchesScoreCard;
import com.cynera.ndtv.cricket.matches.dto.PlayingTeamsDTO;
import com.cynera.ndtv.cricket.matches.ui.MatchesContainerFragment;
import com.cynera.ndtv.cricket.news.ui.NewsDetailsFragment;
import com.cynera.ndtv.cricket.news.ui.NewsPagerFragment;
import com.cynera.ndtv.cricket.photos.dto.PhotoItem;
import com.cynera.ndtv.cricket.photos.ui.PhotoDetailsFragment;
import com.cynera.ndtv.cricket.schedule.ScheduleManager;
import com.cynera.ndtv.cricket.schedule.ui.ScheduleFilterFragment;
import com.cynera.ndtv.cricket.schedule.ui.ScheduleMonthsFragment;
import com.cynera.ndtv.cricket.schedule.ui.ScheduleSeriesFragment;
import com.cynera.ndtv.cricket.schedule.ui.ScheduleTeamsFragment;
import com.cynera.ndtv.cricket.schedule.ui.ScheduleTypeFragment;
import com.cynera.ndtv.cricket.videos.ui.VideoDetailsFragment;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Implements the many fragment callback interfaces so that child fragments can drive navigation
 * and toolbar state through this one activity; the toolbar, drawer, spinner, ad banner and
 * disclaimer views it touches are inherited fields.
 */
public class HomeActivity extends BaseActivity implements ScheduleFilterFragment.OnFilterItemClickListener, BaseFragment.OnSchedulePageLoadListener, BaseFragment.OnFilterListItemClickListener, BaseFragment.OnSchedulePageChangeListener, BaseFragment.OnFilterPageLoadListener, AdapterView.OnItemSelectedListener, BaseFragment.PhotoClickListeners, View.OnClickListener, NewsDetailsFragment.OnNewsDetailFragmentListener, BaseFragment.AddBarListener, Constants.SectionTypeConstants, BaseFragment.DisclaimerBottomListener, ServerPushReceiverImpl {

    /**
     * The same tag is used when adding the photo detail fragment and when finding it again in
     * onBackPressed, the back stack listener and onActivityResult, so changing it in only one
     * place breaks those lookups.
     */
    private static final String TAG_PHOTO_DETAIL_FRAGMENT = "photo_detail_fragment";
    /**
     * Only stored and returned through getLastTime and setLastTime; nothing else in this class
     * reads it.
     */
    protected long mLastCallTime;
    /**
     * Matches whose participant scores onPushDataAvailable edits in place; while it is null or
     * empty, push data only stops auto refresh and changes nothing else.
     */
    private ArrayList<MatchItem> mLiveMatchesInSticky;
    public List<SectionTabDTO> mSectionTab = new ArrayList<>();
    /**
     * Navigation index treated as the default screen: back presses from other sections return to
     * it, and a bottom-nav result equal to it causes no switch.
     */
    protected int mDefaultSectionPos = 0;
    /**
     * Compared with Navigation.type in onDrawerItemClick to pick the single list screen instead of
     * the pager.
     */
    private static final int TYPE_SINGLE_FRAGMENT_WITH_LIST = 14;
    /**
     * Set on every drawer click and read by buildTinyScoreView, onBackPressed (to restore the
     * toolbar title) and replaceWebViewFragmentOnMainView.
     */
    private int mNavigationPosition = 0;
    private int mSectionPosition = 0;
    private boolean mFirstLaunch = true;
    private int selectedBottomNavPos = -1;
    private String mAppLinkItemId;
    private boolean mFromDrawer;
    /**
     * Extra key read in onActivityResult; -1 is passed on to the photo fragment when the result
     * carries no such extra.
     */
    public static final String KEY_LATEST_PHOTO_POS = "key_latest_photo_pos";
    /**
     * Navigation.type value that opens CricketHomeFragment instead of the pager.
     */
    private static final int TYPE_HOME = 20;

    /**
     * Tag under which launchHomeFragment places the home fragment in base_container.
     */
    public static final String TAG_FRAGMENT_HOME = "cricket_home_fragment";
    /**
     * Stays null until the first addServerPushListener call; onPause hands it to
     * unRegiserForServerPush, so that call must cope with null.
     */
    private ArrayList<ListenerRegistration> mListenerRegistrations;
    /**
     * Match id forwarded to the pager fragment by launchPager under
     * "should_open_match_details_for_push"; it stays null unless setMatchFOrOpenDetails was called
     * first.
     */
    private String mMatchIdForDetailScreen;


    /**
     * Creates the list on first use and skips a registration the list already contains (by
     * equals), so adding the same listener twice leaves one entry to remove in onPause.
     */
    private void addServerPushListener(ListenerRegistration listener) {
        if (null == mListenerRegistrations) {
            mListenerRegistrations = new ArrayList<>();
        }
        if (!mListenerRegistrations.contains(listener)) {
            mListenerRegistrations.add(listener);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(getIntent().getExtras());
        // Request processing is started here so that network requests made by fragments loaded
        // later are serviced.
        VolleyHelper.getInstance(getApplicationContext()).startProcessingRequestQueue();
        // Lets AppCompat inflate vector drawables referenced from resources on older platform
        // versions.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        if (mSectionTab == null) {
            List<SectionTabDTO> sectionTabs = DataManager.INSTANCE.getSectionTabs(mSectionPosition, mNavigationPosition);
            mSectionTab.addAll(sectionTabs);
        }

    }

    /**
     * Starts PersistentNotificationUpdaterService for the given game, unless the user turned
     * persistent notifications off in preferences, in which case it returns before reading any
     * configuration.
     */
    public void buildPersistentNotification(String gameID) {
        PreferenceHelper preferenceHelper = PreferenceHelper.getInstance(this);
        boolean persistentNotiStatus = preferenceHelper.getPersistentNotificationStatus();
        if (!persistentNotiStatus) {
            return;
        }
        String teamColorUrl = DataManager.INSTANCE.getCustomAPIURL(151);
        String persistentMatchFeedUrl = DataManager.INSTANCE.getCustomAPIURL(173);
        String autoRefreshInterval = DataManager.INSTANCE.getCustomAPIURL(108);
        // Integer.parseInt throws NumberFormatException when the configured interval is null or
        // not a plain integer, and nothing here catches it.
        int autoRefreshIntervalcValue = Integer.parseInt(autoRefreshInterval);
        Intent intent = new Intent(this, PersistentNotificationUpdaterService.class);
        Bundle persistentNotiBundle = new Bundle();
        persistentNotiBundle.putString("image_path", teamColorUrl);
        persistentNotiBundle.putString("match_feed_url", persistentMatchFeedUrl);
        persistentNotiBundle.putInt("auto_refresh_interval", autoRefreshIntervalcValue);
        persistentNotiBundle.putString("game_id", gameID);
        // All values travel inside one nested bundle under "match_data", so the service has to
        // unpack that bundle, not read top-level extras.
        intent.putExtra("match_data", persistentNotiBundle);
        // From Android O a background start has to use startForegroundService, and the service
        // must then promote itself with startForeground in time or the system stops it.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            startForegroundService(intent);
        } else {
            startService(intent);
        }
    }

    /**
     * Handles taps on the persistent notification: it reopens HomeActivity when that activity is
     * currently resumed and Home otherwise, marking the intent so onNewIntent can jump to the
     * matching navigation entry.
     */
    public static class PersistentNotificationActionReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // This flag is true only between onResume and onPause of HomeActivity, so a paused or
            // destroyed HomeActivity sends the user to Home instead.
            if (CricketApplication.getAppContext().mIsHomeActivityActive) {
                Intent i = new Intent(context, HomeActivity.class);
                // NEW_TASK is required because the start comes from a receiver context; CLEAR_TOP
                // with SINGLE_TOP reuses the existing instance and delivers the intent to
                // onNewIntent instead of creating a new activity.
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("is_from_persistent_noti", true);
                context.startActivity(i);
            } else {
                Intent i = new Intent(context, Home.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("is_from_persistent_noti", true);
                context.startActivity(i);
            }
            // Collapses the notification shade after the tap so the opened screen is visible.
            context.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        }
    }

    /**
     * Shows the sticky mini score fragment in frame_layout when the current navigation entry is
     * absent or has showMiniOrNot set, and custom API entry 177 has status 1 and a non-empty url,
     * and entry 178 has a non-empty url. In any other case the strip's visibility is left as it
     * was.
     */
    private void buildTinyScoreView() {
        rlTinyViewParent = (FrameLayout) findViewById(R.id.frame_layout);
        Api teamColorDTO = DataManager.INSTANCE.getCustomAPIObject(177);
        String teamColorUrl = DataManager.INSTANCE.getCustomAPIURL(178);

        // A missing navigation entry counts as "show", so the strip can appear before navigation
        // data exists for mNavigationPosition.
        if (DataManager.INSTANCE.getNavigation(mNavigationPosition) == null || DataManager.INSTANCE.getNavigation(mNavigationPosition).showMiniOrNot) {
            if (teamColorDTO != null &&
                    1 == teamColorDTO.status &&
                    !TextUtils.isEmpty(teamColorDTO.url) &&
                    !TextUtils.isEmpty(teamColorUrl)) {
                // The fragment is placed only after the team colours are requested and cached; the
                // callback's data argument is not used.
                DataManager.INSTANCE.requestTeamColorNCache(teamColorUrl, data -> {
                    if (rlTinyViewParent != null) {
                        rlTinyViewParent.setVisibility(View.VISIBLE);
                        StickyContainerFragments tinyScoreFragment = new StickyContainerFragments();
                        // commitAllowingStateLoss because the callback can arrive after the
                        // activity has saved its state, where a plain commit would throw.
                        getSupportFragmentManager().beginTransaction().replace(R.id.frame_layout, tinyScoreFragment, "sticky_container").commitAllowingStateLoss();
                    }
                });
            }
        }
    }

    @Override
    public void onDrawerItemClick(int position, Bundle data) {
        // Without a loaded config manager the click changes nothing, not even the stored
        // navigation position.
        if (CricketConfigManager.getInstance() == null) {
            return;
        }
        // Both fields are updated before anything else so the delayed runnables below see the new
        // position.
        mNavigationPosition = position;
        mCurrentNavPos = mNavigationPosition;
        Navigation navDTO = DataManager.INSTANCE.getNavigation(position);
        if (navDTO != null && navDTO.showMiniOrNot) {
            // The strip is rebuilt after a 2 second delay; on navigation entries that hide it, it
            // is hidden at once.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    buildTinyScoreView();
                }
            }, 2000);
        } else if (rlTinyViewParent != null) {
            rlTinyViewParent.setVisibility(View.GONE);
        }

        final HomeActivity activity = this;

        // Runs even when navDTO is null, so the bottom bar stays in step with the drawer choice.
        new Handler().postDelayed(() -> activity.selectBottomNavIfItemAvail(position), 100);

        if (navDTO == null) {
            closeDrawer();
            return;
        }
        Bundle pagerBundle = new Bundle();
        pagerBundle.putInt("navigation_position", position);
        // Type 14 opens a single list, type 20 the home fragment, and every other type the tabbed
        // pager.
        if (TYPE_SINGLE_FRAGMENT_WITH_LIST == navDTO.type) {
            launchSingleFragmentWithList(navDTO.listitem, navDTO.title);
        } else if (TYPE_HOME == navDTO.type) {
            pagerBundle.putInt("section_position", 0);
            launchHomeFragment(pagerBundle);
            hideDisclaimer();
        } else {
            // -1 means no app-link section was requested; launchPager resets the field to -1 after
            // use, so a plain drawer click opens section 0.
            if (-1 == mSectionForAppLink) {
                mSectionForAppLink = 0;
            }
            launchPager(position, mSectionForAppLink, 0);
        }
        setCurrentNavPos(position);
        closeDrawer();

    }

    /**
     * An empty list item leaves the current content in place; otherwise the list fragment is added
     * under "SINGLE_VIEW_FRAG", the tag onBackPressed looks for.
     */
    private void launchSingleFragmentWithList(String listitem, String title) {
        if (TextUtils.isEmpty(listitem)) {
            return;
        }
        final HomeActivity activity = this;
        new Handler().postDelayed(() -> FragmentHelper.replaceAndAddContentFragment(activity, R.id.base_container, SingleFragmentWithList.getInstance(listitem, title), "SINGLE_VIEW_FRAG"), 100);
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.d("NEWINTENT", "NewIntent method is called..");
        if (null != intent) {
            // The flag is set by PersistentNotificationActionReceiver; only the first navigation
            // entry of type 13 is selected, and nothing happens when none exists.
            boolean fromPersistNoti = intent.getBooleanExtra("is_from_persistent_noti", false);
            if (fromPersistNoti) {
                List<LeftMenu> leftNavigationList = DataManager.INSTANCE.getNavigationList();
                if (null != leftNavigationList && !leftNavigationList.isEmpty()) {
                    for (int i = 0; i < leftNavigationList.size(); i++) {
                        if (13 == leftNavigationList.get(i).type) {
                            changeNavSelection(i);
                            break;
                        }
                    }
                }
            }
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Read by PersistentNotificationActionReceiver to decide which activity to open.
        CricketApplication.getAppContext().mIsHomeActivityActive = true;
        // One receiver listens for both the floating view and the home widget actions, and both
        // lead to launchCricketDetail.
        IntentFilter intentFilter = new IntentFilter("FLOATING_CLICK_RECEIVER");
        intentFilter.addAction("HOME_WIDGET_CLICK_RECEIVER");
        LocalBroadcastManager.getInstance(this).registerReceiver((mFloatingClickReceiver), intentFilter);
        // Rebuilt on every resume because detail screens hide the strip.
        buildTinyScoreView();
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Server push starts after onCreate, once the layout and inherited views exist.
        initServerPushService(HomeActivity.this);
    }


    /**
     * Registered in onResume and unregistered in onPause, so clicks broadcast while the activity
     * is paused are not received.
     */
    private BroadcastReceiver mFloatingClickReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            launchCricketDetail(intent);
        }
    };


    /**
     * Opens the matches navigation entry at a section chosen from the intent's game type: "L"
     * picks the section titled like text_live, "R" picks the section titled "recent". Other or
     * empty types open nothing. Sections arrive through an async callback, so the launch happens
     * later.
     */
    private void launchCricketDetail(Intent intent){
        String gameId = intent.getStringExtra("game_id");
        String gameType = intent.getStringExtra("game_type");
        boolean isLiveMatchAvail = intent.getBooleanExtra("IS_LIVE_MATCH_AVAIBLE",false);
        int navPos = DataManager.INSTANCE.getNavIndexBasedOnTitle(getString(R.string.label_matches));
        DataManager.INSTANCE.getSectionByNavPos(navPos, data -> {
            if (data == null || data.isEmpty()) {
                return;
            }
            for (int i = 0; i < data.size(); i++) {
                if (!TextUtils.isEmpty(gameType) && gameType.equalsIgnoreCase("L")) {
                    if (null != data.get(i) && ((Section) data.get(i)).title.equalsIgnoreCase(HomeActivity.this.getString(R.string.text_live))) {
                        launchAppLinkComponent(getString(R.string.label_matches), ((Section) data.get(i)).title, gameId);
                        return;
                    }
                } else if (!TextUtils.isEmpty(gameType) && gameType.equalsIgnoreCase("R")) {
                    if (null != data.get(i) && ((Section) data.get(i)).title.equalsIgnoreCase("recent")) {
                        // When the sender reports no live match, the section just before "recent"
                        // is used; for example with "recent" at index 2 the section at index 1 is
                        // launched.
                        if(!isLiveMatchAvail){
                            i = i - 1;
                        }
                        launchAppLinkComponent(getString(R.string.label_matches), ((Section) data.get(i)).title, gameId);
                        return;
                    }
                }
            }
        });
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Auto refresh is stopped and the active flag cleared before listeners and the receiver
        // are released, mirroring onResume.
        removeAutoRefreshHandler();
        CricketApplication.getAppContext().mIsHomeActivityActive = false;
        unRegiserForServerPush(mListenerRegistrations);
        LocalBroadcastManager.getInstance(this).unregisterReceiver((mFloatingClickReceiver));
    }

    /**
     * Clears the back stack first, then replaces base_container after 500 ms with the home
     * fragment carrying the given arguments.
     */
    private void launchHomeFragment(Bundle data) {
        FragmentHelper.clearBackStack(this);
        final Fragment finalHomeFragment = new CricketHomeFragment();
        finalHomeFragment.setArguments(data);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                FragmentHelper.replaceContentFragmentByTag(HomeActivity.this, R.id.base_container, finalHomeFragment, TAG_FRAGMENT_HOME);
            }
        }, 500);
    }

    /**
     * Clears the back stack and, after 500 ms, puts a BasePagerFragment in base_container with the
     * navigation, section and list item positions in its arguments.
     */
    protected void launchPager(final int navigationPosition, final int sectionPosition, final int listItemPosition) {
        FragmentHelper.clearBackStack(this);
        final BasePagerFragment finalFragment = new BasePagerFragment();
        Bundle data = new Bundle();
        data.putInt("section_position", sectionPosition);
        data.putInt("navigation_position", navigationPosition);
        data.putInt("list_item_position", listItemPosition);
        data.putString("should_open_match_details_for_push", mMatchIdForDetailScreen);
        finalFragment.setArguments(data);
        final HomeActivity activity = this;
        new Handler().postDelayed(() -> {
            String scheduleText = CricketApplication.getAppContext().getString(R.string.label_schedule);
            // The schedule entry is recognised by its title matching label_schedule, ignoring
            // case, and not by its type.
            if (scheduleText.equalsIgnoreCase(DataManager.INSTANCE.getNavigation(navigationPosition).title)) {
                activity.replaceWithScheduleFragment(finalFragment);
            } else {
                activity.replaceFragmentInContainer(finalFragment);
            }
            // Reset after the replace so the next drawer click falls back to section 0 unless an
            // app link sets it again.
            activity.mSectionForAppLink = -1;

        }, 500);
    }

    private void replaceWithScheduleFragment(BasePagerFragment finalFragment) {
        // Schedule always reopens on its first section.
        ScheduleManager.getInstance().setSectionPosition(0);
        FragmentHelper.replaceContentFragment(this, R.id.base_container, finalFragment, "pager_fragment");
    }

    private void replaceFragmentInContainer(BasePagerFragment finalFragment) {
        FragmentHelper.replaceContentFragment(this, R.id.base_container, finalFragment, "pager_fragment");
    }

    @Override
    public void onMatchesListItemClicked(boolean isLive, int navigationPosition, int sectionPosition, int listItemPosition) {
        // The section is looked up from the activity's own mSectionPos and mCurrentNavPos, not
        // from the parameters passed in.
        Section sectionDTO = DataManager.INSTANCE.getSection(mSectionPos, mCurrentNavPos);
        MatchItem selectedMatchObj = MatchesManager.getInstance().getSelectedMatchItem();

        if (selectedMatchObj == null || TextUtils.isEmpty(selectedMatchObj.game_id)) {
            return;
        }
        if (sectionDTO != null && !TextUtils.isEmpty(sectionDTO.detailWebkitUrl) && selectedMatchObj != null && !TextUtils.isEmpty(selectedMatchObj.game_id)) {
            removeAutoRefreshHandler();
            // The mini strip is hidden while the detail is open; onBackPressed rebuilds it for the
            // "match_detail_in_web_view" tag.
            rlTinyViewParent.setVisibility(View.GONE);
            FragmentHelper.addToBacksatackAndAdd(this,
                    WebViewFragment.newInstance(sectionDTO.detailWebkitUrl.replace("@matchid", selectedMatchObj.game_id), isLive),
                    R.id.base_container, "match_detail_in_web_view");
            hideBottomAndTopView();
            return;
        }
        Log.e("HomeActivity", "onMatchesListItemClicked=" + listItemPosition + ",=" + sectionPosition + "=" + navigationPosition);
        final Fragment finalFragment = new MatchesContainerFragment();
        Bundle data = new Bundle();
        data.putBoolean("is_live", isLive);
        data.putInt("navigation_position", navigationPosition);
        data.putInt("section_position", sectionPosition);
        data.putInt("list_item_position", listItemPosition);
        finalFragment.setArguments(data);
        // Replaced and added to the back stack under "matches_detail_fragment", the tag
        // onBackPressed checks for a news detail opened from match details.
        FragmentHelper.replaceAndAddContentFragment(this, R.id.base_container, finalFragment, "matches_detail_fragment");
        resetMatchesSpinnerAndListPositions();
    }


    @Override
    public void onFilterItemClicked(int filterPosition) {
        final Fragment finalFragment;
        switch (filterPosition) {
            case 0:
                String scheduleText = CricketApplication.getAppContext().getString(R.string.label_schedule);
                FragmentHelper.popContentFragment(this, "pop");
                setToolbarTitle(scheduleText);
                break;
            case 1:
                finalFragment = new ScheduleMonthsFragment();
                finalFragment.setArguments(new Bundle());
                FragmentHelper.addToBacksatackAndAdd(this, finalFragment, R.id.base_container, "filter_sub_fragment");
                break;
            case 2:
                finalFragment = new ScheduleTeamsFragment();
                finalFragment.setArguments(new Bundle());
                FragmentHelper.addToBacksatackAndAdd(this, finalFragment, R.id.base_container, "filter_sub_fragment");
                break;
            case 3:
                finalFragment = new ScheduleTypeFragment();
                finalFragment.setArguments(new Bundle());
                FragmentHelper.addToBacksatackAndAdd(this, finalFragment, R.id.base_container, "filter_sub_fragment");
                break;
            case 4:
                finalFragment = new ScheduleSeriesFragment();
                finalFragment.setArguments(new Bundle());
                FragmentHelper.addToBacksatackAndAdd(this, finalFragment, R.id.base_container, "filter_sub_fragment");
                break;
        }
    }

    @Override
    public void onSchedulePageLoad() {
        // While a schedule page is open the drawer is locked shut and the custom back button and
        // title both lead to onBackPressed through onClick.
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        mBackBtn.setOnClickListener(this);
        mBackBtn.setVisibility(View.VISIBLE);
        mToolbarTitleTV.setOnClickListener(this);
        invalidateOptionsMenu();
    }

    @Override
    public void onSchedulePageDestroy() {
        // Undoes onSchedulePageLoad; syncState restores the drawer toggle icon after the
        // home-as-up change.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mDrawerToggle.syncState();
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        mBackBtn.setVisibility(View.GONE);
        mToolbarTitleTV.setOnClickListener(null);
        invalidateOptionsMenu();
    }

    @Override
    public void onFilterListItemClicked() {
        // Two pops remove the sub filter and then the filter fragment, returning to the schedule
        // itself.
        FragmentHelper.popContentFragment(this, "pop");
        FragmentHelper.popContentFragment(this, "pop");
        String scheduleText = getString(R.string.label_schedule);
        setToolbarTitle(scheduleText);
    }

    @Override
    public void onSchedulePageChanged(int position) {
        // Kept so filterSchedule and onMatchesListItemClicked use the schedule page the user is
        // on.
        mSectionPos = position;
    }

    @Override
    public void onFilterPageLoad() {
        mIsSearchIconEnabled = false;
    }

    @Override
    public void setToolbarTitle(String title) {
        // A null view or empty title keeps the current title.
        if (null != mToolbarTitleTV && !TextUtils.isEmpty(title)) {
            mToolbarTitleTV.setText(title);
        }
    }

    @Override
    public void setToolbarTitleTextVisibility(int visibility) {
        mToolbarTitleTV.setVisibility(visibility);
    }

    @Override
    public void setHomeHeaderImageVisibility(int visibility) {
        if (null != mHomeHeaderImage) {
            mHomeHeaderImage.setVisibility(visibility);
        }
    }

    @Override
    public void setToolbarSpinnerLayoutVisibility(int visibility) {
        // The null check is on the spinner, but visibility is applied to its container looked up
        // by id.
        if (null != mToolbarSpinner) {
            findViewById(R.id.toolbar_spinner_container).setVisibility(visibility);
        }
    }

    @Override
    public void onMatchesDetailPageLaunched(boolean isLive, int listClickPosition) {
        ArrayList<MatchItem> matchesList = MatchesManager.getInstance().getMatchesList();
        List<String> spinnerList = new ArrayList<>();
        if (1 == spinnerList.size() && !isLive) {
            mToolbarSpinner.setBackgroundResource(0);
            mToolbarSpinner.setEnabled(false);
            resetMatchesSpinnerAndListPositions();
            return;
        }
        for (MatchItem matchObj : matchesList) {
            if (matchObj != null && !TextUtils.isEmpty(matchObj.series_id)) {
                // Each label reads like "IND vs AUS". Short names from the content config are
                // preferred, with the participant short_name as fallback. Every entry gets a
                // label, so spinner positions match list indices.
                CricketContentItem.TeamItem firstTeam = ContentConfigManager.getInstance().getTeamDetailsBySeries(matchObj.series_id, String.valueOf(matchObj.participants.get(0).id));
                CricketContentItem.TeamItem secondTeam = ContentConfigManager.getInstance().getTeamDetailsBySeries(matchObj.series_id, String.valueOf(matchObj.participants.get(1).id));
                spinnerList.add(MessageFormat.format("{0} vs {1}", firstTeam != null ? firstTeam.shortName : matchObj.participants.get(0).short_name, secondTeam != null ? secondTeam.shortName : matchObj.participants.get(1).short_name));
            } else if (matchObj != null) {
                spinnerList.add(MessageFormat.format("{0} vs {1}", matchObj.participants.get(0).short_name, matchObj.participants.get(1).short_name));
            } else {
                spinnerList.add("");
            }
        }
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<>(this, R.layout.toolbar_spinner_item, spinnerList);
        spinnerArrayAdapter.setDropDownViewResource(R.layout.custom_spinner_layout);
        mToolbarSpinner.setAdapter(spinnerArrayAdapter);
        if (!isLive) {
            mToolbarSpinner.setBackgroundResource(0);
            mToolbarSpinner.setEnabled(false);
            resetMatchesSpinnerAndListPositions();
        }
        if (isLive) {
            if (null != matchesList && 1 == matchesList.size()) {
                mToolbarSpinner.setBackgroundResource(0);
                mToolbarSpinner.setEnabled(false);
                resetMatchesSpinnerAndListPositions();
            }
        }

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The selection is posted 50 ms later, after the new adapter is attached, and only
                // applied when the tapped index is within the spinner's count.
                if (null != mToolbarSpinner && mToolbarSpinner.getCount() > listClickPosition) {
                    mToolbarSpinner.setSelection(listClickPosition, false);
                }
                // Attached after the selection, so the first match the spinner shows before it
                // does not replace the tapped match.
                mToolbarSpinner.setOnItemSelectedListener(HomeActivity.this);
            }
        }, 50);
        resetMatchesSpinnerAndListPositions();
    }

    /**
     * Positions beyond the current matches list are ignored; otherwise the chosen match becomes
     * the selected one and an open MatchesContainerFragment refreshes to show it.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (position < MatchesManager.getInstance().getMatchesList().size()) {
            MatchesManager.getInstance().setSelectedMatch(MatchesManager.getInstance().getMatchesList().get(position));
            Fragment fragment = FragmentHelper.getFragment(this, R.id.base_container);
            if (fragment instanceof MatchesContainerFragment) {
                ((MatchesContainerFragment) fragment).doRefresh();
            }
        }
    }

    @Override
    public void setToolbarVisibility(int visibility) {
        if (null != mToolbar) {
            mToolbar.setVisibility(visibility);
        }
    }

    @Override
    public void onClick(View v) {
        // Both views only get this listener while a schedule page is open, where they act as a
        // back action.
        switch (v.getId()) {
            case R.id.back_img_btn:
                onBackPressed();
                break;
            case R.id.toolbar_header_tv:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onPhotoItemClicked(PhotoItem photoItem, boolean isFromHome, int navigationPos) {
        removeAutoRefreshHandler();
        // rlTinyViewParent is dereferenced without a check, so buildTinyScoreView must have run
        // before a photo can be opened.
        rlTinyViewParent.setVisibility(View.GONE);
        PhotoDetailsFragment photoDetailsFragment = new PhotoDetailsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", photoItem.rss);
        bundle.putBoolean("is_from_home", isFromHome);
        bundle.putInt("navigation_position", navigationPos);
        photoDetailsFragment.setArguments(bundle);
        if (isFromHome) {
            FragmentHelper.replaceAndAddContentFragment(this, R.id.base_container, photoDetailsFragment, TAG_PHOTO_DETAIL_FRAGMENT);
        } else {
            FragmentHelper.addToBacksatackAndAdd(this, photoDetailsFragment, R.id.base_container, TAG_PHOTO_DETAIL_FRAGMENT);
        }
        hideBottomAndTopView();
    }


    @Override
    public void setAddbarVisibility(int visibility) {
        if (null != mAdBannerView) {
            mAdBannerView.setVisibility(visibility);
        }
    }

    public boolean isLeftMenuOpen() {
        return isLeftMenuOpen;
    }

    /**
     * Builds a back stack listener that records pager analytics only once no news, notification
     * hub, video or photo detail fragment remains in the manager.
     */
    private FragmentManager.OnBackStackChangedListener getListener() {
        FragmentManager.OnBackStackChangedListener result = new FragmentManager.OnBackStackChangedListener() {
            public void onBackStackChanged() {
                FragmentManager manager = getSupportFragmentManager();
                if (manager != null) {
                    Fragment newsDetailsFragment = manager.findFragmentByTag("news_details_fragments");
                    Fragment notificationThubFragmentFragment = manager.findFragmentByTag("notification_hub");
                    Fragment videofrag = manager.findFragmentByTag("video_detail_fragment");
                    Fragment photoFrag = manager.findFragmentByTag(TAG_PHOTO_DETAIL_FRAGMENT);
                    if (null == newsDetailsFragment && null == notificationThubFragmentFragment &&
                            null == videofrag && null == photoFrag) {
                        BasePagerFragment pagerFragment = (BasePagerFragment) manager.findFragmentByTag("pager_fragment");
                        if (pagerFragment != null) {
                            pagerFragment.addAnalytics();
                        }
                    }
                }
            }
        };
        return result;
    }

    @Override
    public void onFilterClicked() {
        filterSchedule();
    }

    /**
     * Passes the current schedule page so the filter opens in context.
     */
    private void filterSchedule() {
        Fragment fragment = new ScheduleFilterFragment();
        Bundle data = new Bundle();
        data.putInt("section_position", mSectionPos);
        fragment.setArguments(data);
        FragmentHelper.replaceAndAddContentFragment(this, R.id.base_container, fragment, "filter_fragment");
    }

    /**
     * Back handling runs in stages: special cases for the single list screen, then restoring the
     * toolbar title from the top fragment's tag, then closing the drawer or unwinding the back
     * stack. Each early return stops all later stages.
     */
    @Override
    public void onBackPressed() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment fragment = fragmentManager.findFragmentById(R.id.base_container);
        // A news pager opened over the single list is dropped and a new list fragment with the
        // same url and title takes its place.
        if (null != fragment && fragment instanceof NewsPagerFragment && null != fragmentManager.findFragmentByTag("SINGLE_VIEW_FRAG")) {
            Fragment fragmentToBeRemoved = fragmentManager.findFragmentByTag("SINGLE_VIEW_FRAG");
            String listUrl = ((SingleFragmentWithList)fragmentToBeRemoved).getListUrl();
            String listTitle = ((SingleFragmentWithList)fragmentToBeRemoved).getLTitle();
            fragmentManager.beginTransaction().remove(fragmentToBeRemoved).commit();
            fragmentManager.beginTransaction().replace(R.id.base_container,SingleFragmentWithList.getInstance(listUrl, listTitle), "SINGLE_VIEW_FRAG").commit();
            return;
        } else if(null != fragment && fragment instanceof SingleFragmentWithList && null != fragmentManager.findFragmentByTag("SINGLE_VIEW_FRAG")){
            fragmentManager.findFragmentByTag("SINGLE_VIEW_FRAG").onDestroy();
            // On the single list screen itself, back switches to the default navigation entry.
            changeNavSelection(mDefaultSectionPos);
            return;
        } else if (null != fragment && null != fragment.getTag() && fragment.getTag().equalsIgnoreCase("notification_hub")) {
            setToolbarTitle(getString(R.string.label_notification_hub));
        }
        // Titles are set from the tag of the fragment being left, before it is popped below.
        Fragment fmnt = fragmentManager.findFragmentById(R.id.base_container);
        if (fmnt != null && fmnt.getTag() != null) {
            Navigation temp = DataManager.INSTANCE.getNavigation(mNavigationPosition);
            if (fmnt.getTag().equalsIgnoreCase("video_detail_fragment")) {
                if (fmnt instanceof VideoDetailsFragment) {
                    VideoDetailsFragment videofrag = (VideoDetailsFragment) fmnt;
                    // A full-screen video only leaves full screen; the detail stays open.
                    if (videofrag.isVideoPlayingInFullScreenView()) {
                        videofrag.onExitFullScreen();
                        return;
                    }
                }
                if (temp != null) {
                    setToolbarTitle(temp.title);
                }
            }
            if (fmnt.getTag().equalsIgnoreCase(TAG_PHOTO_DETAIL_FRAGMENT) && temp != null) {
                setToolbarTitle(temp.title);
            }
            if (fmnt.getTag().equalsIgnoreCase("news_details_fragments") && temp != null) {
                setToolbarTitle(temp.title);
            }
            if (fmnt.getTag().equalsIgnoreCase("filter_sub_fragment")) {
                setToolbarTitle(getString(R.string.filter_by));
            }
            if (fmnt.getTag().equalsIgnoreCase("filter_fragment")) {
                setToolbarTitle(getString(R.string.label_schedule));
            }
            if (fmnt.getTag().equalsIgnoreCase("push_notification_photo_detail")) {
                setToolbarTitle(getString(R.string.label_photo));
            }
            if (fmnt.getTag().equalsIgnoreCase("push_notification_video_detail")) {
                setToolbarTitle(getString(R.string.label_video));
            }
            if (fmnt.getTag().equalsIgnoreCase("push_notification_news_detail")) {
                setToolbarTitle(getString(R.string.news_back));
            }
        }
        if (isDrawerOpened()) {
            closeDrawer();
        } else {
            int backStackCount = fragmentManager.getBackStackEntryCount();
            // With nothing on the back stack, the activity exits only from the home fragment or
            // the default navigation entry; from anywhere else back first switches to the default
            // entry.
            if (0 == backStackCount) {
                Fragment fragmentInBase = fragmentManager.findFragmentById(R.id.base_container);

                if (fragmentInBase instanceof CricketHomeFragment || mCurrentNavPos == mDefaultSectionPos) {
                    super.onBackPressed();
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putInt("navigation_position", mDefaultSectionPos);
                    bundle.putInt("section_position", mSectionPosition);
                    changeNavSelection(mDefaultSectionPos);
                    hideDisclaimer();
                }
            } else {
                // With two or more entries the stack is popped from the entry at index 1 upward
                // before the default handling runs.
                if (null != fragmentManager && 2 <= fragmentManager.getBackStackEntryCount()) {
                    // A news detail opened from match details is handled separately by matching
                    // the tag of the third fragment in the manager.
                    if (null != fragmentManager.getBackStackEntryAt(1)
                            && null != fmnt.getTag()
                            && null != fragmentManager.getFragments() && 2 < fragmentManager.getFragments().size()
                            && null != fragmentManager.getFragments().get(2).getTag()
                            && fmnt.getTag().equalsIgnoreCase("news_details_fragments")
                            && fragmentManager.getFragments().get(2).getTag().equalsIgnoreCase("matches_detail_fragment")) {

                        fragmentManager.popBackStack(fragmentManager.getFragments().get(2).getId(),
                                FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    } else {
                        fragmentManager.popBackStack(fragmentManager.getBackStackEntryAt(1).getId(),
                                FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    }
                    super.onBackPressed();
                } else {
                    if (null != fragmentManager && null != fragmentManager.findFragmentByTag(TAG_PHOTO_DETAIL_FRAGMENT)) {
                        // The photo fragment reports true when it consumed the back press itself;
                        // otherwise the strip is rebuilt and the entry popped.
                        boolean status = ((PhotoDetailsFragment) fragmentManager.findFragmentByTag(TAG_PHOTO_DETAIL_FRAGMENT)).backPressed();
                        if (!status) {
                            buildTinyScoreView();
                            super.onBackPressed();
                        }
                    } else {
                        // These detail screens hide the mini strip when opened, so it is rebuilt
                        // as they close.
                        if (fragment != null && fragment.getTag() != null && (fragment.getTag().equalsIgnoreCase("match_detail_in_web_view")
                                || fragment.getTag().equalsIgnoreCase("news_details_fragments")
                                || fragment.getTag().equalsIgnoreCase(TAG_PHOTO_DETAIL_FRAGMENT)
                                || fragment.getTag().equalsIgnoreCase("video_detail_fragment"))) {
                            buildTinyScoreView();
                        }
                        super.onBackPressed();
                    }
                }
            }
        }
    }

    @Override
    public void setDisclaimerText(String text, int visibility) {
        // Unlike hideDisclaimer, this assumes mDisclaimerTV is not null.
        mDisclaimerTV.setText(text);
        mDisclaimerTV.setVisibility(visibility);
    }

    @Override
    public void hideDisclaimer() {
        if (null != mDisclaimerTV) {
            mDisclaimerTV.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the tagged Volley request so its response is not delivered after the activity is
        // gone.
        VolleyHelper.getInstance(getApplicationContext()).cancelRequest("TAG_WINNING_PERCENTAGE");
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Both flags are cleared each time the activity stops, so a later start is not treated as
        // a first launch or as a detail screen being open.
        PreferenceHelper preferenceHelper = PreferenceHelper.getInstance(this);
        preferenceHelper.setDetailPageLaunched(false);
        preferenceHelper.setFirstLaunch(false);
    }

    public void setMatchFOrOpenDetails(String extra) {
        mMatchIdForDetailScreen = extra;
    }

    public long getLastTime() {
        return mLastCallTime;
    }

    public void setLastTime(long mLastCallTime) {
        this.mLastCallTime = mLastCallTime;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A successful result for request 1011 switches to the bottom nav position it returns,
        // unless that equals the default; the cube and photo handling below are then skipped.
        if (1011 == requestCode && (Activity.RESULT_OK == resultCode)) {
            int selectedBottomPos = data.getIntExtra("last_seleted_bottom_nav_pos", 0);
            if (mDefaultSectionPos != selectedBottomPos) {
                changeNavSelection(selectedBottomPos);
            }
            return;
        }
        // In any other case the cube is shown only when preferences make it visible and it was not
        // dismissed.
        if (null != PreferenceHelper.getInstance(this) && PreferenceHelper.getInstance(this).getCubeVisibility() &&
                !PreferenceHelper.getInstance(this).isCubeDismiss()) {
            launchCube();
        } else {
            removeCube();
        }
        if (getSupportFragmentManager() != null) {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(TAG_PHOTO_DETAIL_FRAGMENT);

            // Tells an open photo detail which photo was last shown in the full-screen activity.
            if (fragment != null && fragment instanceof PhotoDetailsFragment && data != null) {
                ((PhotoDetailsFragment) fragment).onExitFullScreenActivity(data.getIntExtra(KEY_LATEST_PHOTO_POS, -1));
            }
        }
    }

    public void replaceWebViewFragmentOnMainView(String url){
        // Replaces the content with a NewsPagerFragment for the url, keyed to the current
        // navigation position.
        FragmentHelper.replaceContentFragmentByTag(this, R.id.base_container, NewsPagerFragment.newInstance(url, mNavigationPosition), "WEB_VIEW_FRAGMENT");
    }

    @Override
    public void onPushDataAvailable(String gameId, String data) {
        Log.d("Push Data received",gameId + ": "+data);
        if (!TextUtils.isEmpty(data)) {
            // Any non-empty push stops auto refresh polling, since updates now arrive by push.
            removeAutoRefreshHandler();
        }
        if (mLiveMatchesInSticky == null || mLiveMatchesInSticky.isEmpty()) {
            return;
        }
        for (MatchItem matchItem : mLiveMatchesInSticky) {
            if (TextUtils.isEmpty(gameId)) {
                return;
            }
            // Only push ids carrying the "_mini" suffix are matched against the sticky matches
            boolean isMatch = matchItem.game_id.equalsIgnoreCase((gameId.contains("_mini")) ? gameId.replace("_mini", "") : "");
            if (isMatch) {
                ArrayList<PlayingTeamsDTO> teams = matchItem.participants;
                // Needs at least two participants, because both teams' flags are set.
                if (!TextUtils.isEmpty(data) && teams != null && !teams.isEmpty() && teams.size() > 1) {
                    PlayingTeamsDTO teamOneDto = teams.get(0);
                    PlayingTeamsDTO teamTwoDto = teams.get(1);
                    MatchesScoreCard matchesScoreCard = new Gson().fromJson(data,
                            MatchesScoreCard.class);
                    if (null != matchesScoreCard && null != matchesScoreCard.Innings && matchesScoreCard.Innings.size() > 0) {
                        InningsDTO inningsDTO = matchesScoreCard.Innings.get(0);
                        if (inningsDTO != null && !TextUtils.isEmpty(inningsDTO.Battingteam)) {
                            // The batting team is matched by comparing its id with the first
                            // participant's id as a string; any other value is treated as the
                            // second team batting.
                            boolean teamOne = inningsDTO.Battingteam.equalsIgnoreCase(String.valueOf(teamOneDto.id));
                            if (teamOne) {
                                teamOneDto.now = true;
                                teamOneDto.value = inningsDTO.Total + ((inningsDTO.Wickets == 10) ? "" : "/" + inningsDTO.Wickets) + " (" + inningsDTO.Overs + ")";
                                teamTwoDto.now = false;
                            } else {
                                teamTwoDto.now = true;
                                teamTwoDto.value = inningsDTO.Total + ((inningsDTO.Wickets == 10) ? "" : "/" + inningsDTO.Wickets) + " (" + inningsDTO.Overs + ")";
                                teamOneDto.now = false;
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onPushDataError() {
        Log.d("Push Data Error","");
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    @Override
    public void onPushCricketDataAvailble(@NotNull String gameId, @NotNull String data) {

    }
}
