/*
 * Hosts the shared screen shell: a toolbar, a left drawer filled by MenuFragment, a bottom
 * navigation built from custom API entry 171, banner and interstitial ads, a draggable
 * auto-scrolling live cube, and a desktop-mode overlay opened by shaking the device. onCreate runs
 * initViews, then initializeDrawerLayout, then adds MenuFragment, which also receives the
 * home-resume and cube-face callbacks. Navigation then moves through changeNavSelection, the
 * item-click callbacks and the bottom-nav listener installed in onResume, sharing mCurrentNavPos,
 * mSectionPos, mLastSelectedBottomItemPos, mIsMoreClicked and mIsDMShown. Detail screens open
 * either as activities with request code 1011 or as fragments on base_container, and each such
 * entry first stops auto-refresh and hides rlTinyViewParent. Analytics go both to the Google
 * Analytics tracker and to the Tag Manager data layer.
 */
package com.cynera.ndtv.cricket.common.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.LabeledIntent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.design.internal.BottomNavigationItemView;
import android.support.design.internal.BottomNavigationMenuView;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.NetworkImageView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.comscore.analytics.comScore;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.tagmanager.DataLayer;
import com.google.android.gms.tagmanager.TagManager;
import com.cynera.ndtv.cricket.R;
import com.cynera.ndtv.cricket.common.CricketApplication;
import com.cynera.ndtv.cricket.common.dto.Api;
import com.cynera.ndtv.cricket.common.dto.LeftMenu;
import com.cynera.ndtv.cricket.common.dto.Navigation;
import com.cynera.ndtv.cricket.common.dto.NameIcon;
import com.cynera.ndtv.cricket.common.dto.Section;
import com.cynera.ndtv.cricket.common.dto.ShareItem;
import com.cynera.ndtv.cricket.common.io.ImageCacheManager;
import com.cynera.ndtv.cricket.common.manager.DataManager;
import com.cynera.ndtv.cricket.common.utilities.AccelerometerManager;
import com.cynera.ndtv.cricket.common.utilities.BottomNavScrollBehaviour;
import com.cynera.ndtv.cricket.common.utilities.Constants;
import com.cynera.ndtv.cricket.common.utilities.FragmentHelper;
import com.cynera.ndtv.cricket.common.utilities.Log;
import com.cynera.ndtv.cricket.common.utilities.NetUtility;
import com.cynera.ndtv.cricket.common.utilities.PreferenceHelper;
import com.cynera.ndtv.cricket.common.utilities.UiUtility;
import com.cynera.ndtv.cricket.common.utilities.Utility;
import com.cynera.ndtv.cricket.cube.AutoScrollViewpager;
import com.cynera.ndtv.cricket.cube.ConfirmCubeClick;
import com.cynera.ndtv.cricket.cube.CubeFeed;
import com.cynera.ndtv.cricket.cube.CubeFeedManager;
import com.cynera.ndtv.cricket.cube.CubePagerAdapter;
import com.cynera.ndtv.cricket.cube.listener.CubeFaceClickedListener;
import com.cynera.ndtv.cricket.cube.listener.RemoveCubeListener;
import com.cynera.ndtv.cricket.floatingcard.FloatingViewService;
import com.cynera.ndtv.cricket.home.dto.MatchItemDataClass;
import com.cynera.ndtv.cricket.home.dto.Participant;
import com.cynera.ndtv.cricket.home.io.HomeManager;
import com.cynera.ndtv.cricket.home.ui.CricketHomeFragment;
import com.cynera.ndtv.cricket.matches.MatchesManager;
import com.cynera.ndtv.cricket.matches.dto.MatchItem;
import com.cynera.ndtv.cricket.matches.dto.MatchesDTO;
import com.cynera.ndtv.cricket.matches.dto.PlayingTeamsDTO;
import com.cynera.ndtv.cricket.matches.ui.MatchesContainerFragment;
import com.cynera.ndtv.cricket.news.NewsManager;
import com.cynera.ndtv.cricket.news.dto.NewsResultDTO;
import com.cynera.ndtv.cricket.news.ui.NewsDetailsFragment;
import com.cynera.ndtv.cricket.news.ui.NewsPagerFragment;
import com.cynera.ndtv.cricket.schedule.ScheduleManager;
import com.cynera.ndtv.cricket.videos.VideosManager;
import com.cynera.ndtv.cricket.videos.dto.VideoResultListDTO;
import com.cynera.ndtv.cricket.videos.ui.VideoDetailsFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Base activity hosting the left navigation {@link android.support.v4.widget.DrawerLayout} with {@link MenuFragment},
 * the bottom navigation, the banner and interstitial ads, desktop mode and the live cube.
 */

public abstract class BaseActivity extends AppCompatActivity implements MenuFragment.DrawerItemClickListener,
        Constants.MatchConstants, Constants.BundleKeys, BaseFragment.ToolbarListener, Constants.AppConstants,
        Constants.CustomAPIConstants, BaseFragment.TrackEventListener, BaseFragment.ToolBarBtnListener,
        BaseFragment.DrawerListener, View.OnClickListener, BaseFragment.OnHomeFragmentLoadedListener,
        Constants.SectionTypeConstants, Constants.NavigationConstants, AccelerometerManager.AccelerometerListener,
        DesktopModeFragment.OnDMLoadListener, View.OnTouchListener, BaseFragment.AddBarListener,
        BaseFragment.VideoClickListeners, BaseFragment.ListItemClkListener,
        NewsDetailsFragment.OnNewsDetailFragmentListener {

    /**
     * Key passed to DataManager's custom API lookups to get the bottom navigation items. A menu
     * item's position always equals the index of its NameIcon in that list.
     */
    public static final int KEY_CUSTOM_API_BOTTOM_ITEMS = 171;
    /**
     * Request code sent with the overlay-permission settings screen in
     * checkPermissionAndOpenFloatingView, so that result can be told apart from the detail screens
     * started with 1011.
     */
    public final static int SYSTEM_ALERT_WINDOW_PERMISSION = 2084;
    /**
     * Kept in step with the drawer by the toggle callbacks in initializeDrawerLayout: true after
     * onDrawerOpened, false after onDrawerClosed.
     */
    protected boolean isLeftMenuOpen = false;
    /**
     * Auto-refresh pair set outside this class; removeAutoRefreshHandler cancels them only when
     * both are non-null.
     */
    protected Handler mHandler;
    protected Runnable mRunnable;
    protected FrameLayout rlTinyViewParent;
    protected DrawerLayout mDrawerLayout;
    protected ActionBarDrawerToggle mDrawerToggle;
    protected View mDrawerView;
    /**
     * mCurrentNavPos is the left-menu navigation index passed to detail screens as
     * "navigation_position". mSectionPos is the section inside it, used together with
     * mCurrentNavPos for DataManager.getSection lookups.
     */
    protected int mCurrentNavPos, mSectionPos;
    protected Toolbar mToolbar;
    protected BottomNavigationView viewBottomNav;
    protected TextView mToolbarTitleTV, mDisclaimerTV;
    protected ImageButton mBackBtn;
    /**
     * True from the moment a NewsDetailsFragment reports it has loaded until it reports it is
     * destroyed; the same value is copied into NewsManager.
     */
    public boolean mIsNewsDetailFragment = false;
    public boolean mIsSearchIconEnabled = true;
    /**
     * True after the "More" bottom item opened the drawer. When the drawer closes, it decides
     * whether the earlier bottom selection is restored.
     */
    protected boolean mIsMoreClicked;
    /**
     * Menu index of the bottom item shown as selected, or -1 for none. Updates happen when Glide
     * delivers an icon, so the value can lag behind a tap.
     */
    protected int mLastSelectedBottomItemPos = -1;
    protected PublisherAdView mAdBannerView;
    protected ImageView mHomeHeaderImage;
    /**
     * Section index found for an app link; it keeps its previous value when the linked section
     * title is not found.
     */
    protected int mSectionForAppLink;
    protected Spinner mToolbarSpinner;
    protected DesktopModeFragment mDesktopModeFragment;
    /**
     * Guard that allows one desktop-mode download or overlay at a time. It is set before a matches
     * download starts and cleared on failure, on an empty result and in onDMDestroy.
     */
    boolean mIsDMShown = false;
    /**
     * MenuFragment in its role as cube-face handler, assigned in onHomeActivityLaunched. It is
     * told when a tapped cube face resolves to a live or result match.
     */
    CubeFaceClickedListener mCubeFaceClickedListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A saved state bundle replaces mBundle and is handed to the new MenuFragment as its
        // arguments when the activity is recreated.
        if (savedInstanceState != null)
            mBundle = savedInstanceState;

        setContentView(R.layout.activity_home_layout);

        // Must run after setContentView, because initViews and initializeDrawerLayout look up
        // views in the layout just set.
        onHomeActivityLaunched();

        // Taps on the cube are interpreted by ConfirmCubeClick, and its remove callback hides the
        // cube through removeCube. Fragments reach this detector through getGestureDetector.
        gestureDetector = new GestureDetector((Context) this, new ConfirmCubeClick(this, new RemoveCubeListener() {
            @Override
            public void onCubeRemove() {
                removeCube();
            }
        }));

        // On every creation, sends the stored advertising id as the action of a "gaid" tracking
        // event.
        onEventTriggered("gaid", PreferenceHelper.getInstance(this).getGAID());
    }

    private NetworkImageView viewCubeIcon;

    /**
     * Feed behind the cube adapter. Faces are appended to its list as more are downloaded, and the
     * adapter picks them up after notifyDataSetChanged.
     */
    private CubeFeed mCubeFeed;

    private FrameLayout fl_cubeContainer;

    private CubePagerAdapter mAdapter;

    /**
     * Cube pager. The same view is dragged by onTouch and moved back by removeCube.
     */
    private AutoScrollViewpager mPager;

    /**
     * Kept so setCube can detach the previous listener before attaching a new one; otherwise
     * callbacks would repeat each time the cube is launched again.
     */
    private ViewPager.OnPageChangeListener mCubePageChangeListener;

    private GestureDetector gestureDetector;

    /**
     * Builds the views and the drawer first, then places MenuFragment in menu_container_fragment
     * under the tag "menu_fragment". changeNavSelection later finds it by that tag.
     */
    private void onHomeActivityLaunched() {
        initViews();
        initializeDrawerLayout();

        Fragment mFragment = new MenuFragment();

        if (mBundle != null) {
            mFragment.setArguments(mBundle);
        }

        // Both casts require MenuFragment to implement OnHomeResumedListener and
        // CubeFaceClickedListener; otherwise a ClassCastException is thrown during onCreate.
        mHomeResumeListener = (OnHomeResumedListener) mFragment;
        mCubeFaceClickedListener = (CubeFaceClickedListener) mFragment;

        FragmentHelper.replaceContentFragment(this, R.id.menu_container_fragment, mFragment,
                "menu_fragment");
    }
    /**
     * Interstitial ad. Its listener, set in initViews, shows the ad as soon as it has loaded.
     */
    private InterstitialAd mInterstitialAd;
    /**
     * Saved state from onCreate, or null on a fresh start; it is used only as the MenuFragment
     * arguments.
     */
    private Bundle mBundle;

    /**
     * Opens {@link PhotoDetailActivity} for the given photo url.
     */
    public void onPhotoItemClicked(String url, boolean isFromHome) {
        // Auto-refresh is stopped and rlTinyViewParent hidden before the photo screen opens. Every
        // detail-screen entry in this class does the same first.
        removeAutoRefreshHandler();
        rlTinyViewParent.setVisibility(View.GONE);

        Intent photoDetailIntent = new Intent(this, PhotoDetailActivity.class);
        photoDetailIntent.putExtra("url", url);
        photoDetailIntent.putExtra("is_from_home", isFromHome);
        photoDetailIntent.putExtra("navigation_position", mCurrentNavPos);
        photoDetailIntent.putExtra("title", getString(R.string.label_photo));
        // Request code 1011 is shared by the photo, video, news and match detail activities
        // started from this class.
        startActivityForResult(photoDetailIntent, 1011);


    }

    /**
     * Opens {@link VideoDetailActivity} for the given video.
     */
    public void onVideoItemClicked(VideoResultListDTO videoSection) {

        removeAutoRefreshHandler();
        rlTinyViewParent.setVisibility(View.GONE);

        // The whole VideoResultListDTO travels as a parcelable under "parcel", with the current
        // navigation position alongside.
        Intent photoDetailIntent = new Intent(this, VideoDetailActivity.class);
        photoDetailIntent.putExtra("parcel", videoSection);
        photoDetailIntent.putExtra("title", getString(R.string.label_video));
        photoDetailIntent.putExtra("navigation_position", mCurrentNavPos);
        startActivityForResult(photoDetailIntent, 1011);
    }

    /**
     * Order matters here. The bottom navigation must exist before its scroll behaviour is
     * attached, and the method returns early, relaunching the app, when the bottom item data is
     * missing.
     */
    private void initViews() {
        mInterstitialAd = new InterstitialAd(this);

        // Because the ad is shown from onAdLoaded, a call to loadInterstitialAD displays the ad as
        // soon as it arrives, without a later call to displayInterstitial.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                displayInterstitial();
            }
        });
        mBackBtn = (ImageButton) findViewById(R.id.back_img_btn);
        mToolbarTitleTV = (TextView) findViewById(R.id.toolbar_header_tv);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbarSpinner = (Spinner) findViewById(R.id.toolbar_spinner);
        // A tap anywhere on the spinner's container opens the spinner's dropdown through
        // performClick.
        findViewById(R.id.toolbar_spinner_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mToolbarSpinner.performClick();
            }
        });
        viewBottomNav = (BottomNavigationView) findViewById(R.id.bottom_navigation);
        adContainer = (LinearLayout) findViewById(com.velvino.crickethi.R.id.ad_container);
        // The scroll behaviour receives adContainer so the ad strip can move together with the
        // bottom navigation while content scrolls.
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) viewBottomNav.getLayoutParams();
        layoutParams.setBehavior(new BottomNavScrollBehaviour(adContainer));
        Api bottomItems = DataManager.INSTANCE.getCustomAPIObject(KEY_CUSTOM_API_BOTTOM_ITEMS);
        // Without the bottom item data the layout cannot be built. The app is relaunched, and this
        // method returns before the cube icon, header image and disclaimer views are looked up.
        if (bottomItems == null) {
            restartApp();
            return;
        }
        List<NameIcon> items = bottomItems.items;
        if (items != null && !items.isEmpty()) {
            {
                for (int itemCntr = 0; itemCntr < items.size(); itemCntr++) {

                    final NameIcon nameIcon = items.get(itemCntr);
                    // Each item's id and menu position equal its index in items; for example, the
                    // third entry gets id 2 at position 2. loadSelectedUnselectedIcon relies on
                    // this to pair menu items with NameIcon entries.
                    final MenuItem finalItem = viewBottomNav.getMenu().add(Menu.NONE, itemCntr, Menu.NONE, nameIcon.name);
                    // Icons load asynchronously, so until Glide delivers a drawable the item shows
                    // only its title.
                    Glide.with(this).load(nameIcon.icon).into(new SimpleTarget<GlideDrawable>() {
                        @Override
                        public void onResourceReady(GlideDrawable drawable, GlideAnimation<? super GlideDrawable> glideAnimation) {
                            finalItem.setIcon(drawable);
                        }
                    });
                }

                // "More" is added after the downloaded items, with fixed id 100 and a bundled
                // icon. Its title is what the onResume listener checks to open the drawer instead
                // of navigating.
                viewBottomNav.getMenu().add(Menu.NONE, 100, Menu.NONE, getString(R.string.label_more_title_case))
                        .setIcon(R.drawable.ic_bottom_menu_more);
                // Re-applies each item view's checked state once all items, including More, have
                // been added.
                removeShiftMode(viewBottomNav);
            }
        }
        viewCubeIcon = (NetworkImageView) findViewById(R.id.img_cube);
        // A custom API status of exactly 1 for key 115 shows the cube icon and wires it up. Any
        // other value hides the icon and skips handleCubeIcon.
        if (1 == DataManager.INSTANCE.getCustomAPIStatus(115)) {
            viewCubeIcon.setVisibility(View.VISIBLE);
            handleCubeIcon();
        } else {
            viewCubeIcon.setVisibility(View.GONE);
        }
        mHomeHeaderImage = (ImageView) findViewById(R.id.home_header_iv);
        mDisclaimerTV = (TextView) findViewById(R.id.disclaimer_bottom_tv);
    }

    /**
     * Relaunches this package's launch activity with FLAG_ACTIVITY_CLEAR_TOP, which removes
     * activities above it if it is already in the task.
     */
    private void restartApp() {
        Intent mStartActivity = getBaseContext().getPackageManager().
                getLaunchIntentForPackage(getBaseContext().getPackageName());
        mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(mStartActivity);
    }

    /**
     * Loads the cube icon from custom API entry 115 through Volley's image loader. It
     * auto-launches the cube on the first run and makes a tap on the icon launch it again.
     */
    protected void handleCubeIcon() {
        String url = DataManager.INSTANCE.getCustomAPIIcon(115);
        viewCubeIcon.setImageUrl(url, ImageCacheManager.getInstance(BaseActivity.this).getImageLoader());

        // While this preference reads false, the cube opens one second after startup and the
        // preference is then written true. Later starts therefore only show the icon.
        if (!PreferenceHelper.getInstance(BaseActivity.this).isCubeFirstLaunch()) {
            PreferenceHelper.getInstance(this).setCubeVisibility(true);
            PreferenceHelper.getInstance(this).setCubeDismiss(false);
            // launchCube still checks the network when this delayed runnable fires, so an offline
            // start shows nothing.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    launchCube();
                }
            }, 1000);
            PreferenceHelper.getInstance(BaseActivity.this).setCubeFirstLaunch(true);
        }
        viewCubeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Visibility true and dismiss false are written before launching, because
                // downloadCubeFeed shows the cube only when the visibility preference is set.
                // Offline, the preferences still change but only a toast appears.
                PreferenceHelper.getInstance(BaseActivity.this).setCubeVisibility(true);
                PreferenceHelper.getInstance(BaseActivity.this).setCubeDismiss(false);
                if (NetUtility.isNetworkAvailable(BaseActivity.this)) {
                    launchCube();

                } else {
                    Toast.makeText(BaseActivity.this, R.string.not_avail_feature_in_ofline, Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only logs; this activity keeps its current fragments and state when a new intent
        // arrives.
        Log.d(BaseActivity.class.getName(), "New intent of base");
    }

    /**
     * Set visibility of bottom navigation
     */
    public void hideShowBottomNavLayout(boolean visibility) {
        if (viewBottomNav != null) {
            viewBottomNav.setVisibility(visibility ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Show or hide the toolbar
     *
     * @param visibility true to show the toolbar
     */
    public void hideShowTooolBar(boolean visibility) {
        if (mToolbar != null)
            mToolbar.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    /**
     * Selects the navigation and section named by an app link and keeps the linked item id
     */
    public void launchAppLinkComponent(final String navTitle, String secTitle, String itemId) {
        // Resolves the navigation index from its title, then waits for that navigation's sections
        // to load before looking up the section index by title.
        final int navPos = DataManager.INSTANCE.getNavIndexBasedOnTitle(navTitle);
        BaseActivity baseFrag = this;
        DataManager.INSTANCE.getSectionByNavPos(navPos, sections -> {
            int sectionPos = DataManager.INSTANCE.getSectionIndexBasedOnTitle(navPos, secTitle);
            // -1 means the section title was not found; mSectionForAppLink then keeps its old
            // value.
            if (-1 != sectionPos) {
                baseFrag.mSectionForAppLink = sectionPos;
            }
            // The item id is stored even when the section is missing. Fragments read it with
            // getAppLinkItemIdIf and clear it with resetAppLinkItemIdIf.
            baseFrag.mAppLinkItemId = itemId;
            // The navigation switch goes through MenuFragment 100 ms later, after this callback
            // has returned and the section and item id above are stored.
            new Handler().postDelayed(() -> baseFrag.changeNavSelection(navPos), 100);
        });

    }

    private String mAppLinkItemId;

    public String getAppLinkItemIdIf() {
        return mAppLinkItemId;
    }

    public void resetAppLinkItemIdIf() {
        mAppLinkItemId = "";
    }

    /**
     * Initialize custom Drawer layout with slide menu
     */
    private void initializeDrawerLayout() {
        // The toolbar becomes the support action bar before the toggle is built, since the toggle
        // draws its hamburger icon on it.
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawerView = findViewById(R.id.drawer);

        // The toggle links the drawer, the toolbar icon and the open/close callbacks below. The
        // two string resources are its accessibility descriptions for opening and closing.
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, toolbar, R.string.app_name, R.string.abc_action_bar_home_description) {
            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                // Rebuilding the options menu lets menu-preparation code see the new
                // isLeftMenuOpen value.
                invalidateOptionsMenu();
                isLeftMenuOpen = false;
                // A close is tracked only when the current navigation exists and has a non-empty
                // title, which becomes the event label.
                Navigation navigation = DataManager.INSTANCE.getNavigation(mCurrentNavPos);
                if (navigation != null) {
                    if (!TextUtils.isEmpty(navigation.title)) {
                        Utility.trackEvents(CricketApplication.getAppContext(), "Close", "Hamburger", navigation.title);
                        pushScreenEvent("Hamburger", "Close", navigation.title, System.currentTimeMillis() + 0L);
                    }
                }

                // When More opened the drawer and a bottom item had been selected, closing the
                // drawer checks that item again and gives it its selected icon. Tapping More had
                // moved the check onto More.
                if (mIsMoreClicked && viewBottomNav != null && -1 != mLastSelectedBottomItemPos) {
                    // Posting defers the menu changes until the bottom view's message queue runs
                    // next, after this drawer callback has returned.
                    viewBottomNav.post(() -> {
                        // need to sync it only if last Pos is available
                        viewBottomNav.getMenu().setGroupCheckable(Menu.NONE, true, true);
                        Api bottomItems = DataManager.INSTANCE.getCustomAPIObject(KEY_CUSTOM_API_BOTTOM_ITEMS);
                        if (bottomItems != null && bottomItems.items != null) {
                            viewBottomNav.getMenu().getItem(mLastSelectedBottomItemPos).setChecked(true);
                            Glide.with(BaseActivity.this).load(bottomItems.items.get(mLastSelectedBottomItemPos).iconSelected)
                                    .into(new SimpleTarget<GlideDrawable>() {
                                        @Override
                                        public void onResourceReady(GlideDrawable glideDrawable, GlideAnimation<? super GlideDrawable> glideAnimation) {
                                            // The position can be reset to -1 by
                                            // selectBottomNavIfItemAvail before the image arrives,
                                            // so it is checked again here.
                                            if (-1 != mLastSelectedBottomItemPos)
                                                viewBottomNav.getMenu().getItem(mLastSelectedBottomItemPos).setIcon(glideDrawable);
                                        }
                                    });
                        }
                    });
                } else if (mIsMoreClicked && -1 == mLastSelectedBottomItemPos) // no bottom item was selected before
                    viewBottomNav.getMenu().setGroupCheckable(Menu.NONE, false, true);
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                invalidateOptionsMenu();
                isLeftMenuOpen = true;
                // Opening is tracked the same way as closing: only for a navigation with a
                // non-empty title.
                Navigation navigation = DataManager.INSTANCE.getNavigation(mCurrentNavPos);
                if (navigation != null) {
                    if (!TextUtils.isEmpty(navigation.title)) {
                        Utility.trackEvents(CricketApplication.getAppContext(), "Open", "Hamburger", navigation.title);
                        pushScreenEvent("Hamburger", "Open", navigation.title, System.currentTimeMillis() + 0L);
                    }
                }
            }
        };

        /* Set the drawer toggle as the DrawerListener */
        mDrawerLayout.setDrawerListener(mDrawerToggle);

        // Together with syncState, makes the toolbar show the hamburger icon matching the drawer's
        // current state.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mDrawerToggle.syncState();
    }

    /**
     * Set Current navigation position in second level activity
     *
     * @param pos clicked menu position from Left menu drawer
     */
    protected void setCurrentNavPos(int pos) {
        mCurrentNavPos = pos;
    }

    /**
     * Show Disclaimer message and adview on bottom
     *
     * @param disclamierText disclaimer message.
     */

    public void showDisclamierMsg(String disclamierText) {
        // Both branches show the ad container. Only the disclaimer view depends on the text, and
        // it is hidden when the text is null or empty.
        if (!TextUtils.isEmpty(disclamierText)) {
            findViewById(com.velvino.crickethi.R.id.ad_container).setVisibility(View.VISIBLE);
            mDisclaimerTV.setVisibility(View.VISIBLE);
            mDisclaimerTV.setText(disclamierText);
        } else {
            findViewById(com.velvino.crickethi.R.id.ad_container).setVisibility(View.VISIBLE);
            mDisclaimerTV.setVisibility(View.GONE);
        }
    }

    /**
     * Stores the home fragment held inside the "pager_fragment" BasePagerFragment in the mFragment
     * field. onHomeNewsItemClick(String, int, String) uses it as a fallback when no home fragment
     * is found by tag.
     */
    private void keepCurrentFragment() {
        if (getSupportFragmentManager().findFragmentByTag("pager_fragment") != null
                && getSupportFragmentManager().findFragmentByTag("pager_fragment") instanceof BasePagerFragment) {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag("pager_fragment");
            if (fragment != null) {
                BasePagerFragment basePagerFragment = (BasePagerFragment) fragment;
                if (basePagerFragment.getHomeFragmentFromPager() instanceof CricketHomeFragment) {
                    mFragment = basePagerFragment.getHomeFragmentFromPager();
                }
            }
        }
    }

    /**
     * Three outcomes. With a detail web URL for the current section, the match opens in a
     * WebViewFragment. An upcoming match ("U") gets an alarm instead. Otherwise the home
     * fragment's matches are copied into MatchesManager and MatchDetailActivity starts.
     */
    public void onMatchesListItemClicked(boolean isLive, int listItemPosition, int sectionPosition, String matchId, MatchItem selectedMatch) {
        Section section = DataManager.INSTANCE.getSection(mSectionPos, mCurrentNavPos);
        // The web path needs both the section's detailWebkitUrl and a non-empty matchId. The
        // "@matchid" placeholder is replaced by the id, so "score/@matchid" with "123" becomes
        // "score/123".
        if (section != null && !TextUtils.isEmpty(section.detailWebkitUrl) &&
                !TextUtils.isEmpty(matchId)) {
            // For a live match, a MatchItem carrying only game_id becomes MatchesManager's
            // selected match before the web fragment opens.
            if (isLive) {
                MatchItem matchItem = new MatchItem();
                matchItem.game_id = matchId;
                MatchesManager.getInstance().setSelectedMatch(matchItem);
            }
            // Saves the home fragment before the web fragment covers it, for later news lookups.
            keepCurrentFragment();

            removeAutoRefreshHandler();
            rlTinyViewParent.setVisibility(View.GONE);

            FragmentHelper.addToBacksatackAndAdd(this,
                    WebViewFragment.newInstance(section.detailWebkitUrl.replace("@matchid", matchId), isLive)
                    , R.id.base_container, "match_detail_in_web_view");
            // Expands the app bar and returns the bottom views to their resting offset while the
            // web detail is shown.
            hideBottomAndTopView();
            return;
        }
        // An upcoming match is not opened. Utility.setAlarm gets dates and names built from it and
        // reads participants 0 and 1, so the match needs at least two participants.
        if (selectedMatch != null && selectedMatch.event_state.equalsIgnoreCase("U")) {
            Utility.setAlarm(this, Utility.getDateString(selectedMatch), Utility.getMatchString(selectedMatch), Utility.getEndDateString(selectedMatch)
                    , selectedMatch.event_format, selectedMatch.participants.get(0).name, selectedMatch.participants.get(1).name, selectedMatch.event_stage, selectedMatch.venue_name, false);
            return;
        }

        // One-based position of the tapped live match in the copied list; it stays 0 for non-live
        // matches.
        int listPos = 0;
        if (getSupportFragmentManager() != null && getSupportFragmentManager().getFragments() != null) {
            boolean isFound = false;
            Fragment mFragmentHome = null;
            Fragment mFragment = null;
            // The home fragment is searched in a fixed order: tag "cricket_home_fragment"
            // directly, then the home page inside "matches_detail_fragment", then inside
            // "pager_fragment". Only the first tag found is examined.
            if (getSupportFragmentManager().findFragmentByTag("cricket_home_fragment") != null) {
                mFragment = getSupportFragmentManager().findFragmentByTag("cricket_home_fragment");
                mFragmentHome = mFragment;
            }else if (getSupportFragmentManager().findFragmentByTag("matches_detail_fragment") != null) {
                mFragment = getSupportFragmentManager().findFragmentByTag("matches_detail_fragment");
                if(mFragment instanceof MatchesContainerFragment) {
                    MatchesContainerFragment homeFragment = (MatchesContainerFragment) mFragment;
                    if (homeFragment.getHomeFragmentFromPager() instanceof CricketHomeFragment)
                        mFragmentHome = homeFragment.getHomeFragmentFromPager();
                }
            } else if(getSupportFragmentManager().findFragmentByTag("pager_fragment") != null){
                if(getSupportFragmentManager().findFragmentByTag("pager_fragment") instanceof BasePagerFragment) {
                    mFragment = getSupportFragmentManager().findFragmentByTag("pager_fragment");
                    if (mFragment != null) {
                        BasePagerFragment basePagerFragment = (BasePagerFragment) mFragment;
                        if (basePagerFragment.getHomeFragmentFromPager() instanceof CricketHomeFragment)
                            mFragmentHome = basePagerFragment.getHomeFragmentFromPager();
                    }
                }
            }

            // Without a CricketHomeFragment there is no match list to copy, so nothing opens. The
            // instanceof test also covers null.
            if (mFragmentHome == null || !(mFragmentHome instanceof CricketHomeFragment)) {
                return;
            }
            CricketHomeFragment mHomeFragment = (CricketHomeFragment) mFragmentHome;
            ArrayList<MatchItemDataClass> list = mHomeFragment.getMatches(isLive);

            ArrayList<MatchItem> matchesList = new ArrayList<>();
            MatchItem mSelectedMatch = new MatchItem();

            for (MatchItemDataClass temp : list) {
                // For live matches, every entry is copied so the detail screen can page through
                // them. listPos counts entries up to and including the one whose id equals
                // matchId: with games A, B, C and matchId B, listPos becomes 2.
                if (isLive) {
                    MatchItem temp1 = new MatchItem();
                    temp1.end_date = temp.getEndDate();
                    temp1.start_date = temp.getStartDate();
                    temp1.game_id = temp.getGameId();
                    temp1.series_id = temp.getSeriesId();
                    temp1.event_session = temp.getEventSession();
                    temp1.event_day = temp.getEventDay();

                    temp1.event_status = temp.getEventStatus();
                    temp1.event_sub_status = temp.getEventSubStatus();
                    temp1.event_day = temp.getEventDay();
                    temp1.venue_name = temp.getVenueName();
                    temp1.venue_id = temp.getVenueId();
                    temp1.event_name = temp.getEventName();
                    temp1.event_stage = temp.getEventStage();
                    temp1.event_session = temp.getEventSession();
                    temp1.participants = getParticipants(temp);
                    temp1.event_format = temp.getEventFormat();
                    temp1.event_is_daynight = temp.getEventIsDaynight();
                    temp1.event_priority = temp.getEventPriority();
                    temp1.series_name = temp.getSeriesName();
                    temp1.event_state = temp.getEventState();
                    temp1.league_code = temp.getLeagueCode();
                    if (!isFound)
                        listPos++;
                    if (matchId.equalsIgnoreCase(temp.getGameId())) {
                        isFound = true;
                        mSelectedMatch = temp1;
                    }
                    matchesList.add(temp1);
                } else {
                    // For non-live matches, only the tapped match is copied, and the loop stops at
                    // it.
                    if (matchId.equalsIgnoreCase(temp.getGameId())) {
                        mSelectedMatch = new MatchItem();
                        mSelectedMatch.end_date = temp.getEndDate();
                        mSelectedMatch.start_date = temp.getStartDate();
                        mSelectedMatch.game_id = temp.getGameId();
                        mSelectedMatch.series_id = temp.getSeriesId();
                        mSelectedMatch.event_session = temp.getEventSession();
                        mSelectedMatch.event_day = temp.getEventDay();

                        mSelectedMatch.event_status = temp.getEventStatus();
                        mSelectedMatch.event_sub_status = temp.getEventSubStatus();
                        mSelectedMatch.event_day = temp.getEventDay();
                        mSelectedMatch.venue_name = temp.getVenueName();
                        mSelectedMatch.venue_id = temp.getVenueId();
                        mSelectedMatch.event_name = temp.getEventName();
                        mSelectedMatch.event_stage = temp.getEventStage();
                        mSelectedMatch.event_session = temp.getEventSession();
                        mSelectedMatch.participants = getParticipants(temp);
                        mSelectedMatch.event_format = temp.getEventFormat();
                        mSelectedMatch.event_is_daynight = temp.getEventIsDaynight();
                        mSelectedMatch.event_priority = temp.getEventPriority();
                        mSelectedMatch.series_name = temp.getSeriesName();
                        mSelectedMatch.event_state = temp.getEventState();
                        mSelectedMatch.league_code = temp.getLeagueCode();
                        matchesList.add(mSelectedMatch);
                        break;
                    }
                }
            }
            // An empty copied list stores null as the selection. A live list where no id matched
            // keeps the blank MatchItem created above as the selection, and listPos then equals
            // the list size.
            MatchesManager.getInstance().setMatchesList(matchesList);
            MatchesManager.getInstance().setSelectedMatch(matchesList.isEmpty() ? null : mSelectedMatch);
        }
        Log.e("HomeActivity", "onMatchesListItemClickedGameId=" + matchId + ",=" + sectionPosition + "=" + listItemPosition);
        // The detail activity receives listPos, not listItemPosition, as "list_item_position".
        Intent matchesIntent = new Intent(this, MatchDetailActivity.class);
        matchesIntent.putExtra("is_live", isLive);
        matchesIntent.putExtra("navigation_position", mCurrentNavPos);
        matchesIntent.putExtra("section_position", sectionPosition);
        matchesIntent.putExtra("list_item_position", listPos);
        matchesIntent.putExtra("last_seleted_bottom_nav_pos", mLastSelectedBottomItemPos);
        startActivityForResult(matchesIntent, 1011);
        // Inning indexes and stored tab scroll positions go back to 0 for the newly opened match.
        resetMatchesSpinnerAndListPositions();
        // After a match opens, the last selected bottom position is set to 0, the first bottom
        // item.
        mLastSelectedBottomItemPos = 0;
    }

    protected void resetMatchesSpinnerAndListPositions() {

        // Summary, scorecard and commentary state in MatchesManager is shared across matches, so
        // it is zeroed here.
        MatchesManager.getInstance().setScoreCardInningIndex(0);
        MatchesManager.getInstance().setCommentaryInningIndex(0);
        MatchesManager.getInstance().setSummaryScrollPosition(0, 0);
        MatchesManager.getInstance().setScorecardScrollPosition(0, 0);
        MatchesManager.getInstance().setCommentaryScrollPosition(0, 0);


    }

    /**
     * Converts each Participant into a PlayingTeamsDTO field by field, keeping list order.
     * Elements are cast to Participant, so any other element type throws ClassCastException.
     */
    private ArrayList<PlayingTeamsDTO> getParticipants(MatchItemDataClass temp) {
        ArrayList<PlayingTeamsDTO> list = new ArrayList<>();
        PlayingTeamsDTO playingTeamsDTO;
        for (int i = 0; i < temp.getParticipants().size(); i++) {
            playingTeamsDTO = new PlayingTeamsDTO();
            playingTeamsDTO.firstup = ((Participant) temp.getParticipants().get(i)).getFirstup();
            playingTeamsDTO.name = ((Participant) temp.getParticipants().get(i)).getName();
            playingTeamsDTO.short_name = ((Participant) temp.getParticipants().get(i)).getShortName();
            playingTeamsDTO.value = ((Participant) temp.getParticipants().get(i)).getValue();
            playingTeamsDTO.now = ((Participant) temp.getParticipants().get(i)).getNow();
            playingTeamsDTO.id = ((Participant) temp.getParticipants().get(i)).getId();
            list.add(playingTeamsDTO);
        }
        return list;
    }

    /**
     * Home fragment remembered by keepCurrentFragment. Locals of the same name shadow it in the
     * click handlers, which therefore read it as this.mFragment.
     */
    private Fragment mFragment;

    public void onHomeNewsItemClick(ArrayList<NewsResultDTO> newsList, int position, int sectionPosition, String title) {
        removeAutoRefreshHandler();
        rlTinyViewParent.setVisibility(View.GONE);

        Intent newsDetailIntent = new Intent(this, NewsDetailActivity.class);
        newsDetailIntent.putParcelableArrayListExtra("intent_data_news", newsList);
        newsDetailIntent.putExtra("list_item_position", position);
        newsDetailIntent.putExtra("navigation_position", mCurrentNavPos);
        // A null or empty title falls back to the news_back string as the detail screen's title.
        newsDetailIntent.putExtra("title", TextUtils.isEmpty(title) ? getString(R.string.news_back) : title);
        startActivityForResult(newsDetailIntent, 1011);
    }

    @Override
    public void onNewsListItemClicked(int navPos, int sectionPos, int listItemPos) {

        // -1 for both navPos and sectionPos means the current navigation and section are used.
        if (-1 == navPos && -1 == sectionPos) {
            navPos = mCurrentNavPos;
            sectionPos = mSectionPos;
        }

        Fragment fragment = new NewsDetailsFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("navigation_position", navPos);
        bundle.putInt("news_section_position", sectionPos);
        bundle.putInt("news_item_selected", listItemPos);
        fragment.setArguments(bundle);

        removeAutoRefreshHandler();
        rlTinyViewParent.setVisibility(View.GONE);
        FragmentHelper.addToBacksatackAndAdd(this, fragment, R.id.base_container,
                "news_details_fragments");
    }

    /**
     * Both must be set. removeCallbacksAndMessages(null) then drops every pending callback and
     * message on mHandler, not only mRunnable.
     */
    protected void removeAutoRefreshHandler() {
        if (mHandler != null && mRunnable != null) {
            mHandler.removeCallbacks(mRunnable);
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onVideoItemClicked(VideoResultListDTO dto, boolean resetLasthist) {
        removeAutoRefreshHandler();
        rlTinyViewParent.setVisibility(View.GONE);
        Fragment fragment = new VideoDetailsFragment();
        Bundle bundle = new Bundle();

        bundle.putParcelable("parcel", dto);

        fragment.setArguments(bundle);
        // With resetLasthist, the video details replace the container's content. Otherwise they
        // are added on top and pushed to the back stack, so Back returns to the previous screen.
        if (resetLasthist) {
            FragmentHelper.replaceAndAddContentFragment(this, R.id.base_container,
                    fragment, "video_detail_fragment");
        } else {
            FragmentHelper.addToBacksatackAndAdd(this, fragment, R.id.base_container,
                    "video_detail_fragment");
        }
    }

    /**
     * Finds the home fragment the same way as onMatchesListItemClicked, falling back to
     * this.mFragment. It then opens NewsDetailActivity with the home fragment's news for the
     * category.
     */
    public void onHomeNewsItemClick(String category, int listItemPosition, String title) {
        if (getSupportFragmentManager() != null && getSupportFragmentManager().getFragments() != null) {
            Fragment mFragmentHome = null;
            Fragment mFragment = null;
            if (getSupportFragmentManager().findFragmentByTag("cricket_home_fragment") != null) {
                mFragment = getSupportFragmentManager().findFragmentByTag("cricket_home_fragment");
                mFragmentHome = mFragment;
            }else if (getSupportFragmentManager().findFragmentByTag("matches_detail_fragment") != null) {
                mFragment = getSupportFragmentManager().findFragmentByTag("matches_detail_fragment");
                if(mFragment instanceof MatchesContainerFragment) {
                    MatchesContainerFragment homeFragment = (MatchesContainerFragment) mFragment;
                    if (homeFragment.getHomeFragmentFromPager() instanceof CricketHomeFragment)
                        mFragmentHome = homeFragment.getHomeFragmentFromPager();
                }
            } else if(getSupportFragmentManager().findFragmentByTag("pager_fragment") != null){
                if(getSupportFragmentManager().findFragmentByTag("pager_fragment") instanceof BasePagerFragment) {
                    mFragment = getSupportFragmentManager().findFragmentByTag("pager_fragment");
                    if (mFragment != null) {
                        BasePagerFragment basePagerFragment = (BasePagerFragment) mFragment;
                        if (basePagerFragment.getHomeFragmentFromPager() instanceof CricketHomeFragment)
                            mFragmentHome = basePagerFragment.getHomeFragmentFromPager();
                    }
                }
            }

            // fall back to the home fragment kept by keepCurrentFragment()
            if(mFragmentHome == null && this.mFragment != null &&  this.mFragment instanceof CricketHomeFragment){
                mFragmentHome = this.mFragment;
            } else if(mFragmentHome == null){
                return;
            }

            CricketHomeFragment mHomeFragment = (CricketHomeFragment) mFragmentHome;
            ArrayList<NewsResultDTO> list = mHomeFragment.getNews(category);
            // The start position is the home fragment's recorded tapped index; the
            // listItemPosition argument is not used.
            int mTappedNewPos = mHomeFragment.getTappedNewsPos();

            removeAutoRefreshHandler();
            rlTinyViewParent.setVisibility(View.GONE);

            Intent newsDetailIntent = new Intent(this, NewsDetailActivity.class);
            newsDetailIntent.putParcelableArrayListExtra("intent_data_news", list);
            newsDetailIntent.putExtra("list_item_position", mTappedNewPos);
            newsDetailIntent.putExtra("navigation_position", mCurrentNavPos);
            newsDetailIntent.putExtra("title", TextUtils.isEmpty(title) ? getString(R.string.news_back) : title);

            startActivityForResult(newsDetailIntent, 1011);
        }
    }

    /**
     * Replaces base_container with a NewsPagerFragment for the url and the current navigation,
     * under the tag "WEB_VIEW_FRAGMENT".
     */
    public void replaceWebViewFragmentOnMainView1(String url) {
        FragmentHelper.replaceContentFragmentByTag(this, R.id.base_container, NewsPagerFragment.newInstance(url, mCurrentNavPos), "WEB_VIEW_FRAGMENT");
    }

    protected boolean isDrawerOpened() {
        // Requires initializeDrawerLayout to have run; mDrawerLayout is null before then.
        return mDrawerLayout.isDrawerOpen(mDrawerView);
    }

    /**
     * Parent of the banner area. It is hidden along with the banner and moved with the bottom
     * navigation by BottomNavScrollBehaviour.
     */
    private LinearLayout adContainer;

    /**
     * Replaces any previous banner: the old view is destroyed, and a new one stays invisible and
     * hidden until it loads. Each call sends an "adcall" analytics event, followed by "adsuccess"
     * or "adfail".
     */
    public synchronized void loadBannerAd(final String adUnitId, final String gaAdEventLable) {
        // When Utility.getBannerAdStatus() is false, the call does nothing and leaves any existing
        // banner untouched.
        if (!Utility.getBannerAdStatus()) return;
        if (mAdBannerView != null)
            mAdBannerView.destroy();
        mAdBannerView = new PublisherAdView(this);

        CricketApplication.getAppContext().getGoogleTracker().send(new HitBuilders.EventBuilder()
                .setCategory("adcall")
                .setAction(gaAdEventLable + "/Banner")
                .setLabel("").build());
        hideBannerAd();
        AdListener listener = new AdListener() {
            @Override
            public void onAdLoaded() {
                CricketApplication.getAppContext().getGoogleTracker().send(new HitBuilders.EventBuilder()
                        .setCategory("adsuccess")
                        .setAction(gaAdEventLable + "/Banner")
                        .setLabel("").build());
                showBannerAd();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                android.util.Log.d("GAH SndAdCallInitEvent", "AdCall , Banner");
                CricketApplication.getAppContext().getGoogleTracker().send(new HitBuilders.EventBuilder()
                        .setCategory("adfail")
                        .setAction(gaAdEventLable + "/Banner")
                        .setLabel("").build());
                hideBannerAd();
            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdLeftApplication() {
            }

        };
        if (null != mAdBannerView) {
            // A null or empty adUnitId falls back to custom API URL 106.
            if (!TextUtils.isEmpty(adUnitId)) {
                mAdBannerView.setAdUnitId(adUnitId);
            } else {
                mAdBannerView.setAdUnitId(DataManager.INSTANCE.getCustomAPIURL(106));
            }

            mAdBannerView.setAdListener(listener);
            mAdBannerView.setAdSizes(AdSize.BANNER);
            mAdBannerView.setVisibility(View.INVISIBLE);
            mAdBannerView.loadAd(new PublisherAdRequest.Builder().build());
        }
    }

    /**
     * Return the toolbar of this activity
     */
    public Toolbar getActionBarToolbar() {
        return mToolbar;
    }

    /**
     * removeAllViews runs first so the banner is attached to banner_ad exactly once. Adding a view
     * that already has a parent throws IllegalStateException.
     */
    public void showBannerAd() {
        if (adContainer != null) {
            adContainer.setVisibility(View.VISIBLE);
        }
        if (mAdBannerView != null) {
            LinearLayout layout = (LinearLayout) findViewById(R.id.banner_ad);
            layout.setVisibility(View.VISIBLE);
            layout.removeAllViews();
            layout.addView(mAdBannerView);
            mAdBannerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides the container and the banner but keeps the view, so showBannerAd can attach it again
     * later.
     */
    public void hideBannerAd() {
        if (adContainer != null) {
            adContainer.setVisibility(View.GONE);
        }

        if (mAdBannerView != null) {
            LinearLayout layout_adview = (LinearLayout) findViewById(R.id.banner_ad);
            layout_adview.setVisibility(View.GONE);
            mAdBannerView.setVisibility(View.GONE);
        }
    }

    public void loadInterstitialAD() {

        // The ad unit id comes from resources. The listener from initViews shows the ad once this
        // load completes.
        mInterstitialAd.setAdUnitId(getString(R.string.ad_unit_id));

        // Create ad request.
        AdRequest adRequest = new AdRequest.Builder().build();

        // Begin loading your interstitial.
        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Shows only an ad that has finished loading; otherwise nothing happens.
     */
    public void displayInterstitial() {
        // If Ads are loaded, show Interstitial else show nothing.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mAdBannerView != null)
            mAdBannerView.destroy();

        // Drops cached data held by the home, matches, news, schedule and videos manager
        // singletons when this activity ends.
        clearManagers();

        // The accelerometer is started on each resume and stopped on each pause and here.
        if (AccelerometerManager.isListening()) {
            AccelerometerManager.stopListening();
        }
    }

    private void clearManagers() {
        HomeManager.getInstance().cleanUp();
        MatchesManager.getInstance().cleanUp();
        NewsManager.getInstance().cleanUp();
        ScheduleManager.getInstance().cleanUp();
        VideosManager.getInstance().cleanUp();
    }

    /**
     * Collapse the drawer menu
     */
    protected void closeDrawer() {
        // The state is checked first, so an already closed drawer is not asked to close again.
        if (mDrawerLayout.isDrawerOpen(Gravity.LEFT))
            mDrawerLayout.closeDrawer(Gravity.LEFT);
    }

    protected void openDrawer() {
        if (!mDrawerLayout.isDrawerOpen(Gravity.LEFT))
            mDrawerLayout.openDrawer(Gravity.LEFT);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context with Calligraphy lets it apply its custom fonts as views are
        // inflated.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mAdBannerView != null)
            mAdBannerView.resume();
        // Devices without an accelerometer are never registered, so onShake cannot fire on them.
        if (AccelerometerManager.isSupported(this)) {
            //Start Accelerometer Listening
            AccelerometerManager.startListening(this);
        }
        // Paired with comScore.onExitForeground in onPause, so foreground time is counted per
        // visible period.
        comScore.onEnterForeground();

        // Installed again on every resume. A tap on the item whose title equals label_more,
        // ignoring case, opens the drawer. Otherwise the title is matched against the left-menu
        // titles, ignoring case, and the matching index becomes the navigation position. Returning
        // false when nothing matches leaves the tapped item unselected.
        viewBottomNav.setOnNavigationItemSelectedListener(item -> {
            List<com.cynera.ndtv.cricket.common.dto.LeftMenu> navigationList = DataManager.INSTANCE.getNavigationList();
            if (navigationList != null && item != null) {
                if (String.valueOf(item.getTitle()).equalsIgnoreCase(getString(R.string.label_more))) {
                    // Makes the drawer-close callback restore the previous bottom selection.
                    mIsMoreClicked = true;
                    openDrawer();
                    return true;
                }
                for (int i = 0; i < navigationList.size(); i++) {
                    if (navigationList.get(i).title.equalsIgnoreCase(String.valueOf(item.getTitle()))) {
                        changeNavSelection(i);
                        mIsMoreClicked = false;
                        pushScreenEvent("Bottomnav", "Tap", navigationList.get(i).title, System.currentTimeMillis() + 0L);
                        Utility.trackEvents(CricketApplication.getAppContext(), "Bottomnav", "Tap", navigationList.get(i).title);
                        return true;
                    }
                }
            }
            return false;
        });
    }

    /**
     * Navigation changes go through MenuFragment, found by the "menu_fragment" tag set in
     * onHomeActivityLaunched. Nothing happens when it is missing.
     */
    protected void changeNavSelection(int pos) {
        if (getSupportFragmentManager() != null && getSupportFragmentManager().getFragments() != null) {
            if (getSupportFragmentManager().findFragmentByTag("menu_fragment") != null) {
                MenuFragment fragment = (MenuFragment) getSupportFragmentManager().findFragmentByTag("menu_fragment");
                if (fragment != null) {
                    fragment.changeNavSelection(pos);
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Mirrors onResume: the banner is paused, the accelerometer is stopped and comScore is
        // told the app left the foreground.
        if (mAdBannerView != null)
            mAdBannerView.pause();
        if (AccelerometerManager.isListening()) {
            AccelerometerManager.stopListening();
        }
        Log.d("Inside", "OnPause BaseActivity");
        comScore.onExitForeground();
    }

    @Override
    public void onPageVisted(String path) {
        Utility.trackPages((CricketApplication) getApplication(), path);
    }

    @Override
    public void onEventTriggered(String category, String action) {
        // The two-argument form tracks the event with a null label.
        Utility.trackEvents((CricketApplication) getApplication(), category, action,null);
    }
    @Override
    public void onEventTriggered(String category, String action, String label) {
        Utility.trackEvents((CricketApplication) getApplication(), category, action, label);
    }

    /**
     * true locks the drawer closed and false unlocks it; the call does nothing before the drawer
     * exists.
     */
    protected void setDrawerLockMode(boolean isBackDrawerMode) {
        if (mDrawerLayout == null){
            return;
        }

        if (isBackDrawerMode) {
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        } else {
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        }
    }

    /**
     * Method used to open SHAREING options
     */
    @Override
    public void onShareBtnClicked(ShareItem shareItem) {

        // The chooser is built around a mailto ACTION_SENDTO intent, which only email apps handle.
        // Other apps are added below as extra initial intents.
        String emailbody = Utility.getExtraSubject(shareItem, this);
        Intent i = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        i.putExtra(Intent.EXTRA_TEXT, emailbody);
        i.putExtra(Intent.EXTRA_SUBJECT, shareItem.title);

        PackageManager pm = getPackageManager();
        // used only to look up the apps that can share plain text
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");

        Intent openInChooser = Intent.createChooser(i, getResources().getText(R.string.share_using));
        // Candidate apps are those that handle ACTION_SEND with text/plain.
        List<ResolveInfo> resInfo = pm.queryIntentActivities(sendIntent, 0);

        List<LabeledIntent> intentList = new ArrayList<>();
        for (int i1 = 0; i1 < resInfo.size(); i1++) {
            // Extract the label, append it, and repackage it in a LabeledIntent
            ResolveInfo ri = resInfo.get(i1);
            String packageName = ri.activityInfo.packageName;
            // Only packages whose names contain one of these substrings are offered. Each gets its
            // own text: getExtraSubjectForTwitter for "twitter", the link or else the title for
            // "facebook", getExtraSubjectForHangout for "android.talk", and the email body for the
            // rest, including packages matching only "talk".
            if (packageName.contains("twitter") || packageName.contains("whatsapp") ||
                    packageName.contains("bluetooth") || packageName.contains("android.talk") ||
                    packageName.contains("talk") || packageName.contains("facebook") || packageName.contains("mms") || packageName.contains("skype")) {
                Intent intent = new Intent();
                intent.setComponent(new ComponentName(packageName, ri.activityInfo.name));
                intent.setAction(Intent.ACTION_SEND);
                intent.setType("text/plain");
                if (packageName.contains("twitter")) {
                    intent.putExtra(Intent.EXTRA_TEXT,  Utility.getExtraSubjectForTwitter(shareItem, this));
                } else if (packageName.contains("facebook")) {
                    intent.putExtra(Intent.EXTRA_TEXT, shareItem.link == null ? shareItem.title : shareItem.link);
                } else if (packageName.contains("android.talk")) {
                    intent.putExtra(Intent.EXTRA_TEXT, Utility.getExtraSubjectForHangout(shareItem, this));
                } else {
                    intent.putExtra(Intent.EXTRA_TEXT, emailbody);
                }
                // A "facebook" package is left out when the item has no link, so a shareItem with
                // a null link is offered only to the other apps.
                if (!TextUtils.isEmpty(shareItem.link) || !packageName.contains("facebook"))
                    intentList.add(new LabeledIntent(intent, packageName, ri.loadLabel(pm), ri.icon));
            }
        }
        // convert intentList to array
        LabeledIntent[] extraIntents = intentList.toArray(new LabeledIntent[intentList.size()]);

        // EXTRA_INITIAL_INTENTS lists these labelled intents in the chooser alongside the email
        // apps.
        openInChooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, extraIntents);
        startActivity(openInChooser);
    }

    @Override
    public void closeDrawerFromFragment() {
        closeDrawer();
    }

    /**
     * Lock or unlock the drawer
     *
     * @param isBackDrawerMode <true> lock the drawer closed, <false> unlock it
     */
    @Deprecated
    @Override
    public void setDrawerLayoutMODE(boolean isBackDrawerMode) {
        // Same as setDrawerLockMode.
        setDrawerLockMode(isBackDrawerMode);
    }

    /**
     * Applies the lock mode and switches the toolbar between the hamburger form (unlocked) and the
     * back-button form (locked closed). Other modes change only the lock.
     */
    @Override
    public void setDrawerLayoutMode(int drawerLayoutMode) {
        mDrawerLayout.setDrawerLockMode(drawerLayoutMode);
        switch (drawerLayoutMode) {
            case DrawerLayout.LOCK_MODE_UNLOCKED:
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                mToolbarTitleTV.setOnClickListener(null);
                // syncState redraws the hamburger icon now that home-as-up is enabled again.
                mDrawerToggle.syncState();
                mBackBtn.setVisibility(View.GONE);
                break;
            case DrawerLayout.LOCK_MODE_LOCKED_CLOSED:
                getSupportActionBar().setDisplayHomeAsUpEnabled(false);
                // While the drawer is locked closed, taps on the title and the back button go to
                // this activity's onClick. This case then runs into default, which only breaks.
                mToolbarTitleTV.setOnClickListener(this);
                mBackBtn.setOnClickListener(this);
                mBackBtn.setVisibility(View.VISIBLE);
            default:
                break;
        }
    }

    /**
     * MenuFragment, assigned by the cast in onHomeActivityLaunched.
     */
    private OnHomeResumedListener mHomeResumeListener;

    @Override
    public void onHomeFragmentLoaded(int currentIndex) {
        // Forwards the loaded home index to MenuFragment.
        mHomeResumeListener.onHomeResumed(currentIndex);
    }

    public boolean isDesktopModeRunning() {
        // True only while a DesktopModeFragment exists and is visible.
        return null != mDesktopModeFragment && mDesktopModeFragment.isVisible();
    }

    @Override
    public void onShake(float force) {
        // A shake opens desktop mode only when none is visible and no download or overlay is
        // already in progress (mIsDMShown).
        if (isDesktopModeRunning()) //dm running, do nothing
            return;
        if (!mIsDMShown)
            downloadAndCheckLiveMatchesLaunchDMAndCubeContent();
    }

    /**
     * Downloads the started and upcoming matches and, if any are found, shows {@link DesktopModeFragment}
     * for the selected match or for the first match after sorting.
     */
    protected void downloadAndCheckLiveMatchesLaunchDMAndCubeContent() {
        // Set before the request, so further shakes during the download are ignored. Every exit
        // that does not show the overlay clears it again.
        mIsDMShown = true;
        // The matches feed comes from custom API URL 173; without one, desktop mode cannot start.
        final String dummyUrl = DataManager.INSTANCE.getCustomAPIURL(173);
        if (TextUtils.isEmpty(dummyUrl)) {
            android.util.Log.d("BaseActivity", "Navigation or section is null, cant procced to DM");
            mIsDMShown = false;
            return;
        }

        MatchesManager.getInstance().getMatches(this, dummyUrl, new BaseFragment.MatchesDownloadListener() {
            @Override
            public void onMatchesDownloadSuccess(MatchesDTO matchesList) {
                Log.e("BaseActivity", "dummyUrl=" + dummyUrl);
                // Needs a non-empty match list and a network connection when the response arrives.
                // If an overlay became visible in the meantime, nothing more is done.
                if (matchesList != null && matchesList.matches != null && !matchesList.matches.isEmpty() && NetUtility.isNetworkAvailable(BaseActivity.this)) {
                    if (isDesktopModeRunning())
                        return;
                    Bundle bundle = new Bundle();
                    bundle.putString("url", dummyUrl);
                    // Uses MatchesManager's selected match when there is one. Otherwise the
                    // downloaded list is sorted with MatchItem.sortOnIndiaMatchonTop and its first
                    // entry is used.
                    if (MatchesManager.getInstance().getSelectedMatchItem() != null)
                        bundle.putString("match_id", MatchesManager.getInstance().getSelectedMatchItem().game_id);
                    else {
                        //pick first match id from list.
                        Collections.sort(matchesList.matches, MatchItem.sortOnIndiaMatchonTop);
                        bundle.putString("match_id", matchesList.matches.get(0).game_id);
                    }

                    mDesktopModeFragment = new DesktopModeFragment();
                    mDesktopModeFragment.setArguments(bundle);
                    // Skipped while the activity is finishing. commitAllowingStateLoss lets the
                    // commit go through even after the state was saved, and
                    // executePendingTransactions applies it immediately.
                    if(BaseActivity.this != null && !BaseActivity.this.isFinishing()) {
                        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                        // Added under the tag "loading" without a container view.
                        fragmentTransaction.add(mDesktopModeFragment, "loading");
                        fragmentTransaction.commitAllowingStateLoss();
                        getSupportFragmentManager().executePendingTransactions();
                    }
                } else {
                    mIsDMShown = false;
                }
            }

            @Override
            public void onMatchesDownloadFailed() {
                mIsDMShown = false;
            }
        });
    }

    /**
     * Used for cube taps. It loads the sections of the navigation titled "Home" and downloads each
     * section's matchUrl feed. When matchId is found with state "L" or "R", MenuFragment is told
     * through onCubeFaceClicked with that state, category and sub-category.
     */
    protected void downloadAndCheckMatchesLaunchCubeContent(final String matchId, final String cat, final String subCat) {

        // Set for the duration of the downloads and cleared by every response, whether success or
        // failure.
        mIsDMShown = true;
        final int navPos = DataManager.INSTANCE.getNavIndexBasedOnTitle("Home");

        BaseActivity baseFrag = this;
        // One request starts per section, so when the match appears in several feeds the cube
        // listener can be called more than once.
        DataManager.INSTANCE.getSectionByNavAndSecPos(navPos, 0, list -> {
            if (list != null) {
                for(Section section : list) {

                    final String dummyUrl = section.matchUrl;
                    MatchesManager.getInstance().getMatches(baseFrag, dummyUrl, new BaseFragment.MatchesDownloadListener() {
                        @Override
                        public void onMatchesDownloadSuccess(MatchesDTO matchesList) {
                            mIsDMShown = false;
                            Log.e("BaseActivity", "dummyUrl=" + section.url);
                            if (matchesList != null && matchesList.matches != null && !matchesList.matches.isEmpty() && NetUtility.isNetworkAvailable(BaseActivity.this)) {
                                if (!TextUtils.isEmpty(matchId)) {
                                    for (MatchItem matchItem : matchesList.matches) {
                                        // The first entry that matches matchId with state "L" or
                                        // "R" ends the scan of this feed.
                                        if ("L".equalsIgnoreCase(matchItem.event_state) && matchItem.game_id.equalsIgnoreCase(matchId)) {
                                            mCubeFaceClickedListener.onCubeFaceClicked("L", cat, subCat, matchId);
                                            return;
                                        }

                                        if ("R".equalsIgnoreCase(matchItem.event_state) && matchItem.game_id.equalsIgnoreCase(matchId)) {
                                            mCubeFaceClickedListener.onCubeFaceClicked("R", cat, subCat, matchId);
                                            return;
                                        }

                                        if ("L".equalsIgnoreCase(matchItem.event_state) && matchItem.game_id.equalsIgnoreCase(matchId)) {
                                            mCubeFaceClickedListener.onCubeFaceClicked("R", cat, subCat, matchId);
                                        }
                                    }
                                }
                            }
                        }

                        @Override
                        public void onMatchesDownloadFailed() {
                            // Both success and failure clear mIsDMShown here.
                            mIsDMShown = false;
                        }
                    });
                }
            }
        });

    }

    /**
     * Raw readings are ignored; only onShake acts on the accelerometer.
     */
    @Override
    public void onAccelerationChanged(float x, float y, float z) {

    }

    /**
     * Shows the live cube with the downloaded cube feed and starts its auto scroll
     */
    public void setCube() {

        // Builds the adapter from mCubeFeed, so a feed must already have been stored by
        // downloadCubeFeed. The pager is sized to 90 dp square, given the cube_shadow background,
        // animated with bounce and set to auto-scroll.
        mPager = (AutoScrollViewpager) findViewById(R.id.id_container);
        mAdapter = new CubePagerAdapter(getSupportFragmentManager(), mCubeFeed);
        fl_cubeContainer = (FrameLayout) findViewById(R.id.cube_container);
        fl_cubeContainer.setVisibility(View.VISIBLE);
        // Writes the visible flag that downloadCubeFeed checks before calling setCube again.
        if (PreferenceHelper.getInstance(this) != null)
            PreferenceHelper.getInstance(this).setCubeVisibility(true);
        if (mPager != null) {
            ViewGroup.LayoutParams params = mPager.getLayoutParams();
            params.height = Utility.convertDpTOPixel(90, this);
            params.width = Utility.convertDpTOPixel(90, this);
            mPager.setLayoutParams(params);

            // setBackground exists from API 16; older versions use setBackgroundDrawable.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                mPager.setBackground(ContextCompat.getDrawable(this, R.drawable.cube_shadow));
            } else {
                mPager.setBackgroundDrawable(getResources().getDrawable(R.drawable.cube_shadow));
            }
            mPager.setAdapter(mAdapter);
            Animation scaleToFit = AnimationUtils.loadAnimation(this, R.anim.bounce);

            mPager.startAnimation(scaleToFit);
            mPager.startAutoScroll();
            if (mCubePageChangeListener != null)
                mPager.removeOnPageChangeListener(mCubePageChangeListener);
            mCubePageChangeListener = new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Every tenth page (10, 20, 30, and so on) starts a fresh feed download whose
                    // faces are appended to the current feed.
                    if (position > 0 && position % 10 == 0) {
                        downloadCubeFeedAndNotify();
                    }
                    // On reaching the last page, the faces from the latest download are appended
                    // again so scrolling can continue. With 12 faces, 12 of them downloaded,
                    // reaching page 11 grows the list to 24.
                    if (mPager.getAdapter().getCount() - 1 == position) {

                        mCubeFeed.cube.cubeface.addAll(downloadedCubeFeeds);
                        mAdapter.notifyDataSetChanged();

                    }

                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            };
            mPager.addOnPageChangeListener(mCubePageChangeListener);
            // This activity's onTouch lets the user drag the cube around the screen.
            mPager.setOnTouchListener(this);
        }
        // The launch is tracked both through the analytics helper and in the Tag Manager data
        // layer.
        Utility.trackCubeEvents((CricketApplication) getApplication(), "Live Cube", "ACME SPORTS_Launch Cube", null);
        pushScreenEvent("Live Cube", "ACME SPORTS_Launch Cube");

    }

    public void launchCube() {

        // Nothing happens offline. Online, the feed downloads and setCube runs when it arrives,
        // provided the visibility preference is set.
        if (NetUtility.isNetworkAvailable(getApplicationContext())) {
            downloadCubeFeed();

        }
    }

    public void stopScroll() {
        // Has no effect before setCube has found the pager.
        if (mPager != null)
            mPager.stopAutoScroll();
    }

    /**
     * Offset between the view's position and the finger's raw screen position. It is captured on
     * ACTION_DOWN so the view keeps the same offset from the finger while dragged.
     */
    private float dX;

    private float dY;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Drag handling for the cube pager. Returning false in every case lets the pager still
        // receive the events for its own swiping.
        switch (event.getAction()) {

            // There is no break here, so ACTION_DOWN falls through to ACTION_MOVE and the view is
            // placed at once. For example, view x 200 and finger raw x 250 give dX -50; when the
            // finger reaches 300, the view moves to 250.
            case MotionEvent.ACTION_DOWN:
                dX = view.getX() - event.getRawX();
                dY = view.getY() - event.getRawY();
            case MotionEvent.ACTION_MOVE:
                view.setY(event.getRawY() + dY);
                view.setX(event.getRawX() + dX);

                break;

            case MotionEvent.ACTION_UP:
                // dragged mostly off screen: remove the cube
                Rect offsetViewBounds = new Rect();
                mPager.getLocalVisibleRect(offsetViewBounds);
                // The visible part from getLocalVisibleRect is measured in pixels, and a width or
                // height under 100 px counts as off screen. Removal waits 200 ms and is skipped if
                // the pager was hidden in the meantime.
                if (offsetViewBounds.width() < 100 || offsetViewBounds.height() < 100) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            if (mPager.getVisibility() == View.VISIBLE) {
                                removeCube();
                            }


                        }
                    }, 200);
                }
                return false;
            default:
                return false;

        }
        return false;

    }

    /**
     * Faces from the most recent download. They are replaced on each download and appended to the
     * feed when the pager reaches its last page.
     */
    private List<CubeFeed.Cubeface> downloadedCubeFeeds = new ArrayList<>();

    /**
     * Ignores null responses, responses without a cube or face list, and empty face lists.
     * Otherwise the feed becomes mCubeFeed and a copy of its faces goes into downloadedCubeFeeds;
     * network errors are only logged.
     */
    public void downloadCubeFeed() {
        String cubeUrl = DataManager.INSTANCE.getCustomAPIURL(115);

        CubeFeedManager.getInstance().downloadCubeFeed(this, cubeUrl, new Response.Listener<CubeFeed>() {
            @Override
            public void onResponse(CubeFeed cubeFeed) {
                if (cubeFeed == null) {

                    return;
                }

                if (cubeFeed.cube == null || cubeFeed.cube.cubeface == null) {
                    return;
                }
                if (cubeFeed.cube.cubeface.size() == 0) {
                    return;
                }
                mCubeFeed = cubeFeed;
                if (downloadedCubeFeeds != null) {
                    downloadedCubeFeeds.clear();
                    downloadedCubeFeeds.addAll(cubeFeed.cube.cubeface);
                }
                if (PreferenceHelper.getInstance(BaseActivity.this) != null) {
                    // The cube appears only if the visibility preference is still true, as set by
                    // the icon tap, the first-launch path in handleCubeIcon or an earlier setCube.
                    if (PreferenceHelper.getInstance(BaseActivity.this).getCubeVisibility()) {
                        setCube();
                    }

                }


            }


        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                android.util.Log.d("BA", "onErrorResponse: Eror");
            }
        });
    }

    /**
     * Fetches the same custom API 115 feed again while the cube scrolls; network errors are
     * dropped without logging.
     */
    private void downloadCubeFeedAndNotify() {
        String cubeUrl = DataManager.INSTANCE.getCustomAPIURL(115);

        CubeFeedManager.getInstance().downloadCubeFeed(this, cubeUrl, new Response.Listener<CubeFeed>() {
            @Override
            public void onResponse(CubeFeed cubeFeed) {
                if (cubeFeed == null || cubeFeed.cube == null || cubeFeed.cube.cubeface == null)
                    return;

                // Only reached from the page listener installed in setCube, so mCubeFeed and
                // mAdapter are already set at this point. Only a feed without a face list is
                // rejected here.
                // Unlike downloadCubeFeed, an empty face list is not checked for.
                mCubeFeed.cube.cubeface.addAll(cubeFeed.cube.cubeface);
                // Keeps the latest download so the last-page handler in setCube can append it once
                // more.
                if (downloadedCubeFeeds != null) {
                    downloadedCubeFeeds.clear();
                    downloadedCubeFeeds.addAll(cubeFeed.cube.cubeface);
                }

                // Lets the adapter add pages for the faces appended above.
                mAdapter.notifyDataSetChanged();


            }


        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
            }
        });
    }

    /**
     * Hides the cube container at once and stops auto-scroll. After 500 ms the pager moves back to
     * x = screen width minus 110 dp and y = 90 dp, so a later launch starts there rather than
     * where it was dragged.
     */
    public void removeCube() {
        ((FrameLayout)findViewById(R.id.cube_container)).setVisibility(View.GONE);

        if (mPager != null) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mPager.setX(UiUtility.getScreenWidth(BaseActivity.this) - Utility.convertDpTOPixel(110, BaseActivity.this));
                    mPager.setY(Utility.convertDpTOPixel(90, BaseActivity.this));
                }
            }, 500);
        }
        stopScroll();
    }

    public GestureDetector getGestureDetector() {
        return gestureDetector;
    }

    @Override
    public void onDMLoadComplete() {
        // While desktop mode is open, the guard stays set so shakes are ignored.
        mIsDMShown = true;
    }

    public AutoScrollViewpager getCubePager() {
        return mPager;
    }

    @Override
    public void onDMDestroy() {
        // Clearing the guard lets the next shake open desktop mode again.
        mIsDMShown = false;
    }

    public void addContentFragment(String category, String card_id, String match_id) {
        // Only a non-empty match id starts the lookup; category and card id travel on as cat and
        // subCat.
        if (!TextUtils.isEmpty(match_id)) {
            downloadAndCheckMatchesLaunchCubeContent(match_id, category, card_id);
        }
    }

    /**
     * Shows a non-cancelable dialog with one positive button, using the material alert theme from
     * API 21. A BadTokenException, thrown when the window behind mContext is no longer valid, is
     * caught and printed.
     */
    public void displayAlertDialog(Context mContext, int title, int message, int button, DialogInterface.OnClickListener clickListener) {
        try {

            AlertDialog.Builder alertDialog;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                alertDialog = new AlertDialog.Builder(mContext, android.R.style.Theme_Material_Dialog_Alert);
            } else {
                alertDialog = new AlertDialog.Builder(mContext);
            }

            alertDialog.setTitle(title).setMessage(message)
                    .setCancelable(false)
                    .setPositiveButton(button, clickListener).create().show();
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        }
    }

    /**
     * Pushes "tvc_gtmevent_adcall" with the action formatted as "action - adtype", for example
     * "Home - Banner"; a null action or label becomes an empty string. The fail and success
     * methods below follow the same pattern.
     */
    public void pushAdCallInitScreenEvent(String adtype, String action, String label) {
        DataLayer dataLayer = TagManager.getInstance(this).getDataLayer();
        if (action == null) {
            action = "";
        }
        android.util.Log.d("GTM", " AdCallInit adtype" + adtype + " action " + action);
        dataLayer.pushEvent("tvc_gtmevent_adcall", DataLayer
                .mapOf("tvc_ga_category", "adcall",
                        "tvc_ga_action", action + " - " + adtype,
                        "tvc_ga_label", label == null ? "" : label));
    }

    public void pushAdCallFailScreenEvent(String adtype, String action, String label) {
        DataLayer dataLayer = TagManager.getInstance(this).getDataLayer();
        if (action == null) {
            action = "";
        }
        android.util.Log.d("GTM", " AdCallfail adtype" + adtype + " action " + action);
        dataLayer.pushEvent("tvc_gtmevent_adfail", DataLayer
                .mapOf("tvc_ga_category", "adfail",
                        "tvc_ga_action", action + " - " + adtype,
                        "tvc_ga_label", label == null ? "" : label));
    }

    public void pushAdCallSucceedScreenEvent(String adtype, String action, String label) {
        DataLayer dataLayer = TagManager.getInstance(this).getDataLayer();
        if (action == null) {
            action = "";
        }
        android.util.Log.d("GTM", " AdCallSuccessed adtype" + adtype + " action " + action);
        dataLayer.pushEvent("tvc_gtmevent_adsuccess", DataLayer
                .mapOf("tvc_ga_category", "adsuccess",
                        "tvc_ga_action", action + " - " + adtype,
                        "tvc_ga_label", label == null ? "" : label));
    }

    /**
     * Pushes an openScreen event with every article field fixed to "NA"; a null screen name is
     * sent as an empty string.
     */
    public static void pushNonArticleScreenValue(Context context, String screName) {
        DataLayer dataLayer = TagManager.getInstance(context).getDataLayer();
        android.util.Log.d("GTM", " screenName " + screName);
        dataLayer.pushEvent("openScreen", DataLayer
                .mapOf("screenName", screName == null ? "" : screName,
                        "article_author", "NA",
                        "article_category", "NA",
                        "article_title", "NA",
                        "publication_year", "NA",
                        "publication_month", "NA",
                        "publication_date", "NA",
                        "article_lenght", "NA",
                        "language", "NA",
                        "article_position", "NA",
                        "article_tags", "NA",
                        "article_age", "NA"
                ));
    }

    /**
     * The event name is "tvc_gtmevent_" plus the category, for example "tvc_gtmevent_Hamburger".
     * Nulls become empty strings, and the label is always empty.
     */
    public void pushScreenEvent(String category, String action) {
        DataLayer dataLayer = TagManager.getInstance(this).getDataLayer();
        if (category == null) {
            category = "";
        }
        if (action == null) {
            action = "";
        }
        android.util.Log.d("GTM", " gtmevent category " + category + " action " + action);
        dataLayer.pushEvent("tvc_gtmevent_" + category, DataLayer
                .mapOf("tvc_ga_category", category,
                        "tvc_ga_action", action,
                        "tvc_ga_label", ""));
    }

    /**
     * Uses the same event naming but adds a label and a numeric value. Callers in this class pass
     * the current time in milliseconds as the value.
     */
    public void pushScreenEvent(String category, String action, String label, Long value) {
        DataLayer dataLayer = TagManager.getInstance(this).getDataLayer();
        if (category == null) {
            category = "";
        }
        if (action == null) {
            action = "";
        }
        if (label == null) {
            label = "";
        }
        android.util.Log.d("GTM", " gtmevent category " + category + " action " + action + " label " + label + " value " + value);
        dataLayer.pushEvent("tvc_gtmevent_" + category, DataLayer
                .mapOf("tvc_ga_category", category,
                        "tvc_ga_action", action,
                        "tvc_ga_label", label,
                        "tvc_ga_value", value));
    }

    /**
     * Sends the Google Analytics event with the label "widgetType - name", then makes the
     * data-layer push, which the static helper skips when widgetType is empty.
     */
    public synchronized void sendWidgetViewEvent(Context context, String widgetType, String name) {
        Log.d("GAHandler  Widget View", "");
        CricketApplication.getAppContext().getGoogleTracker().send(new HitBuilders.EventBuilder()
                .setCategory("Widget")
                .setAction("View")
                .setLabel(widgetType + " - " + name).build());
        pushWidgetViewEvent(context, widgetType, name);
    }

    public synchronized void sendWidgetTapEvent(Context context, String widgetType, String name) {
        Log.d("GAHandler  Widget View", "");
        CricketApplication.getAppContext().getGoogleTracker().send(new HitBuilders.EventBuilder()
                .setCategory("Widget")
                .setAction("Tap")
                .setLabel(widgetType + " - " + name).build());
        pushWidgetTapEvent(context, widgetType, name);
    }

    /**
     * Skipped when widgetType is empty. The label is the name alone, with null sent as an empty
     * string.
     */
    public static void pushWidgetTapEvent(Context context, String widgetType, String name) {
        DataLayer dataLayer = TagManager.getInstance(context).getDataLayer();
        if (TextUtils.isEmpty(widgetType)) {
            return;
        }
        Log.d("GTM", " WidgetVIew Widget Type" + widgetType + name);
        dataLayer.pushEvent("tvc_gtmevent_Widget", DataLayer
                .mapOf("tvc_ga_category", "Widget",
                        "tvc_ga_action", "Tap",
                        "tvc_ga_label", name == null ? "" : name));
    }

    /**
     * The view label is "widgetType - name", or just widgetType when name is null or empty, for
     * example "Video" versus "Video - Highlights". Tap and Play events send the name alone.
     */
    public static void pushWidgetViewEvent(Context context, String widgetType, String name) {
        DataLayer dataLayer = TagManager.getInstance(context).getDataLayer();
        if (TextUtils.isEmpty(widgetType)) {
            return;
        }
        Log.d("GTM", " WidgetVIew Widget Type" + widgetType + name);
        dataLayer.pushEvent("tvc_gtmevent_Widget", DataLayer
                .mapOf("tvc_ga_category", "Widget",
                        "tvc_ga_action", "View",
                        "tvc_ga_label", TextUtils.isEmpty(name) ? "" + widgetType : widgetType + " - " + name));
    }

    /**
     * Same as sendWidgetViewEvent, but with the action "Play" and the data-layer push from
     * pushWidgetPlayEvent.
     */
    public synchronized void sendWidgetPlayEvent(Context context, String widgetType, String name) {
        Log.d("GAHandler  Widget play", "");
        CricketApplication.getAppContext().getGoogleTracker().send(new HitBuilders.EventBuilder()
                .setCategory("Widget")
                .setAction("Play")
                .setLabel(widgetType + " - " + name).build());
        pushWidgetPlayEvent(context, widgetType, name);
    }

    public static void pushWidgetPlayEvent(Context context, String widgetType, String name) {
        DataLayer dataLayer = TagManager.getInstance(context).getDataLayer();
        if (TextUtils.isEmpty(widgetType)) {
            return;
        }
        Log.d("GTM", " WidgetVIew Widget Type" + widgetType + name);
        dataLayer.pushEvent("tvc_gtmevent_Widget", DataLayer
                .mapOf("tvc_ga_category", "Widget",
                        "tvc_ga_action", "Play",
                        "tvc_ga_label", name == null ? "" : name));
    }

    /**
     * Walks the item views of the menu view found at child 0 and sets each view's checked state
     * from its menu item. Any exception inside the loop is logged, and the remaining items are
     * skipped.
     */
    @SuppressLint("RestrictedApi")
    public static void removeShiftMode(BottomNavigationView view) {
        BottomNavigationMenuView menuView = (BottomNavigationMenuView) view.getChildAt(0);
        try {
            for (int i = 0; i < menuView.getChildCount(); i++) {
                BottomNavigationItemView item = (BottomNavigationItemView) menuView.getChildAt(i);
                //noinspection RestrictedApi
                item.setChecked(item.getItemData().isChecked());
            }
        } catch (Exception e) {
            android.util.Log.e("BottomNav", "Unable to get shift mode field", e);
        }
    }

    @Override
    public void setAddbarVisibility(int visibility) {
        // Changes only the banner view's visibility, not the ad container's.
        if (null != mAdBannerView)
            mAdBannerView.setVisibility(visibility);
    }

    /**
     * Loads the selected and unselected img based on selected pos
     *
     * @param oldPos - previous pos of item (unselected)
     * @param newPos - newpos of item (selected)
     */
    protected void loadSelectedUnselectedIcon(int oldPos, int newPos) {
        // oldPos and newPos are menu indexes that match NameIcon indexes; -1 means there is no
        // item on that side.
        Api bottomItems = DataManager.INSTANCE.getCustomAPIObject(KEY_CUSTOM_API_BOTTOM_ITEMS);
        if (bottomItems == null || bottomItems.items == null) {
            return;
        }
        if (-1 == oldPos && -1 == newPos) // both not available
            return;

        //unselecting previous item
        if (-1 != oldPos) {
            final NameIcon nameIcon = bottomItems.items.get(oldPos);
            final MenuItem oldMenuItem = viewBottomNav.getMenu().getItem(oldPos);
            Glide.with(BaseActivity.this).load(nameIcon.icon).into(new SimpleTarget<GlideDrawable>() {
                @Override
                public void onResourceReady(GlideDrawable glideDrawable, GlideAnimation<? super GlideDrawable> glideAnimation) {
                    oldMenuItem.setIcon(glideDrawable);
                    oldMenuItem.setChecked(false);
                    // When no new position is given, the old position stays recorded as last
                    // selected after its plain icon is restored.
                    if (-1 == newPos)
                        mLastSelectedBottomItemPos = oldPos;
                }
            });
        }

        // The selected icon, the checked state and mLastSelectedBottomItemPos all change only when
        // Glide delivers the image. With oldPos 1 and newPos 3, item 1 ends unchecked with its
        // plain icon, and item 3 ends checked with iconSelected and recorded as 3.
        if (-1 != newPos) {
            final NameIcon nameIcon = bottomItems.items.get(newPos);
            final MenuItem newMenuItem = viewBottomNav.getMenu().getItem(newPos);
            Glide.with(BaseActivity.this).load(nameIcon.iconSelected).into(new SimpleTarget<GlideDrawable>() {
                @Override
                public void onResourceReady(GlideDrawable glideDrawable, GlideAnimation<? super GlideDrawable> glideAnimation) {
                    newMenuItem.setIcon(glideDrawable);
                    newMenuItem.setChecked(true);
                    mLastSelectedBottomItemPos = newPos;
                }
            });
        }
    }

    /**
     * Selects the bottom item whose title equals, case-sensitively, the title of left-menu entry
     * navPos. If none matches, an earlier selection gets its plain icon back, the group becomes
     * non-checkable so nothing looks selected, and the position resets to -1.
     */
    protected void selectBottomNavIfItemAvail(int navPos) {
        if (viewBottomNav != null) {
            // Records whether any bottom item matched the navigation title.
            final boolean[] isSyncCalled = {false};
            List<LeftMenu> navigationList = DataManager.INSTANCE.getNavigationList();
            // A navPos past the end of the navigation list counts as no match.
            if (navigationList != null && !navigationList.isEmpty() && navPos < navigationList.size()) {
                final LeftMenu menu = navigationList.get(navPos);
                for (int itemCntr = 0; itemCntr < viewBottomNav.getMenu().size(); itemCntr++) {
                    if (viewBottomNav.getMenu().getItem(itemCntr).getTitle().equals(menu.title)) {
                        viewBottomNav.getMenu().setGroupCheckable(Menu.NONE, true, true);
                        loadSelectedUnselectedIcon(mLastSelectedBottomItemPos, itemCntr);
                        isSyncCalled[0] = true;
                    }
                }
            }
            if (!isSyncCalled[0]) {
                if (-1 != mLastSelectedBottomItemPos) {
                    viewBottomNav.getMenu().setGroupCheckable(Menu.NONE, true, true);
                    final NameIcon nameIcon = DataManager.INSTANCE.getCustomAPIObject(KEY_CUSTOM_API_BOTTOM_ITEMS).items.get(mLastSelectedBottomItemPos);
                    final MenuItem lastSelectedItem = viewBottomNav.getMenu().getItem(mLastSelectedBottomItemPos);
                    Glide.with(BaseActivity.this).load(nameIcon.icon).into(new SimpleTarget<GlideDrawable>() {
                        @Override
                        public void onResourceReady(GlideDrawable glideDrawable, GlideAnimation<? super GlideDrawable> glideAnimation) {
                            lastSelectedItem.setIcon(glideDrawable);
                            viewBottomNav.getMenu().setGroupCheckable(Menu.NONE, false, true);
                            mLastSelectedBottomItemPos = -1; //reset all the last selected item pos
                        }
                    });
                } else {
                    viewBottomNav.getMenu().setGroupCheckable(Menu.NONE, false, true);
                }
            }

        }

    }

    public void hideBottomAndTopView() {
        // Expands the app bar and sets translationY to 0 on the bottom navigation and the ad
        // container, their resting place.
        AppBarLayout bar = (AppBarLayout) findViewById(R.id.app_bar);
        if (bar != null)
            bar.setExpanded(true);
        if(viewBottomNav != null)
            viewBottomNav.animate().translationY(0);
        if (adContainer != null)
            adContainer.animate().translationY(0);
    }

    public void showBottomAndTopView() {
        // Collapses the app bar and slides the bottom navigation and the ad container down by 55
        // dp.
        AppBarLayout bar = (AppBarLayout) findViewById(R.id.app_bar);
        if (bar != null)
            bar.setExpanded(false);
        if(viewBottomNav != null)
            viewBottomNav.animate().translationY(Utility.convertDpTOPixel(55, this));
        if (adContainer != null)
            adContainer.animate().translationY(Utility.convertDpTOPixel(55, this));
    }

    public void updateSpinner(int position) {
        if (mToolbarSpinner != null && mToolbarSpinner.getAdapter() != null){
            // Takes a one-based position: position 3 selects adapter entry 2 when the adapter has
            // more than 2 entries.
            if(mToolbarSpinner.getAdapter().getCount() > (position - 1)){
                mToolbarSpinner.setSelection(position -1);
            }
        }
    }

    public void checkPermissionAndOpenFloatingView(final String gameId, final int matchFormat, final String scheduled_date_time) {
        // From API 23, drawing over other apps needs a user-granted permission. Without it, the
        // overlay settings page for this package opens and the scorecard does not start in this
        // call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(BaseActivity.this)) {
            startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + getPackageName())), SYSTEM_ALERT_WINDOW_PERMISSION);
        } else
            openFloatingScorecard(gameId, matchFormat, scheduled_date_time);
    }

    private void openFloatingScorecard(String gameId, int matchFormat, String scheduled_date_time) {
        // Needs a non-empty game id. Custom API URLs 151, 134 and 108 supply the image path, the
        // match feed URL and the refresh interval; 108 must hold an integer string or parseInt
        // throws NumberFormatException.
        if (!TextUtils.isEmpty(gameId)) {
            String imagePath = DataManager.INSTANCE.getCustomAPIURL(151);
            String url = DataManager.INSTANCE.getCustomAPIURL(134);
            int autoRefreshTime = Integer.parseInt(DataManager.INSTANCE.getCustomAPIURL(108));
            Intent intent = new Intent(BaseActivity.this, FloatingViewService.class);
            Bundle rateCardDatas = new Bundle();
            rateCardDatas.putString("image_path", imagePath);
            rateCardDatas.putString("game_id", gameId);
            rateCardDatas.putString("match_feed_url", url);
            rateCardDatas.putInt("game_type", matchFormat);
            rateCardDatas.putString("GAME_SCHEDULED_DATE_TIME", scheduled_date_time);
            rateCardDatas.putInt("auto_refresh_interval",autoRefreshTime);
            intent.putExtra("match_data", rateCardDatas);
            // From API 26 the service must be started as a foreground service, and it then has to
            // call startForeground shortly after it starts.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                this.startForegroundService(intent);
            } else {
                startService(intent);
            }
        }
    }

    @Override
    public void onNewsDetailFragmentLoad() {
        // Switches the toolbar to back mode while news details are shown: the drawer is locked
        // closed, the hamburger is hidden and the back button goes to onClick. NewsManager's
        // isFromScheduleFragment receives the same true value.
        mIsNewsDetailFragment = true;
        NewsManager.getInstance().isFromScheduleFragment = mIsNewsDetailFragment;

                getSupportActionBar().setDisplayHomeAsUpEnabled(false);
                mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                mBackBtn.setOnClickListener(this);
                mBackBtn.setVisibility(View.VISIBLE);

        // Rebuilding the options menu lets menu code react to mIsNewsDetailFragment.
        invalidateOptionsMenu();
    }

    @Override
    public void onNewsDetailFragmentDestroy() {
        // Reverses onNewsDetailFragmentLoad: the hamburger is restored and synced, the drawer is
        // unlocked and the back button is hidden. NewsManager keeps the value it was given on
        // load.
        mIsNewsDetailFragment = false;
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            mDrawerToggle.syncState();
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            mBackBtn.setVisibility(View.GONE);
        invalidateOptionsMenu();
    }
}
