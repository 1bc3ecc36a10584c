/*
 * Feeds a RecyclerView for a cricket home screen from a SparseArray of lists keyed by the TYPE_*
 * constants. Rows are laid out as top items first, one row each. When a recent-match list is
 * present, two or three match rows follow, three when the live list is non-empty. Then comes one
 * row per news entry. getItemCount, getItemViewType, getNewsType and getDataSourceBasedOnMatchType
 * each recompute this same layout from the list sizes, so any change to the ordering must be made
 * in all four or positions will disagree. getItemViewType picks a view type, onCreateViewHolder
 * inflates the matching holder, and onBindViewHolder passes the holder the data for its position,
 * with every bottom Taboola row sharing one lazily built TaboolaWidget.
 */
package com.cynera.ndtv.cricket.home.ui.adapter

import android.content.Context
import android.os.Handler
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import com.cynera.ndtv.cricket.R
import com.cynera.ndtv.cricket.base.BaseViewHolder
import com.cynera.ndtv.cricket.common.dto.TaboolaDataItem
import com.cynera.ndtv.cricket.common.manager.DataManager
import com.cynera.ndtv.cricket.common.taboola.TaboolaMidVH
import com.cynera.ndtv.cricket.common.taboola.TaboolaNativeFeedModel
import com.cynera.ndtv.cricket.common.utilities.Log
import com.cynera.ndtv.cricket.home.cp.CricketHomePresenter
import com.cynera.ndtv.cricket.home.dto.BaseDataClass
import com.cynera.ndtv.cricket.home.dto.MatchItemDataClass
import com.cynera.ndtv.cricket.home.dto.NewsItem
import com.cynera.ndtv.cricket.home.ui.adapter.vh.BigImgVH
import com.cynera.ndtv.cricket.home.ui.adapter.vh.BreakingNewsWidgetVH
import com.cynera.ndtv.cricket.home.ui.adapter.vh.CategoryListWidgetHolder
import com.cynera.ndtv.cricket.home.ui.adapter.vh.DiscoveryWidgetVH
import com.cynera.ndtv.cricket.home.ui.adapter.vh.MatchContainerVH
import com.cynera.ndtv.cricket.home.ui.adapter.vh.NewsListNormalVH
import com.cynera.ndtv.cricket.home.ui.adapter.vh.NumberListNewsWidgetVH
import com.cynera.ndtv.cricket.home.ui.adapter.vh.OnePlus2NewsWidgetVH
import com.cynera.ndtv.cricket.home.ui.adapter.vh.TrendingNewsWidgetVH
import com.cynera.ndtv.cricket.home.ui.adapter.vh.TwoImgNewsWidgetVH
import com.cynera.ndtv.cricket.home.ui.adapter.vh.TwoNHalfNewsWidgetVH
import com.cynera.ndtv.cricket.home.ui.adapter.vh.WebKitNewsWidgetVH
import com.taboola.android.TaboolaWidget
import com.taboola.android.utils.SdkDetailsHelper

/**
 * mDataSource is only read in this class, never modified, so callers that change its lists must
 * notify the adapter themselves; a non-null mInfiniteTaboolaView passed in is reused as is,
 * without going through buildBelowArticleWidget.
 */
class CricketHomeAdapter(private val mPresenter: CricketHomePresenter,
                         private val mDataSource: SparseArray<out List<BaseDataClass>>,
                         private var mInfiniteTaboolaView: TaboolaWidget?) : RecyclerView.Adapter<BaseViewHolder>() {

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        // Yields a one-element list for top-item and news rows, or a whole match list from the
        // SparseArray for match rows; when it yields null the holder is left unbound.
        val dataSourceBasedOnMatchType = getDataSourceBasedOnMatchType(position)
        dataSourceBasedOnMatchType?.let { holder.onBind(it,position) }

        // Only match container rows whose first element is a MatchItemDataClass get the
        // more-matches button; that first element alone decides whether the button shows and which
        // event state the click reports.
        if(holder is MatchContainerVH) {
            if(dataSourceBasedOnMatchType!= null && dataSourceBasedOnMatchType.isNotEmpty() && dataSourceBasedOnMatchType[0] is MatchItemDataClass) {
                Log.d("MORE", "More item clicked...")
                val matchItemDataClass = dataSourceBasedOnMatchType[0] as MatchItemDataClass
                holder.hideShowMoreMatchButton(matchItemDataClass.hasMore, matchItemDataClass.expended)
                val llMore = holder.itemView?.findViewById<LinearLayout>(R.id.ll_more)
                // The listener is replaced on every bind, so a recycled holder reports the
                // eventState of the row it now shows rather than the one it was created for.
                llMore?.setOnClickListener{
                    Log.d("MORE", "More item clicked...")
                    mPresenter.onMoreMatchesClick(matchItemDataClass.eventState)
                }
            }
        }
    }

    /**
     * Maps an adapter position back to its data using the same top, match, news ordering as
     * getItemCount, returning null when no branch matches.
     */
    private fun getDataSourceBasedOnMatchType(position: Int): List<BaseDataClass>? {

        // With no live, news or top-item list there is nothing to show for any position.
        if (mDataSource[TYPE_LIVE_MATCH] == null && mDataSource[TYPE_NEWS] == null && mDataSource[TYPE_TOP_ITEMS] == null) {
            return null
        } else if ((mDataSource[TYPE_TOP_ITEMS]) != null && (position < mDataSource[TYPE_TOP_ITEMS]!!.size)) {
            // Top items occupy positions 0 to size-1 directly, wrapped in a single-element list.
            return  arrayListOf(mDataSource[TYPE_TOP_ITEMS]!![position])
        } else if ((mDataSource[TYPE_TOP_ITEMS]) != null && (position >= mDataSource[TYPE_TOP_ITEMS]!!.size)) {
            // From position >= top size
            var isMiddleWidgetOpuled = if (mDataSource[TYPE_LIVE_MATCH] != null && mDataSource[TYPE_LIVE_MATCH]!!.isNotEmpty()) 1 else 2
            // The match block spans 3 rows after the top items when live matches exist, else 2;
            // for example with 4 top items and live matches, positions 4 to 6 are match rows.
            if ((mDataSource[TYPE_RECENT_MATCH] != null) && (position < (mDataSource[TYPE_TOP_ITEMS]!!.size + (if(isMiddleWidgetOpuled==1){3}else{2})))) {
                var index = position - mDataSource[TYPE_TOP_ITEMS]!!.size
                if(isMiddleWidgetOpuled ==2){
                    index++
                }
                // Uses the row offset directly as a SparseArray key, which relies on live, recent
                // and upcoming being keys 0, 1 and 2; with 4 top items and no live matches,
                // position 4 becomes index 1 (recent) and position 5 becomes index 2 (upcoming).
                return mDataSource[index]
            } else if ((mDataSource[TYPE_RECENT_MATCH] == null)  || (position < (mDataSource[TYPE_TOP_ITEMS]!!.size + (if(isMiddleWidgetOpuled ==1){3}else{2})))) {
                var index = position - mDataSource[TYPE_TOP_ITEMS]!!.size
                // With no recent-match list there is no match block, so news starts right after
                // the top items: with 4 top items, position 6 reads news[2].
                return arrayListOf(mDataSource[TYPE_NEWS]!![index])
            } else if ((mDataSource[TYPE_NEWS]) != null) {
                if (mDataSource[TYPE_TOP_ITEMS] == null && mDataSource[TYPE_RECENT_MATCH] == null) {
                    // return from 0th item
                    return arrayListOf(mDataSource[TYPE_NEWS]!!.get(position))
                } else if (mDataSource[TYPE_TOP_ITEMS] != null && mDataSource[TYPE_RECENT_MATCH] == null) {
                    // return from 0th item
                    var index = position - mDataSource[TYPE_TOP_ITEMS]!!.size
                    return arrayListOf(mDataSource[TYPE_NEWS]!!.get(index))
                } else {
                    // news starts after the top items and the match rows
                    var index = position - (mDataSource[TYPE_TOP_ITEMS]!!.size + (if(isMiddleWidgetOpuled ==1){3}else{2}))
                    // Skips both the top items and the match block: 4 top items, live matches
                    // present, position 9 gives 9 - (4 + 3) = news[2].
                    return arrayListOf(mDataSource[TYPE_NEWS]!!.get(index))
                }
            }
        } else{
            // Here top item is null so index starts from 0
            var isMiddleWidgetOpuled = mDataSource[TYPE_LIVE_MATCH] != null && mDataSource[TYPE_LIVE_MATCH]!!.isNotEmpty()
            // Without top items the match block starts at position 0, so positions 0 to 2 (or 0 to
            // 1) are match rows.
            if ((mDataSource[TYPE_RECENT_MATCH] != null) && (position < ( if(isMiddleWidgetOpuled ){3}else{2}))) {
                var index = position
                if(!isMiddleWidgetOpuled){
                    index++
                }
                // As above, the row number is the SparseArray key; with no live matches position 0
                // is bumped to key 1 so the recent list is shown first.
                return mDataSource[index]
            } else if ((mDataSource[TYPE_NEWS]) != null) {
                // With neither top items nor a match block, position maps one to one onto the news
                // list.
                if (mDataSource[TYPE_TOP_ITEMS] == null && mDataSource[TYPE_RECENT_MATCH] == null) {
                    // return from 0th item
                    return arrayListOf(mDataSource[TYPE_NEWS]!!.get(position))
                } else if (mDataSource[TYPE_TOP_ITEMS] != null && mDataSource[TYPE_RECENT_MATCH] == null) {
                    // return from 0th item
                    var index = position - mDataSource[TYPE_TOP_ITEMS]!!.size
                    return arrayListOf(mDataSource[TYPE_NEWS]!!.get(index))
                } else if (mDataSource[TYPE_TOP_ITEMS] == null && mDataSource[TYPE_RECENT_MATCH] != null) {
                    // news starts after the match rows
                    var index = position - (if(isMiddleWidgetOpuled){3}else{2})
                    // News starts after the match block: no live matches, position 5 gives news[5
                    // - 2] = news[3].
                    return arrayListOf(mDataSource[TYPE_NEWS]!!.get(index))
                }
            }
        }
        // Reached, for example, when only a live list exists with no recent or news list;
        // onBindViewHolder then skips onBind.
        return null
    }

    override fun getItemCount(): Int {
        // An empty SparseArray means zero rows.
        if (mDataSource == null || mDataSource.size() == 0) {
            return 0
        }
        // Decides whether the match block counts 3 rows or 2, the same test the position lookups
        // use.
        var isMiddleWidgetOpuled = mDataSource[TYPE_LIVE_MATCH] != null && mDataSource[TYPE_LIVE_MATCH]!!.isNotEmpty()
        var itemLength = 0
        itemLength += mDataSource[TYPE_TOP_ITEMS]?.let { it.size } ?: 0
        // Only the presence of the recent list adds the block; for example 4 top items, live
        // matches and 10 news give 4 + 3 + 10 = 17 rows.
        itemLength += mDataSource[TYPE_RECENT_MATCH]?.let { if(isMiddleWidgetOpuled){3}else{2} } ?: 0
        itemLength += mDataSource[TYPE_NEWS]?.let { it.size } ?: 0
        return itemLength
    }

    /**
     * VIEW_TYPE_* values are the RecyclerView view types, STRING_TYPE_* values are compared
     * against a NewsItem's type string in getItemViewType, and TYPE_* values are the SparseArray
     * keys.
     */
    companion object {
        val VIEW_TYPE_MATCHES = 1
        val VIEW_TYPE_1_PLUS_2 = 20
        val VIEW_TYPE_NEWS_ITEM_NORMAL = 10
        val VIEW_TYPE_NEWS_ITEM_NORMAL_PHOTOS = 11
        val VIEW_TYPE_NEWS_ITEM_NORMAL_VIDEOS = 12
        val VIEW_TYPE_WEBKIT = 7
        val VIEW_TYPE_BREAKING_NEWS = 2
        val VIEW_TYPE__2_N_HALF = 3
        val VIEW_TYPE_TRENDING = 4
        val VIEW_TYPE_2_IMG = 5
        val VIEW_TYPE_NUMBER_LIST = 6
        val VIEW_TYPE_TABOOLA_BOTTOM = 8
        val VIEW_TYPE_TABOOLA_MID = 15
        val VIEW_TYPE_BIG_IMG  = 9
        val VIEW_TYPE_CATEGORY_ITEMS = 13
        val VIEW_TYPE_DISCOVERY_WIDGET = 14

        val STRING_TYPE_BREAKING = "breakingWidget"
        val STRING_TYPE_2_N_HALF = "twonhalfimage"
        val STRING_TYPE_TRENDING = "trending"
        val STRING_TYPE_2_IMG = "twoimage"
        val STRING_TYPE_NUMBER_LIST = "numberlist"
        val STRING_TYPE_WEBKIT = "custom"
        val STRING_TYPE_1_PLUS_2 = "oneplustwo"
        val STRING_TYPE_TABOOLA_BOTTOM = "taboolabottom"
        val STRING_TYPE_NORMAL_NI = "story"
        val STRING_TYPE_HEADLINE = "headline"
        val STRING_TYPE_NORMAL_NI_VIDEOS = "video"
        val STRING_TYPE_NORMAL_NI_PHOTOS = "photo"
        val STRING_TYPE_BIG_IMG= "bigImage"
        val STRING_TYPE_CATEGORY_ITEMS = "categorylist"
        val STRING_TYPE_DISCOVERY_ITEMS = "discoverwidget"
        val STRING_TYPE_TABOOLA_MID = "taboolamid"

        /**
         * Live, recent and upcoming keys must stay consecutive from 0, because
         * getDataSourceBasedOnMatchType turns a row offset straight into one of these keys.
         */
        const val TYPE_LIVE_MATCH = 0
        const val TYPE_RECENT_MATCH = 1
        const val TYPE_UPCOMING_MATCH = 2
        const val TYPE_NEWS = 3
        const val TYPE_TOP_ITEMS = 4
    }

    /**
     * Inflates a layout and holder for each view type returned by getItemViewType; any unlisted
     * type falls through to the default at the end.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {

        val layoutInflater = LayoutInflater.from(parent.context)
        if (viewType == VIEW_TYPE_MATCHES) {
            val rootView = layoutInflater.inflate(R.layout.row_match_item_container, parent, false)
            return MatchContainerVH(rootView)
        } else if (viewType == VIEW_TYPE_BREAKING_NEWS) {
            val rootView = layoutInflater.inflate(R.layout.includable_recycler_view, parent, false)
            return BreakingNewsWidgetVH(rootView)
        } else if (viewType == VIEW_TYPE__2_N_HALF) {
            val rootView = layoutInflater.inflate(R.layout.fragment_news_twonhalfimage, parent, false)
            return TwoNHalfNewsWidgetVH(rootView)
        } else if (viewType == VIEW_TYPE_TRENDING) {
            val rootView = layoutInflater.inflate(R.layout.fragment_news_trending, parent, false)
            return TrendingNewsWidgetVH(rootView)
        } else if (viewType == VIEW_TYPE_2_IMG) {
            // The two-image widget reuses the trending row layout with its own holder.
            val rootView = layoutInflater.inflate(R.layout.fragment_news_trending, parent, false)
            return TwoImgNewsWidgetVH(rootView)
        } else if (viewType == VIEW_TYPE_NUMBER_LIST) {
            val rootView = layoutInflater.inflate(R.layout.fragment_news_numberlist, parent, false)
            return NumberListNewsWidgetVH(rootView)
        } else if (viewType == VIEW_TYPE_WEBKIT) {
            val rootView = layoutInflater.inflate(R.layout.webpage_layout, parent, false)
            return WebKitNewsWidgetVH(rootView)
        } else if (viewType == VIEW_TYPE_1_PLUS_2) {
            val rootView = layoutInflater.inflate(R.layout.new_item_1_plus_2, parent, false)
            return OnePlus2NewsWidgetVH(rootView)
        } else if (viewType == VIEW_TYPE_TABOOLA_BOTTOM) {
            // Every bottom Taboola row gets a holder around the same single widget instance,
            // created and configured only on first need.
            return if (mInfiniteTaboolaView == null) {
                mInfiniteTaboolaView = createTaboolaWidget(parent.context ,true)
                buildBelowArticleWidget(mInfiniteTaboolaView)
                ViewHolderTaboola(mInfiniteTaboolaView!!)
            } else {
                ViewHolderTaboola(mInfiniteTaboolaView!!)
            }
        } else if (viewType == VIEW_TYPE_TABOOLA_MID) {
            val rootView = layoutInflater.inflate(R.layout.layout_item_taboola_mid, parent, false)
            return TaboolaMidVH(rootView)
        } else if (viewType == VIEW_TYPE_NEWS_ITEM_NORMAL_PHOTOS || viewType == VIEW_TYPE_NEWS_ITEM_NORMAL_VIDEOS || viewType == VIEW_TYPE_NEWS_ITEM_NORMAL) {
            val rootView = layoutInflater.inflate(R.layout.news_list_item, parent, false)
            return NewsListNormalVH(rootView)
        } else if (viewType == VIEW_TYPE_BIG_IMG) {
            val rootView = layoutInflater.inflate(R.layout.big_img_layout, parent, false)
            return BigImgVH(rootView)
        }else if (viewType == VIEW_TYPE_DISCOVERY_WIDGET) {
            val rootView = layoutInflater.inflate(R.layout.row_discovery_item, parent, false)
            return DiscoveryWidgetVH(rootView)
        }else if (viewType == VIEW_TYPE_CATEGORY_ITEMS) {
            val rootView = layoutInflater.inflate(R.layout.row_news_item_categorylist, parent, false)
            return CategoryListWidgetHolder(rootView)
        }


        // Fallback for unmatched view types: a NewsListNormalVH built on the webpage layout.
        val rootView = layoutInflater.inflate(R.layout.webpage_layout, parent, false)
        return NewsListNormalVH(rootView)
    }



    /**
     * Configures the shared widget from the custom API object with id 167 and starts fetching, but
     * only when that object exists and its status is 1.
     */
    private fun buildBelowArticleWidget(mInfiniteTaboolaView: TaboolaWidget?) {
        if (null != DataManager.getCustomAPIObject(167)) {
            val customAPIDataClass = DataManager.getCustomAPIObject(167)
            if (null != customAPIDataClass && 1 == customAPIDataClass.status) {
                // Handler() binds to the calling thread's Looper, here the one running
                // onCreateViewHolder; the object is read again after the 100 ms delay so the
                // values current at that moment are used.
                Handler().postDelayed({
                    val customAPIDataClass = DataManager.getCustomAPIObject(167)
                    // An empty placement is replaced with a fixed default before configuring the
                    // widget.
                    if (TextUtils.isEmpty(customAPIDataClass?.taboolaplacement)) {
                        customAPIDataClass?.let {
                            it.taboolaplacement = "App Below Gallery Thumbnails Android"
                        }
                    }

                    customAPIDataClass?.let {
                        // Nothing is configured or fetched unless the object has a non-empty url,
                        // which is then passed as the widget mode.
                        if (!TextUtils.isEmpty(it.url)) {
                            mInfiniteTaboolaView?.let {
                                it
                                        .setPublisher(customAPIDataClass.pubid)
                                        .setPageType(customAPIDataClass.pagetype)
                                        .setPageUrl("scores.example/cricket")
                                        .setPlacement(customAPIDataClass.taboolaplacement)
                                        .setMode(customAPIDataClass.url)
                                        .setTargetType("mix")
                                        .setInterceptScroll(true)
                                // Extra widget properties are passed as string key/value pairs.
                                val tabooExceedItems = HashMap<String, String>()
                                tabooExceedItems.put("enableHorizontalScroll", "true")
                                tabooExceedItems.put("useOnlineTemplate", "true")
                                it.setExtraProperties(tabooExceedItems)
                                // Content is requested only after all settings above are applied.
                                it.fetchContent()
                            }
                        }
                    }

                }, 100)
            }
        }
    }

    /**
     * The widget fills the width and is given twice the display height; the flag argument is not
     * read.
     */
    private fun createTaboolaWidget(mContext: Context, flag:Boolean =false): TaboolaWidget {
        val widget = TaboolaWidget(mContext)
        widget.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, SdkDetailsHelper.getDisplayHeight(mContext) * 2)
        return widget
    }

    /**
     * Returns VIEW_TYPE_MATCHES for rows inside the match block, otherwise maps the item's type
     * string from getNewsType to a view type.
     */
    override fun getItemViewType(position: Int): Int {
        // CHECK fOR MATCHES
        var topItems = mDataSource[TYPE_RECENT_MATCH]
        var live = mDataSource[TYPE_TOP_ITEMS]
        if (topItems != null) {
            if (live == null || live!!.size <= position) {
                // Position relative to the start of the match block; for example with 3 top items,
                // position 4 becomes 1.
                var positionRecent: Int = if (live == null) position else (position - live!!.size)
                // isEmpty() != false is true both when the live list is absent and when it is
                // empty, so only a non-empty live list gives the three-row block.
                if ((mDataSource[TYPE_LIVE_MATCH])?.isEmpty() != false) {
                    // no live matches: two match rows
                    if (positionRecent <= 1) {
                        return VIEW_TYPE_MATCHES
                    }
                } else {
                    // live matches present: three match rows
                    if (positionRecent <= 2) {
                        return VIEW_TYPE_MATCHES
                    }
                }
            }
        }
        // Reached for top-item rows and for positions past the match block.
        val newsType = getNewsType(position)
        if (newsType == STRING_TYPE_BREAKING) {
            return VIEW_TYPE_BREAKING_NEWS
        } else if (newsType == STRING_TYPE_2_N_HALF) {
            return VIEW_TYPE__2_N_HALF
        } else if (newsType == STRING_TYPE_TRENDING) {
            return VIEW_TYPE_TRENDING
        } else if (newsType == STRING_TYPE_2_IMG) {
            return VIEW_TYPE_2_IMG
        } else if (newsType == STRING_TYPE_NUMBER_LIST) {
            return VIEW_TYPE_NUMBER_LIST
        } else if (newsType == STRING_TYPE_WEBKIT) {
            return VIEW_TYPE_WEBKIT
        } else if (newsType == STRING_TYPE_1_PLUS_2) {
            return VIEW_TYPE_1_PLUS_2
        } else if (newsType == STRING_TYPE_TABOOLA_BOTTOM) {
            return VIEW_TYPE_TABOOLA_BOTTOM
        } else if (newsType == STRING_TYPE_TABOOLA_MID) {
            return VIEW_TYPE_TABOOLA_MID
        } else if (newsType == STRING_TYPE_NORMAL_NI || newsType == STRING_TYPE_HEADLINE
                   || newsType == STRING_TYPE_NORMAL_NI_PHOTOS || newsType == STRING_TYPE_NORMAL_NI_VIDEOS) {
            // Story, headline, photo and video strings all map to the normal news type, so this
            // method never returns the separate photo or video types.
            return VIEW_TYPE_NEWS_ITEM_NORMAL
        }else if (newsType == STRING_TYPE_BIG_IMG) {
            return VIEW_TYPE_BIG_IMG
        }else if (newsType == STRING_TYPE_CATEGORY_ITEMS) {
            return VIEW_TYPE_CATEGORY_ITEMS
        }else if (newsType == STRING_TYPE_DISCOVERY_ITEMS) {
            return VIEW_TYPE_DISCOVERY_WIDGET
        }

        // Empty or unrecognised type strings fall back to a normal news row.
        return VIEW_TYPE_NEWS_ITEM_NORMAL

    }

    override fun onViewRecycled(holder: BaseViewHolder) {
        super.onViewRecycled(holder)
        // A recycled mid Taboola row has every child removed from its LinearLayout root; roots of
        // any other type are left unchanged.
        if(holder is TaboolaMidVH){
            var layout = (holder.itemView as? LinearLayout)
            layout?.removeAllViews()
        }
    }

    /**
     * Works out the type string for a non-match row. A NewsItem with a non-empty bigImage always
     * becomes the big-image type whatever its own type says. Taboola items map to fixed strings,
     * and anything else gives an empty string.
     */
    private fun getNewsType(position: Int): String {
        if ((mDataSource[TYPE_TOP_ITEMS]) != null && (position < mDataSource[TYPE_TOP_ITEMS]!!.size)) {
            val baseDataClass = mDataSource[TYPE_TOP_ITEMS]!![position]
            if (baseDataClass is NewsItem) {
               if(!TextUtils.isEmpty(baseDataClass.bigImage)){
                   return STRING_TYPE_BIG_IMG
               }else{
                   return baseDataClass.type
               }

            } else if(baseDataClass is TaboolaDataItem){
                return STRING_TYPE_TABOOLA_BOTTOM
            }else {
                return ""
            }
        } else if ((mDataSource[TYPE_TOP_ITEMS]) != null && (position >= mDataSource[TYPE_TOP_ITEMS]!!.size)) {
            // From position >= top size
            var isMiddleWidgetOpuled = mDataSource[TYPE_LIVE_MATCH] != null && mDataSource[TYPE_LIVE_MATCH]!!.isNotEmpty()
            // Index into the news list after skipping top items and, when a recent list exists,
            // the match block: 2 top items, no live matches, position 6 gives 6 - (2 + 2) = 2.
            var index = if((mDataSource[TYPE_RECENT_MATCH] != null) ){position - (mDataSource[TYPE_TOP_ITEMS]!!.size + (if(isMiddleWidgetOpuled ){3}else{2}))}else{
                position - (mDataSource[TYPE_TOP_ITEMS]!!.size)
            }
            val baseDataClass = mDataSource[TYPE_NEWS]!![index]
            if (baseDataClass is NewsItem) {

                if(!TextUtils.isEmpty(baseDataClass.bigImage)){
                    return STRING_TYPE_BIG_IMG
                }else{
                    return baseDataClass.type
                }


            } else if (baseDataClass is TaboolaDataItem) {
                return STRING_TYPE_TABOOLA_BOTTOM
            } else {
                return ""
            }
        } else {
           var isMiddleWidgetOpuled = if (mDataSource[TYPE_LIVE_MATCH] != null && mDataSource[TYPE_LIVE_MATCH]!!.isNotEmpty()) 1 else 2
            // Without top items, news starts at 0, or after the 3 or 2 match rows when a recent
            // list exists.
            var index = if((mDataSource[TYPE_RECENT_MATCH] != null) ){position - (if(isMiddleWidgetOpuled ==1){3}else{2})}else{
                position
            }

            val baseDataClass = mDataSource[TYPE_NEWS]!![index]
            if (baseDataClass is NewsItem) {
                if(!TextUtils.isEmpty(baseDataClass.bigImage)){
                    return STRING_TYPE_BIG_IMG
                }else{
                    return baseDataClass.type
                }
            } else if (baseDataClass is TaboolaNativeFeedModel){
                return STRING_TYPE_TABOOLA_MID
            } else if (baseDataClass is TaboolaDataItem) {
                return STRING_TYPE_TABOOLA_BOTTOM
            } else {
                return ""
            }
        }
    }


    /**
     * The bottom Taboola holder binds nothing, because its widget loads its own content through
     * buildBelowArticleWidget.
     */
    class ViewHolderTaboola(view: View) : BaseViewHolder(view) {
        override fun onBind(dataSource: List<BaseDataClass>, pos: Int) {
        }
    }
}
