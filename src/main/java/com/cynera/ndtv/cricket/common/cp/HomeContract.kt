/*
 * Defines the MVP contract for the home screen: the presenter fetches match data and configuration
 * from given URLs, and the view receives the built match list, the configuration, or string
 * resource ids for a no-internet dialog.
 */
package com.cynera.ndtv.cricket.common.cp

import com.cynera.ndtv.cricket.base.BaseContract
import com.cynera.ndtv.cricket.base.BaseMvpPresenter
import com.cynera.ndtv.cricket.common.dto.Configuration
import com.cynera.ndtv.cricket.matches.dto.MatchItem

open class HomeContract : BaseContract() {

    interface HomeView : BaseContract.View {

        /**
         * selectedIndex is one-based, and 0 means no item has the requested game id.
         */
        fun onMatchDownloaded(matches: ArrayList<MatchItem>,
                              selectedMatch: MatchItem?,
                              isLive: Boolean,
                              selectedIndex: Int)
        fun onConfigurationDownloaded(config: Configuration)
        fun displayNoInternetDialog(appName: Int, noInternet: Int, ok: Int)

    }

    interface HomePresenter : BaseMvpPresenter<HomeView> {
        fun requestMatch(url: String, gameId: String)
        fun requestConfiguration(url: String)
        fun initApiHelper()
    }
}
