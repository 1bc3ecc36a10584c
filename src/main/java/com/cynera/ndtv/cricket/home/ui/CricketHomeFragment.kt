/*
 * Shows a cricket home screen as one RecyclerView list. The list is built from lists stored under
 * keys 0 to 4 of a shared SparseArray, which a CricketHomePresenter fills through view callbacks.
 * On view creation the fragment attaches the presenter and sets up the adapter and
 * pull-to-refresh. When online, it also looks up the first section for the navigation and section
 * positions in its arguments and asks the presenter for top items, match data and the news feed.
 * Each callback replaces one key and posts an adapter refresh, while host code reads copies of
 * matches and stories back through getMatches and getNews.
 */
package com.cynera.ndtv.cricket.home.ui

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.support.annotation.RequiresApi
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import com.bumptech.glide.Glide
import com.cynera.ndtv.cricket.common.ContentConfigManager
import com.cynera.ndtv.cricket.common.CricketApplication
import com.cynera.ndtv.cricket.common.dto.Section
import com.cynera.ndtv.cricket.common.dto.TaboolaDataItem
import com.cynera.ndtv.cricket.common.manager.DataManager
import com.cynera.ndtv.cricket.common.taboola.TaboolaNativeFeedModel
import com.cynera.ndtv.cricket.common.ui.BaseActivity
import com.cynera.ndtv.cricket.common.ui.HomeActivity
import com.cynera.ndtv.cricket.common.ui.RecyclerViewFragment
import com.cynera.ndtv.cricket.common.utilities.NetUtility
import com.cynera.ndtv.cricket.common.utilities.Utility
import com.cynera.ndtv.cricket.common.utilities.WrapContentLinearLayoutManager
import com.cynera.ndtv.cricket.home.cp.CricketHomeContract
import com.cynera.ndtv.cricket.home.cp.CricketHomePresenter
import com.cynera.ndtv.cricket.home.dto.BaseDataClass
import com.cynera.ndtv.cricket.home.dto.MatchItemDataClass
import com.cynera.ndtv.cricket.home.dto.NewsItem
import com.cynera.ndtv.cricket.home.ui.adapter.CricketHomeAdapter
import com.cynera.ndtv.cricket.news.dto.NewsResultDTO
import com.taboola.android.TaboolaWidget
import com.taboola.android.utils.SdkDetailsHelper
import java.util.ArrayList
import java.util.HashMap

class CricketHomeFragment : RecyclerViewFragment(), CricketHomeContract.CricketHomeView {

    override fun getContext(): Context {
        return activity!!
    }

    /**
     * The presenter must be created and attached before init(), because init() hands the lateinit
     * mPresnter to the adapter and would throw if it were still unset. When the device is offline
     * nothing is requested, so the list stays empty until a pull-to-refresh.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mPresnter = CricketHomePresenter()
        mPresnter.attachView(this)
        init()
        if (!NetUtility.isNetworkAvailable(activity)) {
        } else {
            // The widget field lives on the fragment rather than the view, so a recreated view
            // reuses the widget built the first time instead of building a new one.
            if (mInfiniteTaboolaView == null) {
                mInfiniteTaboolaView = createTaboolaWidget(activity)
                buildBelowArticleWidget(mInfiniteTaboolaView)
            }
            // A value of -1 means the argument is missing; the lookup runs only when both
            // positions are present.
            val pos = arguments!!.getInt("navigation_position", -1)
            val secPos = arguments!!.getInt("section_position", -1)
            if (-1 != secPos && -1 != pos) {
                DataManager.getSectionByNavAndSecPos(pos, secPos,
                        object : DataManager.OnSectionDataAvailable {
                            override fun onSectionAvaiable(sections: List<Section>) {
                                // Only the first returned section is used; an empty result
                                // requests nothing.
                                if (!sections.isEmpty()) {
                                    val matchFeedUrl = sections[0].matchUrl
                                    val newsFeedNrl = sections[0].url
                                    val topFeedUrl = sections[0].topItemsFeedUrl
                                    requestData(false, topFeedUrl, matchFeedUrl, newsFeedNrl)
                                }
                            }
                        })
            }
        }
    }

    /**
     * Each feed is requested only when its URL is non-empty. Because the defaults are empty
     * strings, a caller that omits a URL skips that feed. isPullToRefresh is passed only to the
     * match request.
     */
    protected fun requestData(isPullToRefresh: Boolean, topItemsFeedUrl: String? = "", matchUrl: String? = "", newsFeedUrl: String? = "") {
        val cApiObject = DataManager.getCustomAPIObject(179)
        // The ad prefetch runs only when this config entry exists, has status 1 and names a
        // placement.
        if (null != cApiObject &&
                1 == cApiObject.status &&
                !TextUtils.isEmpty(cApiObject.taboolaplacement)) {
            mPresnter.requestAdPrefetch(cApiObject)
        }
        if (!TextUtils.isEmpty(topItemsFeedUrl)) {
            mPresnter.requestTopItems(topItemsFeedUrl!!)
        }
        if (!TextUtils.isEmpty(matchUrl)) {
            mPresnter.requestMatchData(matchUrl!!, isPullToRefresh, true)
        }
        if (!TextUtils.isEmpty(newsFeedUrl)) {
            mPresnter.requestHomeNewsFeedData(newsFeedUrl!!)
        }
    }

    @SuppressLint("NewApi")
    protected fun init() {
        mDataSource = SparseArray()
        mAdapter = CricketHomeAdapter(mPresnter, mDataSource, mInfiniteTaboolaView)
        val layoutManager = WrapContentLinearLayoutManager(activity as Context, 1, false)
        enableDisablePullToRefresh(true)
        mRecyclerView.layoutManager = layoutManager
        mRecyclerView.adapter = mAdapter
        mRecyclerView.setHasFixedSize(false)


        // A refresh repeats the page and banner tracking of onResume, then re-resolves the section
        // and requests all three feeds with isPullToRefresh set to true.
        pullToRefreshView.setOnRefreshListener {
            trackGALoadBanner()
            val pos = arguments!!.getInt("navigation_position", -1)
            val secPos = arguments!!.getInt("section_position", -1)
            if (-1 != secPos && -1 != pos) {
                DataManager.getSectionByNavAndSecPos(pos, secPos,
                        object : DataManager.OnSectionDataAvailable {
                            override fun onSectionAvaiable(sections: List<Section>) {
                                if (!sections.isEmpty()) {
                                    val matchFeedUrl = sections[0].matchUrl
                                    val newsFeedNrl = sections[0].url
                                    val topFeedUrl = sections[0].topItemsFeedUrl
                                    requestData(true, topFeedUrl, matchFeedUrl, newsFeedNrl)
                                }
                            }
                        })
            }
        }
    }

    /**
     * The refresh spinner is only ever stopped here and never started, since the pull gesture
     * starts it itself.
     */
    override fun showProgress(isLoading: Boolean) {
        if (isLoading) {
            showProgressBar()
        } else {
            hideProgressBar()
        }
        if (!isLoading) {
            pullToRefreshView.isRefreshing = isLoading
        }
    }

    override fun showErrorMessage(message: String) {
        print(message)
    }

    /**
     * Empties the existing lists under keys 0, 1 and 2, then stores the first three entries of
     * data under their own keys, taken in ascending key order by keyAt. Image loading in Glide is
     * paused before the adapter refresh and resumed on the next global layout pass.
     */
    override fun onMatchDataAvailable(data: SparseArray<MutableList<BaseDataClass>>) {
        print("Match data downloaded!!")
        if (null != mDataSource.get(0)) {
            if (!mDataSource.get(0).isEmpty()) {
                mDataSource.get(0).clear()
            }
        }

        if (null != mDataSource.get(1)) {
            mDataSource.get(1).clear()
        }

        if (null != mDataSource.get(2)) {
            mDataSource.get(2).clear()
        }

        var tempData = data.get(data.keyAt(0))
        mDataSource.put(data.keyAt(0), tempData)
        tempData = data.get(data.keyAt(1))
        mDataSource.put(data.keyAt(1), tempData)

        tempData = data.get(data.keyAt(2))
        mDataSource.put(data.keyAt(2), tempData)

        if (activity != null)
            Glide.with(activity!!)
                    .pauseRequests()

        // Posting defers the full refresh until after the current frame, so it is not run while
        // the RecyclerView is in a layout pass.
        mRecyclerView.post { mRecyclerView.adapter?.notifyDataSetChanged() }
        // Resume image loading once the list has been laid out
        mRecyclerView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            override fun onGlobalLayout() {
                try {
                    // The listener removes itself so image loading is resumed only on the first
                    // layout after this update, not on every later layout.
                    mRecyclerView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                } catch (e: Exception) {

                }

                // The fragment may have been detached before the layout pass, so Glide is resumed
                // only while it is still added.
                if (activity != null && isAdded)
                    Glide.with(activity!!)
                            .resumeRequests()
            }
        })


        if (mDataSource != null) {
            if (mDataSource.get(0) != null) {
                if (!mDataSource.get(0).isEmpty()) {
                    // When the first item under key 0 is a match, its gameId is given to the
                    // HomeActivity to build a persistent notification for that game.
                    if (mDataSource.get(0).get(0) is MatchItemDataClass) {
                        if (activity != null)
                            if (activity is HomeActivity) {
                                val midc = mDataSource.get(0).get(0) as MatchItemDataClass
                                (activity as HomeActivity).buildPersistentNotification(midc.gameId)
                            }
                    }
                }
            }

        }
    }

    /**
     * Replaces the news list under key 3 and makes the container wrap its content.
     */
    override fun onHomeNewsFeedDataAvailable(data: MutableList<BaseDataClass>) {
        if (mDataSource.get(3) != null) {
            mDataSource.remove(3)
        }
        val obj = rrRecyclerContainer.layoutParams
        obj.height = ViewGroup.LayoutParams.WRAP_CONTENT
        rrRecyclerContainer.layoutParams = obj
        val cApiObject = DataManager.getCustomAPIObject(167)
        // When this config entry is active, a TaboolaDataItem tagged "taboolabottom" is appended
        // as the last row and the spacer below the list is hidden. getNews drops that trailing
        // entry again.
        if (cApiObject != null && 1 == cApiObject.status) {
            viewBelowRecyclerEmptySpace.visibility = View.GONE
            data.add(TaboolaDataItem("taboolabottom"))
        } else {
            viewBelowRecyclerEmptySpace.visibility = View.VISIBLE
        }
        mDataSource.put(3, data)

        if (mRecyclerView != null)
            if (mRecyclerView.adapter != null) {
                // A fresh view pool drops cached view holders so the rows are rebuilt from the new
                // data rather than reused.
                mRecyclerView.setRecycledViewPool(RecyclerView.RecycledViewPool())
                mRecyclerView.post { mRecyclerView.adapter?.notifyDataSetChanged() }
            }
    }

    /**
     * Top items live under key 4; getMatchPosition reads its size to find where the match rows
     * start.
     */
    override fun onTopItemsDownloaded(data: MutableList<BaseDataClass>) {
        if (mDataSource.get(4) != null) {
            mDataSource.remove(4)
        }
        mDataSource.put(4, data)
        mRecyclerView.post { mRecyclerView.adapter?.notifyDataSetChanged() }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Unless the arguments ask to hide it, the header image is shown in place of the toolbar
        // title.
        if (activity is HomeActivity && arguments != null) {
            if (!arguments!!.getBoolean("should_hide_cricket_logo_on_top", false)) {
                (activity as HomeActivity).setHomeHeaderImageVisibility(View.VISIBLE)
                (activity as HomeActivity).setToolbarTitleTextVisibility(View.GONE)
            } else {
                (activity as HomeActivity).setHomeHeaderImageVisibility(View.GONE)
                (activity as HomeActivity).setToolbarTitleTextVisibility(View.VISIBLE)
            }
        }
        if (null != arguments) {
            val navPos = arguments!!.getInt("navigation_position", -1)
            // The bottom disclaimer is looked up by the navigation's title and shown only when the
            // config returns non-empty text.
            if (-1 != navPos && null != DataManager.getNavigation(navPos)) {
                val disclaimerTxt = ContentConfigManager.getInstance().getBottomDisclaimerForNavigation(DataManager.getNavigation(navPos)?.title)
                if (!TextUtils.isEmpty(disclaimerTxt) && activity != null && activity is BaseActivity)
                    (activity as BaseActivity).showDisclamierMsg(ContentConfigManager.getInstance().getBottomDisclaimerForNavigation(DataManager.getNavigation(navPos)?.title))
            }
        }
    }

    /**
     * Puts the toolbar back to showing its title rather than the header image once this screen's
     * view is gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        if (activity is HomeActivity) {
            (activity as HomeActivity).setHomeHeaderImageVisibility(View.GONE)
            (activity as HomeActivity).setToolbarTitleTextVisibility(View.VISIBLE)
            enableDisablePullToRefresh(true)
        }
    }

    /**
     * The row position is computed before the lists are replaced, so for live matches it reflects
     * whether key 0 was empty before this update. "R" updates key 1 and "U" updates key 2. Any
     * other type, including "L", replaces key 0. Only that one row is notified, not the whole
     * list.
     */
    override fun onUpdateMoreMatchesData(data: List<MatchItemDataClass>, matchType: String) {
        val position = getMatchPosition(matchType)

        if ("R".equals(matchType, ignoreCase = true)) {
            mDataSource.get(1).clear()
            mDataSource.get(1).addAll(data)
        } else if ("U".equals(matchType, ignoreCase = true)) {
            mDataSource.get(2).clear()
            mDataSource.get(2).addAll(data)
        } else {
            if (mDataSource.get(0) != null)
                mDataSource.get(0).clear()
            mDataSource.get(0).addAll(data)
        }
        val matchPos = position
        mRecyclerView.post { mRecyclerView.adapter?.notifyItemChanged(matchPos) }
    }

    /**
     * Maps a match type to its adapter row index. Each top item under key 4 counts as one row
     * ahead of the match rows. "R" and "U" also shift by one when live matches exist. For example,
     * with 3 top items and live matches present, "L" is 3, "R" is 4 and "U" is 5. With no top
     * items and no live matches, "R" is 0 and "U" is 1. Unknown types give 0.
     */
    private fun getMatchPosition(matchType: String): Int {
        if (mDataSource == null) {
            return 0
        }
        var gap1 = 0
        if (mDataSource.get(4) != null) {
            if (!mDataSource.get(4).isEmpty()) {
                // gap1 only flags whether any top items exist, while gap2 is their count and gives
                // the offset.
                gap1 = 1
            }
        }
        var gap2 = 0
        if (mDataSource.get(4) != null) {
            gap2 = mDataSource.get(4).size
        }
        val isLiveMatchesAvailalbe = !mDataSource.get(0).isEmpty()

        when (matchType) {
            "L" -> return if (gap1 == 0) {
                0
            } else {
                gap2
            }
            "R" -> return if (gap1 == 0 && !isLiveMatchesAvailalbe) {
                0
            } else if (gap1 == 0 && isLiveMatchesAvailalbe) {
                1
            } else if (gap1 != 0 && isLiveMatchesAvailalbe) {
                gap2 + 1
            } else {
                gap2
            }
            "U" -> return if (gap1 == 0 && !isLiveMatchesAvailalbe) {
                1
            } else if (gap1 == 0 && isLiveMatchesAvailalbe) {
                2
            } else if (gap1 != 0 && isLiveMatchesAvailalbe) {
                gap2 + 2
            } else {
                gap2 + 1
            }

        }
        return 0
    }

    /**
     * The row index is computed when the posted runnable runs, which is after key 0 has been
     * replaced.
     */
    override fun onLIveMatchDataAvailable(data: List<MatchItemDataClass>) {
        if (mDataSource != null) {
            if (mDataSource.get(0) != null) {
                mDataSource.get(0).clear()
                mDataSource.get(0).addAll(data)
                mRecyclerView.setHasFixedSize(false)
                mRecyclerView.post { mRecyclerView.adapter?.notifyItemChanged(getMatchPosition("L")) }
                hideProgressBar()
            }
        }
    }

    /**
     * In the live case, key 0 serves only as an emptiness check; the returned list is the
     * presenter's full set of live matches. Otherwise the list under key 1 is returned. Both cases
     * return a new ArrayList, so callers can change it without touching the adapter's data.
     */
    fun getMatches(isLive: Boolean): ArrayList<MatchItemDataClass> {
        if (isLive) {
            if (mDataSource.get(0).isEmpty()) {
                return ArrayList()
            }
            val copy = ArrayList<MatchItemDataClass>()
            copy.addAll(mPresnter.getAllLiveMatches())
            return copy
        }
        if (null == mDataSource.get(1)) {
            return ArrayList()
        }
        val copy = ArrayList<MatchItemDataClass>()
        copy.addAll(mDataSource.get(1) as ArrayList<MatchItemDataClass>)
        return copy
    }

    /**
     * Builds a NewsResultDTO for each plain story in the news list under key 3. A kept item has no
     * sublist, and both its nodes type and its own type are "story". Taboola entries are skipped.
     * mNewsPos is set to the index among kept stories of the item whose id matches newsId. For
     * example, if the match is the third story kept, it becomes 2. If nothing matches, it stays 0.
     */
    fun getNews(newsId: String): ArrayList<NewsResultDTO> {
        val newsCarousellItem = ArrayList<NewsResultDTO>()
        mNewsPos = 0
        if (mDataSource.get(3) != null) {
            val tempNewsList = ArrayList<Any>()
            tempNewsList.addAll(mDataSource.get(3))
            // A trailing Taboola entry is dropped from the copy before scanning.
            if (!tempNewsList.isEmpty() && tempNewsList[tempNewsList.size - 1] is TaboolaDataItem)
                tempNewsList.removeAt(tempNewsList.size - 1)
            // The index i advances for every element, kept or not, so tempNewsList[i] always
            // refers to the same element as obj.
            var i = 0
            for (obj in tempNewsList) {
                // Taboola entries are not news stories
                if (!(tempNewsList[i] is BaseDataClass && tempNewsList[i] is TaboolaNativeFeedModel) &&
                        (tempNewsList[i] as BaseDataClass) !is TaboolaDataItem) {
                    val nItem = (tempNewsList[i] as NewsItem)
                    if (nItem.sublist == null) {
                        if (nItem.nodes != null &&
                                nItem.nodes.type == "story" &&
                                nItem.type != null &&
                                nItem.type.equals("story", ignoreCase = true)) {
                            val dto = NewsResultDTO()
                            dto.device = nItem.device
                            dto.id = nItem.id
                            dto.identifier = nItem.identifier
                            dto.thumb_image = nItem.thumbImage
                            dto.title = nItem.title
                            dto.link = nItem.link
                            if (nItem.id.equals(newsId, ignoreCase = true)) {
                                mNewsPos = newsCarousellItem.size
                            }
                            newsCarousellItem.add(dto)
                        }
                    }
                }
                i++
            }

        }
        return newsCarousellItem
    }

    /**
     * Only meaningful after getNews, which sets mNewsPos.
     */
    fun getTappedNewsPos(): Int {
        return mNewsPos
    }

    /**
     * Presenter auto-refresh runs only while the fragment is resumed.
     */
    override fun onPause() {
        super.onPause()
        mPresnter.pauseAutoRefresh()
    }

    override fun onResume() {
        super.onResume()
        mPresnter.resumeAutoRefresh()
        trackGALoadBanner()
    }

    /**
     * Pushes the screen name and page tracking for the navigation's title. It then asks a
     * BaseActivity host to load the banner ad stored for this navigation position at index 0. An
     * empty id is passed on as an empty string.
     */
    fun trackGALoadBanner() {
        val argument = arguments
        if (argument != null) {
            if (-1 != argument.getInt("navigation_position", -1)) {
                val navPos = argument.getInt("navigation_position")
                val navigation = DataManager.getNavigation(navPos)
                pushNonArticleScreenValue(navigation?.title)
                Utility.trackPages(CricketApplication.getAppContext(), navigation?.title)
                var adUid = DataManager.getBannerAdId(navPos, 0)
                if (activity is BaseActivity) {
                    (activity as BaseActivity).loadBannerAd(if (TextUtils.isEmpty(adUid)) "" else adUid,
                            navigation?.title)
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresnter.cleanUp()
    }

    /**
     * The widget is laid out at full width and twice the display height.
     */
    private fun createTaboolaWidget(context: Context?, isBrwEndPage: Boolean = false): TaboolaWidget {
        val taboolaWidget = TaboolaWidget(context)
        val feedheight = 2 * SdkDetailsHelper.getDisplayHeight(context)
        taboolaWidget.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, feedheight)
        return taboolaWidget
    }

    /**
     * Runs only when this config entry is active. The widget is configured 100 ms later using the
     * entry as it stands at that moment. A fixed placement name is filled in when none is set.
     * Setup proceeds only when the entry has a URL, which is passed as the mode, and the widget
     * exists. Content is fetched last, after the publisher, page, placement and extra properties
     * are set.
     */
    private fun buildBelowArticleWidget(mTabooliWidget: TaboolaWidget?) {
        if (null != DataManager.getCustomAPIObject(167)) {
            val cApiObject = DataManager.getCustomAPIObject(167)
            if (cApiObject != null && 1 == cApiObject.status) {
                val handler = Handler()
                handler.postDelayed(Runnable {
                    val cApiObject = DataManager.getCustomAPIObject(167)
                    if (TextUtils.isEmpty(cApiObject?.taboolaplacement))
                        cApiObject?.taboolaplacement = "App Below Gallery Thumbnails Android"
                    if (cApiObject != null && !TextUtils.isEmpty(cApiObject.url) && mTabooliWidget != null) {
                        mTabooliWidget.setPublisher(cApiObject.pubid)
                                .setPageType(cApiObject.pagetype)
                                .setPageUrl("sports.velvino.com/cricket")
                                .setPlacement(cApiObject.taboolaplacement)
                                .setMode(cApiObject.url)
                                .setTargetType("mix")
                                .setInterceptScroll(true)
                        val extraProps = HashMap<String, String>()
                        extraProps.put("enableHorizontalScroll", "true")
                        extraProps.put("useOnlineTemplate", "true")
                        mTabooliWidget.setExtraProperties(extraProps)
                        mTabooliWidget.fetchContent()
                    }
                }, 100)
            }
        }
    }

    /**
     * Created once in onViewCreated when online; it stays null when the first view is created
     * offline.
     */
    private var mInfiniteTaboolaView: TaboolaWidget? = null

    protected lateinit var mPresnter: CricketHomePresenter
    private lateinit var mAdapter: CricketHomeAdapter
    /**
     * Shared between all callbacks and the adapter, which receives this same instance in init().
     * Keys 0 to 2 hold match lists, key 3 holds the news feed and key 4 holds the top items.
     */
    private lateinit var mDataSource: SparseArray<MutableList<BaseDataClass>>
    /**
     * Written by getNews and read through getTappedNewsPos.
     */
    var mNewsPos = 0
}
