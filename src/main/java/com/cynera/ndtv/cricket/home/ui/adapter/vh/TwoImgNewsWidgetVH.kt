/*
 * Shows a titled horizontal news carousel as one row of the home list. It works like
 * TrendingNewsWidgetVH but uses a wrap-content layout manager, no divider and a
 * HomeTwoImgNewsChildAdapter. The adapter is built once over mDataSource; onBind replaces that
 * list's contents with the first NewsItem's sublist and notifies the adapter.
 */
package com.cynera.ndtv.cricket.home.ui.adapter.vh

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import com.cynera.ndtv.cricket.R
import com.cynera.ndtv.cricket.base.BaseExtendedWidgetVH
import com.cynera.ndtv.cricket.common.utilities.WrapContentLinearLayoutManager
import com.cynera.ndtv.cricket.home.dto.BaseDataClass
import com.cynera.ndtv.cricket.home.dto.NewsItem
import com.cynera.ndtv.cricket.home.ui.adapter.HomeTwoImgNewsChildAdapter

class TwoImgNewsWidgetVH(itemView: View) : BaseExtendedWidgetVH(itemView) {

    /**
     * The same instance for the holder's whole life; only its contents change.
     */
    private val mDataSource: MutableList<BaseDataClass> = mutableListOf()

    init {
        val mLayoutManager = WrapContentLinearLayoutManager(itemView.context, LinearLayoutManager.HORIZONTAL, false)
        itemView.findViewById<RecyclerView>(R.id.reclycler_view).layoutManager = mLayoutManager
        itemView.findViewById<RecyclerView>(R.id.reclycler_view).requestTransparentRegion(itemView.findViewById<RecyclerView>(R.id.reclycler_view))
        itemView.findViewById<RecyclerView>(R.id.reclycler_view).isNestedScrollingEnabled = false
        itemView.findViewById<RecyclerView>(R.id.reclycler_view).recycledViewPool.clear()
        itemView.findViewById<RecyclerView>(R.id.reclycler_view).adapter = HomeTwoImgNewsChildAdapter(mDataSource as MutableList<NewsItem>)
    }

    override fun onBind(dataSource: List<BaseDataClass>, pos: Int) {
        // Nothing changes on an empty list or when the first element is not a NewsItem; a null
        // sublist leaves the carousel empty.
        if (dataSource.isNullOrEmpty()) return
        if (dataSource[0] is NewsItem) {
            val item: NewsItem = dataSource[0] as NewsItem
            itemView.findViewById<TextView>(R.id.trending_title).text = item.title
            val sublist = item.sublist
            if(!mDataSource.isNullOrEmpty()) mDataSource.clear()
            if (sublist != null) mDataSource.addAll(sublist)
            itemView.findViewById<RecyclerView>(R.id.reclycler_view).adapter?.notifyDataSetChanged()
        }
    }

}
