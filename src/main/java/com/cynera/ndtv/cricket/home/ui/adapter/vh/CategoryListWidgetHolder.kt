/*
 * Shows a titled, vertical list of news items as one row of the home screen. The holder creates
 * one list and gives it to the child adapter when it is built. onBind takes the first NewsItem of
 * the bound data, sets the title and refills that same list from the item's sublist. It then tells
 * the adapter to redraw.
 */
package com.cynera.ndtv.cricket.home.ui.adapter.vh

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import com.cynera.ndtv.cricket.R
import com.cynera.ndtv.cricket.base.BaseExtendedWidgetVH
import com.cynera.ndtv.cricket.home.dto.BaseDataClass
import com.cynera.ndtv.cricket.home.dto.NewsItem
import com.cynera.ndtv.cricket.home.ui.adapter.HomeCategoryItemChildAdapter

class CategoryListWidgetHolder(itemView: View) : BaseExtendedWidgetVH(itemView) {

    /**
     * This is the same list object the child adapter reads, so onBind changes the adapter's
     * contents in place instead of creating a new adapter.
     */
    private var mDataSource: MutableList<BaseDataClass>? = null

    init {
        itemView.findViewById<RecyclerView>(R.id.reclycler_view).layoutManager =
                LinearLayoutManager(itemView.context, LinearLayoutManager.VERTICAL, false)
        itemView.findViewById<RecyclerView>(R.id.reclycler_view).requestTransparentRegion(itemView.findViewById<RecyclerView>(R.id.reclycler_view))
        // Turning off nested scrolling stops the inner list from taking scroll gestures apart from
        // the outer scrolling list.
        itemView.findViewById<RecyclerView>(R.id.reclycler_view).isNestedScrollingEnabled = false

        mDataSource = ArrayList()
        itemView.findViewById<RecyclerView>(R.id.reclycler_view).adapter = HomeCategoryItemChildAdapter(mDataSource as MutableList<NewsItem>)

        itemView.findViewById<RecyclerView>(R.id.reclycler_view).requestTransparentRegion(itemView.findViewById<RecyclerView>(R.id.reclycler_view))
        itemView.findViewById<RecyclerView>(R.id.reclycler_view).setHasFixedSize(true)
    }

    override fun onBind(dataSource: List<BaseDataClass>, pos: Int) {
        if (dataSource.isEmpty()) {
            return
        }

        // Only the first element is used. If it is not a NewsItem, the views keep whatever the
        // last bind put in them.
        val item = dataSource[0] as? NewsItem ?: return
        itemView.findViewById<TextView>(R.id.categoryList_title).text = if (!TextUtils.isEmpty(item.title)) item.title else ""
        val sublist = item.sublist
        // Clearing before adding replaces the previous row's items. A null sublist leaves the
        // child list empty.
        mDataSource!!.let {
            if (it.isNotEmpty()) it.clear()
            if (sublist != null) it.addAll(sublist)
        }
        // A full refresh is needed because the list was changed directly, without per-item
        // notifications.
        itemView.findViewById<RecyclerView>(R.id.reclycler_view).adapter?.notifyDataSetChanged()
    }
}
