/*
 * Shows a strip of match cards that advances on its own and is filled from a matches download.
 * onViewCreated finds the pager, swaps in a slower scroller through reflection and attaches a
 * PagerAdapter that shares matchesList with this fragment. Each onResume starts a Timer whose
 * ticks post Update to handler to move one page, and starts a fetch when the network is up;
 * onPause cancels that Timer. A successful download sorts the matches and copies them into
 * matchesList, then the adapter is told to refresh.
 */
package com.velvino.core.ui.stikcyfragments

import android.os.Bundle
import android.os.Handler
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Interpolator

import com.velvino.crickethi.R
import com.cynera.ndtv.cricket.common.manager.DataManager
import com.cynera.ndtv.cricket.common.stikcyfragments.CustomScroller
import com.cynera.ndtv.cricket.common.ui.BaseFragment
import com.cynera.ndtv.cricket.common.utilities.Log
import com.cynera.ndtv.cricket.common.utilities.NetUtility
import com.cynera.ndtv.cricket.matches.MatchesManager
import com.cynera.ndtv.cricket.matches.dto.MatchItem
import com.cynera.ndtv.cricket.matches.dto.MatchesDTO

import java.lang.reflect.Field
import java.util.ArrayList
import java.util.Collections
import java.util.Timer
import java.util.TimerTask

class StickyContainerFragments : BaseFragment() {
    var mHandler: Handler? = null
    private lateinit var mView: View
    private lateinit var mPager: ViewPager
    private lateinit var mPagerAdapter: PagerAdapter
    private var mIconUrl: String? = null

    var timer: Timer? = null
    val DELAY_MS = 500.toLong() //delay in milliseconds before task is to be executed

    val PERIOD_MS =
        3000.toLong() // time in milliseconds between successive task executions.
    var currentPage = 0

    var matchesList: ArrayList<MatchItem> = ArrayList<MatchItem>()

    var mLiveMatchHttpRunnable: Runnable = object : Runnable {
        override fun run() {
            getLiveMatchAndShow()
        }
    }
    /**
     * Bound to the Looper of the thread that constructs the fragment; Update goes through it
     * because the Timer runs its task on the Timer's own thread.
     */
    val handler: Handler = Handler()
    // Advances the pager to the next match, wrapping back to the first one
    val Update = Runnable {
        // Wraps before use: with three matches the pages shown are 0, 1, 2, 0, and with an empty
        // list currentPage falls back to 0 on every tick.
        if (currentPage >= matchesList.size) {
            currentPage = 0
        }

        // Post-increment shows the current index and leaves currentPage pointing at the next page
        // for the following tick.
        mPager.setCurrentItem(currentPage++, true)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mView = inflater.inflate(R.layout.sticky_container_fragment, container, false)
        return mView
    }

    override fun onResume() {
        super.onResume()
        // A new Timer is needed on each resume because onPause cancels the old one, and a
        // cancelled Timer throws IllegalStateException when scheduled again.
        timer = Timer()
        try {
            timer?.schedule(object : TimerTask() {
                override fun run() {
                    handler.post(Update)
                }
            }, DELAY_MS, PERIOD_MS)
        } catch (ise: IllegalStateException) {
            ise.printStackTrace()
        }
        loadCricketStickyScore()
    }

    override fun onPause() {
        super.onPause()
        // Stops further page ticks while the fragment is paused; the next onResume builds a fresh
        // Timer.
        if (timer != null) timer!!.cancel()
    }

    fun updateMatchDataUI(matches: ArrayList<MatchItem>?) {
        // Copies into matchesList instead of replacing it, because the adapter holds the same list
        // object; null or empty input hides the pager but keeps the old items.
        if (matches != null && matches.size > 0) {
            mPager.visibility = View.VISIBLE
            matchesList.clear()
            matchesList.addAll(matches)
            mPagerAdapter?.notifyDataSetChanged()
        } else {
            mPager.visibility = View.GONE
        }
    }

    fun enableAutoUpdate() {
           if (mHandler == null) {
               mHandler = Handler()
           }
           mHandler!!.removeCallbacks(mLiveMatchHttpRunnable)
           // Clears every pending callback on mHandler; the interval string from key 108 is parsed
           // with toLong, so non-numeric text throws NumberFormatException.
           mHandler!!.removeCallbacksAndMessages(null)
           val config_live_match_api_refresh_interval = DataManager.getCustomAPIURL(108)
           if (!config_live_match_api_refresh_interval.isNullOrEmpty()) {
               // Posts a single delayed fetch; getting another one takes a further
               // enableAutoUpdate call.
               mHandler!!.postDelayed(
                   mLiveMatchHttpRunnable,
                   config_live_match_api_refresh_interval.toLong()
               )
           }
       }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view)
    }

    fun initView(view: View) {
        mPager = view.findViewById(R.id.m_pager)
        mIconUrl = DataManager.getCustomAPIObject(177)?.icon
        initAdapter()
    }

    private fun initAdapter() {
        // Passes matchesList itself, so updateMatchDataUI only has to refill it and notify the
        // adapter.
        mPagerAdapter = PagerAdapter(fragmentManager!!, matchesList, mIconUrl)
        val viewPager = ViewPager::class.java
        // Replaces ViewPager's private mScroller so that animated setCurrentItem calls, such as
        // those from Update, run through CustomScroller.
        val mScroller: Field = viewPager.getDeclaredField("mScroller")
        mScroller.setAccessible(true)
        // interpolator is to perform any kind of transformations on the animation
        val interpolator: Interpolator =
            AccelerateDecelerateInterpolator()
        val scroller = CustomScroller(activity, interpolator, 1000)
        /*
                1000 is duration, meaning if the viewpager is being swiped from 1st item to 2nd,
                it will take these many milliseconds to get to the 2nd
             */
        mScroller.set(mPager, scroller)
        mPager.setAdapter(mPagerAdapter)
    }

    private fun loadCricketStickyScore() {
        // Without a network no fetch starts, and the pager keeps whatever matchesList already
        // holds.
        val isNetworkAvailable = NetUtility.isNetworkAvailable(activity)
        if (isNetworkAvailable) {
            getLiveMatchAndShow()
        }
    }

    private fun getLiveMatchAndShow() {
        val customGetTokenAPI =
            DataManager.getCustomAPIObject(177)
        val matchesManager = MatchesManager.getInstance()
        // customGetTokenAPI!! throws if DataManager has no object for key 177.
        matchesManager.getMatches(
            activity, customGetTokenAPI!!.url,
            object : BaseFragment.MatchesDownloadListener {
                override fun onMatchesDownloadSuccess(ndtvMatchesDto: MatchesDTO?) {
                    if (ndtvMatchesDto != null && ndtvMatchesDto.matches != null && !ndtvMatchesDto.matches.isEmpty()) {
                        // Sorts in place with sortOnMatchPriority, so page order follows that
                        // comparator.
                        Collections.sort(ndtvMatchesDto.matches, MatchItem.sortOnMatchPriority)
                        for (match in ndtvMatchesDto.matches) {
                            // The pager is refreshed only if some match has at least two
                            // participants, yet the whole sorted list is passed on, including
                            // matches that have fewer.
                            if (match.participants != null && !match.participants.isEmpty() && match.participants.size > 1) {
                                Log.d("HTTP Data received", "")
                                updateMatchDataUI(ndtvMatchesDto.matches)
                            }
                        }
                    }
                }

                // A failed download changes nothing, so the pages already shown stay.
                override fun onMatchesDownloadFailed() {}
            })
    }
}
