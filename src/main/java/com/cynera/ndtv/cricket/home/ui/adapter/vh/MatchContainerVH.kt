/*
 * Displays a titled group of match rows in a nested vertical RecyclerView, fed from a list of
 * match items. The constructor sets up the inner list once, with its adapter built on this
 * holder's own list. onBind refills that same list, derives the heading from the first item and
 * notifies the adapter. The owner calls hideShowMoreMatchButton separately to drive the expand
 * footer.
 */
package com.cynera.ndtv.cricket.home.ui.adapter.vh

import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.cynera.ndtv.cricket.R
import com.cynera.ndtv.cricket.base.BaseViewHolder
import com.cynera.ndtv.cricket.common.CricketApplication
import com.cynera.ndtv.cricket.common.utilities.DividerItemDecorator
import com.cynera.ndtv.cricket.home.dto.BaseDataClass
import com.cynera.ndtv.cricket.home.dto.MatchItemDataClass
import com.cynera.ndtv.cricket.home.ui.adapter.HomeMatchChildAdapter

class MatchContainerVH(itemView: View) : BaseViewHolder(itemView) {

    /**
     * The rows for the inner list. It is created in init and passed to the adapter, so it is
     * non-null after construction.
     */
    private var mDataSource : MutableList<MatchItemDataClass>? = null

    init {
        val context = itemView.context
        val linearLayoutManager = LinearLayoutManager(context, LinearLayoutCompat.VERTICAL, false)
        val dividerItemDecoration =
            DividerItemDecorator(ContextCompat.getDrawable(context, R.drawable.divider))
        itemView.findViewById<RecyclerView>(R.id.reclycler_view).addItemDecoration(dividerItemDecoration)
        itemView.findViewById<RecyclerView>(R.id.reclycler_view).layoutManager = linearLayoutManager

        mDataSource = ArrayList()
        itemView.findViewById<RecyclerView>(R.id.reclycler_view).adapter = HomeMatchChildAdapter(mDataSource!!)
    }

    /**
     * An empty list returns at once, so the rows and heading from the previous bind stay as they
     * were.
     */
    override fun onBind(dataSource: List<BaseDataClass> ,pos : Int) {
        if(dataSource.isEmpty()){
            return
        }

        if(mDataSource != null && mDataSource!!.isNotEmpty())
            mDataSource!!.clear()

        // The cast assumes every element is a MatchItemDataClass. The contents are swapped rather
        // than the list object, so the instance given to the adapter is kept.
        mDataSource!!.addAll(dataSource as MutableList<MatchItemDataClass>)

        itemView.findViewById<TextView>(R.id.tv_match_status).text = getMatchTitle()

        (itemView.findViewById<RecyclerView>(R.id.reclycler_view).adapter)?.notifyDataSetChanged()
    }

    /**
     * Maps the first row's eventState, ignoring case: "l" or "L" gives the live label, "R" the
     * recent label, and any other value the upcoming label. A null list gives "".
     */
    fun getMatchTitle(): String {
        if (mDataSource != null && mDataSource!!.get(0) != null && mDataSource!!.get(0) is MatchItemDataClass) {
            mDataSource!!.get(0).eventState.run {
                return if(this.equals("L",true)){
                    itemView.context.getString(R.string.label_live)
                } else if(this.equals("R",true)){
                    itemView.context.getString(R.string.label_recent)
                } else {
                    itemView.context.getString(R.string.label_upcoming)
                }
            }
        }

        return ""
    }

    /**
     * flag only sets the footer's visibility. isExpended set to true picks the first arrow
     * character and the "less" label, and false picks the second character and the "more" label.
     */
    fun hideShowMoreMatchButton(flag: Boolean,isExpended : Boolean){
        itemView.findViewById<LinearLayout>(R.id.ll_more).visibility = if(flag) View.VISIBLE else View.GONE
        itemView.findViewById<TextView>(R.id.icon_more).text =   if(isExpended) "\u25B2" else "\u25BC"
        val context = CricketApplication.getAppContext()
        itemView.findViewById<TextView>(R.id.tv_more).text =   if(isExpended) context.getString(R.string.label_less) else context.getString(R.string.label_more_title_case)
    }
}
