/*
 * Binds a list of NewsItem entries to rows inflated from row_discovery_child_view, one row per
 * item. onBindViewHolder wraps the item at a position in a one-element list and hands it to the
 * holder's onBind. onBind sets the HTML-decoded title, loads the icon with Glide and hides the
 * title on the last row. Tapping a row inside HomeActivity first tries launchAppLinkComponent and,
 * if that returns false, opens the item through onHomeNewsItemClick, then records a tap event.
 * Each bind records a view event.
 */
package com.cynera.ndtv.cricket.home.ui.adapter

import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.cynera.ndtv.cricket.R
import com.cynera.ndtv.cricket.base.BaseExtendedWidgetVH
import com.cynera.ndtv.cricket.common.ui.HomeActivity
import com.cynera.ndtv.cricket.common.utilities.Constants
import com.cynera.ndtv.cricket.common.utilities.Utility
import com.cynera.ndtv.cricket.home.dto.BaseDataClass
import com.cynera.ndtv.cricket.home.dto.NewsItem

class DiscoveryWidgetChildAdapter(val mDataSource: List<NewsItem>) : RecyclerView.Adapter<BaseExtendedWidgetVH>()  {

    override fun onBindViewHolder(holder: BaseExtendedWidgetVH, position: Int) {
        // onBind takes a list of BaseDataClass, so the single item is wrapped; the holder reads
        // only index 0.
        holder.onBind(ArrayList<BaseDataClass>().apply {
            add(mDataSource.get(position))
        }, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseExtendedWidgetVH {
        val customTwoImageHolder = LayoutInflater.from(parent.context).inflate(R.layout.row_discovery_child_view, parent, false)
        return DiscoveryWidgetChildVH(customTwoImageHolder)
    }

    override fun getItemCount(): Int {
        return mDataSource.size
    }

    /**
     * Ids equal positions: position 3 gives id 3 whatever item sits there.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    inner class DiscoveryWidgetChildVH(val inflate: View) : BaseExtendedWidgetVH(inflate) {

        override fun onBind(dataSource: List<BaseDataClass>, pos: Int) {

            if (dataSource.get(0) is NewsItem) {
                val newsItem = dataSource.get(0) as NewsItem

                val textView = this.itemView.findViewById<TextView>(R.id.widget_text)
                // A null or empty title becomes an empty string before getFromHtml, so the !! is
                // reached only for a non-empty title.
                textView.setText(Utility.getFromHtml(if (!TextUtils.isEmpty(newsItem.title)) newsItem.title!! else ""))
                val glideUrlBuilder = Glide.with(inflate.context)
                        .load(newsItem.icon)
                        .placeholder(R.drawable.place_holder)
                glideUrlBuilder.into(itemView.findViewById<ImageView>(R.id.categorylist_img))

                // With 4 items only adapterPosition 3 hides the title; the other rows set it
                // VISIBLE again, because a recycled holder keeps its earlier visibility.
                if (adapterPosition == mDataSource.size-1){
                    itemView.findViewById<TextView>(R.id.widget_text).visibility = View.GONE
                } else {
                    itemView.findViewById<TextView>(R.id.widget_text).visibility = View.VISIBLE
                }
                itemView.setOnClickListener {
                    if (itemView.context is HomeActivity) {
                        // The fallback passes the item's id with 0 and an empty string.
                        if (!launchAppLinkComponent(dataSource.get(0) as NewsItem,"")){

                            (itemView.context as HomeActivity).onHomeNewsItemClick(
                                    (dataSource.get(0) as NewsItem).id, 0,"")
                        }
                        tagWidgetTapEvent(dataSource.get(0) as NewsItem, pos, "News", Constants.DISCOVERY_WIDGET)

                    }


                }

            }
            tagViewEvent(dataSource.get(0) as  NewsItem, pos, "News", Constants.DISCOVERY_WIDGET)
        }
    }
}
