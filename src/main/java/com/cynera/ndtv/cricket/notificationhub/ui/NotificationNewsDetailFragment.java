/*
 * Shows a notification's news story in a WebView and ties the page load to a progress bar, the
 * back key and the host activity's bars and drawer. onCreateView reads the URL, title, share link
 * and id from the arguments bundle and starts loading the page. onActivityCreated then locks the
 * drawer closed, and onDetach unlocks it again. Each finished page load calls a page-side
 * JavaScript function with app details. Vertical drags decide whether the activity's top and
 * bottom views are shown, and the share menu item passes the title and share link to the toolbar
 * listener.
 */
package com.cynera.ndtv.cricket.notificationhub.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.cynera.ndtv.cricket.R;
import com.cynera.ndtv.cricket.common.dto.ShareItem;
import com.cynera.ndtv.cricket.common.ui.BaseActivity;
import com.cynera.ndtv.cricket.common.ui.BaseFragment;
import com.cynera.ndtv.cricket.common.utilities.Log;
import com.cynera.ndtv.cricket.common.utilities.NetUtility;
import com.cynera.ndtv.cricket.common.utilities.Utility;

public class NotificationNewsDetailFragment  extends BaseFragment implements View.OnKeyListener {

    private String mSelectedItemURL;
    private WebView webView;
    private String mTitle;
    private String mStoryShareLink;
    private ProgressBar mProgressBar;
    private DrawerListener mDrawerListener;
    private float mTouchPos,mReleasePos;
    private String mId;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException unless the host activity implements DrawerListener;
        // the field is needed later by onActivityCreated and onDetach.
        mDrawerListener = (DrawerListener) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Undoes the LOCK_MODE_LOCKED_CLOSED set in onActivityCreated, so the drawer works again
        // once this fragment is gone.
        mDrawerListener.setDrawerLayoutMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.pagerview, container, false);
        // All four values come from the arguments bundle; a fragment created without arguments
        // gets null from getArguments() and throws here.
        mSelectedItemURL = getArguments().getString("APPLINK");
        mTitle = getArguments().getString("TITLE");
        mStoryShareLink = getArguments().getString("STORY_SHARING_LINK");
        mId = getArguments().getString("ID");
        webView = rootView.findViewById(R.id.webview);
        mProgressBar = rootView.findViewById(com.velvino.crickethi.R.id.progress_bar);
        SwipeRefreshLayout swipeRefreshLayout = rootView.findViewById(R.id.swipe_to_refresh);

        webView.setClickable(true);
        webView.setFocusableInTouchMode(true);
        // JavaScript must be on for the javascript: URL sent in onPageFinished to run.
        webView.getSettings().setJavaScriptEnabled(true);

        WebClientClass webViewClient = new WebClientClass();
        // The client is installed before loadUrl so the first page already triggers the progress
        // bar show and hide callbacks.
        webView.setWebViewClient(webViewClient);
        // Back presses on the WebView go to onKey, which steps back through web history.
        webView.setOnKeyListener(this);
        webView.loadUrl(mSelectedItemURL);
        Log.e("NewsURL","hello="+mSelectedItemURL);
        WebChromeClient webChromeClient = new WebChromeClient();
        webView.setWebChromeClient(webChromeClient);
        setHasOptionsMenu(true);

        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // The Y position at finger down is kept so the release position can be
                    // compared against it.
                    mTouchPos = event.getY();
                }
                if (getActivity() != null && getActivity() instanceof BaseActivity) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        mReleasePos = event.getY();
                        // A drag from Y=500 up to Y=300 gives 200 > 0, which shows the views; a
                        // drag from 300 to 500 gives -200, which hides them; a tap with equal
                        // positions gives 0 and also hides them.
                        if ((mTouchPos - mReleasePos) > 0) {
                            // Show Bottom and Top View
                            ((BaseActivity) getActivity()).showBottomAndTopView();
                        } else {
                            // Hide Bottom and Top View
                            ((BaseActivity) getActivity()).hideBottomAndTopView();
                        }
                    }
                }
                // Returning false leaves the event to the WebView, so scrolling and link clicks
                // still work.
                return false;
            }
        });
        return rootView;
    }
    /**
     * Both progress helpers do nothing while mProgressBar is null.
     */
    private void showProgressBar(){
        if(mProgressBar != null){
            mProgressBar.setVisibility(View.VISIBLE);
        }
    }
    private void hideProgressBar(){
        if(mProgressBar != null){
            mProgressBar.setVisibility(View.GONE);
        }
    }


    public class WebClientClass extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {

            super.onPageStarted(view, url, favicon);
            showProgressBar();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the URL here and returning true keeps every link inside this WebView instead
            // of handing it to another app.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            hideProgressBar();
            // Pass the app details to the loaded page
            if (getActivity() != null && !getActivity().isFinishing()) {
                final String appDetails = "{'app@:'cricket@,'platform':'android','appVersion':'"
                        + Utility.getAppVersionName(getActivity()) + "@}";
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Single quotes are escaped so the details string can sit inside the
                        // single-quoted argument of the page's getAppDetails call.
                        webView.loadUrl("javascript:getAppDetails('"+ appDetails.replace("'", "\\'") + "')");
                    }
                });
            }
        }
    }

    public class WebChromeClass extends WebChromeClient {

    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {

        // Acting only on ACTION_DOWN makes one press step back once. With no history it returns
        // false, so the activity handles back normally.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (webView.canGoBack()) {
                webView.goBack();
                return true;
            }
        }
        return false;
    }
    /**
     * Does the same history step as onKey for callers outside key events, and returns true only
     * when a page was popped.
     */
    public boolean canGoback(){
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mDrawerListener.setDrawerLayoutMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        ((ToolbarListener)getActivity()).setToolbarTitle(getString(R.string.news_back));
        // The page load has already been requested by onCreateView. Offline, an alert is shown,
        // and dismissing it hides the progress bar.
        if(getActivity() != null && !NetUtility.isNetworkAvailable(getActivity())) {
            displayAlertDialog(getActivity(), R.string.app_name, R.string.no_internet, android.R.string.ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    hideProgressBar();
                }
            });
            return;
        }
    }
    @Override
    public void onPause() {
        super.onPause();
        webView.onPause();
    }

    @Override
    public void onDestroyView() {
        // Frees the WebView together with the fragment's view.
        webView.destroy();
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        webView.onResume();
        // The tracking label joins title and id, for example "Notification News Details - Final -
        // 42".
        pushNonArticleScreenValue("Notification News Details - "+ mTitle +" - "+ mId);
        castToTrackListner().onPageVisted("Notification News Details - "+ mTitle +" - "+ mId);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.e("Inside setUserVisibleHint", "Inside setUserVisibleHint");
        // The page is reloaded whenever the fragment stops being visible. The null check covers
        // calls made before onCreateView has created the WebView.
        if(!isVisibleToUser && webView != null){
            webView.reload();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clearing first drops items added by the activity or other fragments. Favourite and
        // comment are hidden, so share is the active action.
        menu.clear();
        inflater.inflate(R.menu.photo_detail_actions, menu);
        MenuItem menuItem = menu.findItem(R.id.action_favourite);
        MenuItem menuItemComment = menu.findItem(R.id.action_comment);
        menuItem.setVisible(false);
        menuItemComment.setVisible(false);

    }




    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            // Favourite and comment are consumed without any action; onCreateOptionsMenu hides
            // them anyway.
            case R.id.action_favourite:{
                return true;
            }
            case R.id.action_share:{
                ShareItem shareItem = new ShareItem();
                shareItem.link = mStoryShareLink;
                shareItem.title = mTitle;
                // mToolbarBtnListener comes from BaseFragment and handles the actual share.
                mToolbarBtnListener.onShareBtnClicked(shareItem);
                return true;
            }
            case R.id.action_comment:{
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }
}
