/*
 * Shows a web page in a WebView with pull-to-refresh, taking its URL either straight from the
 * arguments or from the navigation data held by DataManager. onCreateView reads the arguments,
 * then loads the given URL or, when none was given, resolves one from the navigation, section and
 * tab positions and the selected match. The WebView is registered with TaboolaJs when the view is
 * created and unregistered in onDestroyView. A scroll listener added in onStart and removed in
 * onStop lets the refresh gesture start only at the top of the page, and the options menu shows a
 * desktop item only when the flag is set.
 */
package com.cynera.ndtv.cricket.common.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cynera.ndtv.cricket.R;
import com.cynera.ndtv.cricket.common.dto.SectionTabDTO;
import com.cynera.ndtv.cricket.common.manager.DataManager;
import com.cynera.ndtv.cricket.common.utilities.UrlUtility;
import com.cynera.ndtv.cricket.matches.MatchesManager;
import com.taboola.android.js.TaboolaJs;

public class WebViewFragment extends BaseFragment {

    public static final String EXTRA_MESSAGE = "EXTRA_MESSAGE";
    /**
     * These positions index DataManager's navigation tree and are read only when no URL argument
     * was given.
     */
    private int mNavigationPosition;
    private int mSectionPosition;
    private int mTabPosition;
    private String mUrlToLoad;
    private WebView webView;
    private SwipeRefreshLayout swipeToRefresh;
    /**
     * Held in a field so onStop removes the same listener instance that onStart added.
     */
    private ViewTreeObserver.OnScrollChangedListener mOnScrollChangedListener;
    /**
     * Comes from the SHOULD_SHOW_DM_ICON argument and decides in onCreateOptionsMenu whether the
     * desktop item appears.
     */
    private boolean mShouldShowDMIcon;

    /**
     * Returns the newly created instance
     */
    public static final WebViewFragment newInstance(int tabPosition, int navigationPosition, int sectionPosition) {
        // url_string is left unset here, so onCreateView resolves the URL through
        // getAndLoadWebUrl. The flag defaults to false.
        WebViewFragment webViewFragment = new WebViewFragment();
        Bundle args = new Bundle();
        args.putInt("navigation_position", navigationPosition);
        args.putInt("section_position", sectionPosition);
        args.putInt("tab_position", tabPosition);
        webViewFragment.setArguments(args);
        return webViewFragment;
    }

    public static final WebViewFragment newInstance(String url, boolean shouldShowDMIcon) {
        // A non-empty url bypasses the position lookup, and the positions default to 0.
        WebViewFragment webViewFragment = new WebViewFragment();
        Bundle args = new Bundle();
        args.putString("url_string", url);
        args.putBoolean("SHOULD_SHOW_DM_ICON", shouldShowDMIcon);
        webViewFragment.setArguments(args);
        return webViewFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pagerview, container, false);
        webView = (WebView) view.findViewById(R.id.webview);
        // Paired with unregisterWebView in onDestroyView.
        TaboolaJs.getInstance().registerWebView(webView);
        swipeToRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swipe_to_refresh);
        // Must run before the URL check below because it fills mUrlToLoad. It also uses
        // swipeToRefresh, which must already be found above.
        extractArguments();
        webView.getSettings().setJavaScriptEnabled(true);
        WebClientClass webViewClient = new WebClientClass();
        webView.setWebViewClient(webViewClient);
        // TextUtils.isEmpty treats both null, which is the default when no url_string argument
        // exists, and "" as no URL.
        if (TextUtils.isEmpty(mUrlToLoad)) {
            getAndLoadWebUrl();
        } else {
            webView.loadUrl(mUrlToLoad);
        }
        WebChromeClient webChromeClient = new WebChromeClient();
        webView.setWebChromeClient(webChromeClient);
        // Without this call the fragment's onCreateOptionsMenu is not invoked.
        setHasOptionsMenu(true);
        return view;
    }

    private void extractArguments() {
        // With no arguments, the positions stay 0, the URL stays null and the icon flag stays
        // false.
        if (getArguments() != null) {
            mNavigationPosition = getArguments().getInt("navigation_position", 0);
            mSectionPosition = getArguments().getInt("section_position", 0);
            mTabPosition = getArguments().getInt("tab_position", 0);
            mUrlToLoad = getArguments().getString("url_string", null);
            mShouldShowDMIcon = getArguments().getBoolean("SHOULD_SHOW_DM_ICON", false);
        }
        // setRefreshing(false) runs right after the reload is requested, so the indicator is
        // hidden at once rather than when loading ends.
        swipeToRefresh.setOnRefreshListener(() -> {
            if (webView != null) {
                webView.reload();
            }
            swipeToRefresh.setRefreshing(false);
        });
    }


    @Override
    public void onStart() {
        super.onStart();
        // Refresh is enabled only when the WebView is at scrollY 0. At scrollY 240, for example, a
        // downward drag scrolls the page instead of starting a refresh.
        mOnScrollChangedListener = () -> {
            if (webView.getScrollY() == 0) {
                swipeToRefresh.setEnabled(true);
            } else {
                swipeToRefresh.setEnabled(false);
            }
        };

        // The listener is added on every start and removed in onStop, so listeners do not pile up
        // across start and stop cycles.
        swipeToRefresh.getViewTreeObserver().addOnScrollChangedListener(mOnScrollChangedListener);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Both branches clear the menu. With the flag false the menu is left empty. With it true,
        // only live_summary_menu's items remain, and action_desktop is made visible.
        if (mShouldShowDMIcon) {
            menu.clear();
            inflater.inflate(R.menu.live_summary_menu, menu);
            menu.findItem(R.id.action_desktop).setVisible(true);
        } else {
            menu.clear();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.action_desktop:
                // The item is reported as consumed even when the host is not a BaseActivity, in
                // which case nothing else happens.
                if (getActivity() instanceof BaseActivity) {
                    ((BaseActivity) getActivity()).onShake(0f);
                }
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onStop() {
        super.onStop();
        swipeToRefresh.getViewTreeObserver().removeOnScrollChangedListener(mOnScrollChangedListener);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    private void getAndLoadWebUrl() {
        String url = "";
        // Navigation 0 ignores mTabPosition and takes the first tab of type 10. If no tab matches,
        // url stays "" when it is passed on below.
        if (mNavigationPosition == 0) {
            // use the first web view tab of the section
            for (SectionTabDTO sectionTabDTO : DataManager.INSTANCE.getNavigation(mNavigationPosition).section.get(mSectionPosition).tab) {
                if (sectionTabDTO.type == 10) {
                    url = sectionTabDTO.url;
                    break;
                }
            }

        } else {
            // Other navigations index the tab list directly by mTabPosition.
            url = DataManager.INSTANCE.getNavigation(mNavigationPosition).section.get(mSectionPosition).tab.get(mTabPosition).url;
        }
        // The URL goes to UrlUtility.getUrl together with the "@matchfile" token and the game_id
        // of the match currently selected in MatchesManager, and the result is what gets loaded. A
        // selected match item must exist.
        url = UrlUtility.getUrl("@matchfile", MatchesManager.getInstance().getSelectedMatchItem().game_id, url);
        Log.e("TestScoreFragment", "TestScoreFragment=" + url);
        webView.loadUrl(url);
    }

    public class WebClientClass extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true after loading the URL here keeps every followed link inside this
            // WebView instead of handing it to another app.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }
    }

    public class WebChromeClass extends WebChromeClient {

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // webView is null only if onCreateView never assigned it.
        if (webView != null) {
            TaboolaJs.getInstance().unregisterWebView(webView);
        }
    }
}
