/*
 * Shows a titled, three-column grid of news items as one row of the home screen. The holder gives
 * one list to the child adapter when it is built and keeps refilling that same list. onBind reads
 * the first NewsItem of the bound data, sets its title, copies its sublist into the shared list
 * and asks the adapter to redraw.
 */
package com.cynera.ndtv.cricket.home.ui.adapter.vh

import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import com.cynera.ndtv.cricket.R
import com.cynera.ndtv.cricket.base.BaseExtendedWidgetVH
import com.cynera.ndtv.cricket.home.dto.BaseDataClass
import com.cynera.ndtv.cricket.home.dto.NewsItem
import com.cynera.ndtv.cricket.home.ui.adapter.DiscoveryWidgetChildAdapter

class DiscoveryWidgetVH(itemView: View) : BaseExtendedWidgetVH(itemView) {

    /**
     * This is the same list object the grid adapter reads, so filling it in onBind is how the grid
     * gets new items.
     */
    private var mDataSource: MutableList<BaseDataClass>? = null

    init {
        // With three columns, a sublist of seven items lays out as rows of 3, 3 and 1.
        itemView.findViewById<RecyclerView>(R.id.categorylist_recycler_view).layoutManager = GridLayoutManager(itemView.context, 3, RecyclerView.VERTICAL, false)
        itemView.findViewById<RecyclerView>(R.id.categorylist_recycler_view).requestTransparentRegion(itemView.findViewById<RecyclerView>(R.id.categorylist_recycler_view))
        itemView.findViewById<RecyclerView>(R.id.categorylist_recycler_view).isNestedScrollingEnabled = false

        mDataSource = ArrayList()

        itemView.findViewById<RecyclerView>(R.id.categorylist_recycler_view).adapter = DiscoveryWidgetChildAdapter(mDataSource as MutableList<NewsItem>)
        itemView.findViewById<RecyclerView>(R.id.categorylist_recycler_view).requestTransparentRegion(itemView.findViewById<RecyclerView>(R.id.categorylist_recycler_view))
        itemView.findViewById<RecyclerView>(R.id.categorylist_recycler_view).setHasFixedSize(true)
    }

    override fun onBind(dataSource: List<BaseDataClass>, pos: Int) {
        if (dataSource.isEmpty()) {
            return
        }

        // Only the first element is read. Anything other than a NewsItem leaves the title and grid
        // as they were from the last bind.
        val item = dataSource[0] as? NewsItem ?: return
        itemView.findViewById<TextView>(R.id.categoryList_title).text = if (!TextUtils.isEmpty(item.title)) item.title else ""
        val sublist = item.sublist
        // The old items are removed first so items from the last bound row don't stay. A null
        // sublist leaves the grid empty.
        mDataSource!!.let {
            if (it.isNotEmpty()) it.clear()
            if (sublist != null) it.addAll(sublist)
        }
        // This refresh is required because the list was changed without any per-item notification.
        itemView.findViewById<RecyclerView>(R.id.categorylist_recycler_view).adapter?.notifyDataSetChanged()
    }
}
