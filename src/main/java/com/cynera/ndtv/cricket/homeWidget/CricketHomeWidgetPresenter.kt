/*
 * Drives the home-screen cricket widget on top of the inherited home presenter. It keeps the
 * widget's chosen match type and position in PreferenceHelper, and after each change reads them
 * back to pick one match from the inherited live, recent or upcoming list (types 0, 1 and 2).
 * Navigation and type-selection calls first update the saved values, then schedule
 * updateInNewThead one second later, which wraps the chosen match in a SparseArray for the view.
 * Results reach the view through casts of mView to CricketHomeWidgetView. A cached
 * HomeConfigDataClass supplies the match feed URL, the session text JSON and the flag base URL.
 */
package com.cynera.ndtv.cricket.homeWidget

import android.os.Handler
import android.text.TextUtils
import android.util.SparseArray

import com.google.gson.Gson
import com.cynera.ndtv.cricket.R
import com.cynera.ndtv.cricket.common.CricketApplication
import com.cynera.ndtv.cricket.common.dto.SessionTextResponseModel
import com.cynera.ndtv.cricket.common.manager.ApiHelper
import com.cynera.ndtv.cricket.common.utilities.PreferenceHelper
import com.cynera.ndtv.cricket.home.cp.CricketHomePresenter
import com.cynera.ndtv.cricket.home.dto.BaseDataClass
import com.cynera.ndtv.cricket.home.dto.MatchItemDataClass

import io.reactivex.functions.Consumer

class CricketHomeWidgetPresenter : CricketHomePresenter(), CricketHomeWidgetContract.CricketHomeWidgetPresenter {

    /**
     * Cached widget config, filled only by getMatchUrlFromWidgetConfig and read for the feed URL,
     * session text and flag URL; null until the first successful fetch.
     */
    var mWidgetConfig: HomeConfigDataClass? = null
    var lastAction: String = ""
    var lastTime: Long = 0


    override fun requestTopItems(feedUrl: String) {
        TODO("not implemented")
    }

    /**
     * Moves the saved position forward by one, then schedules a refresh; onPrevItemClick does the
     * same steps with -1.
     */
    override fun onNextItemClick() {
        udpateSelectedMatchPosInPref(1)
        updateMatchDataOnView()
    }


    override fun onPrevItemClick() {
        udpateSelectedMatchPosInPref(-1)
        updateMatchDataOnView()
    }

    /**
     * Adds updateIndex to the saved position without a range check here; readers such as
     * updateInNewThead skip positions outside the current list. Example: a saved 2 with
     * updateIndex -1 saves 1.
     */
    private fun udpateSelectedMatchPosInPref(updateIndex: Int) {
        val currentWidgetSelectedMatchPos = PreferenceHelper.getInstance(mView.context).widgetSelectedMatchPos
        PreferenceHelper.getInstance(mView.context).saveWidgetSelectedMatchPos(currentWidgetSelectedMatchPos + updateIndex)
    }


    override fun onNewMatchTypeSelection(matchType: Int, getFreshData: Boolean) {
        PreferenceHelper.getInstance(mView.context).saveWidgetSelectedMatchType(matchType)
        // Resets the position to 0 so an index from the previously selected list is not applied to
        // the new one; the view refreshes only when getFreshData is true.
        PreferenceHelper.getInstance(mView.context).saveWidgetSelectedMatchPos(0)
        if (getFreshData) updateMatchDataOnView()
    }

    override fun getFilteredDataForWidget() {
        updateMatchDataOnView()
    }


    // Delays the view update by one second
    private fun updateMatchDataOnView() {
        // Handler() with no argument binds to the calling thread's Looper, so this must be called
        // on a thread that has one, and updateInNewThead later runs on that same thread.
        Handler().postDelayed({ updateInNewThead() }, 1000)
    }

    fun updateInNewThead() {
        val currentWidgetSelectedMatchPos = PreferenceHelper.getInstance(mView.context).widgetSelectedMatchPos
        val selectedMatchType = getSelectedMatchType()

        // Types 0, 1 and 2 read the live, recent and upcoming lists; any other saved type, or a
        // position past the end of the list, sends nothing to the view.
        when (selectedMatchType) {
            0 -> {
                var matchItems: SparseArray<List<BaseDataClass>>
                if (mLiveMatches != null) {
                    // If the live list has items but the position is at or past its end, neither
                    // branch runs and the view keeps its last data.
                    if (mLiveMatches!!.size > currentWidgetSelectedMatchPos) {
                        matchItems = getMatchItemForIndexInSparseArray(mLiveMatches!!, currentWidgetSelectedMatchPos, 0)
                        (mView as CricketHomeWidgetContract.CricketHomeWidgetView).onFilteredDataAvaibleForWidget(matchItems)
                    } else if (mLiveMatches!!.size == 0 && mRecentMatches != null && mRecentMatches!!.size > currentWidgetSelectedMatchPos) {
                        // No live matches: fall back to recent matches
                        PreferenceHelper.getInstance(mView.context).saveWidgetSelectedMatchType(1)
                        // The saved type is switched to 1 before the recent item is sent, so later
                        // navigation and getSelectedMatch work on the recent list.
                        matchItems = getMatchItemForIndexInSparseArray(mRecentMatches!!, currentWidgetSelectedMatchPos, 1)
                        (mView as CricketHomeWidgetContract.CricketHomeWidgetView).onFilteredDataAvaibleForWidget(matchItems)
                    }
                }
            }
            1 ->
                if (mRecentMatches != null && mRecentMatches!!.size > currentWidgetSelectedMatchPos) {
                    val matchList = getMatchItemForIndexInSparseArray(mRecentMatches!!, currentWidgetSelectedMatchPos, 1)
                    (mView as CricketHomeWidgetContract.CricketHomeWidgetView).onFilteredDataAvaibleForWidget(matchList)
                }
            2 ->
                if (mUpcomingMatches != null && mUpcomingMatches!!.size > currentWidgetSelectedMatchPos) {
                    val matchList = getMatchItemForIndexInSparseArray(mUpcomingMatches!!, currentWidgetSelectedMatchPos, 2)
                    (mView as CricketHomeWidgetContract.CricketHomeWidgetView).onFilteredDataAvaibleForWidget(matchList)
                }
        }
    }

    /**
     * Wraps one item as a single-entry SparseArray keyed by aIndexInArr, or returns an empty array
     * when index is out of range. Example: a 3-item source, index 1 and key 2 give {2:
     * [source[1]]}.
     */
    fun getMatchItemForIndexInSparseArray(source: List<MatchItemDataClass>, index: Int, aIndexInArr: Int): SparseArray<List<BaseDataClass>> {
        val matchList = SparseArray<List<BaseDataClass>>()
        if (index >= 0 && index < source.size) {
            val baseDataList = ArrayList<BaseDataClass>()
            val itemDataClass = source[index]
            baseDataList.add(0, itemDataClass)
            matchList.append(aIndexInArr, baseDataList)
        }
        return matchList
    }

    override fun checkForNextPrevView(matchType: Int) {
        val selectedMatchType = getSelectedMatchType()
        when (selectedMatchType) {
            // With live matches, type 0 sets the arrows from the live list and reports live
            // availability; otherwise it uses the recent list and reports none. Types 1 and 2
            // report whether the live list has any items.
            0 -> if (mLiveMatches != null && mLiveMatches!!.size != 0) {
                updateNextPrevStatus(true, mLiveMatches!!)
            } else {
                updateNextPrevStatus(false, mRecentMatches)
            }
            1 -> updateNextPrevStatus(mLiveMatches!!.isNotEmpty(), mRecentMatches)
            2 -> updateNextPrevStatus(mLiveMatches!!.isNotEmpty(), mUpcomingMatches)
        }
    }

    /**
     * Sends nothing when matches is null. With 3 matches, position 0 gives (live, true, false), 1
     * gives (live, true, true) and 2 gives (live, false, true); a list of 0 or 1 items gives both
     * flags false.
     */
    private fun updateNextPrevStatus(isLiveMatchAvailable: Boolean, matches: List<MatchItemDataClass>?) {
        val currentWidgetSelectedMatchPos = PreferenceHelper.getInstance(mView.context).widgetSelectedMatchPos
        if (matches != null) {
            if (matches.size <= 1) {
                (mView as CricketHomeWidgetContract.CricketHomeWidgetView).updateNextPrevViewStatus(isLiveMatchAvailable, false, false)
            } else if (currentWidgetSelectedMatchPos < matches.size - 1) {
                (mView as CricketHomeWidgetContract.CricketHomeWidgetView).updateNextPrevViewStatus(isLiveMatchAvailable, true, currentWidgetSelectedMatchPos != 0)
            } else {
                (mView as CricketHomeWidgetContract.CricketHomeWidgetView).updateNextPrevViewStatus(isLiveMatchAvailable, false, true)
            }
        }
    }


    /**
     * Only a case-insensitive "test" format gets a composed period; any other format copies
     * eventStatus unchanged into testMatchPeriod.
     */
    override fun createFormattedMatchCurrentPeriod(item: MatchItemDataClass) {
        var formattedStringBuilderInstance:String = ""
        if ("test".equals(item.eventFormat, ignoreCase = true)) {
            formattedStringBuilderInstance = "${CricketApplication.getAppContext().getString(R.string.label_day)} ${item.eventDay}"
            // This comparison with the yet-to-begin string is case-sensitive, unlike the four
            // below.
            if (!TextUtils.isEmpty(item.eventStatus) && !item.eventStatus.equals(CricketApplication.getAppContext().getString(R.string.text_yet_to_begin))) {
                formattedStringBuilderInstance = "$formattedStringBuilderInstance | ${item.eventStatus}"
            }
            // Session text is appended for any non-empty status except stumps, lunch, tea or match
            // ended. So a stumps status gives "Day <eventDay> | <status>", while a yet-to-begin
            // status gives "Day <eventDay> | <session>".
            if (!TextUtils.isEmpty(item.eventStatus) && !item.eventStatus.equals(CricketApplication.getAppContext().getString(R.string.text_stumps), ignoreCase = true)
                    && !item.eventStatus.equals(CricketApplication.getAppContext().getString(R.string.text_lunch), ignoreCase = true)
                    && !item.eventStatus.equals(CricketApplication.getAppContext().getString(R.string.text_tea), ignoreCase = true)
                    && !item.eventStatus.equals(CricketApplication.getAppContext().getString(R.string.text_match_ended), ignoreCase = true)) {
                val gsonInstance = Gson()
                // A new Gson parses the cached sessionText JSON on each call; with no cached
                // config the string is null, and Gson returns null for a null string.
                formattedStringBuilderInstance = "$formattedStringBuilderInstance | ${getSessionTextWithDay(item, gsonInstance.fromJson(mWidgetConfig?.sessionText, SessionTextResponseModel::class.java))}"
            }
            item.testMatchPeriod = formattedStringBuilderInstance
        } else {
            item.testMatchPeriod = item.eventStatus
        }
    }


    /**
     * Uses the same type-to-list mapping as updateInNewThead; returns null for an unknown type, an
     * empty list, or a position at or past the end of the list.
     */
    fun getSelectedMatch(): MatchItemDataClass? {
        var match: MatchItemDataClass? = null
        val currentWidgetSelectedMatchPos = PreferenceHelper.getInstance(mView.context).widgetSelectedMatchPos
        val selectedMatchType = getSelectedMatchType()
        when (selectedMatchType) {
            0 -> if (mLiveMatches == null || mLiveMatches!!.size != 0 && currentWidgetSelectedMatchPos < mLiveMatches!!.size) {
                match = mLiveMatches!![currentWidgetSelectedMatchPos]
            }
            1 -> if (mRecentMatches == null || mRecentMatches!!.size != 0 && currentWidgetSelectedMatchPos < mRecentMatches!!.size) {
                match = mRecentMatches!![currentWidgetSelectedMatchPos]
            }
            2 -> if (mUpcomingMatches == null || mUpcomingMatches!!.size != 0 && currentWidgetSelectedMatchPos < mUpcomingMatches!!.size) {
                match = mUpcomingMatches!![currentWidgetSelectedMatchPos]
            }
        }
        return match
    }

    /**
     * Type and position are read from PreferenceHelper on every call instead of being held in
     * fields.
     */
    fun getSelectedMatchType(): Int {
        return PreferenceHelper.getInstance(mView.context).widgetSelectedMatchType
    }

    fun isLiveMatchAvailable(): Boolean {
        return mLiveMatches!!.size != 0
    }


    /**
     * Uses the cached matchFeedUrl when it is non-empty and skips the request; otherwise it
     * fetches the config from url, caches it and passes its feed URL to the view. Both failure
     * paths only show an error message and leave mWidgetConfig unchanged.
     */
    override fun getMatchUrlFromWidgetConfig(url:String) {
        if (mWidgetConfig != null) {
            if (!TextUtils.isEmpty(mWidgetConfig!!.matchFeedUrl)) {
                (mView as CricketHomeWidgetContract.CricketHomeWidgetView).onHomeWidgetMatchUrlAvailable(mWidgetConfig!!.matchFeedUrl)
                return
            }
        }
        val disposable = ApiHelper.requestHomeWidgetConfig(url)
                .subscribe(Consumer<HomeConfigDataClass> { homeConfigDataClass ->
                    if (homeConfigDataClass == null) {
                        mView.showErrorMessage("Some Error Occured")
                    } else {
                        mWidgetConfig = homeConfigDataClass
                        (mView as CricketHomeWidgetContract.CricketHomeWidgetView).onHomeWidgetMatchUrlAvailable(mWidgetConfig?.matchFeedUrl)
                    }
                }, Consumer<Throwable> {
                    mView.showErrorMessage("Some error occured")
                })
        // The subscription joins the inherited mDisposable together with the presenter's other
        // requests.
        mDisposable.add(disposable)
    }


    /**
     * Returns an empty string until a config has been cached.
     */
    fun getCountryFlagBaseUrl(): String {
        return if (mWidgetConfig != null) mWidgetConfig!!.teamFlagBaseUrl else ""
    }


}
