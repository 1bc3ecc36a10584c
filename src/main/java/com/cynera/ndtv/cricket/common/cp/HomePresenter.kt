/*
 * Drives the home screen by fetching match data and configuration through ApiHelper with RxJava,
 * passing the results to view callbacks, and loading push-notification categories through
 * GCMManager. attachView must run first, because it sets the lateinit view and the
 * CompositeDisposable that holds every Rx subscription; detachView clears that container.
 * requestConfiguration starts the config download and the push-data download together. Stored push
 * data then leads to setInitialData and setNotificationLists.
 */
package com.cynera.ndtv.cricket.common.cp

import android.text.TextUtils

import com.cynera.ndtv.cricket.R
import com.cynera.ndtv.cricket.common.CricketApplication
import com.cynera.ndtv.cricket.common.dto.Configuration
import com.cynera.ndtv.cricket.common.manager.ApiHelper
import com.cynera.ndtv.cricket.common.manager.DataManager
import com.cynera.ndtv.cricket.common.utilities.NetUtility
import com.cynera.ndtv.cricket.common.utilities.PreferenceHelper
import com.cynera.ndtv.cricket.gcm.GCMManager
import com.cynera.ndtv.cricket.gcm.dto.PushNotification
import com.cynera.ndtv.cricket.home.dto.MatchItemDataClass
import com.cynera.ndtv.cricket.home.dto.Participant
import com.cynera.ndtv.cricket.matches.dto.MatchItem
import com.cynera.ndtv.cricket.matches.dto.PlayingTeamsDTO

import io.reactivex.disposables.CompositeDisposable

class HomePresenter : HomeContract.HomePresenter {

    /**
     * Reading this before attachView throws UninitializedPropertyAccessException, so initApiHelper
     * and every request need an attached view.
     */
    private lateinit var mView: HomeContract.HomeView
    private lateinit var mDisposable: CompositeDisposable

    override fun initApiHelper() {
        ApiHelper.init(mView.context)
    }

    override fun attachView(view: HomeContract.HomeView) {
        mView = view
        mDisposable = CompositeDisposable()
    }

    override fun detachView() {
        mDisposable.clear()
    }

    override fun cleanUp() {

    }

    override fun requestMatch(url: String, gameId: String) {
        // An empty url makes the request a no-op, with no callback to the view.
        if (TextUtils.isEmpty(url))
            return

        // A non-empty match list goes to onMatchDataDownloaded. A null result, a null list or an
        // empty list shows "No Match", and any error shows a generic message.
        val disposable = ApiHelper.requestMatchData(url)
                .subscribe({ mdc ->
                    if (mdc != null && mdc.matches != null && !mdc.matches.isEmpty()) {
                        onMatchDataDownloaded(mdc.matches, gameId)
                    } else
                        mView.showErrorMessage("No Match")
                },
                        { e -> mView.showErrorMessage("Some error occured") })

        mDisposable.add(disposable)
    }

    /**
     * Callback called on match data download successfully
     *
     * @param matches the Matches
     */
    private fun onMatchDataDownloaded(matches: List<MatchItemDataClass>, gameId: String) {
        // The view gets one of three lists. If the requested game is live ("L"), the list holds
        // every live match and the requested one is selected. If the game is in state "R", the
        // list holds only that match. Otherwise the list is empty, the selection is null and the
        // index is 0.
        val matchItems = ArrayList<MatchItem>()
        var isLiveAvailable = false
        var matchItemSelected: MatchItem? = null

        // The live flag depends only on the requested game, not on other live matches. The
        // comparisons are case-sensitive.
        for (match in matches) {
            if ("L".equals(match.eventState, ignoreCase = false) && gameId.equals(match.gameId, ignoreCase = false)) {
                isLiveAvailable = true
            }
        }

        for (match in matches) {
            val item = MatchItem()
            item.end_date = match.endDate
            item.start_date = match.startDate
            item.game_id = match.gameId
            item.series_id = match.seriesId
            item.event_session = match.eventSession
            item.event_day = match.eventDay
            item.event_status = match.eventStatus
            item.event_sub_status = match.eventSubStatus
            item.event_day = match.eventDay
            item.venue_name = match.venueName
            item.venue_id = match.venueId
            item.event_name = match.eventName
            item.event_stage = match.eventStage
            item.event_session = match.eventSession
            item.participants = getParticipants(match)
            item.event_format = match.eventFormat
            item.event_is_daynight = match.eventIsDaynight
            item.event_priority = match.eventPriority
            item.series_name = match.seriesName
            item.event_state = match.eventState
            item.league_code = match.leagueCode

            // matchItems is still empty here, because nothing is added while isLiveAvailable is
            // false. The view therefore gets a one-item list with index 1, and the method returns.
            if (!isLiveAvailable && (match.gameId == gameId) && match.eventState == "R") {
                matchItems.add(item)
                val selectedIndex = getSelectedIndex(gameId, matchItems)
                mView.onMatchDownloaded(matchItems, item, isLiveAvailable, selectedIndex)
                return
            }

            // When the game is live, non-live matches are skipped, and matchItemSelected keeps the
            // last live match with the requested game id.
            if (isLiveAvailable && "L".equals(match.eventState, ignoreCase = false)) {
                matchItems.add(item)
                if (match.gameId == gameId) {
                    matchItemSelected = item
                }
            }
        }

        val selectedIndex = getSelectedIndex(gameId, matchItems)
        mView.onMatchDownloaded(matchItems, matchItemSelected, isLiveAvailable, selectedIndex)
    }

    /**
     * For game ids ["a", "b"] and gameId "b", this returns 2; it returns 0 when no item matches.
     */
    private fun getSelectedIndex(gameId: String, matchItems: ArrayList<MatchItem>): Int {
        for (i in matchItems.indices) {
            if (gameId.equals(matchItems[i].game_id, ignoreCase = false)) {
                return i + 1
            }
        }
        return 0
    }


    private fun getParticipants(match: MatchItemDataClass): ArrayList<PlayingTeamsDTO> {
        val playingTeamsDTOs = ArrayList<PlayingTeamsDTO>()
        // An empty participant list gives the empty range 0..-1 and an empty result. An element
        // that is not a Participant makes the cast throw ClassCastException.
        for (i in 0..match.participants.size - 1) {
            val playingTeamsDTO = PlayingTeamsDTO()
            playingTeamsDTO.firstup = (match.participants[i] as Participant).firstup
            playingTeamsDTO.name = (match.participants[i] as Participant).name
            playingTeamsDTO.short_name = (match.participants[i] as Participant).shortName
            playingTeamsDTO.value = (match.participants[i] as Participant).value
            playingTeamsDTO.now = (match.participants[i] as Participant).now
            playingTeamsDTO.id = (match.participants[i] as Participant).id
            playingTeamsDTOs.add(playingTeamsDTO)
        }
        return playingTeamsDTOs
    }


    override fun requestConfiguration(url: String) {
        // Without a network, neither download starts and only the dialog is shown.
        if (NetUtility.isNetworkAvailable(mView.context)) {
            downloadCricketConfig(url)
            downloadNotificationResponse()
        } else
            mView.displayNoInternetDialog(R.string.app_name, R.string.no_internet, android.R.string.ok)
    }


    private fun downloadCricketConfig(url: String) {
        if (TextUtils.isEmpty(url))
            return

        val disposable = ApiHelper.requestConfiguration(url)
                .doOnSubscribe {
                    mView.showProgress(true)
                }.retry(2)
                .subscribe({ config ->
                    print("Config downloaded")
                    mView.showProgress(false);
                    // The config is stored in DataManager before the view is told.
                    DataManager.keepConfig(config)
                    onConFigDownloaded(config)
                },
                        { throwable ->
                            mView.showProgress(false)
                            mView.showErrorMessage("Some Error Occured")
                        })

        mDisposable.add(disposable)

    }

    private fun onConFigDownloaded(config: Configuration) {
        mView.onConfigurationDownloaded(config)
    }


    private fun downloadNotificationResponse() {

        // If the download fails, nothing further happens, so setInitialData is never reached.
        GCMManager.getInstance().downloadPushData(CricketApplication.getAppContext().getString(R.string.notifications_get_url), mView.context, object : GCMManager.PushDataDownloadListener {
            override fun onPushDataDownloaded(response: PushNotification) {

                val prefHelper = PreferenceHelper.getInstance(mView.context)

                // The defaults are copied and saved only once, guarded by this flag. The response
                // needs at least three notifications, and the third needs at least three entries,
                // whose subLists fill the T20, ODI and Test lists in that order.
                if (!prefHelper.isDefaultPushDataSet) {
                    val gcmManager = GCMManager.getInstance()
                    // The type list is filled only when mTypeList is non-null, but saveTypeList
                    // runs either way.
                    if(gcmManager.mTypeList != null){
                        gcmManager.mTypeList.addAll(response.notifications[0].list)
                    }
                    GCMManager.getInstance().saveTypeList(mView.context)
                    GCMManager.getInstance().mT20List.addAll(response.notifications[2].list[0].subList)
                    GCMManager.getInstance().saveT20List(mView.context)
                    GCMManager.getInstance().mODIList.addAll(response.notifications[2].list[1].subList)
                    GCMManager.getInstance().saveODIList(mView.context)
                    GCMManager.getInstance().mTestList.addAll(response.notifications[2].list[2].subList)
                    GCMManager.getInstance().saveTestList(mView.context)
                    PreferenceHelper.getInstance(mView.context).isDefaultPushDataSet = true;
                }
                // This runs after every successful download, whether or not the defaults were just
                // stored.
                setInitialData()
            }

            override fun onPushDataDownloadFailed() {
            }
        })
    }

    private fun setInitialData() {
        val gcmManager = GCMManager.getInstance()
        val prefHelper = PreferenceHelper.getInstance(mView.context)

        // Default categories are applied only on the first launch, while setNotificationLists runs
        // every time.
        if (prefHelper.isFirstLaunch) {
            gcmManager.setDefaultPushCategories(mView.context)
        }
        setNotificationLists()
    }

    private fun setNotificationLists() {
        val gcmManager = GCMManager.getInstance()
        gcmManager.setTypeList(mView.context)
        gcmManager.setFavoriteTeamsList(mView.context)
        gcmManager.setT20List(mView.context)
        gcmManager.setODIList(mView.context)
        gcmManager.setTestList(mView.context)
    }
}
