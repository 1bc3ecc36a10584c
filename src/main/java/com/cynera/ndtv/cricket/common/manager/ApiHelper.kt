package com.cynera.ndtv.cricket.common.manager

import android.content.Context
import com.cynera.ndtv.cricket.common.api.CricketService
import com.cynera.ndtv.cricket.common.dto.Configuration
import com.cynera.ndtv.cricket.common.dto.EntityTopDataClass
import com.cynera.ndtv.cricket.common.dto.SectionWrapperDataClass
import com.cynera.ndtv.cricket.common.dto.TeamColorDataClass
import com.cynera.ndtv.cricket.home.dto.HomeNewsFeedDataClass
import com.cynera.ndtv.cricket.home.dto.MatchDataClass
import com.cynera.ndtv.cricket.homeWidget.HomeConfigDataClass
import com.cynera.ndtv.cricket.matches.dto.MiniMatchDetailDataClass
import com.cynera.ndtv.cricket.matches.dto.PlayerMappingDTO
import com.cynera.ndtv.cricket.matches.dto.SquadDTO
import com.cynera.ndtv.cricket.videos.dto.VideosDTO
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.util.HashMap

/**
 * Process-wide access to the feed requests of [CricketService]. init must run before the first
 * request. Every request takes the full URL of its feed, runs on the io scheduler and delivers on
 * the main thread, so callers can subscribe and update views directly. Nothing is sent until a
 * caller subscribes.
 */
object ApiHelper {

    /**
     * Retrofit needs a base URL, but every request passes an absolute URL that replaces it.
     */
    private const val BASE_URL = "http://localhost/"

    private var mService: CricketService? = null

    /**
     * Builds the service; calling it again builds a new one.
     */
    fun init(context: Context) {
        mService = Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(CricketService::class.java)
    }

    fun isServiceReady(): Boolean = mService != null

    fun requestConfiguration(url: String): Single<Configuration> =
            mService!!.requestConfigurationObservable(url).onIoToMain()

    fun requestHomeNewsFeed(url: String): Single<HomeNewsFeedDataClass> =
            mService!!.requestHomeNewsFeedObservable(url).onIoToMain()

    fun requestHomeWidgetConfig(url: String): Single<HomeConfigDataClass> =
            mService!!.requestHomeWidgetConfigObservable(url).onIoToMain()

    fun requestMatchData(url: String): Single<MatchDataClass> =
            mService!!.requestMatchesObservable(url).onIoToMain()

    /**
     * The single match feed behind the floating score card.
     */
    fun requestMatchDetailFeed(url: String): Single<MiniMatchDetailDataClass> =
            mService!!.requestMatchDetailsObservable(url).onIoToMain()

    fun requestEntityData(url: String): Single<EntityTopDataClass> =
            mService!!.requestEntityData(url).onIoToMain()

    fun requestPlayersImgUrl(url: String): Single<PlayerMappingDTO> =
            mService!!.requestSinglePlayerImgUrl(url).onIoToMain()

    fun requestSeriesSquads(url: String): Single<SquadDTO> =
            mService!!.requestSeriesSquads(url).onIoToMain()

    fun requestSpecificSections(url: String): Single<SectionWrapperDataClass> =
            mService!!.requestSpecificSection(url).onIoToMain()

    fun requestTeamColor(url: String): Single<HashMap<Int, TeamColorDataClass>> =
            mService!!.requestTeamColor(url).onIoToMain()

    fun requestVideoDetailData(url: String): Single<VideosDTO> =
            mService!!.requestVideoDetailData(url).onIoToMain()

    private fun <T> Single<T>.onIoToMain(): Single<T> =
            subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
}
