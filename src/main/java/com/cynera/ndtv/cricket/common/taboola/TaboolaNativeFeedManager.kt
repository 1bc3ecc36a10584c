/*
 * Keeps one process-wide queue of Taboola recommendation items and hands them out one at a time as
 * feed models. prefetchTaboolaAdFeeds has to run first, because it stores the config in a lateinit
 * field that onTaboolaAdsFetched and getSingleAd read. An empty queue starts a fresh fetch, while
 * a non-empty one asks for the next batch of the placement remembered from an earlier response.
 * Each fetched batch is appended to the queue, and a registered listener receives one item and is
 * then dropped.
 */
package com.cynera.ndtv.cricket.common.taboola

import com.cynera.ndtv.cricket.common.dto.Api
import com.cynera.ndtv.cricket.common.utilities.Utility
import com.cynera.ndtv.cricket.home.dto.BaseDataClass
import com.taboola.android.api.TBPlacement
import com.taboola.android.api.TBPlacementRequest
import com.taboola.android.api.TBRecommendationItem
import com.taboola.android.api.TBRecommendationRequestCallback
import com.taboola.android.api.TBRecommendationsRequest
import com.taboola.android.api.TBRecommendationsResponse
import com.taboola.android.api.TaboolaApi
import java.util.LinkedList
import java.util.Queue

object TaboolaNativeFeedManager {
    /**
     * Items are served first in, first out, in the order their batches arrived.
     */
    private val mAdItems: Queue<TBRecommendationItem> = LinkedList()
    private var mTBPlacement: TBPlacement?=null
    private var mListener: OnTaboolaAdAvaible? = null
    private lateinit var mTaboolaAdConfig: Api
    /**
     * Set only around the initial fetch, so getSingleAd does not start a second fetch while one is
     * still running.
     */
    private var mIsPrefetchingInProgress: Boolean = false

    fun registerForTaboolaAd(listener: OnTaboolaAdAvaible?) {
        mListener = listener
    }

    fun prefetchTaboolaAdFeeds(customApi: Api) {
        mTaboolaAdConfig = customApi
        if(!mAdItems.isEmpty()){
            requestNextSetTaboolaAds()
        } else{
            fetchTaboolaItems(customApi)
        }
    }

    private fun requestNextSetTaboolaAds(){

        // A next batch needs the placement taken from an earlier response; without one no request
        // is made, and a failed next-batch request leaves the queue unchanged.
        if (mTBPlacement == null || null == TaboolaApi.getInstance())
        {
            return
        }
        TaboolaApi.getInstance().getNextBatchForPlacement(mTBPlacement, object : TBRecommendationRequestCallback {
            override fun onRecommendationsFetched(response: TBRecommendationsResponse) {
                onTaboolaAdsFetched(response)
            }

            override fun onRecommendationsFailed(throwable: Throwable) {

            }
        })
    }

    private fun fetchTaboolaItems(customApi: Api,listener: OnTaboolaAdAvaible ?=null){
        // Asks for 8 items with 100x70 thumbnails for the configured placement.
        val placeRequest=TBPlacementRequest(customApi.taboolaplacement,8).setThumbnailSize(100,70)
            .setTargetType("mix")

        val taboolaRecommendationReq = TBRecommendationsRequest("https://sports.velvino.com/", customApi.pagetype)
            .setUserReferrer(Utility.getEncodedUrl("https://sports.velvino.com/"))
            .addPlacementRequest(placeRequest)

        mIsPrefetchingInProgress = true

        TaboolaApi.getInstance().fetchRecommendations(taboolaRecommendationReq, object : TBRecommendationRequestCallback {
            override fun onRecommendationsFetched(response: TBRecommendationsResponse) {
                mIsPrefetchingInProgress = false
                onTaboolaAdsFetched(response)
            }

            override fun onRecommendationsFailed(throwable: Throwable?) {
                mIsPrefetchingInProgress = false
            }
        })
    }

    internal fun onTaboolaAdsFetched(response: TBRecommendationsResponse) {
        val placementsMap = response.placementsMap
        // A response without the configured placement is ignored, leaving the queue and the
        // remembered placement as they were.
        if(null == placementsMap || null == placementsMap[mTaboolaAdConfig.taboolaplacement] ){
            return
        }
        mTBPlacement = placementsMap[mTaboolaAdConfig.taboolaplacement]
        val temp = mTBPlacement?.items
        temp?.let {
            mAdItems.addAll(it)
        }

        if(null!= mListener){
            // The listener gets one item and is cleared, so it must register again to be told
            // about a later batch.
            mListener?.onTaboolaAdAvailable(TaboolaNativeFeedModel(mAdItems.poll()))
            mListener = null
        }
    }

    fun clear(){
        mAdItems.clear()
        mTBPlacement = null
    }

    fun getSingleAd() : BaseDataClass?{
        // With nothing queued and no fetch running, this starts one and returns null, so the
        // caller only gets an ad on a later call. If a fetch is running, poll yields null and the
        // model wraps a null item.
        if(mAdItems.isEmpty() && !mIsPrefetchingInProgress){
            prefetchTaboolaAdFeeds(mTaboolaAdConfig)
            return null
        }

        // Refills early: with 3 items left, the next batch is requested and then the first of the
        // 3 is returned.
        if(mAdItems.size < 4 ){
            requestNextSetTaboolaAds()
        }
        return TaboolaNativeFeedModel(mAdItems.poll())
    }

    fun isAdInInventory():Boolean {
        return (!mAdItems.isEmpty())
    }
}
