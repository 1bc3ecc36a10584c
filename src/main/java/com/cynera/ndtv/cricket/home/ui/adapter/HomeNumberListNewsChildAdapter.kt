/*
 * Adapter showing a numbered list of news headlines, one inflated row per NewsItem, bound by an
 * inner view holder. onBindViewHolder hands the holder the item at its position, and the holder
 * fills the title, rank number and divider. A tap passes the whole list to HomeActivity and tags a
 * tap event, and each bind tags a view event.
 */
package com.cynera.ndtv.cricket.home.ui.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.cynera.ndtv.cricket.R
import com.cynera.ndtv.cricket.base.BaseExtendedWidgetVH
import com.cynera.ndtv.cricket.base.BaseViewHolder
import com.cynera.ndtv.cricket.common.ui.HomeActivity
import com.cynera.ndtv.cricket.common.utilities.Constants
import com.cynera.ndtv.cricket.common.utilities.Utility
import com.cynera.ndtv.cricket.home.dto.BaseDataClass
import com.cynera.ndtv.cricket.home.dto.NewsItem

class HomeNumberListNewsChildAdapter(dataSource: MutableList<NewsItem>) : RecyclerView.Adapter<BaseViewHolder>() {
	private var mDataSource: MutableList<NewsItem> = dataSource;

	override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
		val dataSourceNewsItem = mDataSource[position]
		val dataSource: MutableList<NewsItem> = ArrayList()
		dataSource.add(dataSourceNewsItem)
		// The item is wrapped in a one-element list because onBind takes a list; the holder reads
		// only index 0.
		holder.onBind(dataSource as MutableList<BaseDataClass>, position)
	}

	override fun getItemCount(): Int {
		return if (mDataSource.isEmpty()) 0 else mDataSource.size
	}

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
		val view: View = LayoutInflater.from(parent.context)
				.inflate(R.layout.fragment_numberlist_wiget_item, parent, false)
		return NumberListVH(view)
	}

	inner class NumberListVH(inflate: View) : BaseExtendedWidgetVH(inflate) {
		override fun onBind(dataSource: List<BaseDataClass>, pos: Int) {
			if (dataSource[0] is NewsItem) {
				val newsItem: NewsItem = dataSource[0] as NewsItem
				// A null title falls back to an empty string before the HTML conversion.
				itemView.findViewById<TextView>(R.id.news_widget_text).text = Utility.getFromHtml(newsItem.title?.let {
					it
				} ?: "")
				// The rank is one-based, so adapterPosition 0 shows "1".
				itemView.findViewById<TextView>(R.id.numberlist_pos).text = (adapterPosition + 1).toString()
				// The divider is hidden only on the last row, e.g. position 4 of 5 items; the else
				// branch sets it visible again for recycled rows.
				if (adapterPosition == mDataSource.size - 1) {
					itemView.findViewById<View>(R.id.numberlist_div).visibility = View.GONE
				} else {
					itemView.findViewById<View>(R.id.numberlist_div).visibility = View.VISIBLE
				}
				itemView.findViewById<TextView>(R.id.news_widget_text).visibility = View.VISIBLE

				this.itemView.setOnClickListener(object : View.OnClickListener {
					override fun onClick(view: View) {
						// Taps do nothing unless the context is a HomeActivity; pos is the value
						// captured at bind time.
						if (itemView.context is HomeActivity) {
							(itemView.context as HomeActivity).onHomeNewsItemClick(getNewsItems(mDataSource), pos, 0, "")
							tagWidgetTapEvent(dataSource[0] as NewsItem,pos,"News", Constants.NUMBERLIST_WIDGET)
						}
					}
				})
				// This runs on every bind, so each rebind of a recycled row tags the view again.
				tagViewEvent(dataSource[0] as NewsItem,pos,"News", Constants.NUMBERLIST_WIDGET)
			}

		}
	}
}
