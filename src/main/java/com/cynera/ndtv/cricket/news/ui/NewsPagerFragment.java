/*
 * Shows one web page, whose URL comes from the arguments, in a WebView with pull-to-refresh and a
 * progress bar, registered with TaboolaJs. onCreateView configures the WebView and loads the page.
 * The WebViewClient keeps link navigation inside the view and, after each page finishes, calls the
 * page's getAppDetails script with the app version. Vertical swipes in the page show or hide the
 * host activity's top and bottom bars, and the back key and canGoback step back through WebView
 * history first. onResume loads a bottom banner for the navigation entry, and becoming invisible
 * reloads the page.
 */
package com.cynera.ndtv.cricket.news.ui;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.cynera.ndtv.cricket.R;
import com.cynera.ndtv.cricket.common.dto.Navigation;
import com.cynera.ndtv.cricket.common.manager.DataManager;
import com.cynera.ndtv.cricket.common.ui.BaseActivity;
import com.cynera.ndtv.cricket.common.ui.BaseFragment;
import com.cynera.ndtv.cricket.common.utilities.Log;
import com.cynera.ndtv.cricket.common.utilities.NetUtility;
import com.cynera.ndtv.cricket.common.utilities.Utility;
import com.taboola.android.js.OnRenderListener;
import com.taboola.android.js.TaboolaJs;

public class NewsPagerFragment extends BaseFragment implements View.OnKeyListener {
	/**
	 * The argument key for the URL this fragment loads.
	 */
	public static final String EXTRA_MESSAGE = "EXTRA_MESSAGE";
	private static int mNavPos;
	private ProgressBar mProgressBar;
	/**
	 * Y coordinates of the last touch down and touch up, compared to tell the swipe direction.
	 */
	private float mTouchPos;
	private float mReleasePos;

	private SwipeRefreshLayout swipeToRefresh;
    private ViewTreeObserver.OnScrollChangedListener mOnScrollChangedListener;
	private WebView webView;

	/**
	 * public static method that creates a new pager fragment for the given URL.
	 */
	public static final NewsPagerFragment newInstance(String message) {
		// No navigation_position is stored, so the argument read in onResume returns 0 and
		// navigation 0's banner is used.
		NewsPagerFragment f = new NewsPagerFragment();
		Bundle bdl = new Bundle();
		bdl.putString(EXTRA_MESSAGE, message);
		f.setArguments(bdl);
		return f;
	}
	
	/**
	 * public static method that creates a new pager fragment for the given URL
	 * and navigation position.
	 */
	public static final NewsPagerFragment newInstance(String message, int navPos) {
		NewsPagerFragment f = new NewsPagerFragment();
		Bundle bdl = new Bundle();
		bdl.putString(EXTRA_MESSAGE, message);
		bdl.putInt("navigation_position",navPos);
		// onResume's -1 check reads this instance's navigation_position argument.
		mNavPos = navPos;
		f.setArguments(bdl);
		return f;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater,
	 * android.view.ViewGroup, android.os.Bundle)
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.pagerview, container, false);
		// Arguments must exist, so instances must be made through newInstance.
		final String strMessage = getArguments().getString(EXTRA_MESSAGE);
        // On a recreated view the old WebView is unregistered before the field points at the new
        // one.
        if (webView != null) {
            TaboolaJs.getInstance().unregisterWebView(webView);
        }
        webView = (WebView) view.findViewById(R.id.webview);
        // Registered before the URL loads; unregistered when the view is recreated or in onDestroy.
        TaboolaJs.getInstance().registerWebView(webView);
        swipeToRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swipe_to_refresh);
		mProgressBar = (ProgressBar) view.findViewById(com.velvino.crickethi.R.id.progress_bar);
		webView.setClickable(true);
		webView.setFocusableInTouchMode(true);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setGeolocationEnabled(false);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setDisplayZoomControls(false);
		// A 10 MB app cache goes in the activity's cache directory. LOAD_NO_CACHE below still
		// makes page loads come from the network rather than the HTTP cache.
		webView.getSettings().setAppCacheMaxSize(10 * 1024 * 1024);
		webView.getSettings().setAppCachePath(
				getActivity().getCacheDir().getAbsolutePath());
		webView.getSettings().setAllowFileAccess(true);
		webView.getSettings().setAppCacheEnabled(true);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.getSettings().setDomStorageEnabled(true);
		WebClientClass webViewClient = new WebClientClass();
		webView.setWebViewClient(webViewClient);
		webView.setOnKeyListener(this);
		webView.loadUrl(strMessage);
        Log.e("NewsURL", "hello=" + strMessage);
		WebChromeClient webChromeClient = new WebChromeClient();
		webView.setWebChromeClient(webChromeClient);

		webView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Example: down at y=500 and up at y=300 gives 200 > 0, an upward swipe, which
				// shows the bars. An equal or downward release hides them.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					mTouchPos = event.getY();
				}
				if (getActivity() != null && getActivity() instanceof BaseActivity
						&& event.getAction() == MotionEvent.ACTION_UP) {
					mReleasePos = event.getY();
					if (mTouchPos - mReleasePos > 0) {
						((BaseActivity) getActivity()).showBottomAndTopView();
					} else {
						((BaseActivity) getActivity()).hideBottomAndTopView();
					}
				}
				// Returning false lets the WebView still handle the touch for scrolling and
				// clicks.
				return false;
			}

		});

        // The spinner is cleared right away instead of when loading ends; onPageStarted shows the
        // progress bar for the reload.
        swipeToRefresh.setOnRefreshListener(() -> {
            if(webView != null)
                webView.reload();
            swipeToRefresh.setRefreshing(false);
        });
		return view;
	}

    @Override
    public void onStart() {
        super.onStart();
        // Pull-to-refresh is only allowed while the page is scrolled to the top
        mOnScrollChangedListener = () -> {
            if (webView.getScrollY() == 0) {
                swipeToRefresh.setEnabled(true);
            } else {
                swipeToRefresh.setEnabled(false);
            }
        };
        // Added in onStart and removed in onStop through the same field, so each start attaches
        // one listener.
        swipeToRefresh.getViewTreeObserver().addOnScrollChangedListener(mOnScrollChangedListener);
    }

    @Override
    public void onStop() {
        super.onStop();
        swipeToRefresh.getViewTreeObserver().removeOnScrollChangedListener(mOnScrollChangedListener);
    }

	private void showProgressBar() {
		if (mProgressBar != null)
			mProgressBar.setVisibility(View.VISIBLE);
	}

	private void hideProgressBar() {
		if (mProgressBar != null)
			mProgressBar.setVisibility(View.GONE);
	}

	/**
	 * Does nothing before onCreateView has set webView.
	 */
	public void pageSelected() {
		if(webView != null) {
            TaboolaJs.getInstance().fetchContent(webView);
        }
	}

	public class WebChromeClass extends WebChromeClient {
	}

	// ===========================================================
	// Inner Class
	// ===========================================================
	public class WebClientClass extends WebViewClient {
		@Override
		public void onPageStarted(final WebView view, String url, Bitmap favicon) {

			super.onPageStarted(view, url, favicon);
			showProgressBar();

		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Loading the URL here and returning true keeps each followed link inside this
			// WebView.
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			hideProgressBar();
			// The page can finish after the fragment is detached or while the activity closes.
			if (getActivity() == null || getActivity().isFinishing()) {
				return;
			}
			final String currentVersion = Utility
					.getAppVersionName(getActivity());
			// Embeds the version name in the string passed as a quoted argument to the page's
			// getAppDetails function.
			final String key = "{'app@:'cricket@,'platform':'android','appVersion':" + "'"
					+ currentVersion + "@}";
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					webView.loadUrl("javascript:getAppDetails(\"" + key + "\")");

				}
			});
		}

	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Acts only on key down, so the matching key up does not step back a second time. At the
		// start of history it returns false, and the back key falls through to the activity.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return false;
	}

	/**
	 * Same back step as onKey, for callers outside key events; true means history was used.
	 */
	public boolean canGoback() {
		if (webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return false;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Only warns when offline; the page load is still attempted, and OK hides the progress
		// bar.
		if (getActivity() != null
				&& !NetUtility.isNetworkAvailable(getActivity())) {
			displayAlertDialog(getActivity(), R.string.app_name,
					R.string.no_internet, android.R.string.ok,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							hideProgressBar();

						}
					});
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		Log.e("NewsPagerFragment", "onPause()");
		// Pauses and resumes the WebView along with the fragment; webView must already exist.
		webView.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		webView.onResume();
		Log.e("NewsPagerFragment", "onResume()");

		// Only the fragment the user sees loads the banner, and only when its navigation_position
		// is not -1.
		if(getActivity() instanceof BaseActivity && getUserVisibleHint() && getArguments() != null
				&& -1 != getArguments().getInt("navigation_position")) {
			Navigation navigation = DataManager.INSTANCE.getNavigation(getArguments().getInt("navigation_position"));
			if(navigation != null) {
				String uri = !TextUtils.isEmpty(navigation.dfp_ad_site_id) ? navigation.dfp_ad_site_id :
						DataManager.INSTANCE.getCustomAPIURL(106);
				((BaseActivity) getActivity()).loadBannerAd(uri, "Detailbottom");
			}
		}

        // Set again on each resume; both callbacks only log.
        TaboolaJs.getInstance().setOnRenderListener(webView,new OnRenderListener() {
            @Override
            public void onRenderSuccessful(WebView mWebView, String mUrl, int recs) {
                Log.d("WEBVIEW LOADED", mUrl);
            }
            @Override
            public void onRenderFailed(WebView mWebView, String mUrl, String error) {
                Log.d("WEBVIEW FAILED", mUrl);
            }
        });
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
        Log.e("Inside setUserVisibleHint","Inside setUserVisibleHint");
		// A page that stops being visible is reloaded.
		if(!isVisibleToUser) {
			if (webView != null)
				webView.reload();
		}
	}

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registerWebView call made in onCreateView.
        if (null != webView)
            TaboolaJs.getInstance().unregisterWebView(webView);
    }
}
