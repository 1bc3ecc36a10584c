/*
 * Shows a swipeable pager of news detail pages built from the parcelable list in its arguments,
 * opening at the item that was tapped. While attached it keeps the host's drawer locked closed and
 * unlocks it on detach, so the host activity has to implement DrawerListener. Each page change
 * records page tracking, remembers the news item on screen for the share action, rebuilds the
 * options menu and loads a bottom banner ad for the navigation entry. It reads the arguments
 * intent_data_news, list_item_position, navigation_position and title.
 */
package com.cynera.ndtv.cricket.home.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.cynera.ndtv.cricket.R;
import com.cynera.ndtv.cricket.common.CricketApplication;
import com.cynera.ndtv.cricket.common.dto.Navigation;
import com.cynera.ndtv.cricket.common.dto.ShareItem;
import com.cynera.ndtv.cricket.common.manager.DataManager;
import com.cynera.ndtv.cricket.common.ui.BaseActivity;
import com.cynera.ndtv.cricket.common.ui.BaseFragment;
import com.cynera.ndtv.cricket.common.ui.BaseViewPagerFragment;
import com.cynera.ndtv.cricket.common.ui.DetailActivity;
import com.cynera.ndtv.cricket.common.utilities.Utility;
import com.cynera.ndtv.cricket.home.io.HomeManager;
import com.cynera.ndtv.cricket.home.ui.adapter.HomeNewsDetailPagerAdapter;
import com.cynera.ndtv.cricket.news.dto.NewsResultDTO;

import java.util.List;

public class HomeNewsDetailFragment extends BaseViewPagerFragment {
    private BaseFragment.DrawerListener mDrawerListener;
    /**
     * News item on the current page; it decides share visibility and supplies the shared link and
     * title.
     */
    private NewsResultDTO mSelectedNews;
    /**
     * Index tapped in the list screen, used as the pager's first page.
     */
    private int mListClickPos;
    /**
     * Last index seen by onPageSelected; used to index HomeManager's list only when no item is
     * selected.
     */
    private int mPagerPosition = 0;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the activity does not implement DrawerListener.
        mDrawerListener = (BaseFragment.DrawerListener) activity;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mDrawerListener.setDrawerLayoutMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        // Must come before setAdapter, which uses mListClickPos for the starting page and the
        // first selected item.
        extractArguments();
        setAdapter();
        setHasOptionsMenu(true);
    }

    private void setAdapter() {
        // A navigation_position of -1 skips the whole pager setup; a missing key reads as 0 and
        // passes.
        if (getArguments() == null || -1 == getArguments().getInt("navigation_position")) {
            return;
        }
        List<NewsResultDTO> newsResultDTOList = getArguments().getParcelableArrayList("intent_data_news");
        int navigationPosition = getArguments().getInt("navigation_position");
        HomeNewsDetailPagerAdapter photosPagerAdapter = new HomeNewsDetailPagerAdapter(getChildFragmentManager(),
                navigationPosition, newsResultDTOList);
        mViewPager.setAdapter(photosPagerAdapter);
        mViewPager.setOnPageChangeListener(this);
        mViewPager.setCurrentItem(mListClickPos, true);
        String title = getArguments().getString("title");
        // An empty or missing title falls back to the generic news label.
        if (TextUtils.isEmpty(title)) {
            title = getString(R.string.label_news);
        }
        if (getActivity() instanceof DetailActivity) {
            ((DetailActivity) getActivity()).setToolbarTitle(title);
        }
        // Guards the index: with 5 items and a tapped position of 7, mSelectedNews stays null and
        // tracking gets the path NewsDetails/ with no identifier.
        if (mListClickPos < newsResultDTOList.size()) {
            mSelectedNews = newsResultDTOList.get(mListClickPos);
        }
        castToTrackListner().onPageVisted("NewsDetails/" + (mSelectedNews != null ? mSelectedNews.identifier : ""));
        pushNonArticleScreenValue("NewsDetails/" + (mSelectedNews != null ? mSelectedNews.identifier : ""));
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mDrawerListener.setDrawerLayoutMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    private void extractArguments() {
        if (getArguments() != null) {
            mListClickPos = getArguments().getInt("list_item_position", 0);
        }
    }

    @Override
    public void onPageSelected(int position) {
        mPagerPosition = position;
        // The list is read again from the arguments on each page change instead of being kept in a
        // field.
        List<NewsResultDTO> newsResultDTOList = getArguments().getParcelableArrayList("intent_data_news");
        if (newsResultDTOList != null && !newsResultDTOList.isEmpty() &&
                newsResultDTOList.get(position) != null && newsResultDTOList.get(position) instanceof NewsResultDTO) {
            NewsResultDTO newsResultDTO;
            newsResultDTO = (NewsResultDTO) newsResultDTOList.get(position);
            // The tracked label joins identifier and title, for example NewsDetails - 42 - Match
            // report.
            Utility.trackPages(CricketApplication.getAppContext(), "NewsDetails" + " - " + (newsResultDTO != null ? (newsResultDTO.identifier + " - " + newsResultDTO.title) : ""));
            pushNonArticleScreenValue("NewsDetails" + " - " + (newsResultDTO != null ? (newsResultDTO.identifier + " - " + newsResultDTO.title) : ""));
            mSelectedNews = newsResultDTO;
            if (getActivity() != null) {
                // Rebuilding the menu lets onCreateOptionsMenu show or hide share for the newly
                // selected item.
                getActivity().invalidateOptionsMenu();
            }
        }
        // Tracking above runs for every page, but the ad below loads only when a navigation
        // position is given.
        if (getArguments() == null || -1 == getArguments().getInt("navigation_position"))
            return;
        Navigation selectedNavigation = DataManager.INSTANCE.getNavigation(getArguments().getInt("navigation_position"));
        if (selectedNavigation != null) {
            String adSiteId;
            // The navigation's own ad site id is preferred; if empty, the value DataManager
            // returns for key 106 is used.
            if (!TextUtils.isEmpty(selectedNavigation.dfp_ad_site_id)) {
                adSiteId = selectedNavigation.dfp_ad_site_id;
            } else {
                adSiteId = DataManager.INSTANCE.getCustomAPIURL(106);
            }
            ((BaseActivity) getActivity()).loadBannerAd(adSiteId, "Detailbottom");
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clearing first removes any items already in the menu, so only this menu's actions
        // appear.
        menu.clear();
        inflater.inflate(R.menu.photo_detail_actions, menu);
        menu.findItem(R.id.action_favourite).setVisible(false);
        menu.findItem(R.id.action_comment).setVisible(false);
        // Items of type custom, in any letter case, get no share action.
        if (mSelectedNews != null && "custom".equalsIgnoreCase(mSelectedNews.type)) {
            menu.findItem(R.id.action_share).setVisible(false);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        NewsResultDTO newsResultDTO = null;
        // mSelectedNews takes priority over the page position in HomeManager's list, and it is set
        // in setAdapter and updated whenever a page is selected.
        if (mSelectedNews != null) {
            newsResultDTO = mSelectedNews;
        } else {
            // This fallback assumes the pager's pages line up with the indexes of HomeManager's
            // list.
            newsResultDTO = (NewsResultDTO) HomeManager.getInstance().getHomeNewsList().get(mPagerPosition);
        }
        switch (item.getItemId()) {
            // Comment and favourite are consumed with no action; onCreateOptionsMenu hides both
            // anyway.
            case R.id.action_comment:
                return true;

            case R.id.action_favourite:
                return true;

            case R.id.action_share:
                ShareItem shareItem = new ShareItem();
                shareItem.link = newsResultDTO.link;
                shareItem.title = newsResultDTO.title;
                if (getActivity() instanceof BaseActivity) {
                    ((BaseActivity) getActivity()).onShareBtnClicked(shareItem);
                }

                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
