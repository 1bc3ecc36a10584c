/*
 * Loads a match squad for a view in two chained requests. requestSquads fills the squad URL
 * template and fetches it. onDataDownloaded turns the response into rows: a "Playing XI" header,
 * the given playing XI, a "Bench" header, then the remaining squad members.
 * downloadAllPlayersImgUrl fetches image URLs for the listed player ids and hands the list to the
 * view. attachView must run first, since it sets the view and creates the CompositeDisposable that
 * holds every subscription; progress is hidden only in the image request's callbacks.
 */
package com.cynera.ndtv.cricket.matchDetail.squads

import android.annotation.SuppressLint
import android.text.TextUtils
import com.cynera.ndtv.cricket.common.manager.ApiHelper
import com.cynera.ndtv.cricket.home.dto.BaseDataClass
import com.cynera.ndtv.cricket.matches.dto.PlayerDTO
import com.cynera.ndtv.cricket.matches.dto.SquadDTO
import com.cynera.ndtv.cricket.matches.dto.SquadItem
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer

class SquadsPresenter : SquadsContract.SquadsPresenter {

    /**
     * Set only between attachView and detachView; every view call goes through ?. so a callback
     * arriving after detach does nothing.
     */
    private var mView: SquadsContract.SquadsView? = null
    private var mDisposable: CompositeDisposable? = null

    override fun attachView(view: SquadsContract.SquadsView) {
        this.mView = view
        // A disposed CompositeDisposable disposes anything added to it, so a fresh one is needed
        // after detachView.
        if (mDisposable == null || mDisposable!!.isDisposed) mDisposable = CompositeDisposable()
    }

    override fun requestSquads(
        entityUrl: String,
        matchUrl: String,
        teamId: String,
        seriesId: String,
        leagueId: String,
        playingXI: ArrayList<PlayerDTO>
    ) {

        // ApiHelper is initialised lazily from the view's context; with no view attached this
        // throws before any request is made.
        if (!ApiHelper.isServiceReady()) ApiHelper.init(mView?.getContext() ?: throw  NullPointerException())

        mView?.showProgress(true)
        var url = matchUrl

        if (!TextUtils.isEmpty(url)) {

            // Only "ipl" maps @leagueid to 2, while "icc" and every other league id map to 1. For
            // example, leagueId "ipl" with seriesId "55" turns a template ending
            // "@leagueid/@seriesid" into "2/55".
            if (leagueId == "icc")
                url = url.replace("@leagueid", "1")
            else if (leagueId == "ipl")
                url = url.replace("@leagueid", "2")
            else
                url = url.replace("@leagueid", "1")

            if (url.contains("@seriesid"))
                url = url.replace("@seriesid", seriesId)

            if (url.contains("@teamid"))
                url = url.replace("@teamid", teamId)
        }

        val disposable = ApiHelper.requestSeriesSquads(url)
            .subscribe(
                Consumer {squadDTO ->
                    onDataDownloaded(entityUrl, squadDTO, playingXI)
                }, Consumer {
                    mView?.showErrorMessage("Some Error Occured, Try Again...")
                }

            )

        mDisposable?.add(disposable)
    }

    /**
     * Rows come out in display order. Each playing-XI row takes its type from the squad map. Bench
     * rows are squad entries whose id is not in the playing XI, in the map's key order; a "desc"
     * key, matched ignoring case, is skipped.
     */
    private fun onDataDownloaded(entityUrl: String, data: SquadDTO?, playingXI: ArrayList<PlayerDTO>) {

        if (data == null || data.squad == null) {
            mView?.showErrorMessage("Some Error Occured, Try Again...")
            return
        }

        val squadsList = ArrayList<BaseDataClass>()

        var tempItem = SquadItem(1)
        tempItem.playerName = "Playing XI"
        tempItem.viewType = 0

        squadsList.add(tempItem)

        for (item in playingXI) {

            val itemSqd = SquadItem(1)
            itemSqd.playerId = item.Player_Id
            itemSqd.playerName = item.Name_Full
            itemSqd.playerType = getThisPlayerType(data.squad, itemSqd.playerId)
            itemSqd.viewType = 1

            squadsList.add(itemSqd)
        }

        val squads = data.squad
        val benchList = ArrayList<BaseDataClass>()

        for (key in squads.keys) {

            val plr = squads[key]

            if (key.equals("desc", true)) continue

            if (plr == null) throw  NullPointerException()

            // each entry: 0 - name, 1 - id, 2 - type
            if (!isThisPlayerPlayingToday(playingXI, plr[1])) {
                val itemBench = SquadItem(1)
                itemBench.playerId = plr[1]
                itemBench.playerName = plr[0]
                itemBench.playerType = plr[2]
                itemBench.viewType = 1
                benchList.add(itemBench)
            }
        }

        tempItem = SquadItem(1)
        tempItem.playerName = "Bench"
        tempItem.viewType = 0

        squadsList.add(tempItem)
        squadsList.addAll(benchList)

        downloadAllPlayersImgUrl(entityUrl, squadsList)

    }

    @SuppressLint("CheckResult")
    private fun downloadAllPlayersImgUrl(entityUrl: String, squadsList: List<BaseDataClass>?) {

        if (!ApiHelper.isServiceReady()) ApiHelper.init(mView?.getContext() ?: throw  NullPointerException())

        if (TextUtils.isEmpty(entityUrl) || (squadsList == null || squadsList.isEmpty())) return

        val temp: SquadItem? = squadsList[0] as SquadItem
        var playerIds: String? = ""

        val sb = StringBuilder()
        squadsList.forEachIndexed { index, obj ->

            obj as SquadItem

            // Header rows have no id and are skipped, and a comma follows each id unless it sits
            // at the last index. Rows [header, A, B, header] give "A,B," and the trim below leaves
            // "A,B".
            if (!TextUtils.isEmpty(obj.playerId))
                sb.append(obj.playerId)

            if (!TextUtils.isEmpty(obj.playerId)) if (index != squadsList.size - 1) sb.append(
                ","
            )
        }

        if (sb.endsWith(",")) sb.setLength(sb.length - 1)
        playerIds = sb.toString()

        val url = entityUrl.replace("@playerid", playerIds)

        val disposable = ApiHelper.requestPlayersImgUrl(url)
            .subscribe(
                Consumer {
                // An empty or missing Table delivers the list without image urls.
                if (it == null || it.Table == null || it.Table.isEmpty()) {
                    mView?.showProgress(false)
                    mView?.onSquadsDataAvailable(squadsList)
                    return@Consumer
                }

                // The copy holds the same SquadItem objects, so setting imageUrl on them updates
                // squadsList, which is what the view receives.
                val copiedSquadsList = ArrayList<BaseDataClass>()

                for (item in squadsList) {
                    item as SquadItem
                    if (!TextUtils.isEmpty(item.playerId))
                        copiedSquadsList.add(item)
                }

                // When several Table records match a player's id, the last one sets imageUrl;
                // unmatched players keep their current value.
                for (item in copiedSquadsList) {
                    item as SquadItem
                    for (tableItem in it.Table) {
                        if (item.playerId.equals(tableItem.SOURCE_OBJECT_ID))
                            item.imageUrl = tableItem.SMALL_IMAGE
                    }
                }

                mView?.showProgress(false)
                mView?.onSquadsDataAvailable(squadsList)

            }, Consumer {
                mView?.showErrorMessage("Some Error Occured, Try Again...")
                mView?.showProgress(false)

            })

        mDisposable?.add(disposable)
    }

    /**
     * Returns index 2 of the first squad entry whose index 1 equals playerId; entries with fewer
     * than three fields are ignored, and no match gives "".
     */
    private fun getThisPlayerType(playingAll: Map<String, ArrayList<String>>, playerId: String?): String {

        for (key in playingAll.keys) {

            val list = playingAll[key]

            if (list != null && list.size > 2 && list[1] == playerId) {
                return list[2]
            }
        }

        return ""
    }

    /**
     * A null list or an empty id counts as not playing, so the caller sends such squad entries to
     * the bench.
     */
    private fun isThisPlayerPlayingToday(playingXI: java.util.ArrayList<PlayerDTO>?, playerId: String?): Boolean {

        if (playingXI == null || TextUtils.isEmpty(playerId)) return false

        for (xi in playingXI) {
            if (xi.Player_Id.equals(playerId))
                return true
        }
        return false
    }

    /**
     * Disposing cancels pending requests so their callbacks never run; attachView creates a new
     * container for the next requests.
     */
    override fun detachView() {

        mView = null
        mDisposable?.dispose()
    }

    override fun cleanUp() {}
}
