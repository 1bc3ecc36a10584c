/*
 * Shows a Taboola ad widget at the bottom of a list, driven by custom API entry 167 from
 * DataManager. When that entry has status 1, a block is posted for 100 ms later. The block reads
 * the entry again, assigns a default placement on that object when it is blank, doubles the
 * widget's height and calls loadTaboolaBottom. That method sets publisher, mode, placement, page
 * URL and optional page type, and attaches click and mediation listeners that send analytics
 * events. It then sends an init event and calls fetchContent last.
 */
package com.cynera.ndtv.cricket.common.ui.adapter.vh

import android.os.Handler
import android.text.TextUtils
import android.view.View
import com.cynera.ndtv.cricket.R
import com.cynera.ndtv.cricket.base.BaseViewHolder
import com.cynera.ndtv.cricket.common.CricketApplication
import com.cynera.ndtv.cricket.common.dto.Api
import com.cynera.ndtv.cricket.common.manager.DataManager
import com.cynera.ndtv.cricket.common.ui.BaseActivity
import com.cynera.ndtv.cricket.common.utilities.Utility
import com.cynera.ndtv.cricket.home.dto.BaseDataClass
import com.taboola.android.TaboolaWidget
import com.taboola.android.listeners.MediationEventListener
import com.taboola.android.listeners.TaboolaEventListener
import com.taboola.android.utils.SdkDetailsHelper

class TaboolaBottomVH(itemView: View) : BaseViewHolder(itemView) {
    /**
     * dataSource and pos are ignored, so every bind repeats the whole ad setup and may start
     * another fetch.
     */
    override fun onBind(dataSource: List<BaseDataClass>, pos: Int) {
        showTaboolaAd()
    }

    fun showTaboolaAd() {
        // 167 is the custom API entry holding the Taboola ad configuration
        if (DataManager.getCustomAPIObject(167) != null) {
            val adObject: Api? =
                DataManager.getCustomAPIObject(167)
            if (adObject != null && 1 == adObject.status) {
                // Handler() posts to the calling thread's Looper. The entry is read again inside
                // the runnable, so a value that changes during the 100 ms delay is the one used.
                Handler().postDelayed(Runnable {
                    val adObjectTemp: Api? =
                        DataManager.getCustomAPIObject(167)
                    if (TextUtils.isEmpty(adObjectTemp?.taboolaplacement) && adObjectTemp != null) {
                        adObjectTemp?.taboolaplacement = "App Below Gallery Thumbnails Android"
                    }
                    // The widget is configured and fetched only when the entry has a non-empty
                    // url, which goes to the mode argument, not to the page URL.
                    if (adObjectTemp != null && !TextUtils.isEmpty(adObjectTemp?.url)) {
                        itemView.findViewById<TaboolaWidget>(R.id.taboola_view).invalidate()
                        // The height is twice the display height, so a 1920 px display gives a
                        // 3840 px widget.
                        itemView.findViewById<TaboolaWidget>(R.id.taboola_view).getLayoutParams().height =
                                SdkDetailsHelper.getDisplayHeight(itemView.context) * 2
                        loadTaboolaBottom(
                            itemView.findViewById(R.id.taboola_view),
                            adObjectTemp.pubid, adObjectTemp.url,
                            adObjectTemp.taboolaplacement, "sports.newsportal.example/cricket",
                            adObjectTemp.pagetype, "TaboolaBottom"
                        )
                    }
                }, 100)

            }
        }
    }

    /**
     * category only labels analytics events; for "TaboolaBottom" the label becomes " HomeTaboolaAd
     * TaboolaBottom".
     */
    private fun loadTaboolaBottom(
        taboolaView: TaboolaWidget, pubId: String,
        mode: String, taboolaPlacementValue: String, taboolaAdContentUrl: String, taboolaPageType: String,
        category: String
    ) {
        taboolaView.setPublisher(pubId)
        taboolaView.setMode(mode)
        taboolaView.setPlacement(taboolaPlacementValue)
        taboolaView.setPageUrl(taboolaAdContentUrl)
        // An empty page type is skipped, leaving the widget's own page type untouched.
        if (!TextUtils.isEmpty(taboolaPageType)) {
            taboolaView.setPageType(taboolaPageType)
        }
        taboolaView.setInterceptScroll(true)
        val displayHeight =
            SdkDetailsHelper.getDisplayHeight(taboolaView.context)
        taboolaView.setTaboolaEventListener(object : TaboolaEventListener {
            override fun taboolaViewItemClickHandler(
                articleTitle: String,
                isOrganic: Boolean
            ): Boolean {
                // A click is logged with action "Click" and the label "<category> HomeTaboolaAd".
                Utility.trackEvents(
                    CricketApplication.getAppContext(),
                    "Click", "$category HomeTaboolaAd", "HomeTaboolaAd"
                )
                if (itemView is BaseActivity) {
                }
                return true
            }

            override fun taboolaViewResizeHandler(taboolaWidget: TaboolaWidget, height: Int) {

            }
        })
        // The init event uses the same labels as the success and failure events below, so each
        // fetch can be paired with its outcome. The leading spaces in the strings are part of
        // those labels.
        Utility.sendAdCallInitEvent(
            CricketApplication.getAppContext(),
            " TaboolaBottom",
            " HomeTaboolaAd $category",
            ""
        )
        if (itemView is BaseActivity) {
        }
        // Only load success and load failure are reported; the remaining mediation callbacks do
        // nothing.
        taboolaView.setMediationEventListener(object : MediationEventListener {
            override fun onAdLoaded() {
                Utility.sendAdCallSuccessedEvent(
                    CricketApplication.getAppContext(),
                    " TaboolaBottom",
                    " HomeTaboolaAd $category",
                    ""
                )
            }

            override fun onAdFailedToLoad(errorMessage: String) {
                Utility.sendAdCallFailEvent(
                    CricketApplication.getAppContext(),
                    " TaboolaBottom",
                    " HomeTaboolaAd $category",
                    ""
                )
            }

            override fun onAdClicked() {

            }

            override fun onAdClosed() {}

            override fun onAdLeftApplication() {

            }

            override fun onAdOpened() {

            }
        })
        // fetchContent comes after every setter and listener is in place, so the load callbacks
        // reach the listeners set above.
        taboolaView.fetchContent()
    }
}
