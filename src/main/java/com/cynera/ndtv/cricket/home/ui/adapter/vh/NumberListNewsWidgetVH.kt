/*
 * Displays a news widget whose heading and numbered rows come from one NewsItem and its sublist.
 * The constructor sets up a vertical inner RecyclerView on the holder's own list, and onBind
 * refills that list and notifies the adapter.
 */
package com.cynera.ndtv.cricket.home.ui.adapter.vh

import android.support.v7.widget.LinearLayoutCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import com.cynera.ndtv.cricket.R
import com.cynera.ndtv.cricket.base.BaseViewHolder
import com.cynera.ndtv.cricket.home.dto.BaseDataClass
import com.cynera.ndtv.cricket.home.dto.NewsItem
import com.cynera.ndtv.cricket.home.ui.adapter.HomeNumberListNewsChildAdapter

class NumberListNewsWidgetVH(itemView: View) : BaseViewHolder(itemView) {

    private var mDataSource : MutableList<BaseDataClass>? = null
    init {
        val context = itemView.context
        val linearLayoutManager = LinearLayoutManager(context, LinearLayoutCompat.VERTICAL, false)
        itemView.findViewById<RecyclerView>(R.id.reclycler_view).layoutManager = linearLayoutManager

        itemView.findViewById<RecyclerView>(R.id.reclycler_view).apply {
            requestTransparentRegion(itemView.findViewById<RecyclerView>(R.id.reclycler_view))
            // Turning this off keeps the inner list out of nested scrolling with its scrolling
            // parent.
            isNestedScrollingEnabled = false
        }

        mDataSource = ArrayList<BaseDataClass>()

        // The list is passed to the adapter through an unchecked cast. onBind only ever adds
        // entries from a NewsItem's sublist to it.
        itemView.findViewById<RecyclerView>(R.id.reclycler_view).adapter = HomeNumberListNewsChildAdapter(mDataSource as MutableList<NewsItem>)
    }
    override fun onBind(dataSource: List<BaseDataClass> ,pos : Int) {
        if(dataSource.isEmpty()){
            return
        }

        // Only the first element is read. If it is not a NewsItem, the heading and rows keep their
        // earlier values.
        if(dataSource.get(0) is NewsItem){
            val widget = dataSource.get(0) as NewsItem

            itemView.findViewById<TextView>(R.id.numberlist_title).text = widget.title
            val widgetList = widget.sublist

            if(mDataSource!!.isNotEmpty())
                mDataSource!!.clear()

            // A missing sublist leaves the list empty.
            if (widgetList != null)
                mDataSource!!.addAll(widgetList)

            (itemView.findViewById<RecyclerView>(R.id.reclycler_view).adapter)?.notifyDataSetChanged()
        }
    }
}
