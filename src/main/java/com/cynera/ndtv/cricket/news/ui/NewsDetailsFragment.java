/*
 * Shows the articles of one news section in a ViewPager, opening at the item the user picked. The
 * navigation position, section position and item come from the fragment's arguments. It reads that
 * section's cached NewsDTO from NewsManager under the key section URL plus the two positions. On
 * each page change it records a page view, loads a bottom banner ad and tells the page fragment it
 * was selected. While scrolling it stores the visible article's values in NewsManager, where the
 * share action reads them. The host activity must implement DrawerListener, ToolbarListener and
 * OnNewsDetailFragmentListener and be a BaseActivity, since each is cast without a check.
 */
package com.cynera.ndtv.cricket.news.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.cynera.ndtv.cricket.R;
import com.cynera.ndtv.cricket.common.dto.Navigation;
import com.cynera.ndtv.cricket.common.dto.Section;
import com.cynera.ndtv.cricket.common.dto.ShareItem;
import com.cynera.ndtv.cricket.common.manager.DataManager;
import com.cynera.ndtv.cricket.common.ui.BaseActivity;
import com.cynera.ndtv.cricket.common.ui.BaseFragment;
import com.cynera.ndtv.cricket.common.utilities.Constants;
import com.cynera.ndtv.cricket.news.NewsManager;
import com.cynera.ndtv.cricket.news.dto.NewsDTO;
import com.cynera.ndtv.cricket.news.ui.adapter.NewsPagerAdapter;

public class NewsDetailsFragment extends BaseFragment implements Constants.BundleKeys{
    WebView mWebView;
    private NewsPagerAdapter mPageradapter;
    private BaseFragment.DrawerListener mDrawerListener;
    private ViewPager mviewpager;
    /**
     * Filled from the arguments by extracBundle; each stays 0 when its key is absent.
     */
    private int mNavigationPosition, mSectionPosition, mListItemSelected;
    /**
     * Cached list used only for page-view tracking; set by initTrackData and released in
     * onDestroy.
     */
    private NewsDTO mNewsDTO;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so that onCreateOptionsMenu is called for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the activity does not implement DrawerListener.
        mDrawerListener = (BaseFragment.DrawerListener) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Restores drawer mode 0, undoing the mode 1 set in onActivityCreated.
        mDrawerListener.setDrawerLayoutMode(0);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Puts the navigation item's title back on the toolbar, replacing the back title set in
        // onActivityCreated. This is skipped when the item is null or its title empty.
        Navigation navigationItem = DataManager.INSTANCE.getNavigation(mNavigationPosition);
        if (navigationItem != null && !TextUtils.isEmpty(navigationItem.title)) {
            ((BaseFragment.ToolbarListener) getActivity()).setToolbarTitle(navigationItem.title);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mDrawerListener.setDrawerLayoutMode(1);
        ((BaseFragment.ToolbarListener) getActivity()).setToolbarTitle(getString(R.string.news_back));
        ((OnNewsDetailFragmentListener)getActivity()).onNewsDetailFragmentLoad();
        extracBundle();
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.new_detail_view, null);
        extracBundle();
        // Runs again here after onCreateView, so mNewsDTO picks up the cached response as it
        // stands now.
        initTrackData();
    }

    /**
     * With no arguments bundle the three positions keep their current values.
     */
    private void extracBundle() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mNavigationPosition = bundle.getInt("navigation_position", 0);
            mSectionPosition = bundle.getInt("news_section_position", 0);
            mListItemSelected = bundle.getInt("news_item_selected", 0);
        }
    }

    @Override
    public android.view.View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final android.view.View view = inflater.inflate(R.layout.new_detail_view, container, false);

        extracBundle();
        initTrackData();
        mviewpager = (ViewPager) view.findViewById(R.id.viewpager);
        // The adapter gets the same positions, so it builds pages from the same section.
        mPageradapter = new NewsPagerAdapter(getChildFragmentManager(), mNavigationPosition, mSectionPosition, mListItemSelected);
        mviewpager.setAdapter(mPageradapter);
        mPageradapter.notifyDataSetChanged();
        mviewpager.setCurrentItem(mListItemSelected);
        // ViewPager raises any limit below 1 to 1, so one page stays kept on each side.
        mviewpager.setOffscreenPageLimit(0);
        // The change listener is attached only after setCurrentItem, so the first page gets no
        // onPageSelected; pageSelected is called on it directly. Nothing happens if the adapter
        // has no fragment for that position yet.
        if (mviewpager != null && mviewpager.getAdapter() != null && mviewpager.getAdapter() instanceof NewsPagerAdapter) {
            NewsPagerFragment fragment = ((NewsPagerAdapter) mviewpager.getAdapter()).getCurrentFragment(mListItemSelected);
            if (fragment != null) {
                fragment.pageSelected();
            }
        }
        mviewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                trackNewsDetailPage(position);
                // A navigation position of -1 skips the ad and the pageSelected call, but tracking
                // above still runs.
                if(-1 != mNavigationPosition) {
                    Navigation navigationItem = DataManager.INSTANCE.getNavigation(mNavigationPosition);
                    if (navigationItem != null) {
                        String siteId;
                        // Uses the navigation item's own ad site id when set, else the value
                        // DataManager returns for 106.
                        if (!TextUtils.isEmpty(navigationItem.dfp_ad_site_id)) {
                            siteId = navigationItem.dfp_ad_site_id;
                        } else {
                            siteId = DataManager.INSTANCE.getCustomAPIURL(106);
                        }

                        ((BaseActivity) getActivity()).loadBannerAd(siteId,"Detailbottom");

                        if (mviewpager != null && mviewpager.getAdapter() != null && mviewpager.getAdapter() instanceof NewsPagerAdapter) {
                            NewsPagerFragment fragment = ((NewsPagerAdapter) mviewpager.getAdapter()).getCurrentFragment(position);
                            if (fragment != null) {
                                fragment.pageSelected();
                            }
                        }
                    }
                }
            }

            @Override
            public void onPageScrolled(int position, float arg1, int arg2) {
                // Runs on every scroll callback, with position being the leftmost visible page. It
                // needs a cached response under this section's key. The size check stops an index
                // past the end: with 5 results, only positions 0 to 4 update the selection.
                Section section = DataManager.INSTANCE.getSection(mSectionPosition, mNavigationPosition);
                if(NewsManager.getInstance().getResponseFromHashMap(section.url+mNavigationPosition+mSectionPosition).results.size() > position) {
                    // The stored title and link are what the share action sends.
                    NewsManager.getInstance().setSelectedNewsItem(NewsManager.getInstance().getResponseFromHashMap(section.url + mNavigationPosition + mSectionPosition).results.get(position).device);
                    NewsManager.getInstance().setSelectedNewsItemTitle(NewsManager.getInstance().getResponseFromHashMap(section.url+mNavigationPosition+mSectionPosition).results.get(position).title);
                    NewsManager.getInstance().setSelectedNewsItemShareLink(NewsManager.getInstance().getResponseFromHashMap(section.url + mNavigationPosition + mSectionPosition).results.get(position).link);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        return view;
    }

    private void initTrackData(){
        Section section = DataManager.INSTANCE.getSection(mSectionPosition, mNavigationPosition);
        // With section url "u", navigation 2 and section 1 the key is "u21", since the numbers are
        // appended as text, not added.
        mNewsDTO = NewsManager.getInstance().getResponseFromHashMap(section.url+mNavigationPosition+mSectionPosition);
    }

    /**
     * Sends "News Details - <section title> - <article title> <identifier>" to both trackers.
     * Nothing is sent when the list is missing or empty, the position is out of range, or the
     * entry is null.
     */
    private void trackNewsDetailPage(int position) {
        if (mNewsDTO != null) {
            if (mNewsDTO.results != null) {
                if(!mNewsDTO.results.isEmpty() && position < mNewsDTO.results.size()) {
                    if (mNewsDTO.results.get(position) != null) {
                        Section section = DataManager.INSTANCE.getSection(mSectionPosition, mNavigationPosition);
                        castToTrackListner().onPageVisted("News Details - " + section.title + " - " + mNewsDTO.results.get(position).title
                                + " " + mNewsDTO.results.get(position).identifier);
                        pushNonArticleScreenValue("News Details - " + section.title + " - " + mNewsDTO.results.get(position).title
                                + " " + mNewsDTO.results.get(position).identifier);
                    }
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity();
        // Drops the reference to the cached response; the copy in NewsManager stays.
        mNewsDTO = null;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // Clearing first removes items added by the activity or other fragments, so only the
        // detail actions remain; favourite and comment are then hidden, leaving share.
        menu.clear();
        inflater.inflate(R.menu.photo_detail_actions, menu);

        MenuItem mfavourite = menu.findItem(R.id.action_favourite);
        MenuItem mcomment = menu.findItem(R.id.action_comment);
        mfavourite.setVisible(false);
        mcomment.setVisible(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Tracks on resume only when the fragment is visible to the user. It tracks the item it
        // opened on, not the page now shown.
        if(getUserVisibleHint()) {
            trackNewsDetailPage(mListItemSelected);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Link last stored by onPageScrolled, or null if none was stored.
        String shareUrl = NewsManager.getInstance().getSelectedNewsItemShareLink();

        switch (item.getItemId()) {
            case R.id.action_comment:
                // Comment and favourite are consumed with no action; both are hidden in
                // onCreateOptionsMenu.
                return true;

            case R.id.action_favourite:
                return true;

            case R.id.action_share:
                ShareItem shareItem = new ShareItem();
                shareItem.link = shareUrl;
                shareItem.title = NewsManager.getInstance().getSelectedNewsItemTitle();

                // Sharing happens only when the activity is a BaseActivity, but the event counts
                // as handled either way.
                if(getActivity() instanceof BaseActivity)
                    ((BaseActivity) getActivity()).onShareBtnClicked(shareItem);

                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Host callbacks; onNewsDetailFragmentLoad fires from onActivityCreated.
     */
    public interface OnNewsDetailFragmentListener{
        public void onNewsDetailFragmentLoad();
        public void onNewsDetailFragmentDestroy();
    }
}
