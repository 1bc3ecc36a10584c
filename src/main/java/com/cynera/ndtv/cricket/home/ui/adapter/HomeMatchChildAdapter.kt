/*
 * Chooses one of three match row layouts for each item from its eventState and binds each
 * MatchItemDataClass through the holder's onBind. getItemViewType maps "L" to 1, "R" to 2 and any
 * other value to 3. onCreateViewHolder matches 1 and 2 against the companion constants and sends
 * every other type, including 3, to the upcoming-match layout.
 */
package com.cynera.ndtv.cricket.home.ui.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup

import com.cynera.ndtv.cricket.R
import com.cynera.ndtv.cricket.base.BaseViewHolder
import com.cynera.ndtv.cricket.home.dto.BaseDataClass
import com.cynera.ndtv.cricket.home.dto.MatchItemDataClass
import com.cynera.ndtv.cricket.home.ui.adapter.vh.LiveMatchViewHolder
import com.cynera.ndtv.cricket.home.ui.adapter.vh.RecentMatchViewHolder
import com.cynera.ndtv.cricket.home.ui.adapter.vh.UpcomingMatchViewHolder

class HomeMatchChildAdapter(dataSource: List<MatchItemDataClass>)
    : RecyclerView.Adapter<BaseViewHolder>() {
    private var mDataSource = dataSource

    /**
     * getItemViewType returns the literals 1 and 2 rather than these constants, so the two must
     * hold the same values for live and recent rows to reach their layouts.
     */
    companion object {
        var VIEW_TYPE_LIVE_MATCH: Int = 1
        var VIEW_TYPE_RECENT_MATCH: Int = 2
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val midc = mDataSource.get(position)
        // The holder gets a one-element list holding this position's match.
        holder.onBind(ArrayList<BaseDataClass>().apply { add(midc) }, position)
    }

    override fun getItemCount(): Int {
        return if (mDataSource.isEmpty()) 0 else mDataSource.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // An eventState of "R" gives type 2 and a RecentMatchViewHolder on
        // row_item_child_recent_match; a state such as "U" gives 3, which falls to else.
        val holder: BaseViewHolder = when (viewType) {
            VIEW_TYPE_LIVE_MATCH -> {
                val view = inflater.inflate(R.layout.row_item_child_live_match, parent, false)
                LiveMatchViewHolder(view)
            }
            VIEW_TYPE_RECENT_MATCH -> {
                val view = inflater.inflate(R.layout.row_item_child_recent_match, parent, false)
                RecentMatchViewHolder(view)
            }
            else -> {
                val view = inflater.inflate(R.layout.row_item_child_upcoming_match, parent, false)
                UpcomingMatchViewHolder(view)
            }
        }
        return holder
    }

    override fun getItemViewType(position: Int): Int {
        return when (mDataSource.get(position).eventState) {
            "L" -> 1
            "R" -> 2
            else -> 3
        }
    }
}
