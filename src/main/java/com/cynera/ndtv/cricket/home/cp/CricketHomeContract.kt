/*
 * Groups the view and presenter interfaces of the cricket home screen. The presenter takes feed
 * URLs and refresh flags to fetch match, news and top-item data, controls auto-refresh, and
 * prefetches ads. The view receives the results: match lists grouped under Int keys in a
 * SparseArray, live matches, more matches for a given match type, the news feed, and top items.
 */
package com.cynera.ndtv.cricket.home.cp

import android.util.SparseArray

import com.cynera.ndtv.cricket.base.BaseContract
import com.cynera.ndtv.cricket.base.BaseMvpPresenter
import com.cynera.ndtv.cricket.common.dto.Api
import com.cynera.ndtv.cricket.home.dto.BaseDataClass
import com.cynera.ndtv.cricket.home.dto.MatchItemDataClass

open class CricketHomeContract : BaseContract(){

    interface CricketHomeView : BaseContract.View {
        fun onMatchDataAvailable(data: SparseArray<MutableList<BaseDataClass>>)
        fun onLIveMatchDataAvailable(data : List<MatchItemDataClass>)
        fun onUpdateMoreMatchesData(data : List<MatchItemDataClass>,matchType : String)
        fun onHomeNewsFeedDataAvailable(data : MutableList<BaseDataClass>)
        fun onTopItemsDownloaded(data : MutableList<BaseDataClass>)
    }

    interface CricketHomePresenter : BaseMvpPresenter<CricketHomeView> {
        fun requestMatchData(matchUrl : String, isPullToRefresh : Boolean,autoRefresh : Boolean)
        fun pauseAutoRefresh()
        fun requestHomeNewsFeedData(url : String)
        fun resumeAutoRefresh()
        fun onMoreMatchesClick(matchType : String)
        fun requestTopItems(feedUrl: String)
        fun requestAdPrefetch(api: Api)

    }


}
