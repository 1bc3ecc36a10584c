/*
 * Retrofit interface in which every request is a plain GET to a URL the caller passes in whole
 * through @Url, which Retrofit resolves against its base URL. Each method returns an RxJava
 * Single. The Single sends the request when it is subscribed and emits either one parsed response
 * body or an error. Callers therefore choose the endpoint and the threading, and this interface
 * only fixes the response type for each URL.
 */
package com.cynera.ndtv.cricket.common.api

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

import java.util.HashMap

import retrofit2.http.GET
import retrofit2.http.Url

/**
 * This is an interface which defines the various API requests available.
 */
interface CricketService {

    /**
     * The URL argument is the full path for this call, so the same method can reach any feed
     * endpoint whose JSON matches the DTO.
     */
    @GET
    fun requestHomeNewsFeedObservable(@Url url: String): Single<HomeNewsFeedDataClass>

    @GET
    fun requestMatchesObservable(@Url url: String): Single<MatchDataClass>

    @GET
    fun requestSpecificSection(@Url url: String): Single<SectionWrapperDataClass>

    @GET
    fun requestSeriesSquads(@Url url: String): Single<SquadDTO>

    @GET
    fun requestMatchDetailsObservable(@Url url: String): Single<MiniMatchDetailDataClass>

    @GET
    fun requestEntityData(@Url url: String): Single<EntityTopDataClass>

    @GET
    fun requestConfigurationObservable(@Url url: String): Single<Configuration>

    @GET
    fun requestHomeWidgetConfigObservable(@Url url: String): Single<HomeConfigDataClass>

    /**
     * The body is read as a map from Int keys to team colours, so the response JSON must be one
     * object whose keys can be read as integers.
     */
    @GET
    fun requestTeamColor(@Url url: String): Single<HashMap<Int, TeamColorDataClass>>

    @GET
    fun requestVideoDetailData(@Url url: String): Single<VideosDTO>


    @GET
    fun requestSinglePlayerImgUrl(@Url url: String): Single<PlayerMappingDTO>


}
