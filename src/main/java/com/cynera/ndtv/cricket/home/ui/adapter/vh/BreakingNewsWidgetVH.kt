/*
 * Shows a horizontally scrolling strip of breaking news inside one home card. The holder owns a
 * single list that it hands to HomeBreakingNewsChildAdapter once, in init. Each onBind refills
 * that same list from the first item's sublist and then asks the adapter to redraw, so the list
 * and the adapter must stay paired.
 */
package com.cynera.ndtv.cricket.home.ui.adapter.vh

import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

import com.cynera.ndtv.cricket.R
import com.cynera.ndtv.cricket.base.BaseViewHolder
import com.cynera.ndtv.cricket.common.utilities.DividerItemDecorator
import com.cynera.ndtv.cricket.home.dto.BaseDataClass
import com.cynera.ndtv.cricket.home.dto.NewsItem
import com.cynera.ndtv.cricket.home.ui.adapter.HomeBreakingNewsChildAdapter

/**
 * Breaking News Layout
 */

class BreakingNewsWidgetVH (itemView: View) : BaseViewHolder(itemView){

    /**
     * The child adapter shares this list by reference, so it must be changed in place for the
     * adapter to see new entries.
     */
    private val mDataSource = arrayListOf<BaseDataClass>()

    init {
        val ctx = itemView.context
        val mLayoutManager = LinearLayoutManager(ctx, RecyclerView.HORIZONTAL, false)

        // create divider drawabe for recycler view divider
        val dividerDrawable = ContextCompat.getDrawable(itemView.context, R.drawable.divider)
        val dividerPagerItem = DividerItemDecorator(dividerDrawable)
        itemView.findViewById<RecyclerView>(R.id.reclycler_view).addItemDecoration(dividerPagerItem)
        itemView.findViewById<RecyclerView>(R.id.reclycler_view).layoutManager=mLayoutManager
        itemView.setBackgroundColor(itemView.context.resources.getColor(R.color.grey_color))

        // A Kotlin cast does not copy, so the adapter reads the same list instance that onBind
        // later fills.
        itemView.findViewById<RecyclerView>(R.id.reclycler_view).adapter =HomeBreakingNewsChildAdapter(this.mDataSource as MutableList<NewsItem>)
        itemView.findViewById<RecyclerView>(R.id.reclycler_view).setHasFixedSize(true)
    }

    override fun onBind(dataSource: List<BaseDataClass>, pos: Int) {
        if (dataSource.isEmpty()) {
            return
        }

        // A null sublist leaves the strip empty after the clear, and notifyDataSetChanged redraws
        // it that way.
        if (dataSource[0] is NewsItem) {
            val subList = (dataSource[0] as NewsItem).sublist

            // clear the list only if it is not empty
            if (this.mDataSource.isNotEmpty()) {
                this.mDataSource.clear()
            }

            if (subList != null) this.mDataSource.addAll(subList)
            itemView.findViewById<RecyclerView>(R.id.reclycler_view).adapter?.notifyDataSetChanged()
        }

    }
}
