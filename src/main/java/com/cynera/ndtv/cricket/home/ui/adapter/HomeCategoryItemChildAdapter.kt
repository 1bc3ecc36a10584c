/*
 * Binds a list of NewsItem entries to rows inflated from row_categorylist_child_view, one row per
 * item. onBindViewHolder wraps the item at a position in a one-element list for the holder's
 * onBind. onBind shows the HTML-decoded title and the Glide-loaded icon, hides the divider under
 * the last row and keeps the title visible on every row. A tap inside HomeActivity tries
 * launchAppLinkComponent first and, only if it returns false, calls onHomeNewsItemClick, then
 * records a tap event; each bind also records a view event.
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

class HomeCategoryItemChildAdapter(val mDataSource: List<NewsItem>) : RecyclerView.Adapter<BaseExtendedWidgetVH>()  {
    override fun onBindViewHolder(holder: BaseExtendedWidgetVH, position: Int) {
        // The holder reads only index 0 of this list, so each bind passes just the item at this
        // position.
        holder.onBind(ArrayList<BaseDataClass>().apply {
            add(mDataSource.get(position))
        }, position)
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseExtendedWidgetVH {
        val customTwoImageHolder = LayoutInflater.from(parent.context)
                .inflate(R.layout.row_categorylist_child_view, parent, false)
        return CategoryListChildVH(customTwoImageHolder)
    }

    override fun getItemCount(): Int {
        return mDataSource.size
    }
    /**
     * The id is the position itself, so it follows the slot rather than the NewsItem in it.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    inner class CategoryListChildVH(val inflate: View) : BaseExtendedWidgetVH(inflate) {

        override fun onBind(dataSource: List<BaseDataClass>, pos: Int) {

            if (dataSource.get(0) is NewsItem) {
                val newsItem = dataSource.get(0) as NewsItem


                val textView = this.itemView.findViewById<TextView>(R.id.news_widget_text_)

                // Titles that are null or empty are shown as an empty string, which keeps the !!
                // off those cases.
                textView.setText(Utility.getFromHtml(if (!TextUtils.isEmpty(newsItem.title)) newsItem.title!! else ""))
                val glideUrlBuilder = Glide.with(inflate.context)
                        .load(newsItem.icon)
                        .placeholder(R.drawable.place_holder)
                glideUrlBuilder.into(itemView.findViewById<ImageView>(R.id.categorylist_img))

                // Only the last row drops its divider: with 5 items, adapterPosition 4 gets GONE
                // and positions 0 to 3 get VISIBLE, which resets holders recycled from the last
                // slot.
                if (adapterPosition == mDataSource.size-1){
                    itemView.findViewById<View>(R.id.numberlist_div_).visibility = View.GONE
                } else {
                    itemView.findViewById<View>(R.id.numberlist_div_).visibility = View.VISIBLE
                }
                // Set on every bind, so this row's title is always visible whatever state a
                // recycled view had.
                itemView.findViewById<TextView>(R.id.news_widget_text_).visibility = View.VISIBLE
                itemView.setOnClickListener {
                    if (itemView.context is HomeActivity) {
                        // onHomeNewsItemClick runs only when launchAppLinkComponent returns false;
                        // the tap event below is recorded in both cases.
                        if (!launchAppLinkComponent(dataSource.get(0) as NewsItem,"")){

                            (itemView.context as HomeActivity).onHomeNewsItemClick(
                                    (dataSource.get(0) as NewsItem).id, 0,"")
                           }
                        tagWidgetTapEvent(dataSource.get(0) as  NewsItem, pos, "News", Constants.CATOGERYLIST_WIDGET)
                    }
                }

            }
            tagViewEvent(dataSource.get(0) as  NewsItem, pos, "News", Constants.CATOGERYLIST_WIDGET)
        }
    }
}
