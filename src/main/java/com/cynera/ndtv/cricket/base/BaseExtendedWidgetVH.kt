/*
 * Base view holder for widget rows that loads thumbnails with Glide, copies NewsItem data into
 * NewsResultDTO or VideoResultListDTO objects, and sends taps to screens on the hosting activity.
 * launchAppLinkComponent reads category, subcategory and id out of an app link, then opens a
 * video, photo, news or generic HomeActivity route depending on the item's widget type. A video
 * with no file path is first filled in by an asynchronous detail request. OnSwipeTouchListener
 * feeds touches to a GestureDetector, and a single tap tries the app link route before falling
 * back to opening the news list. The tag methods build analytics labels that count positions from
 * one.
 */
package com.cynera.ndtv.cricket.base

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.cynera.ndtv.cricket.R
import com.cynera.ndtv.cricket.common.manager.ApiHelper
import com.cynera.ndtv.cricket.common.manager.DataManager
import com.cynera.ndtv.cricket.common.ui.BaseActivity
import com.cynera.ndtv.cricket.common.ui.HomeActivity
import com.cynera.ndtv.cricket.common.utilities.VideoEnabledWebView
import com.cynera.ndtv.cricket.home.dto.NewsItem
import com.cynera.ndtv.cricket.home.io.HomeManager
import com.cynera.ndtv.cricket.news.dto.NewsResultDTO
import com.cynera.ndtv.cricket.videos.dto.VideoResultListDTO

/**
 * Subclasses get the shared image loading, DTO conversion, app link routing and analytics helpers;
 * every route casts itemView.context to BaseActivity or HomeActivity.
 */
abstract class BaseExtendedWidgetVH(itemView: View) : BaseViewHolder(itemView) {

    /**
     * The image loader method.
     *
     * @param imageThumbUrl The image thumb url.
     * @param corner        Not used by the loader.
     */
    fun downloadImageGlide(newsImage: ImageView, imageThumbUrl: String?, corner: Boolean = false) {
        // A null or empty URL is passed to Glide as "", and dontAnimate turns off the transition
        // when the image is set.
        Glide.with(newsImage.context)
                .load(if (TextUtils.isEmpty(imageThumbUrl)) "" else imageThumbUrl)
                .placeholder(R.drawable.place_holder_twon)
                .dontAnimate()
                .into(newsImage)
    }

    /**
     * Touch handler for a widget row; list, pos and list1 are kept so a single tap can open the
     * right item.
     */
    class OnSwipeTouchListener(
        c: BaseExtendedWidgetVH,
        itemView: View,
        list: ArrayList<NewsResultDTO>,
        var pos: Int,
        val list1: NewsItem,
            private var webViewScrollEnable: Boolean
    ) : View.OnTouchListener {
        /**
         * Built in init with the row's context; it reports gestures to GestureListener.
         */
        private val gestureDetector: GestureDetector

        var item: ArrayList<NewsResultDTO> = list
        var view: View = itemView
        /**
         * Kept so the tap handler can call launchAppLinkComponent on the owning view holder.
         */
        private var mBaseViewHolder: BaseExtendedWidgetVH? = c

        init {
            gestureDetector = GestureDetector(itemView.context, GestureListener())
        }

        override fun onTouch(view: View?, motionEvent: MotionEvent?): Boolean {
            // The touched view must contain a child with id news_webview; its parent is told not
            // to intercept, so scrolling containers above do not take the gesture.
            view!!.findViewById<VideoEnabledWebView>(R.id.news_webview).parent.requestDisallowInterceptTouchEvent(true)
            // With webViewScrollEnable true, false is returned and the gesture detector never sees
            // the event.
            return if (webViewScrollEnable) false else gestureDetector.onTouchEvent(motionEvent)
        }

        private inner class GestureListener : GestureDetector.SimpleOnGestureListener() {

            /**
             * Returning true for the down event makes onTouch report it as consumed, so the rest
             * of the gesture keeps arriving and taps and flings can be detected.
             */
            override fun onDown(e: MotionEvent?): Boolean {
                return true
            }

            override fun onSingleTapUp(e: MotionEvent?): Boolean {
                // The is check also rules out null; only when no app link route handled the item
                // are the list stored in HomeManager and the news screen opened at pos, titled
                // with the first item, so item must not be empty.
                if (mBaseViewHolder is BaseExtendedWidgetVH && !mBaseViewHolder!!.launchAppLinkComponent(list1, ""))
                {
                    HomeManager.getInstance().setHomeNewsList(item, true)
                    (view.context as BaseActivity).onHomeNewsItemClick(item, pos, 0, item[0].title)
                }
                return super.onSingleTapUp(e)
            }

            override fun onDoubleTap(e: MotionEvent?): Boolean {
                onDoubleClick()
                return super.onDoubleTap(e)
            }

            override fun onLongPress(e: MotionEvent?) {
                onLongClick()
                super.onLongPress(e)
            }


            /**
             * The axis with the larger distance wins; with both thresholds at 0, diffX -40 and
             * diffY 10 go to onSwipeLeft. Null events throw inside the try and are only printed,
             * and false is always returned.
             */
            override fun onFling(e1: MotionEvent?, e2: MotionEvent?, velocityX: Float, velocityY: Float): Boolean {
                try {
                    val diffY = e2!!.y - e1!!.y
                    val diffX = e2.x - e1.x
                    if (Math.abs(diffX) > Math.abs(diffY)) {
                        if (Math.abs(diffX) > SWIPE_THRESHOLD && Math.abs(velocityX) > SWIPE_VELOCITY_THRESHOLD) {
                            if (diffX > 0) {
                                onSwipeRight()
                            } else {
                                onSwipeLeft()
                            }
                        }
                    } else {
                        if (Math.abs(diffY) > SWIPE_THRESHOLD && Math.abs(velocityY) > SWIPE_VELOCITY_THRESHOLD) {
                            if (diffY > 0) {
                                onSwipeDown()
                            } else {
                                onSwipeUp()
                            }
                        }
                    }
                } catch (exception: Exception) {
                    exception.printStackTrace()
                }

                return false
            }
        }

        /**
         * Hooks called by the gesture listener; their bodies are empty, so swipes, double taps and
         * long presses do nothing here.
         */
        fun onSwipeRight() {}

        fun onSwipeLeft() {

        }

        fun onSwipeUp() {
        }

        fun onSwipeDown() {
        }

        fun onClick() {
        }

        fun onDoubleClick() {
        }

        fun onLongClick() {
        }

        /**
         * Zero thresholds mean any fling with nonzero distance and velocity on its main axis
         * counts as a swipe.
         */
        companion object {
            private val SWIPE_THRESHOLD = 0
            private val SWIPE_VELOCITY_THRESHOLD = 0
        }
    }

    /**
     * Wraps one NewsItem in a one-element list, the shape onHomeNewsItemClick takes; type is
     * copied as well.
     */
    fun getNewsItem(baseDataClass: NewsItem): ArrayList<NewsResultDTO> {
        val newsResultDTO = NewsResultDTO()
        newsResultDTO.device = baseDataClass.device
        newsResultDTO.id = baseDataClass.id
        newsResultDTO.identifier = baseDataClass.identifier
        newsResultDTO.thumb_image = baseDataClass.thumbImage
        newsResultDTO.title = baseDataClass.title
        newsResultDTO.link = baseDataClass.link
        newsResultDTO.appLink = baseDataClass.applink
        newsResultDTO.type = baseDataClass.type
        return arrayListOf(newsResultDTO)
    }


    /**
     * Copies the same fields as getNewsItem except type, keeping input order; an empty input gives
     * an empty list.
     */
    fun getNewsItems(baseDataClass: List<NewsItem>): ArrayList<NewsResultDTO> {
        val itemlist = ArrayList<NewsResultDTO>()
        for (i in baseDataClass.indices) {
            val newsResultDTO = NewsResultDTO()
            newsResultDTO.device = baseDataClass[i].device
            newsResultDTO.id = baseDataClass[i].id
            newsResultDTO.identifier = baseDataClass[i].identifier
            newsResultDTO.thumb_image = baseDataClass[i].thumbImage
            newsResultDTO.title = baseDataClass[i].title
            newsResultDTO.link = baseDataClass[i].link
            newsResultDTO.appLink = baseDataClass[i].applink
            itemlist.add(newsResultDTO)
        }
        return itemlist
    }


    /**
     * Reads category, subcategory and id from the app link and opens the matching screen.
     */
    fun launchAppLinkComponent(data: NewsItem, sectionlink: String): Boolean {
        // A non-empty sectionlink wins over the item's own applink.
        var link = sectionlink
        if (TextUtils.isEmpty(link))
            link = data.applink
        var category = ""
        var sub_category = ""
        var id = ""
        var fullurl = ""

        // An empty link returns false, so the caller falls back to its default handling.
        if (!TextUtils.isEmpty(link)) {
            // category runs from after "category=" up to "&subcategory=", else "&id=", else the
            // end; for "category=news&subcategory=india&id=42" that gives "news".
            if (link!!.contains("category=")) {

                fullurl = "category="
                val start = link.indexOf(fullurl)

                if (link.contains("&subcategory=")) {
                    val end = link.indexOf("&subcategory=")
                    category = link.substring(start + fullurl.length, end)
                } else if (link.indexOf("&id=", start) >= 0) {
                    category = link.substring(start + fullurl.length, link.indexOf("&id=", start))
                } else {
                    category = link.substring(start + fullurl.length, link.length)

                }
            }

            // For the same link, start points at "&subcategory", and skipping its 12 characters
            // plus "=" leaves "india", ending at "&id=" or the end.
            if (link.contains("subcategory=")) {

                fullurl = "&subcategory"
                val start = link.indexOf(fullurl)
                // skip the "=" following the key as well
                if (link.contains("&id=")) {
                    val end = link.indexOf("&id=")
                    sub_category = link.substring(start + fullurl.length + 1, end)
                } else {
                    sub_category = link.substring(start + fullurl.length + 1, link.length)
                }
            }

            // id is everything after "&id=" to the end of the link, "42" in the example.
            if (link.contains("&id=")) {
                fullurl = "&id="
                val start = link.indexOf(fullurl)
                id = link.substring(start + fullurl.length, link.length)
            }

            // Typed routing needs both id and category; widgetType is preferred over type, and
            // with neither present false is returned.
            if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(category)) {
                val type = if (!TextUtils.isEmpty(data.widgetType))
                    data.widgetType
                else
                    data.type
                if (TextUtils.isEmpty(type))
                    return false
                // getVideoItem never returns null, so the direct path depends only on filepath;
                // otherwise the file path is fetched by id first.
                if (type == WIDGET_TYPE_VIDEO) {
                    val mediaItem = getVideoItem(data)
                    if (mediaItem != null && !TextUtils.isEmpty(mediaItem.filepath))
                        (itemView.context as HomeActivity).onVideoItemClicked(mediaItem)
                    else
                        requestVideoDetailDataAndExtractFilePath(mediaItem, id)
                } else if (type == WIDGET_TYPE_PHOTO) {

                    // An rss value is used as it is; otherwise the template from
                    // getCustomAPIURL(122) gets "@albumid" replaced by the link id, but only when
                    // applink is non-empty.
                    var rss_url = ""
                    if (!TextUtils.isEmpty(data.rss))
                        rss_url = data.rss
                    else {
                        val photoUrl = DataManager.getCustomAPIURL(122)
                        if (!TextUtils.isEmpty(data.applink) && !TextUtils.isEmpty(photoUrl))
                            rss_url = photoUrl.replace("@albumid",id)
                    }
                    (itemView.context as BaseActivity).onPhotoItemClicked(rss_url, true)
                } else {
                    // Other types are routed only inside a HomeActivity: "News", matched ignoring
                    // case, opens a single-item news list, and any other category goes to
                    // HomeActivity.launchAppLinkComponent.
                    if (!TextUtils.isEmpty(category)) {

                        if (itemView.context is HomeActivity) {
                            if ("News".equals(category, true)) {
                                if (itemView.context is BaseActivity) {
                                    val newsItems = getNewsItems(arrayListOf(data))
                                    val homeUrl = DataManager.getCustomAPIURL(123)
                                    // With id 42 and subcategory india, a template "@id/@category"
                                    // becomes "42/india".
                                    val device = homeUrl
                                    // device keeps the value copied from data unless the template
                                    // contains "@id"; "@category" becomes the subcategory.
                                    if (!TextUtils.isEmpty(homeUrl) && homeUrl.contains("@id"))
                                        newsItems[0].device = device.replace("@id",id).replace("@category",sub_category)
                                    (itemView.context as BaseActivity).onHomeNewsItemClick(newsItems, 0, 0, "")
                                    return true
                                }
                            }

                            (itemView.context as HomeActivity).launchAppLinkComponent(category, sub_category, id)
                        }
                    }
                }
            } else if (!TextUtils.isEmpty(category)) {
                if (itemView.context is HomeActivity)
                    (itemView.context as HomeActivity).launchAppLinkComponent(category, sub_category, id)
            } else
                return true
        } else
            return false
        // Every path that gets here reports the link as handled, even when the context was not a
        // HomeActivity and nothing opened.
        return true
    }

    @SuppressLint("CheckResult")
    private fun requestVideoDetailDataAndExtractFilePath(videoItem: VideoResultListDTO?, specificItemId: String) {
        // ApiHelper is set up on first use before any request is made.
        if (!ApiHelper.isServiceReady())
            ApiHelper.init(itemView.context)


        // With no template from getCustomAPIURL(120) the method returns and no player opens.
        val videoDetailUrl = DataManager.getCustomAPIURL(120)
        if (TextUtils.isEmpty(videoDetailUrl))
            return
        val url = videoDetailUrl.replace("@video_id", specificItemId)
        if (!TextUtils.isEmpty(url))
            // Errors are ignored; on success the file path is copied, pubDate only when non-empty
            // and duration only when nonzero, and then the player opens.
            ApiHelper.requestVideoDetailData(url).subscribe({ response ->
                if (response.results != null && response.results[0] != null) {
                    val item = response.results[0]
                    if (item != null && !TextUtils.isEmpty(item.filepath)) {
                        videoItem!!.filepath = item.filepath
                        if (!TextUtils.isEmpty(item.pubDate))
                            videoItem.pubDate = item.pubDate
                        if (item.duration != 0)
                            videoItem.duration = item.duration
                        (itemView.context as BaseActivity).onVideoItemClicked(videoItem)
                    }
                }
            }, { error ->
            })
    }

    /**
     * Copies mediaFilepath and mediaDuration into the video DTO's filepath and duration, along
     * with the shared fields.
     */
    fun getVideoItem(baseDataClass: NewsItem): VideoResultListDTO {

        val resultListDTO = VideoResultListDTO()
        resultListDTO.filepath = baseDataClass.mediaFilepath
        resultListDTO.id = baseDataClass.id
        resultListDTO.description = baseDataClass.description
        resultListDTO.title = baseDataClass.title
        resultListDTO.link = baseDataClass.link
        resultListDTO.pubDate = baseDataClass.pubDate
        resultListDTO.duration = baseDataClass.mediaDuration
        return resultListDTO
    }


    protected fun tagViewEvent(item: NewsItem, pos: Int, type: String, widgetType: String) {
        // pos is zero-based, so pos 0, type "video", title "Score" and id "7" give "1 - video -
        // Score - 7"; the event is only sent from a BaseActivity.
        val eventLabel = (pos + 1).toString() + " - " + type + " - " + item.title + " - " + item.id
        if (itemView.context is BaseActivity) {
            (itemView.context as BaseActivity).sendWidgetViewEvent(itemView.context, widgetType, eventLabel)
        }
    }

    fun tagWidgetTapEvent(item: NewsItem?, pos: Int, type: String, widgetType: String) {
        // A null item sends nothing; the label is built as in tagViewEvent.
        if (item != null) {
            val eventLabel = (pos + 1).toString() + " - " + type + " - " + item.title + " - " + item.id
            if (itemView.context is BaseActivity) {
                (itemView.context as BaseActivity).sendWidgetTapEvent(itemView.context, widgetType, eventLabel)
            }
        }
    }

    fun tagWidgetPlayEvent(item: NewsItem?, pos: Int, type: String, widgetType: String) {
        // Same label format as the tap event, sent as a play event.
        if (item != null) {
            val eventLabel = (pos + 1).toString() + " - " + type + " - " + item.title + " - " + item.id
            if (itemView.context is BaseActivity) {
                (itemView.context as BaseActivity).sendWidgetPlayEvent(itemView.context, widgetType, eventLabel)
            }
        }
    }

    /**
     * launchAppLinkComponent compares types with == and so is case-sensitive; it uses only
     * WIDGET_TYPE_VIDEO and WIDGET_TYPE_PHOTO here.
     */
    companion object {
        val WIDGET_TYPE_PHOTO = "photo"
        val WIDGET_TYPE_PHOTOS = "photos"
        val WIDGET_TYPE_VIDEO = "video"
        val WIDGET_TYPE_MATCHES = "Matches"
        val WIDGET_TYPE_LIVETV = "Live TV"
        val WIDGET_TYPE_TV = "livetv"
        val WIDGET_WEBPAGE = "webpage"
        val WIDGET_WEBKIT = "webkit"
    }

}
