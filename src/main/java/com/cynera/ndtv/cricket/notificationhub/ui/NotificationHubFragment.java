/*
 * Shows a paged list of notifications and turns a tap on one into a screen of the app. Pages come
 * from NotificationHubManager and are appended to mNotificationList, which feeds the RecyclerView,
 * and scrolling asks for the next page when canLoadMore allows it. A tap parses the item's appLink
 * into category, subcategory and id, kept in fields that every routing method reads. For news,
 * photo and video items with an id, NotificationHubPresenter first fetches a sharing link and
 * calls onSharingLinkDownloaded, which runs onHandleDeepLink; other links go to onHandleDeepLink
 * at once. That method resolves navigation and section positions from DataManager and opens a
 * detail fragment, a match screen built from a downloaded scorecard, the home screen or a listing
 * pager.
 */
package com.cynera.ndtv.cricket.notificationhub.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cynera.ndtv.cricket.R;
import com.cynera.ndtv.cricket.common.BaseManager;
import com.cynera.ndtv.cricket.common.CricketConfigManager;
import com.cynera.ndtv.cricket.common.dto.LeftMenu;
import com.cynera.ndtv.cricket.common.dto.Navigation;
import com.cynera.ndtv.cricket.common.dto.Section;
import com.cynera.ndtv.cricket.common.dto.ShareItem;
import com.cynera.ndtv.cricket.common.io.VolleyHelper;
import com.cynera.ndtv.cricket.common.manager.DataManager;
import com.cynera.ndtv.cricket.common.ui.BaseActivity;
import com.cynera.ndtv.cricket.common.ui.BaseFragment;
import com.cynera.ndtv.cricket.common.ui.BasePagerFragment;
import com.cynera.ndtv.cricket.common.utilities.Constants;
import com.cynera.ndtv.cricket.common.utilities.FragmentHelper;
import com.cynera.ndtv.cricket.common.utilities.NetUtility;
import com.cynera.ndtv.cricket.common.utilities.UrlUtility;
import com.cynera.ndtv.cricket.home.ui.CricketHomeFragment;
import com.cynera.ndtv.cricket.matches.MatchesManager;
import com.cynera.ndtv.cricket.matches.dto.InningsDTO;
import com.cynera.ndtv.cricket.matches.dto.MatchItem;
import com.cynera.ndtv.cricket.matches.dto.MatchesScoreCard;
import com.cynera.ndtv.cricket.matches.dto.PlayingTeamsDTO;
import com.cynera.ndtv.cricket.matches.dto.TeamsDTO;
import com.cynera.ndtv.cricket.matches.ui.MatchesContainerFragment;
import com.cynera.ndtv.cricket.notificationhub.contract.NotificationHubContract;
import com.cynera.ndtv.cricket.notificationhub.dto.NotificationHubDTO;
import com.cynera.ndtv.cricket.notificationhub.io.NotificationHubManager;
import com.cynera.ndtv.cricket.notificationhub.presenter.NotificationHubPresenter;
import com.cynera.ndtv.cricket.notificationhub.ui.adapter.NotificationHubAdapter;
import com.cynera.ndtv.cricket.notificationhub.ui.adapter.SimpleDividerItemDecoration;
import com.cynera.ndtv.cricket.schedule.ScheduleManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The host activity must implement ToolbarListener, ListItemClkListener and
 * DisclaimerBottomListener, and the arguments must carry url, navigation_position and
 * section_position. Every screen this fragment opens goes into R.id.base_container under the tag
 * notification_hub.
 */
public class NotificationHubFragment extends RecyclerViewWithSwipeRefreshFragment
        implements Constants.CustomAPIConstants, BaseFragment.OnItemClickListener, NotificationHubContract.NotificationHubView {

    /**
     * Loaded notifications in the order the server sends them. Pages are appended, and the list is
     * cleared only when a response arrives during a pull refresh. The adapter and clickListener
     * both index into it, and launchNewsDetailFragment reads the tapped item's title from it by
     * mPosition.
     */
    private List<NotificationHubDTO.Results> mNotificationList = new ArrayList<>();
    private String mUrl;
    /**
     * Both positions start from the fragment's arguments and are then overwritten by each deep
     * link's title matching. A link whose category or subcategory matches no title keeps the value
     * left by the previous tap.
     */
    private int mNavigationPosition = 0;
    private int mSectionPosition = 0;
    /**
     * Set only when a match scorecard arrives, true for the summary subcategory.
     * launchListingPager passes it on too, so a listing opened later carries the last match's
     * value.
     */
    private boolean mIsLive;
    /**
     * Raw appLink of the last tapped item, kept so that onSharingLinkDownloaded can route it once
     * the sharing link arrives.
     */
    private String mAppLink;
    /**
     * Total reported by the last successful response, compared with the loaded count to decide
     * whether a scroll loads another page.
     */
    private int mTotalItemCount;
    /**
     * mCategory, mSubCategory and mId are filled by parseUrl on each tap and read by all routing
     * methods. mCategory is lower-cased only when the link is routed to a listing.
     */
    private String mCategory;
    private String mId;
    /**
     * Index of the tapped item, used later by launchNewsDetailFragment to read its title.
     */
    private int mPosition;
    private String mSubCategory;
    /**
     * Sharing link from the presenter for the current tap, handed to the detail fragments as
     * STORY_SHARING_LINK. It stays null for links that have no sharing API.
     */
    private String mStorySharingLink;
    private String mSelectedItemURL;
    /**
     * Placeholders substituted into the custom API URL templates that DataManager returns.
     */
    private final String CATEGORY_REPLACE_STRING = "@category";
    private final String ID_REPLACE_STRING = "@id";
    private final String ALBUM_ID_REPLACE_STRING = "@albumid";
    private final String VIDEO_ID = "@video_id";
    private final String MATCHID_REPLACE_STRING = "@matchid";
    /**
     * Category names, compared with the link's category without regard to case. As final fields
     * set from string literals they are constant variables, which lets the switch in
     * onHandleDeepLink use them as case labels. Every case label is lower-case, which is why
     * mCategory is lower-cased before that switch.
     */
    private final String NEWS = "news";
    /**
     * Treated the same as NEWS in both the sharing-link check and the detail check.
     */
    private final String NEWS_HINDI = "\u0916\u093c\u092c\u0930\u0947\u0902";
    private final String PHOTOS = "photos";
    private final String PHOTO = "photo";
    private final String VIDEOS = "videos";
    private final String VIDEO = "video";
    private final String MATCHES = "matches";
    private final String KNOCKOUTS = "knockout";
    private final String SCHEDULE = "schedule";
    private final String POINTS_TABLE = "points table";
    private final String INDVSAUS = "ind vs aus";
    private final String RESULTS = "results";
    private final String HOME = "home";
    private final String STATS = "stats";
    private final String TEAMS = "teams";
    private final String GROUNDS = "grounds";
    private final String ICCRANKING = "icc ranking";
    private final String SETTINGS = "settings";
    /**
     * All three listeners are taken from the host activity in onAttach.
     */
    private BaseFragment.DisclaimerBottomListener mDisclaimerBottomListener;
    public BaseFragment.ToolbarListener mToolbarTitleListener;
    private BaseFragment.ListItemClkListener mListItemListener;

    /**
     * Fetches sharing links and reports back through onSharingLinkDownloaded or showErrorMessage.
     */
    private NotificationHubPresenter mHubPresenter;
    /**
     * The system re-creates fragments through a public no-argument constructor, so settings must
     * arrive through setArguments and not through constructor parameters.
     */
    public NotificationHubFragment() {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        System.out.println("onAttach");
        // Each cast throws ClassCastException at attach time if the activity lacks that interface,
        // rather than at first use.
        mToolbarTitleListener = (BaseFragment.ToolbarListener) activity;
        mListItemListener = (BaseFragment.ListItemClkListener) activity;
        mDisclaimerBottomListener = (BaseFragment.DisclaimerBottomListener) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        System.out.println("onCreate=" + mNotificationList.size());

        // attachView here pairs with detachView in onDestroy, which is called before
        // super.onDestroy.
        mHubPresenter = new NotificationHubPresenter();
        mHubPresenter.attachView(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws the rows on return, since responses may have changed the list while the fragment
        // was paused.
        if (mRecyclerView != null && mRecyclerView.getAdapter() != null)
            mRecyclerView.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d("", "onPause: ");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The progress bar is hidden by the download's response or error handler.
        showProgressBar();
        mRecyclerView.addItemDecoration(new SimpleDividerItemDecoration(getActivity()));
        // getArguments() is read without a null check, so the fragment must be created with
        // arguments.
        mUrl = getArguments().getString("url");
        mNavigationPosition = getArguments().getInt("navigation_position");
        mSectionPosition = getArguments().getInt("section_position");
        if (NetUtility.isNetworkAvailable(getActivity())) {
            // A list that already holds items, as when the view is rebuilt for the same fragment
            // instance, is not fetched again.
            if (mNotificationList.isEmpty()) {
                downLoadNotifications(mUrl);
            }

            // After each scroll state change the base class's canLoadMore is given the loaded and
            // total counts; when it agrees, the next page is requested.
            mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    if (canLoadMore(mNotificationList.size(), mTotalItemCount))
                        downLoadNotifications(mUrl);
                }
            });
        } else {
            // Without a network the user only sees this dialog, and pressing OK finishes the whole
            // activity.
            displayAlertDialog(getActivity(), R.string.app_name, R.string.no_internet, android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    getActivity().finish();
                }
            });
        }
        // The adapter is set whether or not a download started, so the list is bound at once;
        // responses then add to mNotificationList and call notifyDataSetChanged on this adapter.
        mRecyclerView.setAdapter(new NotificationHubAdapter(mNotificationList, clickListener));
        // The pull gesture set here reloads the banner and ends the spinner at once.
        mSwipeRefreshLayout.setOnRefreshListener(() -> {
            loadBanner();
            mSwipeRefreshLayout.setRefreshing(false);
        });
    }

    /**
     * Requests one page from NotificationHubManager and merges it into mNotificationList, with
     * mLoading raised while the request is out.
     */
    private void downLoadNotifications(String notificationListUrl) {
        // The hub comes in pages of 20: a first load or a refresh asks for page 1, a load at the
        // end of the list for the page after the items loaded.
        int page = mSwipeRefreshLayout.isRefreshing() ? 1 : mNotificationList.size() / 20 + 1;
        // For example, 45 loaded items give 45 / 20 + 1 = 3, so @page becomes 3 and @size becomes
        // 20 in the URL.
        notificationListUrl = UrlUtility.getFinalUrl(new String[]{"@page", "@size"}, new String[]{String.valueOf(page), "20"}, notificationListUrl);
        mLoading = true;
        Log.e("NotificationHubFragment", "notificationListUrl=" + notificationListUrl);
        NotificationHubManager.getNotificationHubList(getActivity(), notificationListUrl, new Response.Listener<NotificationHubDTO>() {
            @Override
            public void onResponse(NotificationHubDTO response) {
                // Any answer ends the page load, as an error does, so a later scroll can ask again.
                mLoading = false;
                // A response that arrives after the fragment has left its activity, or that has no
                // results list, changes nothing else.
                if (getActivity() != null && response != null && response.results != null) {
                    if (!response.results.isEmpty()) {
                        Log.e("NotificationHubFragment", "Success=" + response.results.get(0).title);
                    }
                    // The refresh state is read before setRefreshing(false) below, so only a
                    // response to a pull refresh replaces the list instead of appending to it.
                    if (mSwipeRefreshLayout.isRefreshing()) {
                        mNotificationList.clear();
                    }
                    mSwipeRefreshLayout.setRefreshing(false);
                    // Taken from every response, so the total follows the server even if it
                    // changes between pages.
                    mTotalItemCount = response.total;
                    mNotificationList.addAll(response.results);
                    // The adapter set in onActivityCreated is normally present; a new one is made
                    // only if it is missing.
                    if (mRecyclerView.getAdapter() == null)
                        mRecyclerView.setAdapter(new NotificationHubAdapter(mNotificationList, clickListener));
                    else
                        mRecyclerView.getAdapter().notifyDataSetChanged();
                    // The empty view appears only when the list is still empty after merging, as
                    // with an empty first page.
                    if (mNotificationList.size() == 0) {
                        showEmptyView();
                    }
                    hideProgressBar();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("NotificationHubFragment", "Fail=" + error.getMessage());
                // Once the fragment is detached there is no view left to update.
                if (getActivity() == null) {
                    return;
                }
                // A failed load of a later page keeps the items already shown; only an empty list
                // shows the empty view.
                if (mNotificationList.size() == 0) {
                    showEmptyView();
                }
                hideProgressBar();
                mLoading = false;
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Handles taps from the adapter. An item with an appLink is parsed and routed; one without is
     * offered for sharing by its title.
     */
    BaseFragment.OnItemClickListener clickListener = new BaseFragment.OnItemClickListener() {
        @Override
        public void onItemClick(int index, String itemTitle, String itemDate) {
            if (mNotificationList.get(index).appLink != null) {
                mPosition = index;
                // Each tap starts without a sharing link, so no earlier item's link is handed on.
                mStorySharingLink = null;
                mAppLink = mNotificationList.get(index).appLink;
                String temp = mAppLink.replace("//", "//?");
                parseUrl(temp);
                // The tracked page name joins title and date with a plus sign, as in Notification
                // Hub - Title+Date.
                castToTrackListner().onPageVisted("Notification Hub - "+itemTitle+"+"+itemDate);
                String storySharingAPIUrl = "";
                CricketConfigManager.getInstance();
                // A link without an id is a listing destination and has no sharing link to fetch.
                if (!TextUtils.isEmpty(mId) && !TextUtils.isEmpty(mCategory) && (mCategory.equalsIgnoreCase(NEWS)
                        || mCategory.equalsIgnoreCase(NEWS_HINDI))) {
                    // Each branch fills one placeholder of a custom API URL with the id: news and
                    // NEWS_HINDI use 124, photo 122 and video 120. Only the singular photo and
                    // video match, so photos and videos links with an id leave the URL empty and
                    // open at once with no sharing link.
                    storySharingAPIUrl = DataManager.INSTANCE.getCustomAPIURL(124).replace("@story_id", mId);
                } else if (!TextUtils.isEmpty(mId) && !TextUtils.isEmpty(mCategory) && mCategory.equalsIgnoreCase(PHOTO)) {
                    storySharingAPIUrl = DataManager.INSTANCE.getCustomAPIURL(122).replace("@albumid", mId);
                } else if (!TextUtils.isEmpty(mId) && !TextUtils.isEmpty(mCategory) && mCategory.equalsIgnoreCase(VIDEO)) {
                    storySharingAPIUrl = DataManager.INSTANCE.getCustomAPIURL(120).replace("@video_id", mId);
                }
                // Opening the item waits for the sharing link. The presenter calls
                // onSharingLinkDownloaded, which then runs onHandleDeepLink, so mStorySharingLink
                // is set before any detail fragment is built. Other categories have no sharing
                // link to fetch, so they open at once.
                if (TextUtils.isEmpty(storySharingAPIUrl)) {
                    onHandleDeepLink(mAppLink);
                } else {
                    mHubPresenter.getSharingLink(getActivity(),storySharingAPIUrl,mCategory);
                }

            } else {
                // With no appLink there is nowhere to go, so only the title is passed to the
                // inherited toolbar share listener.
                ShareItem shareItem = new ShareItem();
                shareItem.title = mNotificationList.get(index).title;
                mToolbarBtnListener.onShareBtnClicked(shareItem);
            }
        }
    };

    @Override
    public void onDetach() {
        super.onDetach();
        // Cancels the Volley requests queued under the tag TAG_NOTIFICATION_HUB when the fragment
        // leaves its activity.
        VolleyHelper.getInstance(getActivity()).cancelRequest("TAG_NOTIFICATION_HUB");
    }

    @Override
    public void onItemClick(int position, String title, String subtitle) {

    }

    /**
     * Parameters missing from the link come back as null, but for a missing subcategory, which
     * becomes empty.
     */
    private void parseUrl(String url) {
        Uri uri = Uri.parse(url);
        mCategory = uri.getQueryParameter("category");
        mSubCategory = uri.getQueryParameter("subcategory");
        // An empty subcategory lets mSubCategory.equalsIgnoreCase be called on every route in
        // onHandleDeepLink.
        if (mSubCategory == null) mSubCategory = "";
        // An absent id sends the link to the listing branch of onHandleDeepLink instead of a
        // detail screen.
        mId = uri.getQueryParameter("id");
        System.out.println("1=" + mCategory + ",2=" + mSubCategory + ",3=" + mId);
    }

    @Override
    public void showProgress(boolean show) {

    }

    @Override
    public void onRefresh() {
        // downLoadNotifications picks page 1 and clears the list only if the layout still reports
        // refreshing when it runs and when the response comes back.
        super.onRefresh();
        downLoadNotifications(mUrl);
    }

    /**
     * Routes the link held in mCategory, mSubCategory and mId. The navigation position becomes the
     * last left-menu entry whose title equals the category, ignoring case; the section position is
     * then resolved in the DataManager callback before any screen opens.
     */
    protected void onHandleDeepLink(String deepLinkUrl) {
        List<LeftMenu> leftMenuList = DataManager.INSTANCE.getNavigationList();
        for (int index = 0; index < leftMenuList.size(); index++) {
            if (mCategory.equalsIgnoreCase(leftMenuList.get(index).title)) {
                mNavigationPosition = index;
            }
        }
        // Sections arrive through a callback, so everything that opens a screen runs inside it.
        // Here the first section whose title equals the subcategory wins, unlike the navigation
        // loop above, where the last match wins.
        DataManager.INSTANCE.getSectionByNavPos(mNavigationPosition, sectionList -> {
            if (sectionList != null && !sectionList.isEmpty()) {
                for (int sectionIndex = 0; sectionIndex < sectionList.size(); sectionIndex++) {
                    if (mSubCategory.equalsIgnoreCase(((Section) sectionList.get(sectionIndex)).title)) {
                        mSectionPosition = sectionIndex;
                        break;
                    }
                }
            }

            // A category together with an id means a single item; if either is empty, the category
            // names a listing.
            if (!TextUtils.isEmpty(mCategory) && !TextUtils.isEmpty(mId)) {
                // Each detail branch rechecks the id. A matches link also needs a subcategory,
                // which later chooses live or result mode. A category with an id that is none of
                // these four opens nothing.
                if (mCategory.equalsIgnoreCase(NEWS) || mCategory.equalsIgnoreCase(NEWS_HINDI)) {
                    if (!TextUtils.isEmpty(mId)) {
                        launchNewsDetailFragment(mNavigationPosition, mSectionPosition, 0);
                    }
                } else if (mCategory.equalsIgnoreCase(PHOTOS) || mCategory.equalsIgnoreCase(PHOTO)) {
                    if (!TextUtils.isEmpty(mId)) {
                        launchPhotosDetailFragment();
                    }
                } else if (mCategory.equalsIgnoreCase(VIDEOS) || mCategory.equalsIgnoreCase(VIDEO)) {
                    if (!TextUtils.isEmpty(mId)) {
                        launchVideosDetailFragment();
                    }
                } else if (mCategory.equalsIgnoreCase(MATCHES)) {
                    if (!TextUtils.isEmpty(mId) && !TextUtils.isEmpty(mSubCategory)) {
                        launchMatchesDetailFragment();
                    }
                }
            } else {
                List<LeftMenu> leftMenusList = DataManager.INSTANCE.getNavigationList();
                for (int index = 0; index < leftMenusList.size(); index++) {
                    if (mCategory.equalsIgnoreCase(leftMenusList.get(index).title)) {
                        mNavigationPosition = index;
                    }
                }
                // Lower-casing lets the all lower-case case labels match without regard to case.
                // It also sets the text launchListingPager turns into the toolbar title, so points
                // table is shown as Points table.
                mCategory = mCategory.toLowerCase();
                switch (mCategory) {
                    case NEWS:
                        //News
                        Navigation newsNavigation = DataManager.INSTANCE.getNavigation(mNavigationPosition);
                        // This loop has no break, so the last section whose title matches wins and
                        // overrides the first match found in the callback; if none matches, that
                        // earlier value stays. The same holds for the other cases that repeat this
                        // loop.
                        for (int sectionIndex = 0; sectionIndex < newsNavigation.section.size(); sectionIndex++) {
                            if (mSubCategory.equalsIgnoreCase(newsNavigation.section.get(sectionIndex).title)) {
                                mSectionPosition = sectionIndex;
                            }
                        }
                        launchListingPager(mNavigationPosition, mSectionPosition, 0);
                        break;
                    case PHOTOS:
                        // PHOTOS, VIDEOS, KNOCKOUTS, POINTS_TABLE and INDVSAUS keep the section
                        // found in the callback.
                        launchListingPager(mNavigationPosition, mSectionPosition, 0);
                        break;
                    case VIDEOS:
                        launchListingPager(mNavigationPosition, mSectionPosition, 0);
                        break;
                    case HOME:
                        // Home clears the back stack before putting the home fragment into
                        // base_container, then hides the bottom disclaimer, and sets no toolbar
                        // title.
                        Bundle bundle = new Bundle();
                        bundle.putInt("navigation_position", mNavigationPosition);
                        FragmentHelper.clearBackStack(getActivity());
                        CricketHomeFragment homeFragment = new CricketHomeFragment();
                        homeFragment.setArguments(bundle);
                        FragmentHelper.replaceAndAddContentFragment(getActivity(), R.id.base_container, homeFragment, "notification_hub");
                        mDisclaimerBottomListener.hideDisclaimer();
                        break;
                    case MATCHES:
                        //Matches
                        Navigation matchesNavigation = DataManager.INSTANCE.getNavigation(mNavigationPosition);
                        for (int sectionIndex = 0; sectionIndex < matchesNavigation.section.size(); sectionIndex++) {
                            if (mSubCategory.equalsIgnoreCase(matchesNavigation.section.get(sectionIndex).title)) {
                                mSectionPosition = sectionIndex;
                            }
                        }
                        launchListingPager(mNavigationPosition, mSectionPosition, 0);
                        break;
                    case KNOCKOUTS:
                        //KnockOuts
                        launchListingPager(mNavigationPosition, mSectionPosition, 0);
                        break;
                    case SCHEDULE:
                        //Schedule
                        Navigation scheduleNavigation = DataManager.INSTANCE.getNavigation(mNavigationPosition);
                        for (int sectionIndex = 0; sectionIndex < scheduleNavigation.section.size(); sectionIndex++) {
                            if (mSubCategory.equalsIgnoreCase(scheduleNavigation.section.get(sectionIndex).title)) {
                                mSectionPosition = sectionIndex;
                            }
                        }
                        launchListingPager(mNavigationPosition, mSectionPosition, 0);
                        break;
                    case POINTS_TABLE:
                        //Pointstable
                        launchListingPager(mNavigationPosition, mSectionPosition, 0);
                        break;
                    case INDVSAUS:
                        //IndvsAus
                        launchListingPager(mNavigationPosition, mSectionPosition, 0);
                        break;
                    case RESULTS:
                        //Results
                        Navigation resultsNavigation = DataManager.INSTANCE.getNavigation(mNavigationPosition);
                        for (int sectionIndex = 0; sectionIndex < resultsNavigation.section.size(); sectionIndex++) {
                            if (mSubCategory.equalsIgnoreCase(resultsNavigation.section.get(sectionIndex).title)) {
                                mSectionPosition = sectionIndex;
                            }
                        }
                        launchListingPager(mNavigationPosition, mSectionPosition, 0);
                        break;
                    case STATS:
                        Navigation statsNavigation = DataManager.INSTANCE.getNavigation(mNavigationPosition);
                        for (int sectionIndex = 0; sectionIndex < statsNavigation.section.size(); sectionIndex++) {
                            if (mSubCategory.equalsIgnoreCase(statsNavigation.section.get(sectionIndex).title)) {
                                mSectionPosition = sectionIndex;
                            }
                        }
                        launchListingPager(mNavigationPosition, mSectionPosition, 0);
                        break;
                    case TEAMS:
                        Navigation teamsNavigation = DataManager.INSTANCE.getNavigation(mNavigationPosition);
                        for (int sectionIndex = 0; sectionIndex < teamsNavigation.section.size(); sectionIndex++) {
                            if (mSubCategory.equalsIgnoreCase(teamsNavigation.section.get(sectionIndex).title)) {
                                mSectionPosition = sectionIndex;
                            }
                        }
                        launchListingPager(mNavigationPosition, mSectionPosition, 0);
                        break;
                    case GROUNDS:
                        Navigation groundsNavigation = DataManager.INSTANCE.getNavigation(mNavigationPosition);
                        for (int sectionIndex = 0; sectionIndex < groundsNavigation.section.size(); sectionIndex++) {
                            if (mSubCategory.equalsIgnoreCase(groundsNavigation.section.get(sectionIndex).title)) {
                                mSectionPosition = sectionIndex;
                            }
                        }
                        launchListingPager(mNavigationPosition, mSectionPosition, 0);
                        break;
                    case ICCRANKING:
                        Navigation iccRankingNavigation = DataManager.INSTANCE.getNavigation(mNavigationPosition);
                        for (int sectionIndex = 0; sectionIndex < iccRankingNavigation.section.size(); sectionIndex++) {
                            if (mSubCategory.equalsIgnoreCase(iccRankingNavigation.section.get(sectionIndex).title)) {
                                mSectionPosition = sectionIndex;
                            }
                        }
                        launchListingPager(mNavigationPosition, mSectionPosition, 0);
                        break;
                    case SETTINGS:
                        //Settings
                        Navigation settingsNavigation = DataManager.INSTANCE.getNavigation(mNavigationPosition);
                        for (int sectionIndex = 0; sectionIndex < settingsNavigation.section.size(); sectionIndex++) {
                            if (mSubCategory.equalsIgnoreCase(settingsNavigation.section.get(sectionIndex).title)) {
                                mSectionPosition = sectionIndex;
                            }
                        }
                        launchListingPager(mNavigationPosition, mSectionPosition, 0);
                        break;
                    // Any other category, including singular photo or video without an id, opens
                    // nothing.
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Opens a BasePagerFragment at the given navigation, section and item positions. A navigation
     * titled Schedule, ignoring case, goes through replaceAndAddContentFragment after
     * ScheduleManager's section is reset to 0. Navigation types 36 and 34 also use
     * replaceAndAddContentFragment; any other goes through addToBacksatackAndAdd.
     */
    private void launchListingPager(int navigationPosition, int sectionPosition, int listItemPosition) {
        BasePagerFragment basePagerFragment = new BasePagerFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("section_position", sectionPosition);
        bundle.putInt("navigation_position", navigationPosition);
        bundle.putInt("list_item_position", listItemPosition);
        bundle.putBoolean("is_live", mIsLive);
        basePagerFragment.setArguments(bundle);

        String navigationTitle = DataManager.INSTANCE.getNavigation(navigationPosition).title;
        if ("Schedule".equalsIgnoreCase(navigationTitle)) {
            replaceWithScheduleFragment(basePagerFragment);
        } else if (36 == DataManager.INSTANCE.getNavigation(navigationPosition).type) {
            replaceWithResultFragment(basePagerFragment);
        } else if (34 == DataManager.INSTANCE.getNavigation(navigationPosition).type) {
            replaceWithResultFragment(basePagerFragment);
        } else {
            addFragmentInContainer(basePagerFragment);
        }
        // charAt(0) needs a non-empty category; for example schedule becomes the title Schedule.
        mToolbarTitleListener.setToolbarTitle(Character.toUpperCase(mCategory.charAt(0)) + mCategory.substring(1));
    }


    private void replaceWithResultFragment(BasePagerFragment basePagerFragment) {
        FragmentHelper.replaceAndAddContentFragment(getActivity(), R.id.base_container, basePagerFragment, "notification_hub");
    }

    private void replaceWithScheduleFragment(BasePagerFragment basePagerFragment) {
        ScheduleManager.getInstance().setSectionPosition(0);
        FragmentHelper.replaceAndAddContentFragment(getActivity(), R.id.base_container, basePagerFragment, "notification_hub");
    }

    private void addFragmentInContainer(BasePagerFragment basePagerFragment) {
        FragmentHelper.addToBacksatackAndAdd(getActivity(), basePagerFragment, R.id.base_container, "notification_hub");
    }

    /**
     * Recomputes both positions with loops in which the last match wins, overriding the section
     * from the callback, then downloads the scorecard that the match screen is built from.
     */
    private void launchMatchesDetailFragment() {
        DataManager.INSTANCE.getCustomAPIURL(134).replace(MATCHID_REPLACE_STRING, mId);
        List<LeftMenu> leftMenuList = DataManager.INSTANCE.getNavigationList();
        for (int index = 0; index < leftMenuList.size(); index++) {
            if (mCategory.equalsIgnoreCase(leftMenuList.get(index).title)) {
                mNavigationPosition = index;
            }
        }

        Navigation matchesNavigation = DataManager.INSTANCE.getNavigation(mNavigationPosition);
        for (int sectionIndex = 0; sectionIndex < matchesNavigation.section.size(); sectionIndex++) {
            if (mSubCategory.equalsIgnoreCase(matchesNavigation.section.get(sectionIndex).title)) {
                mSectionPosition = sectionIndex;
            }
        }
        downloadMatchDetails();
    }

    private void downloadMatchDetails() {
        System.out.println("Inside downloadMatchDetails");
        // Nothing opens until the scorecard arrives; onDownloadFailed only logs, so a failed
        // download leaves the hub on screen.
        MatchesManager.getInstance().getCricketScoreCard(getActivity(), false, mId, new BaseManager.CricketScoreCardDownloadListener() {
            @Override
            public void onDownloadCompleted(MatchesScoreCard matchesScoreCard) {
                System.out.println("inside onDownloadCompleted="+matchesScoreCard.Matchdetail.Match.Id);
                // Any exception while the item is built, such as fewer than two teams or a
                // non-numeric team id in parseInt, is logged and leaves the hub as it is, because
                // the match screen is added only near the end of this block.
                try{
                    ArrayList<MatchItem> matchItemList = new ArrayList<>();
                    MatchItem matchItem = new MatchItem();
                    // A summary subcategory, in any case, opens the match as live with state L;
                    // every other subcategory opens it as a result with state R.
                    if(mSubCategory.equalsIgnoreCase("summary")){
                        mIsLive=true;
                        matchItem.event_state = "L";
                    } else{
                        mIsLive = false;
                        matchItem.event_state = "R";
                    }
                    matchItem.game_id =matchesScoreCard.Matchdetail.Match.Code;
                    matchItem.event_format = matchesScoreCard.Matchdetail.Match.Type;
                    matchItem.series_id = matchesScoreCard.Matchdetail.Series.Id;
                    matchItem.venue_Id=matchesScoreCard.Matchdetail.Venue.Id;
                    // Team A and team B are the first and second entries of teamsList.
                    matchItem.teama_Id = matchesScoreCard.teamsBaseDTO.teamsList.get(0).teamID;
                    matchItem.teama_short = matchesScoreCard.teamsBaseDTO.teamsList.get(0).teamShortName;
                    matchItem.teamb_Id = matchesScoreCard.teamsBaseDTO.teamsList.get(1).teamID;
                    matchItem.teamb_short = matchesScoreCard.teamsBaseDTO.teamsList.get(1).teamShortName;
                    matchItem.teama = matchesScoreCard.teamsBaseDTO.teamsList.get(0).teamFullName;
                    matchItem.teamb = matchesScoreCard.teamsBaseDTO.teamsList.get(1).teamFullName;
                    matchItem.event_status = matchesScoreCard.Matchdetail.Status;
                    // The match screens read the teams and their scores, "127/3 (15.3)", from
                    // participants.
                    matchItem.participants = new ArrayList<>();
                    for (TeamsDTO team : matchesScoreCard.teamsBaseDTO.teamsList) {
                        PlayingTeamsDTO participant = new PlayingTeamsDTO();
                        participant.id = Integer.parseInt(team.teamID);
                        participant.name = team.teamFullName;
                        participant.short_name = team.teamShortName;
                        for (InningsDTO innings : matchesScoreCard.Innings) {
                            if (team.teamID.equals(innings.Battingteam)) {
                                // Innings of the same team are joined with &: 250/10 (50) and then
                                // 180/4 (35.2) give 250/10 (50) & 180/4 (35.2). A team with no
                                // innings keeps a null value.
                                participant.value = (participant.value == null ? "" : participant.value + " & ") + innings.Total + "/" + innings.Wickets + " (" + innings.Overs + ")";
                            }
                        }
                        matchItem.participants.add(participant);
                    }
                    matchItemList.add(matchItem);
                    // MatchesManager gets a one-item list and that item as the selection before
                    // the container is built, so list_item_position 0 below refers to this match.
                    MatchesManager.getInstance().setMatchesList(matchItemList);
                    MatchesManager.getInstance().setSelectedMatch(matchItem);
                    MatchesContainerFragment basePagerFragment = new MatchesContainerFragment();
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("is_live", mIsLive);
                    bundle.putInt("navigation_position", mNavigationPosition);
                    bundle.putInt("section_position", mSectionPosition);
                    bundle.putInt("list_item_position", 0);
                    basePagerFragment.setArguments(bundle);
                    FragmentHelper.addToBacksatackAndAdd(getActivity(),basePagerFragment,R.id.base_container,"notification_hub");
                    // The shared inning indexes and scroll positions in MatchesManager are set to
                    // zero after the screen is added.
                    resetMatchesSpinnerAndListPositions();
                }catch (Exception e){
                    Log.e("Catch","Error="+e.getMessage());
                }

            }

            private void resetMatchesSpinnerAndListPositions() {
                MatchesManager.getInstance().setScoreCardInningIndex(0);
                MatchesManager.getInstance().setCommentaryInningIndex(0);
                MatchesManager.getInstance().setSummaryScrollPosition(0, 0);
                MatchesManager.getInstance().setScorecardScrollPosition(0, 0);
                MatchesManager.getInstance().setCommentaryScrollPosition(0, 0);
            }

            @Override
            public void onDownloadFailed() {
                System.out.println("inside Fail");
            }
        });
    }

    /**
     * Builds the video detail from custom API URL 120 with the id, but returns without adding it
     * while any fragment tagged notification_hub is already added, and every screen this fragment
     * opens uses that tag.
     */
    private void launchVideosDetailFragment() {
        String videoDetailurl = DataManager.INSTANCE.getCustomAPIURL(120).replace(VIDEO_ID, mId);
        NotificationVideoDetailFragment notificationVideoDetailFragment = new NotificationVideoDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("VIDEO_DETAIL_URL", videoDetailurl);
        bundle.putString("STORY_SHARING_LINK", mStorySharingLink);
        notificationVideoDetailFragment.setArguments(bundle);

        Fragment fragment = FragmentHelper.findFragmentByTag(getActivity(), "notification_hub");
        if (fragment != null && fragment.isAdded()) {
            return;
        }
        FragmentHelper.addToBacksatackAndAdd(getActivity(), notificationVideoDetailFragment, R.id.base_container, "notification_hub");
    }

    /**
     * Passes the album URL from custom API URL 122 under the key url, alongside the sharing link.
     */
    private void launchPhotosDetailFragment() {
        String photosDetailUrl = DataManager.INSTANCE.getCustomAPIURL(122).replace(ALBUM_ID_REPLACE_STRING, mId);
        NotificationPhotoDetailFragment notificationPhotoDetailFragment = new NotificationPhotoDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", photosDetailUrl);
        bundle.putString("STORY_SHARING_LINK", mStorySharingLink);
        notificationPhotoDetailFragment.setArguments(bundle);
        FragmentHelper.addToBacksatackAndAdd(getActivity(), notificationPhotoDetailFragment, R.id.base_container, "notification_hub");
    }

    private void launchNewsDetailFragment(int navigationPosition, int sectionPosition, int listItemPosition) {
        mSelectedItemURL = DataManager.INSTANCE.getCustomAPIURL(123).replace(CATEGORY_REPLACE_STRING, mSubCategory).replace(ID_REPLACE_STRING, mId);
        NotificationNewsDetailFragment notificationNewsDetailFragment = new NotificationNewsDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("APPLINK", mSelectedItemURL);
        bundle.putString("TITLE", mNotificationList.get(mPosition).title);
        bundle.putString("STORY_SHARING_LINK", mStorySharingLink);
        bundle.putString("ID", mId);
        notificationNewsDetailFragment.setArguments(bundle);
        FragmentHelper.addToBacksatackAndAdd(getActivity(), notificationNewsDetailFragment, R.id.base_container, "notification_hub");
        loadBanner();
        mSwipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Needs a BaseActivity host and arguments. The -1 test reads mNavigationPosition, while the
     * lookup uses the navigation_position argument. The ad site id is the navigation's
     * dfp_ad_site_id, or custom API URL 106 when that is empty, and the ad goes to the
     * Detailbottom slot.
     */
    private void loadBanner() {
        if (getActivity() instanceof BaseActivity && getArguments() != null) {
            if (-1 != mNavigationPosition) {
                Navigation navigationData = DataManager.INSTANCE.getNavigation(getArguments().getInt("navigation_position"));
                if (navigationData != null) {
                    String adSiteId;
                    if (!TextUtils.isEmpty(navigationData.dfp_ad_site_id)) {
                        adSiteId = navigationData.dfp_ad_site_id;
                    } else {
                        adSiteId = DataManager.INSTANCE.getCustomAPIURL(106);
                    }
                    ((BaseActivity) getActivity()).loadBannerAd(adSiteId, "Detailbottom");
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        mHubPresenter.detachView();
        super.onDestroy();
    }

    @Override
    public void onSharingLinkDownloaded(String sharingLink) {
        mStorySharingLink = sharingLink;
        onHandleDeepLink(mAppLink);
    }

    @Override
    public void showErrorMessage(@NonNull String toastMessage) {
        // Presenter errors, such as a failed sharing-link request, are shown as a short toast.
        Toast.makeText(getActivity(),toastMessage,Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResumeFromBackStack() {
        Log.d("", "onResumeFromBackStack: Resuming from backstack...");
        // Tracking and the banner reload run only while the fragment is the page visible to the
        // user, so a hidden instance coming back from the back stack does not count a visit.
        if (getUserVisibleHint()) {
            castToTrackListner().onPageVisted("/Notification Hub/Cricket");
            pushNonArticleScreenValue("Notification Hub");
            loadBanner();
        }
    }
}
