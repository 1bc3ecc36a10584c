// Stand-in for the Taboola SDK's OnRenderListener: the outcome of rendering recommendations in a web view.
package com.taboola.android.js;

import android.webkit.WebView;

public interface OnRenderListener {

    void onRenderSuccessful(WebView webView, String url, int recommendationsCount);

    void onRenderFailed(WebView webView, String url, String error);
}
