/*
 * Shows a titled horizontal carousel of news items as one row of the home list. The constructor
 * sets up the inner RecyclerView once: a divider, no nested scrolling, and a
 * HomeTrendingNewsChildAdapter given this holder's mDataSource. Each onBind takes the first
 * NewsItem from dataSource and sets its title. It then replaces mDataSource's contents with the
 * item's sublist and notifies the adapter to redraw.
 */
package com.cynera.ndtv.cricket.home.ui.adapter.vh

import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import com.cynera.ndtv.cricket.R
import com.cynera.ndtv.cricket.base.BaseViewHolder
import com.cynera.ndtv.cricket.common.utilities.DividerItemDecorator
import com.cynera.ndtv.cricket.home.dto.BaseDataClass
import com.cynera.ndtv.cricket.home.dto.NewsItem
import com.cynera.ndtv.cricket.home.ui.adapter.HomeTrendingNewsChildAdapter

class TrendingNewsWidgetVH(itemView: View) : BaseViewHolder(itemView) {

    /**
     * Created once and never reassigned. The adapter receives this instance, so onBind changes its
     * contents in place.
     */
    private val mDataSource: MutableList<BaseDataClass> = mutableListOf()

    init {
        val mLayoutManager = LinearLayoutManager(itemView.context, LinearLayoutManager.HORIZONTAL, false)
        val dividerItemDecoration = DividerItemDecorator(ContextCompat.getDrawable(itemView.context, R.drawable.divider))
        itemView.findViewById<RecyclerView>(R.id.reclycler_view).addItemDecoration(dividerItemDecoration)
        itemView.findViewById<RecyclerView>(R.id.reclycler_view).layoutManager = mLayoutManager
        itemView.findViewById<RecyclerView>(R.id.reclycler_view).requestTransparentRegion(itemView.findViewById<RecyclerView>(R.id.reclycler_view))
        itemView.findViewById<RecyclerView>(R.id.reclycler_view).isNestedScrollingEnabled = false
        // The list is cast to MutableList<NewsItem> for the adapter; onBind fills it only with
        // entries from a NewsItem's sublist.
        itemView.findViewById<RecyclerView>(R.id.reclycler_view).adapter = HomeTrendingNewsChildAdapter(mDataSource as MutableList<NewsItem>)
        itemView.findViewById<RecyclerView>(R.id.reclycler_view).requestTransparentRegion(itemView.findViewById<RecyclerView>(R.id.reclycler_view))
        itemView.findViewById<RecyclerView>(R.id.reclycler_view).setHasFixedSize(true)
    }

    override fun onBind(dataSource: List<BaseDataClass>, pos: Int) {
        // An empty list, or a first element that is not a NewsItem, leaves the previous bind's
        // title and items on screen.
        if (dataSource.isNullOrEmpty()) return
        if (dataSource[0] is NewsItem) {
            val item: NewsItem = dataSource[0] as NewsItem
            itemView.findViewById<TextView>(R.id.trending_title).text = item.title
            val sublist = item.sublist
            // A null sublist leaves the carousel empty after the clear.
            if(!mDataSource.isNullOrEmpty()) mDataSource.clear()
            if (sublist != null) mDataSource.addAll(sublist)
            itemView.findViewById<RecyclerView>(R.id.reclycler_view).adapter?.notifyDataSetChanged()
        }
    }
}
