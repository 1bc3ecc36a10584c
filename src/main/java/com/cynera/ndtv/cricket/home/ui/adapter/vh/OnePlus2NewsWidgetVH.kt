/*
 * Binds a home-screen widget that shows one lead story and two smaller stories from the first
 * NewsItem's sublist, and sends taps on them to HomeActivity. onBind stores the data source and
 * sublist in fields, fills the titles, picks an image field by widget type and registers this
 * holder as the click listener. onClick reads those same fields, so it relies on onBind having
 * reached the sublist branch first. Each tap is routed by widget type to a photo, video or news
 * handler, and an analytics tap event follows.
 */
package com.cynera.ndtv.cricket.home.ui.adapter.vh

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.cynera.ndtv.cricket.R
import com.cynera.ndtv.cricket.base.BaseExtendedWidgetVH
import com.cynera.ndtv.cricket.common.ui.HomeActivity
import com.cynera.ndtv.cricket.common.utilities.Constants
import com.cynera.ndtv.cricket.home.dto.BaseDataClass
import com.cynera.ndtv.cricket.home.dto.NewsItem

class OnePlus2NewsWidgetVH(itemView: View) : BaseExtendedWidgetVH(itemView), View.OnClickListener {
    /**
     * Kept from onBind; only element 0 is ever read, as the widget's header NewsItem.
     */
    private lateinit var mDataSource: List<BaseDataClass> 
    /**
     * The header's sublist, assigned only when it is non-null; its first three entries fill the
     * three story slots.
     */
    private lateinit var mList: ArrayList<NewsItem>
    override fun onBind(dataSource: List<BaseDataClass>, pos: Int) {
        if (dataSource.isEmpty()) {
            return
        }
        // Only the first element is checked; if it is of any other type, the view is left
        // unchanged.
        if (dataSource[0] is NewsItem) {
            this.mDataSource = dataSource
            val newsItem = dataSource[0] as NewsItem
            itemView.findViewById<TextView>(R.id.tv_title).text = newsItem.title
            // The more link is shown only when moreText has text; otherwise it is set to GONE so
            // it takes no space.
            if (!TextUtils.isEmpty(newsItem.moreText)) {
                itemView.findViewById<TextView>(R.id.tv_more_link).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.tv_more_link).text =
                    newsItem.moreText
            } else {
                itemView.findViewById<TextView>(R.id.tv_more_link).visibility = View.GONE
            }
            val sublist = newsItem.sublist
            if (sublist != null) {
                this.mList = sublist as ArrayList<NewsItem>

                // Missing entries become null, so a two-item sublist leaves the third slot with an
                // empty title and an empty image URL.
                val title = if (mList.size > 0) mList[0] else null
                val oneonlink = if (mList.size > 1) mList[1] else null
                val onetwolink = if (mList.size > 2) mList[2] else null

                // The image field depends on widget type: fullimage for photo, mediaFullImage for
                // video and storyImage otherwise. equals with ignoreCase false makes this match
                // case-sensitive.
                if (newsItem.widgetType.equals(WIDGET_TYPE_PHOTO, false)) {
                    setImageInAllViews(
                        title?.fullimage ?: "", oneonlink?.fullimage ?: "", onetwolink?.fullimage ?: ""
                    )
                } else if (newsItem.widgetType.equals(WIDGET_TYPE_VIDEO, false)) {
                    setImageInAllViews(
                        title?.mediaFullImage ?: "", oneonlink?.mediaFullImage ?: "", onetwolink?.mediaFullImage ?: ""
                    )
                } else {
                    setImageInAllViews(
                        title?.storyImage ?: "", oneonlink?.storyImage ?: "", onetwolink?.storyImage ?: ""
                    )
                }
                itemView.findViewById<TextView>(R.id.tv_main_title).text = title?.title ?: ""
                itemView.findViewById<TextView>(R.id.tv_1_plus_1).text = oneonlink?.title ?: ""
                itemView.findViewById<TextView>(R.id.tv_1_plus_2).text = onetwolink?.title ?: ""
                // Listeners are set only inside the sublist branch, so onClick gets taps from
                // these views only after mList has been assigned.
                itemView.findViewById<LinearLayout>(R.id.ll_top).setOnClickListener(this)
                itemView.findViewById<LinearLayout>(R.id.ll_one_plus_one).setOnClickListener(this)
                itemView.findViewById<LinearLayout>(R.id.ll_one_plus_two).setOnClickListener(this)
                itemView.findViewById<TextView>(R.id.tv_more_link).setOnClickListener(this)

                (dataSource[0] as NewsItem).let {
                    // The view event is tagged with the bind position and the "News" category,
                    // whatever the widget type.
                    tagViewEvent(it,pos,"News", Constants.ONEPLUSTWO_WIDGET)
                }

            }


        }
    }

    /**
     * Loads the three URLs into the main, first and second image views, in that order.
     */
    private fun setImageInAllViews(urlMain: String, urlFirst: String, urlSecond: String) {
        downloadImageGlide(itemView.findViewById<ImageView>(R.id.iv_main), urlMain)
        downloadImageGlide(itemView.findViewById<ImageView>(R.id.iv_1_plus_1), urlFirst)
        downloadImageGlide(itemView.findViewById<ImageView>(R.id.iv_1_plus_2), urlSecond)

    }

    override fun onClick(v: View?) {
        if(itemView.context is HomeActivity) {
            // The more link opens sectionlink only when the sublist has a first item and the link
            // is non-empty. Otherwise control falls through with index -1, and nothing happens.
            if (v != null && com.velvino.crickethi.R.id.tv_more_link == v!!.id) {
                if (mList.getOrNull(0) != null && !TextUtils.isEmpty((mDataSource[0] as NewsItem).sectionlink)) {
                    launchAppLinkComponent(mDataSource[0] as NewsItem, (mDataSource[0] as NewsItem).sectionlink)
                    return
                }
            }

            // Position of the tapped story within the sublist, or -1 for other views
            val index: Int
            when (v?.id) {
                com.velvino.crickethi.R.id.ll_top -> {index=0}
                com.velvino.crickethi.R.id.ll_one_plus_one -> {index=1}
                com.velvino.crickethi.R.id.ll_one_plus_two -> {index=2}
                else -> index=-1
            }

            if (-1 != index) {
                // The index < mList.size check guards slot taps. For example, with a sublist of 2,
                // a tap on ll_one_plus_two gives index 2, fails the check and is ignored.
                if (mDataSource[0] != null && mDataSource[0] is NewsItem && !TextUtils.isEmpty((mDataSource[0] as NewsItem).widgetType) && !mList.isEmpty() && index < mList.size) {
                    val widgetType = (mDataSource[0] as NewsItem).widgetType
                    // Uses an exact == comparison, which matches the case-sensitive check in
                    // onBind.
                    if (widgetType == WIDGET_TYPE_PHOTO) {
                        (itemView.context as HomeActivity).onPhotoItemClicked(
                            mList[index].rss,
                            true
                        )
                        tagWidgetTapEvent(mList[index], index, "Photos", Constants.ONEPLUSTWO_WIDGET)
                    } else if (widgetType == WIDGET_TYPE_VIDEO) {
                        (itemView.context as HomeActivity).onVideoItemClicked(
                            getVideoItem(mList[index])
                        )
                        tagWidgetTapEvent(mList[index], index, "Video", Constants.ONEPLUSTWO_WIDGET)
                    } else {
                        (itemView.context as HomeActivity).onHomeNewsItemClick(
                            getNewsItems(mList), index, 0,
                            "News"
                        )
                        tagWidgetTapEvent(mList[index], index, "News", Constants.ONEPLUSTWO_WIDGET)
                    }
                }
            }
        }
    }
}
