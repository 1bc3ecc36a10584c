/*
 * Shows one news item as a web page inside a card, with an optional title and a row height taken
 * from the item. The constructor configures the web view once per holder and then applies settings
 * that depend on the Android version. onBind reads only the first element of the data list, sets
 * which views are visible, loads the link, and wires a transparent button and a touch listener
 * that open the item. The row height is written to the layout params on the next pre-draw pass
 * instead of straight away.
 */
package com.cynera.ndtv.cricket.home.ui.adapter.vh

import android.os.Build
import android.support.v7.widget.CardView
import android.text.TextUtils
import android.view.View
import android.view.ViewTreeObserver
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.widget.Button
import android.widget.TextView

import com.cynera.ndtv.cricket.R
import com.cynera.ndtv.cricket.base.BaseExtendedWidgetVH
import com.cynera.ndtv.cricket.common.ui.HomeActivity
import com.cynera.ndtv.cricket.common.utilities.Log
import com.cynera.ndtv.cricket.common.utilities.VideoEnabledWebView
import com.cynera.ndtv.cricket.home.dto.BaseDataClass
import com.cynera.ndtv.cricket.home.dto.NewsItem
import com.cynera.ndtv.cricket.news.dto.NewsResultDTO

class WebKitNewsWidgetVH(itemView: View) : BaseExtendedWidgetVH(itemView) {

    init {
        // This lookup is local, so every later method finds the web view again by the same id.
        val mWebView = itemView.findViewById(R.id.news_webview) as VideoEnabledWebView

        mWebView.settings.javaScriptEnabled = true
        mWebView.clearHistory()
        // No-cache mode together with clearing the cache makes each load fetch the page instead of
        // reusing stored content.
        mWebView.settings.cacheMode = WebSettings.LOAD_NO_CACHE
        mWebView.settings.allowContentAccess = true
        mWebView.clearCache(true)
        mWebView.settings.setAppCacheEnabled(false)
        mWebView.settings.databaseEnabled = true
        mWebView.settings.domStorageEnabled = true
        mWebView.settings.setUseWideViewPort(true)
        mWebView.setWebChromeClient(WebChromeClient())
        mWebView.settings.setSupportZoom(true)

        initListeners()
    }

    private fun initListeners() {
        // mixedContentMode only exists from Lollipop, so older devices skip this setting.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val webView = itemView.findViewById(R.id.news_webview) as VideoEnabledWebView
            webView.settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }
        // Devices on KitKat and later draw the web view on a hardware layer, and older ones use a
        // software layer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            (itemView.findViewById(R.id.news_webview) as VideoEnabledWebView).setLayerType(View.LAYER_TYPE_HARDWARE, null)
        } else {
            (itemView.findViewById(R.id.news_webview) as VideoEnabledWebView).setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        }
    }

    override fun onBind(dataSource: List<BaseDataClass>, pos: Int) {
        // An empty list returns before any view is touched, so the views keep what was bound
        // before.
        if (dataSource.isEmpty()) {
            return
        }
        // Only element 0 is used, and pos is only passed on to the touch listener.
        if (dataSource[0] is NewsItem) {
            val item = dataSource[0] as NewsItem
            val height = item.height
            // A null height leaves the row's current height as it is.
            if (height != null) {
                updateWebPageHeight(itemView, height)
            }
            val cardView = itemView.findViewById(R.id.news_webview_CardLayout) as CardView
            cardView.setVisibility(View.VISIBLE)
            val webView = itemView.findViewById(R.id.news_webview) as VideoEnabledWebView
            webView.setVisibility(View.VISIBLE)
            if (!TextUtils.isEmpty(item.title)) {
                val textView = itemView.findViewById(R.id.news_webview_text) as TextView
                textView.setVisibility(View.VISIBLE)
            } else {
                val textView = itemView.findViewById(R.id.news_webview_text) as TextView
                textView.setVisibility(View.GONE)
            }
            (itemView.findViewById(R.id.news_webview) as VideoEnabledWebView).loadUrl(item.link)
            Log.d("Custom Widget ***** ", item.link)
            (itemView.findViewById(R.id.news_webview_text) as TextView).setText(item.title)

            val newsItems = getNewsItem(item)

            val transBtn = itemView.findViewById(R.id.transparent_btn_web) as Button
            transBtn.setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    // The fallback needs the context to be a HomeActivity and newsItems[0] to be a
                    // NewsResultDTO, or the casts throw.
                    if (!launchAppLinkComponent(item, "")) {
                        (itemView.context as HomeActivity).onHomeNewsItemClick(newsItems, 0, 0, (newsItems[0] as NewsResultDTO).title)
                    }
                }
            })

            // Scrolling inside the page is enabled only when the link contains webkitscroll=1.
            webView.setOnTouchListener(OnSwipeTouchListener(this@WebKitNewsWidgetVH, itemView, newsItems, pos, item, item.link.contains("webkitscroll=1")))
        }
    }

    fun updateWebPageHeight(itemView: View, heightStr: String = "") {
        // The dp value is converted to pixels and used only if it is taller than 200. For example,
        // "150" at densityDpi 320 gives 150 × 2 = 300 px, while "80" at 160 dpi gives 80, so the
        // height stays 200.
        var height = 200//Default Height
        if (!TextUtils.isEmpty(heightStr)) {
            val dpHeight = heightStr.toInt() * (itemView.context.resources.displayMetrics.densityDpi / 160f)
            if (height < dpHeight) {
                height = dpHeight.toInt()
            }
        }
        val finalCellHeight = height
        // A new listener is added on each call, and each one removes itself after its first
        // pre-draw.
        itemView.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                val params = itemView.layoutParams
                params.height = finalCellHeight
                itemView.layoutParams = params
                // Removes multiple calls on the tree observer
                itemView.viewTreeObserver.removeOnPreDrawListener(this)
                return true
            }
        })
    }

}
