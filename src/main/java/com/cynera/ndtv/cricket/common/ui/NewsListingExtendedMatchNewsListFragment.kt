/*
 * Shows a news list whose feed comes either from a URL given at creation or, on refreshData, from
 * a tab's URL. That tab is found through DataManager using the navigation, section and tab
 * positions stored in the arguments. getInstance packs those positions and the URL into the
 * arguments. Both load paths call the inherited downloadNews with false and skip null or empty
 * URLs.
 */
package com.cynera.ndtv.cricket.common.ui

import android.os.Bundle
import android.text.TextUtils
import com.cynera.ndtv.cricket.common.dto.Section
import com.cynera.ndtv.cricket.common.manager.DataManager
import com.cynera.ndtv.cricket.news.ui.NewsListFragment

class NewsListingExtendedMatchNewsListFragment : NewsListFragment() {

    companion object {
        @JvmStatic
        fun getInstance(navigationPosition: Int, secPos: Int, tabPos: Int, feedUrl: String?= ""): NewsListingExtendedMatchNewsListFragment {
            val arguments = Bundle()
            arguments.putInt("navigation_position", navigationPosition)
            arguments.putInt("section_position", secPos)
            arguments.putInt("tab_position", tabPos)
            arguments.putString("url",feedUrl)
            val fragment = NewsListingExtendedMatchNewsListFragment()
            fragment.arguments = arguments
            fragment.mIgnoreParentMethodCall = true
            return fragment
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if(arguments != null) {
            val navPos  = arguments?.getInt("navigation_position")
            val secPos  = arguments?.getInt("section_position")
            val tabPos  = arguments?.getInt("tab_position")
            val dataUrl = arguments?.getString("url")
            if(!TextUtils.isEmpty(dataUrl))
                downloadNews(dataUrl, false)

        }
    }

    /**
     * Needs arguments to be set, since the positions are unwrapped with !!; a missing key reads as
     * 0. The lookup is asynchronous. In the callback, the first section's tab list is indexed by
     * tabPos (tabPos 2 reads the third tab), so tabPos must lie within that list.
     */
    fun refreshData(url: String) {
        val navPos = arguments?.getInt("navigation_position")
        val secPos = arguments?.getInt("section_position")
        val tabPos = arguments?.getInt("tab_position")
        DataManager.getSectionByNavAndSecPos(
            navPos!!,
            secPos!!,
            object : DataManager.OnSectionDataAvailable {
                override fun onSectionAvaiable(sections: List<Section>) {
                    if (!sections.isEmpty()) {
                        sections[0].tab?.let {
                            val tabData = it[tabPos!!]
                            tabData?.let {
                                if (!TextUtils.isEmpty(it.url))
                                    downloadNews(it.url, false)
                            }
                        }
                    }
                }

            })
    }
}
