/*
 * Shows a titled, horizontally scrolling row of news items inside one parent list row. The
 * constructor sets up the inner RecyclerView once and gives its child adapter a list held in
 * mDataSource. Each onBind reads only the first element of the data it is given, sets the title,
 * refills that same list in place from the item's sublist and tells the adapter to redraw.
 */
package com.cynera.ndtv.cricket.home.ui.adapter.vh

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import com.cynera.ndtv.cricket.R
import com.cynera.ndtv.cricket.base.BaseViewHolder
import com.cynera.ndtv.cricket.home.dto.BaseDataClass
import com.cynera.ndtv.cricket.home.dto.NewsItem
import com.cynera.ndtv.cricket.home.ui.adapter.HomeTwoAndHalfNewsChildAdapter

class TwoNHalfNewsWidgetVH(itemView: View) : BaseViewHolder(itemView) {
    /**
     * Created once in init and handed to the child adapter; onBind only clears and refills it and
     * never replaces it, so the adapter keeps the same list object across rebinds.
     */
    private var mDataSource: MutableList<BaseDataClass>? = null

    init {
        val context = itemView.getContext()
        val linearLayoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        itemView.findViewById<RecyclerView>(R.id.reclycler_view).layoutManager = linearLayoutManager
        itemView.findViewById<RecyclerView>(R.id.reclycler_view).requestTransparentRegion(itemView.findViewById(R.id.reclycler_view))
        itemView.findViewById<RecyclerView>(R.id.reclycler_view).isNestedScrollingEnabled = false
        mDataSource = ArrayList()
        itemView.findViewById<RecyclerView>(R.id.reclycler_view).adapter = HomeTwoAndHalfNewsChildAdapter(mDataSource as MutableList<NewsItem>)
        itemView.findViewById<RecyclerView>(R.id.reclycler_view).setHasFixedSize(true)

    }

    override fun onBind(dataSource: List<BaseDataClass>, pos: Int) {
        // Empty input returns early, so the title and inner items from the previous bind stay on
        // screen.
        if (dataSource.isEmpty()) {
            return
        }
        if (dataSource.get(0) is NewsItem) {
            val data = dataSource.get(0) as NewsItem
            val title = itemView.findViewById<TextView>(R.id.twonhalf_title)
            title.text = data.title
            val sublist = data.sublist
            // Clearing first means a recycled holder replaces its old rows rather than appending
            // to them; a null sublist leaves the inner list empty.
            if (!mDataSource!!.isEmpty()) mDataSource!!.clear()
            if (sublist != null) mDataSource!!.addAll(sublist)
            val adapter = itemView.findViewById<RecyclerView>(R.id.reclycler_view).adapter
            // Needed because the backing list was changed directly, not through the adapter.
            adapter?.notifyDataSetChanged()
        }
    }
}
