/*
 * Shows one news story per ViewPager page inside a WebView. Each page looks up the Section for
 * navigation_sec and navigation_pos in DataManager. It then fetches the cached NewsDTO from
 * NewsManager and loads the device URL of the result at the page's position. The page object is
 * the inflated layout itself: it is added to the pager when created and removed when destroyed.
 * The nested WebViewClient shows and hides the shared progress bar as pages start and finish
 * loading.
 */
package com.cynera.ndtv.cricket.news.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.cynera.ndtv.cricket.R;
import com.cynera.ndtv.cricket.common.dto.Section;
import com.cynera.ndtv.cricket.common.manager.DataManager;
import com.cynera.ndtv.cricket.news.NewsManager;
import com.cynera.ndtv.cricket.news.dto.NewsDTO;

public class NewPagerAdapter extends PagerAdapter {
    /**
     * Holds the bar of the most recently instantiated page, overwritten on every instantiateItem,
     * so showProgressBar and hideProgressBar act on that bar whichever page fires the callback.
     */
    ProgressBar mProgressBar;
    LayoutInflater mlayoutInflator;
    /**
     * Reassigned on every instantiateItem from the same key, so it always reflects the latest
     * lookup.
     */
    NewsDTO newsDTO;
    private int navigation_pos;
    private int navigation_sec;
    private int page_selected;

    public NewPagerAdapter(Context context, int navigation_pos, int navigation_sec, int page_selected) {
        mlayoutInflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.navigation_pos = navigation_pos;
        this.navigation_sec = navigation_sec;
        this.page_selected = page_selected;
    }

    @Override
    public int getCount() {
        // The page count is the number of entries in NewsManager's map, not the size of a results
        // list.
        return NewsManager.getInstance().getHashMapSize();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key object for a page is the inflated page layout itself, because instantiateItem
        // adds and returns that same view.
        return view == object;
    }

    @Override
    public Object instantiateItem(final View container, int position) {
        Section section = DataManager.INSTANCE.getSection(navigation_sec, navigation_pos);
        // The cache key is the section URL followed by the position and the section as text, for
        // example url "x", pos 3 and sec 1 give "x31".
        newsDTO = NewsManager.getInstance().getResponseFromHashMap(section.url + navigation_pos + navigation_sec);

        View itemView = mlayoutInflator.inflate(R.layout.pagerview, null);

        mProgressBar = (ProgressBar) itemView.findViewById(com.velvino.crickethi.R.id.progress_bar);
        final WebView webView = (WebView) itemView.findViewById(R.id.webview);
        // Forces software rendering for this WebView instead of a hardware layer.
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // Reads the result at the page index, so the list must hold at least position + 1 entries
        // or get throws.
        webView.loadUrl(newsDTO.results.get(position).device);

        ((ViewPager) container).addView(itemView, 0);
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The base ViewGroup overload forwards to the View overload below, which is where the page
        // is actually removed.
        super.destroyItem(container, position, object);
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    public class WebChromeClass extends WebChromeClient {
    }

    public class WebClientClass extends WebViewClient {

        /**
         * Called when a page starts to load.
         */
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            showProgressBar();

        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the link in the same WebView and returning true keeps navigation inside the
            // page instead of passing it to another handler.
            view.loadUrl(url);
            return true;
        }

        /**
         * Called when a page finishes loading.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            hideProgressBar();
        }

    }

    private void showProgressBar() {
        // The null check covers callbacks that arrive before any page has been instantiated.
        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.VISIBLE);
        }
    }

    private void hideProgressBar() {
        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.GONE);
        }
    }
}
