/*
 * Drives the cricket home screen: it fetches the full match list, splits it into live, recent and
 * upcoming sections, formats display text on each match, and sends rows to the view. It also loads
 * the news feed with Taboola ads, keeps live scores current, and tracks whether each section is
 * collapsed or expanded. Live scores stay current in two ways: a Handler re-requests live data at
 * a set interval, and a push listener for each live match patches scores in place. attachView must
 * run before any request, because every request path uses the lateinit view and disposable.
 * cleanUp stops the timer, the push listeners and the coroutine scope for good.
 */
package com.cynera.ndtv.cricket.home.cp

import android.annotation.SuppressLint
import android.os.Handler
import android.text.TextUtils
import android.util.SparseArray
import com.google.firebase.firestore.ListenerRegistration
import com.google.gson.Gson
import com.cynera.ndtv.cricket.R
import com.cynera.ndtv.cricket.common.ContentConfigManager
import com.cynera.ndtv.cricket.common.CricketApplication
import com.cynera.ndtv.cricket.common.api.ServerPushReceiverImpl
import com.cynera.ndtv.cricket.common.dto.Api
import com.cynera.ndtv.cricket.common.dto.CricketContentItem
import com.cynera.ndtv.cricket.common.dto.SessionTextResponseModel
import com.cynera.ndtv.cricket.common.manager.ApiHelper
import com.cynera.ndtv.cricket.common.manager.DataManager
import com.cynera.ndtv.cricket.common.taboola.OnTaboolaAdAvaible
import com.cynera.ndtv.cricket.common.taboola.TaboolaNativeFeedManager
import com.cynera.ndtv.cricket.common.taboola.TaboolaNativeFeedModel
import com.cynera.ndtv.cricket.common.utilities.TimeUtility
import com.cynera.ndtv.cricket.home.dto.BaseDataClass
import com.cynera.ndtv.cricket.home.dto.HomeNewsFeedDataClass
import com.cynera.ndtv.cricket.home.dto.MatchItemDataClass
import com.cynera.ndtv.cricket.home.dto.Participant
import com.cynera.ndtv.cricket.matches.dto.InningsDTO
import com.cynera.ndtv.cricket.matches.dto.MatchesScoreCard
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.TimeZone
import kotlin.comparisons.compareBy
import kotlin.comparisons.nullsLast
import kotlin.ranges.step
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Serves as the view's presenter, as the receiver of server pushes for live scorecards, and as the
 * callback that is notified when a Taboola ad becomes available.
 */
open class CricketHomePresenter : CricketHomeContract.CricketHomePresenter, ServerPushReceiverImpl, OnTaboolaAdAvaible {
    /**
     * Set only in attachView. A callback that reads it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mView: CricketHomeContract.CricketHomeView
    /**
     * Recreated on each attachView and disposed in detachView. RxJava disposes anything added to
     * an already disposed CompositeDisposable at once, so requests made after detachView are
     * cancelled straight away.
     */
    lateinit var mDisposable: CompositeDisposable
    /**
     * Written from the computation scheduler during mapping and read on the main thread
     * afterwards, so the clear and add steps lock on this list.
     */
    protected val mLiveMatches: MutableList<MatchItemDataClass> = ArrayList()
    /**
     * Filled in server order while the full list is parsed, then reversed and partitioned by
     * sortIndiaOnTop before it is shown.
     */
    protected val mRecentMatches: MutableList<MatchItemDataClass> = ArrayList()
    /**
     * Keeps the first match that passes isIndiaMatch at the front while filling; sortIndiaOnTop is
     * not applied to this list.
     */
    protected val mUpcomingMatches: MutableList<MatchItemDataClass> = ArrayList()
    /**
     * The three expansion flags are flipped only by onMoreMatchesClick. Pull-to-refresh and live
     * reloads read them to decide whether to send one row or the whole section.
     */
    private var mIsLiveMatchExpended: Boolean = false
    private var mIsRecentMatchExpended: Boolean = false
    private var mIsUpcomingMatchExpended: Boolean = false
    /**
     * Set only when pauseAutoRefresh finds an existing handler; resumeAutoRefresh does nothing
     * unless it is true.
     */
    private var mAutoRefreshPaused = false
    /**
     * With a SupervisorJob, one failing launch does not cancel its siblings. Once cleanUp cancels
     * it, mUiScope cannot start new work.
     */
    private val mViewModelJob = SupervisorJob()
    private val mUiScope = CoroutineScope(Dispatchers.Main + mViewModelJob)
    /**
     * The list last sent to the view. onTaboolaAdAvailable reuses it and inserts ads into the same
     * instance.
     */
    private lateinit var mNewsItems: MutableList<BaseDataClass>
    /**
     * Set to true only when a full load finds live matches, and nothing in this class sets it back
     * to false. It gates the refresh runnable and the re-registration of push listeners.
     */
    private var mLiveMatchAvail = false
    /**
     * Stays null until registerForServerPush adds the first listener.
     */
    private var mListeners: ArrayList<ListenerRegistration>? = null

    /**
     * Counts every push received since the last reset; onPushDataAvailable compares it with the
     * live match count.
     */
    var inititalPushCount = 0

    /**
     * Releases everything the presenter holds: the match lists, pending refresh callbacks, push
     * listeners, Taboola state and the coroutine job. The handler is set to null, so a later live
     * load creates a new one. Cancelling the job cannot be undone, so news delivery through
     * mUiScope stops for good after this call.
     */
    override fun cleanUp() {
        mLiveMatches.clear()
        mRecentMatches.clear()
        mUpcomingMatches.clear()
        mHandler?.removeCallbacksAndMessages(null)
        mHandler = null
        unRegiserForServerPush(mListeners)
        TaboolaNativeFeedManager.clear()
        mViewModelJob.cancel()
    }

    /**
     * Creates a new CompositeDisposable each time, so a presenter can be attached again after
     * detachView.
     */
    override fun attachView(view: CricketHomeContract.CricketHomeView) {
        mView = view
        mDisposable = CompositeDisposable()
    }

    /**
     * Cancels only the network requests added to mDisposable. The formatting Observables in the
     * two download handlers are not added to it.
     */
    override fun detachView() {
        mDisposable.dispose()
    }


    /**
     * Stores the URL and fetches the full match list. A non-empty list goes to
     * onMatchDataDownloaded. The progress indicator is shown in its blocking form only when this
     * is not a pull-to-refresh.
     */
    override fun requestMatchData(matchUrl: String, isPullToRefresh: Boolean, autoRefresh: Boolean) {
        mMatchUrl = matchUrl
        val disposable = ApiHelper.requestMatchData(mMatchUrl)
                .doOnSubscribe({ mView.showProgress(!isPullToRefresh) })
                .subscribe({
                    // A null response, null matches and an empty list all collapse to null here.
                    // For example, matches = [] shows "No Match" rather than an empty screen.
                    if (it?.let { it.matches }.let { if (it == null || it.isEmpty()) null else it } != null) {
                        onMatchDataDownloaded(it.matches, isPullToRefresh,autoRefresh)
                    } else {
                        mView.showErrorMessage("No Match")
                    }
                }, {
                    mView.showErrorMessage("Some error occured")
                })
        // Adding the subscription here is what lets detachView cancel this request.
        mDisposable.add(disposable)
    }

    fun requestLiveMatchData(pullToRefresh: Boolean) {
        val url: String = DataManager.getCustomAPIURL(173).replace("@state","1")
        val disposable = ApiHelper.requestMatchData(url)
                .subscribe({
                    if (it?.let { it.matches }.let { if (it == null || it.isEmpty()) null else it } != null) {
                        onLiveMatchDataDownloaded(it.matches,pullToRefresh)
                    } else {
                        mView.showErrorMessage("No Match")
                    }
                }, {
                    mView.showErrorMessage("Some error occured")
                })
        mDisposable.add(disposable)
    }

    @SuppressLint("CheckResult")
    private fun onLiveMatchDataDownloaded(matches: List<MatchItemDataClass>, pullToRefresh: Boolean) {
        synchronized(mLiveMatches) {
            mLiveMatches.clear()
        }
        Observable.fromIterable(matches)
                .map {
                        it.participants.sortedWith(compareBy<Participant>({ it.id }, { it.name }))
                        createFormattedSubTitleFromSeriesName(it)
                        createFormattedRunsOvr(it)
                        createFormattedMatchCurrentPeriod(it)

                    // The lock is needed because map runs on a computation thread while the main
                    // thread may read the list.
                    synchronized(mLiveMatches) {
                        mLiveMatches.add(it)
                    }
                }.subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread())
                .subscribe({ },
                        {
                            mView.showProgress(false)
                            mView.showErrorMessage("Some error occured")
                        },
                        {
                            // When no live match comes back, nothing is sent and no refresh is
                            // posted, so the timer stops until another trigger runs. The progress
                            // indicator is still hidden.
                            if (!mLiveMatches.isEmpty() ) {
                                // Sorts by startDate ascending with null dates last, then moves
                                // isIndiaMatch matches to the front in a stable way. For example,
                                // [C 09:00, B 10:00, A null] where only B passes becomes [B, C,
                                // A].
                                mLiveMatches.sortWith(nullsLast(compareBy<MatchItemDataClass> { it.startDate }))
                                sortIndiaOnTop(mLiveMatches)

                                // Collapsed: only the first match is sent, and hasMore tells the
                                // view that more exist. With a single live match the flags keep
                                // whatever values the object already had.
                                if (!mIsLiveMatchExpended) {
                                    val  liveMatch =  mLiveMatches.get(0)
                                    if(mLiveMatches.size > 1){
                                        liveMatch.hasMore = true
                                        liveMatch.expended = false;
                                    }
                                    mView.onLIveMatchDataAvailable(mutableListOf(liveMatch));
                                }
                                else{
                                    val  liveMatch =  mLiveMatches.get(0)
                                    if(mLiveMatches.size > 1){
                                        liveMatch.hasMore = true
                                        liveMatch.expended = true
                                    }
                                    mView.onLIveMatchDataAvailable(mLiveMatches)
                                }


                                // Pull-to-refresh loads do not touch the timer. Push-driven
                                // reloads pass false, so each push restarts the countdown.
                                if(!pullToRefresh){
                                    if(mHandler == null){
                                        mHandler = Handler()
                                    }
                                    mHandler?.removeCallbacks(mRunnable)
                                    // Clearing every callback and message leaves at most one
                                    // pending refresh on this handler.
                                    mHandler?.removeCallbacksAndMessages(null)
                                    // The interval comes from custom API entry 108 and is used as
                                    // milliseconds. An empty value falls back to 20000 ms, which
                                    // is 20 seconds. A non-numeric value throws
                                    // NumberFormatException inside this completion block.
                                    val autoRefreshInterval: String = DataManager.getCustomAPIURL(108)
                                    mHandler?.postDelayed(mRunnable, if (!TextUtils.isEmpty(autoRefreshInterval)) autoRefreshInterval.toLong() else 20000)
                                }
                            }
                            mView.showProgress(false)
                        })
    }

    override fun requestHomeNewsFeedData(url: String) {
        val params = url.replace("@page", "1",true).replace("@size", "100",true);
        val disposable = ApiHelper.requestHomeNewsFeed(params)
                .subscribe({
                    if (it == null) {
                        mView.showErrorMessage("No News Feed Available")
                        mView.showProgress(false)
                    } else {
                        onNewsFeedDownloaded(it)
                        mView.showProgress(false)
                    }
                }, {
                    mView.showErrorMessage("Some error occured")
                    mView.showProgress(false)
                })
        mDisposable.add(disposable)
    }
    /**
     * Sends the feed URL unchanged. A null response or null results shows an error instead of an
     * empty list.
     */
    override fun requestTopItems(feedUrl: String) {
        val disposable = ApiHelper.requestHomeNewsFeed(feedUrl)
                .subscribe({
                    if (it == null || it.results == null) {
                        mView.showErrorMessage("No News Feed Available")
                        mView.showProgress(false)
                    } else {
                        // This cast is unchecked; results must already be a mutable list whose
                        // elements are BaseDataClass.
                        val items = it.results as MutableList<BaseDataClass>
                        mView.onTopItemsDownloaded(items);
                        mView.showProgress(false)
                    }
                }, {
                    mView.showErrorMessage("Some error occured")
                    mView.showProgress(false)
                })
        mDisposable.add(disposable)
    }


    @SuppressLint("CheckResult")
    private fun onMatchDataDownloaded(dataItems: List<MatchItemDataClass>, isPullToRefresh: Boolean,autoRefresh:Boolean) {
        val liveMatches = ArrayList<MatchItemDataClass>()
        val recentMatches = ArrayList<MatchItemDataClass>()
        val upcomingMatches = ArrayList<MatchItemDataClass>()

        mRecentMatches.clear()
        mUpcomingMatches.clear()
        synchronized(mLiveMatches) {
            mLiveMatches.clear()
        }

        Observable.fromIterable(dataItems)
                .map {
                    // The recent and upcoming lists are filled without the lock that guards the
                    // live list.
                    when (it.eventState) {
                        "U" -> {
                            createFormattedSeriesName(it)
                            createFormattedMatchStartDate(it)
                            if (isIndiaMatch(it)) {
                                if (mUpcomingMatches != null && mUpcomingMatches.size != 0 && isIndiaMatch(mUpcomingMatches.get(0))) {
                                    mUpcomingMatches.add(it)
                                } else {
                                    mUpcomingMatches.add(0, it)
                                }
                            } else {
                                mUpcomingMatches.add(it)
                            }
                        }

                        "R" -> {
                            // Recent matches get runs and subtitle formatting but no
                            // current-period text.
                            it.participants.sortedWith(compareBy<Participant>({ it.id }, { it.name }))
                            createFormattedRunsOvr(it)
                            createFormattedSubTitleFromSeriesName(it)
                            mRecentMatches.add(it)
                        }
                        "L" -> {
                            // Live matches get the same formatting as in
                            // onLiveMatchDataDownloaded, so rows look the same whichever path
                            // built them.
                            it.participants.sortedWith(compareBy<Participant>({ it.id }, { it.name }))
                            createFormattedSubTitleFromSeriesName(it)
                            createFormattedRunsOvr(it)
                            createFormattedMatchCurrentPeriod(it)
                            synchronized(mLiveMatches) {
                                mLiveMatches.add(it)
                            }
                        }
                        else -> print("")
                    }
                }.subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread())
                .subscribe({ },
                        {
                            mView.showProgress(false)
                            mView.showErrorMessage("Some error occured")
                        },
                        {
                             val matchItems = SparseArray<List<MatchItemDataClass>>()
                            // On the first load every section sends only its first match, and this
                            // is the only place that sets mLiveMatchAvail.
                            if(!isPullToRefresh){
                                if (!mLiveMatches.isEmpty() ) {
                                    synchronized(mLiveMatches){
                                        mLiveMatches.sortWith(nullsLast(compareBy<MatchItemDataClass> { it.startDate }))
                                        sortIndiaOnTop(mLiveMatches)
                                        mLiveMatchAvail = true
                                        val  liveMatch =  mLiveMatches.get(0)
                                        // With exactly one live match, hasMore and expended are
                                        // not set, so the values from the parsed data stay.
                                        if(mLiveMatches.size > 1){
                                            liveMatch.hasMore = true
                                            liveMatch.expended = false;
                                        }
                                        liveMatches.add(liveMatch)
                                        matchItems.put(0, liveMatches)
                                    }
                                } else {
                                    matchItems.put(0, liveMatches)
                                }

                                if (!mRecentMatches.isEmpty() ) {
                                    // Reverses server order, then moves isIndiaMatch matches
                                    // first. [R1, R2, R3] with only R2 passing becomes [R3, R2,
                                    // R1] and then [R2, R3, R1].
                                    mRecentMatches.reverse()
                                    sortIndiaOnTop(mRecentMatches)
                                    val  recentMatch =  mRecentMatches.get(0)
                                    // Unlike the live row, recent and upcoming rows set hasMore
                                    // even when the section holds only one match.
                                    recentMatch.hasMore = true
                                    recentMatches.add(recentMatch)
                                    matchItems.put(1, recentMatches)
                                }

                                if (!mUpcomingMatches.isEmpty() ) {
                                    val  upcomingMatch =  mUpcomingMatches.get(0)
                                    upcomingMatch.hasMore = true
                                    upcomingMatches.add(upcomingMatch)
                                    matchItems.put(2, upcomingMatches)
                                }
                            }else{
                                if (!mRecentMatches.isEmpty() ) {
                                   if(mIsRecentMatchExpended){
                                        mRecentMatches.reverse()
                                        sortIndiaOnTop(mRecentMatches)
                                        // The copy holds the same objects, so setting flags on its
                                        // first element also changes mRecentMatches[0].
                                        val recentMatchesTemp = ArrayList<MatchItemDataClass>()
                                        recentMatchesTemp.addAll(mRecentMatches)
                                        recentMatchesTemp.get(0).hasMore = true
                                        recentMatchesTemp.get(0).expended = true
                                        recentMatches.addAll(recentMatchesTemp)
                                        matchItems.put(1, recentMatches)
                                    }else{
                                        mRecentMatches.reverse()
                                        sortIndiaOnTop(mRecentMatches)
                                        val  recentMatch =  mRecentMatches.get(0)
                                        recentMatch.hasMore = true
                                        recentMatch.expended = false;
                                        recentMatches.add(recentMatch)
                                        matchItems.put(1, recentMatches)
                                    }
                                }

                                if (!mUpcomingMatches.isEmpty() ) {
                                    if(mIsUpcomingMatchExpended){
                                        val upComingMatchesTemp = ArrayList<MatchItemDataClass>()
                                        upComingMatchesTemp.addAll(mUpcomingMatches)
                                        upComingMatchesTemp.get(0).hasMore = true
                                        upComingMatchesTemp.get(0).expended = true
                                        upcomingMatches.addAll(upComingMatchesTemp)
                                        matchItems.put(2, upcomingMatches)
                                    }else{
                                        val  upcomingMatch =  mUpcomingMatches.get(0)
                                        upcomingMatch.hasMore = true
                                        upcomingMatch.expended = false;
                                        upcomingMatches.add(upcomingMatch)
                                        matchItems.put(2, upcomingMatches)
                                    }
                                }

                                // The live section follows the same expanded or collapsed rule as
                                // the other sections. A collapsed live row sets hasMore only when
                                // there is more than one match.
                                if (mIsLiveMatchExpended && !mLiveMatches.isEmpty()) {
                                    mLiveMatches.sortWith(nullsLast(compareBy<MatchItemDataClass> { it.startDate }))
                                    sortIndiaOnTop(mLiveMatches)
                                    val liveMatchesTemp = ArrayList<MatchItemDataClass>()
                                    liveMatchesTemp.addAll(mLiveMatches)
                                    liveMatchesTemp.get(0).hasMore = true
                                    liveMatchesTemp.get(0).expended = true
                                    liveMatches.addAll(liveMatchesTemp)
                                    matchItems.put(0, liveMatches)
                                } else {
                                    if (!mLiveMatches.isEmpty() ) {
                                        mLiveMatches.sortWith(nullsLast(compareBy<MatchItemDataClass> { it.startDate }))
                                        sortIndiaOnTop(mLiveMatches)
                                        val  liveMatch =  mLiveMatches.get(0)
                                        if(1 < mLiveMatches.size){
                                            liveMatch.hasMore = true
                                        }
                                        liveMatch.expended = false;
                                        liveMatches.add(liveMatch)
                                        matchItems.put(0, liveMatches)
                                    }else{
                                        matchItems.put(0, liveMatches)
                                    }
                                }
                            }
                            // An unchecked cast: generics are erased at runtime, and each value is
                            // an ArrayList of matches, which the view receives as BaseDataClass
                            // rows.
                            mView.onMatchDataAvailable(matchItems as SparseArray<MutableList<BaseDataClass>>)
                            mView.showProgress(false)
                            // Because mLiveMatchAvail is never cleared, every full load after the
                            // first live match also requests live data and rebuilds the listeners.
                            // Old listeners are removed first, so no match ends up with two.
                            if(mLiveMatchAvail){
                                requestLiveMatchData(isPullToRefresh)
                                unRegiserForServerPush(mListeners)
                                mListeners?.clear()
                                registerForServerPush()
                            }
                        })
    }

    @Synchronized
    private fun sortIndiaOnTop(matches:MutableList<MatchItemDataClass>){
        val tempSorted = ArrayList<MatchItemDataClass>()
        val indiaMatches = ArrayList<MatchItemDataClass>()
       for(matchItem in matches){
           if(isIndiaMatch(matchItem))
               indiaMatches.add(matchItem)
            else
              tempSorted.add(matchItem)
        }
        matches.clear()
        matches.addAll(indiaMatches)
        matches.addAll(tempSorted)
    }

    /**
     * True when the first or second participant's id equals 4. When the first id is not 4, index 1
     * is read, so the list must hold at least two participants.
     */
    private fun isIndiaMatch(item: MatchItemDataClass?) = item != null && item!!.participants != null &&
            !item!!.participants.isEmpty() && (item!!.participants.get(0).id.equals(4) || item!!.participants.get(1).id.equals(4))



        /**
         * For "test" format (ignoring case), builds "<label_day> <eventDay>". A non-empty status
         * other than the yet-to-begin text is appended after " | ". Stumps, lunch, tea,
         * match-ended or an empty status end the text there; any other status also gets " | " plus
         * session text. For example, day 3 with status "Stumps" gives "<label_day> 3 | Stumps",
         * while yet-to-begin gives "<label_day> 3 | <session text>". Other formats just copy
         * eventStatus. The class is open so subclasses can override this.
         */
        protected open fun createFormattedMatchCurrentPeriod(item: MatchItemDataClass) {
        if("test".equals(item.eventFormat,true)){
            var tempStatus = CricketApplication.getAppContext().getString(R.string.label_day) + " "+ item.eventDay

            // The yet-to-begin comparison is case-sensitive, while the comparisons below ignore
            // case.
            if(!TextUtils.isEmpty(item.eventStatus) && !item.eventStatus.equals(CricketApplication.getAppContext().getString(R.string.text_yet_to_begin))){
                tempStatus =  tempStatus+ " | "+item.eventStatus
            }

            if(TextUtils.isEmpty(item.eventStatus) || (item.eventStatus.equals(CricketApplication.getAppContext().getString(R.string.text_stumps), ignoreCase = true) ||
                               item.eventStatus.equals(CricketApplication.getAppContext().getString(R.string.text_lunch), ignoreCase = true) ||
                               item.eventStatus.equals(CricketApplication.getAppContext().getString(R.string.text_tea), ignoreCase = true) ||
                               item.eventStatus.equals(CricketApplication.getAppContext().getString(R.string.text_match_ended), ignoreCase = true))){
               item.testMatchPeriod = tempStatus
            }else{
                tempStatus = tempStatus+" | "+ getSessionTextWithDay(item,DataManager.getMatchSessionText())
                item.testMatchPeriod = tempStatus
            }
        }else{
            item.testMatchPeriod = item.eventStatus
        }

    }

    /**
     * When eventState and eventSession are both non-empty, looks up the session key in the
     * day-night map or the normal map, based on eventIsDaynight. It returns null when there is no
     * model or no entry for that key. In every other case it returns eventStatus, and a null item
     * throws at the !! call.
     */
    fun getSessionTextWithDay(item:MatchItemDataClass?, matchSessionText: SessionTextResponseModel?):String?{
        var sessionText:String? = null
        if(item!= null && !TextUtils.isEmpty(item.eventState) && !TextUtils.isEmpty(item.eventSession)){
            var session:String = item.eventSession
            if(matchSessionText != null){
                if(item.eventIsDaynight){
                    sessionText = matchSessionText.getDaynight().get(session)
                }else{
                    sessionText = matchSessionText.getNormal().get(session)
                }
            }
        }else{
            sessionText = item!!.eventStatus
        }
        return sessionText
    }

    /**
     * Sets formattedRun on the first two participants. It adds " Ov" after the overs figure inside
     * the parentheses and replaces "fol" with "(F/O)". A value with " & " is treated as innings
     * parts; only the first two parts are changed before all parts are joined again. An empty
     * value is copied through unchanged.
     */
    private fun createFormattedRunsOvr(item: MatchItemDataClass) {
        var team1 = item.participants.get(0)
        var team2 = item.participants.get(1)
        var team1Runs = team1.value
        if(!TextUtils.isEmpty(team1.value)){
            if(team1Runs.contains(" & ")){
                var runsForTwoInnings = team1Runs.split(" & ").toMutableList()
                var runsFirstinning = runsForTwoInnings.get(0)
                if(runsFirstinning.contains(" (") && runsFirstinning.contains(")")){
                    var x = runsFirstinning.indexOf(" (")
                    var y = runsFirstinning.indexOf(")")
                    // The first innings takes the substring starting at the space, but the output
                    // matches the other branches. "300 (90.2)" matches " (90.2" and becomes "300
                    // (90.2 Ov)".
                    var Ovr = runsFirstinning.substring(x,y)
                    if (Ovr != null) {
                        runsForTwoInnings[0] = runsFirstinning.replace(Ovr,"$Ovr Ov")
                    }
                }
                var runsSecondinning = runsForTwoInnings.get(1)
                if(runsSecondinning.contains(" (") && runsSecondinning.contains(")")){
                    var x = runsSecondinning.indexOf(" (")
                    var y = runsSecondinning.indexOf(")")
                    var Ovr = runsSecondinning.substring(x+1,y)
                    Ovr?.let {
                        runsForTwoInnings[1] = runsSecondinning.replace(it,"$it Ov")
                    }
                }
                // For example, "300 (90.2) & 120/3 (40)" becomes "300 (90.2 Ov) & 120/3 (40 Ov)".
                team1Runs = runsForTwoInnings.joinToString(" & ")
            }else{
                if(team1Runs.contains(" (") && team1Runs.contains(")")){
                    var x = team1Runs.indexOf(" (")
                    var y = team1Runs.indexOf(")")
                    // The match runs from the opening parenthesis up to, but not including, the
                    // closing one. "245/6 (50)" matches "(50" and becomes "245/6 (50 Ov)".
                    // String.replace changes every occurrence of that text.
                    var Ovr = team1Runs.substring(x+1,y)
                    Ovr?.let {
                        team1Runs =  team1Runs.replace(it,"$it Ov")
                    }
                }
            }
        }

        var team2Runs = team2.value
        if(!TextUtils.isEmpty(team2.value)){
            if(team2Runs.contains(" & ")){
                var runsForTwoInnings = team2Runs.split(" & ").toMutableList()
                var runsFirstinning = runsForTwoInnings.get(0)
                if(runsFirstinning.contains(" (") && runsFirstinning.contains(")")){
                    var x = runsFirstinning.indexOf(" (")
                    var y = runsFirstinning.indexOf(")")
                    var Ovr = runsFirstinning.substring(x+1,y)
                    Ovr?.let {
                        runsForTwoInnings[0] = runsFirstinning.replace(it, "$it Ov")
                    }
                }
                var runsSecondinning = runsForTwoInnings.get(1)
                if(runsSecondinning.contains(" (") && runsSecondinning.contains(")")){
                    var x = runsSecondinning.indexOf(" (")
                    var y = runsSecondinning.indexOf(")")
                    var Ovr = runsSecondinning.substring(x+1,y)
                    Ovr?.let {
                        runsForTwoInnings[1] = runsSecondinning.replace(it, "$it Ov")
                    }
                }
                team2Runs = runsForTwoInnings.joinToString(" & ")
            }else{
                if(team2Runs.contains(" (") && team2Runs.contains(")")){
                    var x = team2Runs.indexOf(" (")
                    var y = team2Runs.indexOf(")")
                    var Ovr = team2Runs.substring(x+1,y)
                    Ovr?.let {
                        team2Runs = team2Runs.replace(it, "$it Ov")
                    }
                }
            }
        }

        // Replaces every occurrence: "150 fol" becomes "150 (F/O)".
        val nBatPattern:String = "fol"
        if(!TextUtils.isEmpty(team1Runs)){
            team1Runs = team1Runs.replace(nBatPattern,"(F/O)")
        }
        if(!TextUtils.isEmpty(team2Runs)){
            team2Runs = team2Runs.replace(nBatPattern,"(F/O)")
        }

        team1.formattedRun = team1Runs
        team2.formattedRun = team2Runs
    }

    /**
     * Shows the downloaded news. When Taboola already holds an ad, ads are inserted right away and
     * the ad callback is cleared by passing null. Otherwise the plain list is shown, and this
     * presenter registers so onTaboolaAdAvailable can insert ads later. The list is stored in
     * mNewsItems for that later call.
     */
    private fun onNewsFeedDownloaded(data: HomeNewsFeedDataClass?) {
        print("downloaded");
        val results =  data?.results as MutableList<BaseDataClass>
        mUiScope.launch(Dispatchers.Main){
            if (data?.results != null) {
                if(TaboolaNativeFeedManager.isAdInInventory()){
                    // insertTaboolaAdInNews changes the list it is given, so results and
                    // mNewsItems refer to the same list, which now contains the ads.
                    mView.onHomeNewsFeedDataAvailable(insertTaboolaAdInNews(results))
                    TaboolaNativeFeedManager.registerForTaboolaAd(null)
                }else{
                    TaboolaNativeFeedManager.registerForTaboolaAd(this@CricketHomePresenter)
                    mView.onHomeNewsFeedDataAvailable(results)
                }

            }
        }
        mNewsItems = results
    }



    // Inserts a Taboola ad at every fourth position of the news list, where one is available.
    suspend internal fun insertTaboolaAdInNews(data:MutableList<BaseDataClass>): MutableList<BaseDataClass> = withContext(Dispatchers.IO){
        // The size is read once, so the loop bound stays fixed while inserts make the list grow.
        val size = data.size
        // Starts at index 4 when there are no recent matches, and at 1 otherwise.
        val beginIndex =  if(mRecentMatches.isEmpty()) 4 else 1
        // Each insert shifts later items by one, so a step of 4 leaves three news items between
        // ads. With 10 items and no recent matches, i takes 4, 8 and 12: ads go in at 4 and 8,
        // making 12 items, and at 12 the size check fails.
        for(i in beginIndex..(size+2) step 4){
            // An ad is requested on every step, before the checks below decide whether it is used.
            val ad:BaseDataClass? = TaboolaNativeFeedManager.getSingleAd()
            // Skips the slot when i is out of range, no ad is available, the slot already holds a
            // Taboola item, or i is the last index. The Taboola check stops a second pass from
            // stacking ads on top of the first pass's ads.
            if(data.size > i && ad != null && data.get(i) !is TaboolaNativeFeedModel && i != (data.size-1)){
                data.add(i,ad)
            }
        }
        data
    }

    /**
     * The item argument is not used. Two insertion passes run over the stored list: the second
     * fills slots the first left empty and skips slots that already hold an ad. Both passes change
     * mNewsItems itself before the result is sent to the view.
     */
    override fun onTaboolaAdAvailable(item: BaseDataClass) {
     mUiScope.launch(Dispatchers.Main){
            var firstNewsSetWithFirstAdInserted = insertTaboolaAdInNews(mNewsItems)
            var firstNewsSetWithSecondAdInserted = insertTaboolaAdInNews(firstNewsSetWithFirstAdInserted)
            mView.onHomeNewsFeedDataAvailable(firstNewsSetWithSecondAdInserted)
        }
    }


    /**
     * Builds customSeriesName for upcoming matches. The first line is the first configured series
     * name for the seriesId; without one, it is the raw seriesName with "ICC Cricket" or else
     * "ICC" removed. After a newline comes "<eventName> : <team1> Vs <team2>, <venue>", using
     * configured team names when they exist. The whole text is then trimmed at both ends. For
     * example, "ICC Cricket World Cup" with no config gives "World Cup\n1st ODI : A Vs B, Venue".
     */
    private fun createFormattedSeriesName(item: MatchItemDataClass) {
        var seriesName: String = ""

        seriesName = if (ContentConfigManager.getInstance().getSeriesDetailById(item.seriesId) == null ||
                ContentConfigManager.getInstance().getSeriesDetailById(item.seriesId).series == null) {
            if (!TextUtils.isEmpty(item.seriesName) && item.seriesName.contains("ICC Cricket")) {
                item.seriesName.replace("ICC Cricket", "")
            } else if (!TextUtils.isEmpty(item.seriesName) && item.seriesName.contains("ICC")) {
                item.seriesName.replace("ICC", "")
            } else {
                item.seriesName
            }
        }else{
            ContentConfigManager.getInstance().getSeriesDetailById(item.seriesId).series.get(0).name
        }
        // The newline splits the series name and the match line into two display lines; trim later
        // removes only leading and trailing whitespace.
        seriesName = seriesName + "\n"
        val matchName = item.eventName;
        val team1 = item.participants[0];
        val team2 = item.participants[1];

        var team1Name= team1.name
        var team2Name = team2.name

        // Team ids are turned into strings before the config lookup; when no team item is found,
        // the name from the feed is kept.
        val t1nObj: CricketContentItem.TeamItem? = ContentConfigManager.getInstance().getTeamDetailsBySeries(item.seriesId, team1.id.toString())
        if (t1nObj != null)
            team1Name = t1nObj.name
        val t2nObj: CricketContentItem.TeamItem? = ContentConfigManager.getInstance().getTeamDetailsBySeries(item.seriesId, team2.id.toString())
        if (t2nObj != null)
            team2Name = t2nObj.name


        var stringBuilder = StringBuilder()
        stringBuilder.append(matchName);
        if (item.participants != null && !item.participants.isEmpty() && 2 <= item.participants.size) {
            stringBuilder.append(" : ").append(team1Name).append(" Vs ").append(team2Name).append(", ")
        }
        stringBuilder.append(item.venueName)

        var title = stringBuilder.toString()
        title = seriesName+title
        if(!TextUtils.isEmpty(title)){
            title= title.trim()
        }

        item.customSeriesName = title
    }

    /**
     * Builds the title for live and recent matches: "<eventName> : <team1> Vs <team2>, <venue>,
     * <date range>", with no series line. When a configured team exists, it also sets the team's
     * shortName (the configured one if non-empty, otherwise the existing one) and renames the team
     * in eventSubStatus.
     */
    private fun createFormattedSubTitleFromSeriesName(item: MatchItemDataClass) {

        val matchName = item.eventName;
        val team1 = item.participants[0];
        val team2 = item.participants[1];

        var team1Name= team1.name
        var team2Name = team2.name

        val t1nObj: CricketContentItem.TeamItem? = ContentConfigManager.getInstance().getTeamDetailsBySeries(item.seriesId, team1.id.toString())
        if (t1nObj != null) {
            team1Name = t1nObj.name
            val shortName = if(!TextUtils.isEmpty(t1nObj.shortName)){ t1nObj.shortName}else{team1.shortName}
            team1.shortName = shortName
            // The search uses team1.name, which is never changed here, so the feed's own name is
            // the text replaced. For example, "A won by 5 runs" becomes "<configured name> won by
            // 5 runs".
            if(!TextUtils.isEmpty(item.eventSubStatus) && item.eventSubStatus.contains(team1.name)){
              val  eventsubStatus = item.eventSubStatus.replace(team1.name,t1nObj.name)
                item.eventSubStatus = eventsubStatus
            }

        }
        val t2nObj: CricketContentItem.TeamItem? = ContentConfigManager.getInstance().getTeamDetailsBySeries(item.seriesId, team2.id.toString())
        if (t2nObj != null) {
            team2Name = t2nObj.name
            val shortName = if(!TextUtils.isEmpty(t2nObj.shortName)){ t2nObj.shortName}else{team2.shortName}
            team2.shortName = shortName

            if(!TextUtils.isEmpty(item.eventSubStatus) && item.eventSubStatus.contains(team2.name)){
                val  eventsubStatus = item.eventSubStatus.replace(team2.name,t2nObj.name)
                item.eventSubStatus = eventsubStatus
            }
        }

        var stringBuilder = StringBuilder()
        stringBuilder.append(matchName);
        if (item.participants != null && !item.participants.isEmpty() && 2 <= item.participants.size) {
            stringBuilder.append(" : ").append(team1Name).append(" Vs ").append(team2Name).append(", ")
        }
        // When the date range cannot be built, it is an empty string, and the title ends with ",
        // ".
        stringBuilder.append(item.venueName).append(", ").append(getMatchesDateRangeString(item))
        item.customSeriesName = stringBuilder.toString()
    }

    /**
     * Parses the start and end with "yyyy-MM-dd'T'HH:mmZ", where Z expects an offset such as
     * +0530, into calendars in the device's zone. When the two day-of-month numbers are equal, the
     * result is "05 <month>". When only the month matches, it is "05 - 09 <month>"; otherwise it
     * is "28 <month1> - 02 <month2>". Then " <year>" is added, or " <startYear>-<endYear>" when
     * the years differ. Any exception returns "".
     */
    fun getMatchesDateRangeString(item:MatchItemDataClass): String {
        var formattedDate = ""
        val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mmZ")
        try {
            val startDate = format.parse(item.startDate)
            val endDate = format.parse(item.endDate)
            val startCal: Calendar = Calendar.getInstance()
            startCal.setTime(startDate)
            val endCal: Calendar = Calendar.getInstance()
            endCal.setTime(endDate)
            val startDay: Int = startCal.get(Calendar.DAY_OF_MONTH)
            val endDay: Int = endCal.get(Calendar.DAY_OF_MONTH)
            if (startDay === endDay) {
                formattedDate = StringBuilder().append(String.format("%02d", startDay)).append(" ").append(TimeUtility.MONTHS_ARRAY_CAP[startCal.get(Calendar.MONTH)]).toString()
            } else if (startCal.get(Calendar.MONTH) === endCal.get(Calendar.MONTH)) {
                formattedDate = StringBuilder().append(String.format("%02d", startDay)).append(" - ").append(String.format("%02d", endDay)).append(" ").append(TimeUtility.MONTHS_ARRAY_CAP[startCal.get(Calendar.MONTH)])
                        .toString()
            } else {
                formattedDate = StringBuilder().append(String.format("%02d", startDay)).append(" ").append(TimeUtility.MONTHS_ARRAY_CAP[startCal.get(Calendar.MONTH)]).append(" - ").append(String.format("%02d", endDay)).append(" ").append(TimeUtility.MONTHS_ARRAY_CAP[endCal.get(Calendar.MONTH)]).toString()
            }
            if (startCal.get(Calendar.YEAR) === endCal.get(Calendar.YEAR)) {
                formattedDate = StringBuilder().append(formattedDate).append(" ").append(startCal.get(Calendar.YEAR)).toString()
            } else {
                formattedDate = StringBuilder().append(formattedDate).append(" ").append(startCal.get(Calendar.YEAR)).append("-").append(
                        endCal.get(Calendar.YEAR)).toString()
            }
            return formattedDate


        } catch (pe: ParseException) {
            pe.printStackTrace()
            return ""
        } catch (e: Exception) {
            e.printStackTrace()
            return ""
        }

    }

    /**
     * Sets formattedDateTime to "<day> <MMM> <EEEE> <year>, <time>". On devices in Asia/Calcutta
     * or Asia/Kolkata the time is "H:mm IST"; elsewhere it is "H:mm local | H:mm IST". The hour is
     * not padded but the minutes are, for example "9:05". Month and weekday names follow the
     * default locale.
     */
    fun createFormattedMatchStartDate(item: MatchItemDataClass) {
        val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mmZ")
        try {
            val startDate = format.parse(item.startDate)
            val startCal = Calendar.getInstance()
            startCal.setTime(startDate)
            val stringBuilder = StringBuilder()
            stringBuilder.append(startCal[Calendar.DAY_OF_MONTH]).append(" ")
                    .append(SimpleDateFormat("MMM").format(startCal.getTime())).append(" ")
                    .append(SimpleDateFormat("EEEE").format(startCal.getTime())).append(" ")
                    .append(startCal[Calendar.YEAR])
            val tzLocal = TimeZone.getDefault()
            var currentTime: String = ""
            // This parses the start date again. When the result is null, !! throws, the generic
            // catch handles it, and formattedDateTime keeps its previous value.
            val matchStartTime = getMatchStartDateInCalender(item)!!
            if (tzLocal != null) {
                currentTime = StringBuilder().append(matchStartTime?.get(Calendar.HOUR_OF_DAY).toString()).append(":")
                        .append(String.format("%02d", matchStartTime!!.get(Calendar.MINUTE)))
                        .toString()
                if ("Asia/Calcutta".equals(tzLocal.id, ignoreCase = true) ||  "Asia/Kolkata".equals(tzLocal.id, ignoreCase = true)) {
                    currentTime = StringBuilder().append(currentTime).append(" IST").toString()
                } else {
                    // Calendar.get recomputes its fields after each time zone change, so the
                    // second reading shows the same moment in IST. For example, 14:00 in a UTC
                    // device zone gives "14:00 local | 19:30 IST".
                    matchStartTime.timeZone = TimeZone.getDefault()
                    currentTime = StringBuilder().append(currentTime).append(" local | ").toString()
                    matchStartTime.timeZone = TimeZone.getTimeZone("Asia/Calcutta")
                    currentTime = StringBuilder().append(currentTime).append(matchStartTime.get(Calendar.HOUR_OF_DAY)).append(":")
                            .append(String.format("%02d", matchStartTime.get(Calendar.MINUTE))).append(" IST").toString()
                }
            }
            var formattedMatchStartDate:kotlin.String? = StringBuilder().append(stringBuilder.toString()).append(", ").append(currentTime).toString()
            item.formattedDateTime = formattedMatchStartDate!!
        } catch (pe: ParseException) {
            pe.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Returns the parsed start in the device's default zone, or null when parsing fails.
     */
    fun getMatchStartDateInCalender(item: MatchItemDataClass): Calendar? {
        val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mmZ")
        try {
            val startDate = format.parse(item.startDate)
            val startCal = Calendar.getInstance()
            startCal.setTime(startDate)
            return startCal;

        } catch (pe: ParseException) {
            pe.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return null;
    }

    /**
     * Toggles one section. A collapsed section sends its whole list with expended set to true on
     * the first row; an expanded one sends only its first row with expended set to false. Then the
     * flag flips. "R" and "U" are matched ignoring case, and any other value is treated as live.
     * An empty section sends nothing and leaves its flag as it was.
     */
    override fun onMoreMatchesClick(matchType: String) {
        if ("R".equals(matchType,ignoreCase = true)) {
            if (mRecentMatches != null && !mRecentMatches.isEmpty() ) {
                val matches = ArrayList<MatchItemDataClass>()
                if(!mIsRecentMatchExpended){
                    matches.addAll(mRecentMatches)
                }else{
                    matches.add(mRecentMatches.get(0))
                }
                matches.get(0).hasMore = true;
                matches.get(0).expended = !mIsRecentMatchExpended;
                mView.onUpdateMoreMatchesData(matches, matchType);
                mIsRecentMatchExpended = !mIsRecentMatchExpended;
            }
        }else if("U".equals(matchType,ignoreCase = true)){
            if (mUpcomingMatches != null && !mUpcomingMatches.isEmpty()) {
                val matches = ArrayList<MatchItemDataClass>()
                if(!mIsUpcomingMatchExpended){
                    matches.addAll(mUpcomingMatches)
                }else{
                    matches.add(mUpcomingMatches.get(0))
                }
                matches.get(0).hasMore = true;
                matches.get(0).expended = !mIsUpcomingMatchExpended;
                mView.onUpdateMoreMatchesData(matches, matchType);
                mIsUpcomingMatchExpended = !mIsUpcomingMatchExpended;
            }
        }else{
            if (mLiveMatches != null && !mLiveMatches.isEmpty()) {
                val matches = ArrayList<MatchItemDataClass>()
                if(!mIsLiveMatchExpended){
                    matches.addAll(mLiveMatches)
                }else{
                    matches.add(mLiveMatches.get(0))
                }
                matches.get(0).hasMore = true;
                matches.get(0).expended = !mIsLiveMatchExpended;
                mView.onUpdateMoreMatchesData(matches, matchType);
                mIsLiveMatchExpended = !mIsLiveMatchExpended;
            }
        }

    }

    /**
     * Removes only the pending refresh runnable. The paused flag is set only when a handler
     * exists, so pausing before the first live load means resume will not restart anything. Push
     * listeners are always removed.
     */
    override fun pauseAutoRefresh() {
        if(mHandler != null) {
            mHandler?.removeCallbacks(mRunnable)
            mAutoRefreshPaused = true
        }

        unRegiserForServerPush(mListeners)
        mListeners?.clear()
    }

    /**
     * Acts only after a real pause. It reloads live data and registers listeners for the current
     * live list before that reload finishes. Resetting the counter makes onPushDataAvailable drop
     * the first documents the new listeners deliver.
     */
    override fun resumeAutoRefresh() {
        if(mAutoRefreshPaused){
            requestLiveMatchData(false)
            mAutoRefreshPaused = false
            registerForServerPush()
            inititalPushCount = 0
        }
    }

    // Registers a push listener for the mini scorecard of every live match.
    private fun registerForServerPush() {
        // Nothing is registered when there are no live matches.
        if(mLiveMatches != null && !mLiveMatches.isEmpty()){
           // Requires custom API entry 176 with status 1 and a non-empty url; otherwise no
           // listener is added.
           val api:Api? =  DataManager.getCustomAPIObject(176)
            if(api != null && api.status == 1 && !TextUtils.isEmpty(api.url)){
                for(item:MatchItemDataClass in mLiveMatches){
                    if( mListeners == null){
                        mListeners = ArrayList()
                    }
                    // Each document key is gameId plus "_mini", and onPushDataAvailable strips
                    // that suffix to find the match. Listeners are added to any already in the
                    // list, so callers remove and clear the old ones first.
                    val listener = regiserForServerPush(api.url,item.gameId + "_mini", "")
                    listener?.let {
                        mListeners?.add(listener)
                    }
                }
            }
        }
    }

    /**
     * Returns the live list itself rather than a copy, so later loads and pushes change what the
     * caller holds.
     */
    fun getAllLiveMatches(): List<MatchItemDataClass> {
        if (mLiveMatches != null && !mLiveMatches.isEmpty()) {
            return mLiveMatches
        }
        return ArrayList()
    }

        /**
         * Parses a pushed scorecard with Gson and updates the live match with the same gameId. The
         * first innings rewrites the batting team's value, marks that team as now, and clears now
         * on the other team. The whole list is then reformatted and sent again. An empty id or
         * empty data is ignored; when no live list exists yet, the full live list is requested
         * instead.
         */
        override fun onPushDataAvailable(matchId: String, data: String) {
            val tmpMatchId = matchId
            if (!TextUtils.isEmpty(matchId) && !TextUtils.isEmpty(data)) {

                if( mLiveMatches != null && !mLiveMatches.isEmpty()){
                    // The first size pushes since the last reset, the current documents each new
                    // listener gets at once, are dropped. With 2 live matches, pushes 1 and 2
                    // return here and the 3rd is applied. resumeAutoRefresh resets the count to 0.
                    if( inititalPushCount++ < mLiveMatches.size) return
                    for( item:MatchItemDataClass in mLiveMatches ) {
                        // "123_mini" becomes "123"; an id without the suffix is used as it is.
                        val gameId = if (matchId.contains("_mini")) matchId.replace("_mini", "") else tmpMatchId
                        if (item.gameId.equals(gameId)) {
                            val responseDataClass: MatchesScoreCard? = Gson().fromJson(data, MatchesScoreCard::class.java)
                            // Only the first entry of Innings is read.
                            if (responseDataClass != null && responseDataClass.Innings != null && responseDataClass.Innings.size > 0) {
                                val inning: InningsDTO? = responseDataClass.Innings.get(0)
                                val team1 = item.participants[0]
                                val team2 = item.participants[1]

                                if (inning != null && !TextUtils.isEmpty(inning.Battingteam)) {
                                    // The batting team is compared as a string with the first
                                    // participant's id; any other value marks the second
                                    // participant as batting.
                                    if (inning.Battingteam.equals(team1.id.toString(), ignoreCase = true)) {
                                        team1.now = true
                                        // Keeps the first innings and replaces the rest. With
                                        // Total 120, Wickets 3 and Overs 40.2, "300 (90.2) & 80/1
                                        // (20)" becomes "300 (90.2) & 120/3 (40.2)"; when
                                        // declared, the new part reads "120/3 dec (40.2)".
                                        if (team1.value.contains(" & ")) {
                                            var tempData: java.lang.StringBuilder? = null
                                            val tmpSocre: Array<String> = team1.value.split(" & ").toTypedArray()
                                            tempData = java.lang.StringBuilder()

                                            tempData.append(inning.Total).append("/").append(inning.Wickets).append(if (inning.Isdeclared) " dec" else "").append(" (").append(inning.Overs).append(")")
                                            team1.value = tmpSocre.get(0) + " & " + tempData.toString()
                                        } else {
                                            team1.value = (java.lang.StringBuilder().append(inning.Total).append("/").append(inning.Wickets).append(if (inning.Isdeclared) " dec" else "").append(" (").append(inning.Overs).append(")")).toString()
                                        }
                                        team2.now = false
                                    } else {
                                        team2.now = true
                                        if (team2.value.contains(" & ")) {
                                            var tempData: java.lang.StringBuilder? = null
                                            val tmpSocre: Array<String> = team2.value.split(" & ").toTypedArray()
                                            tempData = java.lang.StringBuilder()
                                            tempData.append(inning.Total).append("/").append(inning.Wickets).append(if (inning.Isdeclared) " dec" else "").append(" (").append(inning.Overs).append(")")
                                            team2.value = tmpSocre.get(0).toString() + " & " + tempData.toString()
                                        } else {
                                            team2.value = (StringBuilder().append(inning.Total).append("/").append(inning.Wickets).append(if (inning.Isdeclared) " dec" else "").append(" (").append(inning.Overs).append(")")).toString()
                                        }
                                        team1.now = false
                                    }
                                }
                            }
                            // Stops after the first match whose gameId is equal, even when the
                            // scorecard had no usable innings.
                            break
                        }
                    }
                    // A copy is passed because onLiveMatchDataDownloaded clears mLiveMatches
                    // first; passing the list itself would empty the input before it is read.
                    onLiveMatchDataDownloaded(mLiveMatches.map { it }, false)
                }else{
                    requestLiveMatchData(false)
                }
            }
        }

    override fun onPushDataError() {
    }

    override fun onPushCricketDataAvailble(matchDetails: String, inning: String) {
    }

    /**
     * Created lazily when a live load completes on the main thread. The no-argument Handler uses
     * the looper of the thread that creates it.
     */
    private var mHandler: Handler? = null

    /**
     * Each run requests live data, and that load's completion posts this runnable again, so
     * refreshes continue while live matches keep coming back. When mLiveMatchAvail is false the
     * run does nothing, and no new refresh is posted.
     */
    var mRunnable:Runnable = Runnable  {
        if(mLiveMatchAvail){
            requestLiveMatchData(false);
        }
    }

    /**
     * Written only by requestMatchData, which reads it back right away to build its request.
     */
    private lateinit var mMatchUrl: String

    /**
     * Passes the ad configuration to TaboolaNativeFeedManager so that ads can be ready by the time
     * the news feed arrives.
     */
    override fun requestAdPrefetch(api: Api) {
        TaboolaNativeFeedManager.prefetchTaboolaAdFeeds(api)
    }

}
