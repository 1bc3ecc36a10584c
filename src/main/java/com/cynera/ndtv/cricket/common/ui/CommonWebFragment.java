/*
 * Shows one section's web page in a WebView. onCreateView reads the navigation and section
 * positions and prepares the WebView: it registers the WebView with TaboolaJs and installs a swipe
 * listener. onViewCreated then looks up the section URL in DataManager and loads it through
 * loadUrl. mClient toggles the progress bar around page loads and intercepts the cube link, and
 * the back key steps back through the WebView history while it can.
 */
package com.cynera.ndtv.cricket.common.ui;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.cynera.ndtv.cricket.R;
import com.cynera.ndtv.cricket.common.manager.DataManager;
import com.cynera.ndtv.cricket.common.utilities.PreferenceHelper;
import com.taboola.android.js.TaboolaJs;

public class CommonWebFragment extends BaseFragment implements View.OnKeyListener{

    private View view;
    private WebView mWebView;
    private int mNavigationPos;
    private int mSectionPos;
    private ProgressBar mProgressBar;
    /**
     * Shows the progress bar when a page starts loading and hides it when the page finishes or
     * fails.
     */
    private WebViewClient mClient = new WebViewClient() {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            mProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            mProgressBar.setVisibility(View.GONE);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            mProgressBar.setVisibility(View.GONE);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // For this exact URL (case-insensitive) it sets the cube preferences, asks the hosting
            // BaseActivity to launch the cube, and returns true so the WebView does not navigate.
            // Other URLs get the default handling.
            if(url.equalsIgnoreCase("ndtv://launchcube")){
                if(PreferenceHelper.getInstance(getContext())!= null) {
                    PreferenceHelper.getInstance(getContext()).setCubeVisibility(true);
                    PreferenceHelper.getInstance(getContext()).setCubeDismiss(false);
                }
                ((BaseActivity)getActivity()).launchCube();
                return true;
            }
            return super.shouldOverrideUrlLoading(view, url);
        }
    };
    /**
     * Y positions of the last touch-down and release, which are compared to tell the swipe
     * direction.
     */
    private float mTouchPos;
    private float mReleasePos;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.common_web_layout, container, false);


        extractBundle();
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initWebView(view);

    }

    /**
     * Reads from the inflated view, so it must run after the inflate call in onCreateView.
     */
    private void extractBundle() {
        mProgressBar = (ProgressBar) view.findViewById(com.velvino.crickethi.R.id.progress_bar);
        if (getArguments() != null) {

            mNavigationPos = getArguments().getInt("navigation_position", 0);
            mSectionPos = getArguments().getInt("section_position", 0);
        }

        // The previous WebView is unregistered before it is replaced, so a recreated view leaves
        // only the current one registered.
        if (mWebView != null) {
            TaboolaJs.getInstance().unregisterWebView(mWebView);
        }
        mWebView = (WebView) view.findViewById(com.velvino.crickethi.R.id.web_view);
        // Registered here; unregistered when the view is recreated or in onDestroy.
        TaboolaJs.getInstance().registerWebView(mWebView);
        // Finger lifted higher than it went down (down at 500, up at 300 gives 200 > 0) shows the
        // bars; any other release, including no movement, hides them. Returning false lets the
        // WebView still handle the touch.
        mWebView.setOnTouchListener((v, event) -> {

            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                mTouchPos = event.getY();
            }
            if (getActivity() != null && getActivity() instanceof BaseActivity && event.getAction() == MotionEvent.ACTION_UP) {
                mReleasePos = event.getY();
                if (mTouchPos - mReleasePos > 0.0) {

                    ((BaseActivity) getActivity()).showBottomAndTopView();
                } else {

                    ((BaseActivity) getActivity()).hideBottomAndTopView();
                }
            }

            return false;
        });
    }


    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView(View view) {

        // Loads only when the navigation exists and has sections; mSectionPos must be a valid
        // index into that list.
        if (DataManager.INSTANCE.getNavigation(mNavigationPos) != null && DataManager.INSTANCE.getNavigation(mNavigationPos).section != null && !DataManager.INSTANCE.getNavigation(mNavigationPos).section.isEmpty()) {
            String url = DataManager.INSTANCE.getNavigation(mNavigationPos).section.get(mSectionPos).url;
            loadUrl(url);
        }
    }

    protected void loadUrl(String url) {

        if (!TextUtils.isEmpty(url)) {
            mWebView = (WebView) view.findViewById(com.velvino.crickethi.R.id.web_view);
            mWebView.getSettings().setJavaScriptEnabled(true);
            mWebView.setWebViewClient(mClient);

            mWebView.setOnKeyListener(this);
            // The cube link is never loaded as a page, even when it is the section URL. An empty
            // URL shows empty_text instead.
            if (!url.equalsIgnoreCase("ndtv://launchcube"))
                mWebView.loadUrl(url);
        } else {

            view.findViewById(R.id.empty_text).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Consumes only back key-down events while history exists; otherwise returns false so the
        // back press goes on to the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return false;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if(mWebView!=null){
            TaboolaJs.getInstance().unregisterWebView(mWebView);
        }
    }
}
