// Stand-in for the Taboola SDK's TaboolaJs: keeps the registered web views, and every render in them fails.
package com.taboola.android.js;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import java.util.HashMap;
import java.util.Map;

public class TaboolaJs {

    private static final TaboolaJs sInstance = new TaboolaJs();

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    // Registered web views, with the render listener set for each (null until set).
    private final Map<WebView, OnRenderListener> mWebViews = new HashMap<>();

    private TaboolaJs() {
    }

    public static TaboolaJs getInstance() {
        return sInstance;
    }

    public void init(Context context) {
    }

    public void registerWebView(WebView webView) {
        if (!mWebViews.containsKey(webView)) {
            mWebViews.put(webView, null);
        }
    }

    public void unregisterWebView(WebView webView) {
        mWebViews.remove(webView);
    }

    public void setOnRenderListener(WebView webView, OnRenderListener onRenderListener) {
        mWebViews.put(webView, onRenderListener);
    }

    /**
     * No recommendations are available: the web view's render listener is told the render failed.
     */
    public void fetchContent(final WebView webView) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                OnRenderListener listener = mWebViews.get(webView);
                if (listener != null) {
                    String url = webView.getUrl();
                    listener.onRenderFailed(webView, url == null ? "" : url, "No recommendations available");
                }
            }
        });
    }
}
