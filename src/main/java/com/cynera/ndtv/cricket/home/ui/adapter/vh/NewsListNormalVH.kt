/*
 * Binds one news item into a list row that shows either a headline layout with centred title text,
 * or a listing layout with thumbnail, title, subline and an optional opinion label. onBind takes
 * the first entry of the data source, lays it out through setNewsItem and sets a row click
 * handler. The handler first tries launchAppLinkComponent, then falls back to navigation on the
 * hosting BaseActivity and tags the tap. When the chosen cover URL contains ".mp4",
 * createVideoPlayer plays a muted, looping preview in a MutedVideoView and hides the thumbnail
 * card only once frames render. Views are looked up by id on every bind, and each branch sets the
 * visibility of the views it switches, because a recycled row keeps whatever the previous bind
 * left.
 */
package com.cynera.ndtv.cricket.home.ui.adapter.vh

import android.graphics.Color
import android.media.MediaPlayer
import android.net.Uri
import android.support.v7.widget.CardView
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.cynera.ndtv.cricket.R
import com.cynera.ndtv.cricket.base.BaseExtendedWidgetVH
import com.cynera.ndtv.cricket.common.CricketApplication
import com.cynera.ndtv.cricket.common.ui.BaseActivity
import com.cynera.ndtv.cricket.common.ui.DetailActivity
import com.cynera.ndtv.cricket.common.utilities.Constants
import com.cynera.ndtv.cricket.common.utilities.Log
import com.cynera.ndtv.cricket.common.utilities.MutedVideoView
import com.cynera.ndtv.cricket.common.utilities.NetUtility
import com.cynera.ndtv.cricket.common.utilities.Utility
import com.cynera.ndtv.cricket.home.dto.BaseDataClass
import com.cynera.ndtv.cricket.home.dto.NewsItem

class NewsListNormalVH(itemView: View) : BaseExtendedWidgetVH(itemView) {

    /**
     * Only dataSource[0] is ever shown. pos goes only to the click handlers and tagging, while
     * setNewsItem always receives 0, so every headline row bound here shows the headline gap.
     */
    override fun onBind(dataSource: List<BaseDataClass>, pos: Int) {
        // An empty list returns before any click listener is set, so a recycled row keeps the
        // listener from its earlier bind.
        if (dataSource.isEmpty()) return
        if (dataSource[0] is NewsItem) {
            setNewsItem(dataSource[0] as NewsItem, 0)
            itemView.setOnClickListener {
                // Taps do nothing unless the row's context is a BaseActivity, since both fallback
                // calls need its methods.
                if (itemView.context is BaseActivity) {
                    // Only when launchAppLinkComponent returns false does the row fall back to
                    // in-app navigation, and only that fallback is tagged here.
                    if (!launchAppLinkComponent((dataSource[0] as NewsItem), "")) {
                        // Inside a DetailActivity the row position goes to onNewsListItemClicked
                        // with -1 for the other two arguments, and the return skips the home path
                        // below.
                        if (itemView.context is DetailActivity) {
                            (itemView.context as BaseActivity).onNewsListItemClicked(-1, -1,
                                pos)
                            tagWidgetTapEvent(dataSource[0] as NewsItem, pos,
                                "News", Constants.NEWS_LISTING_WIDGET)
                            return@setOnClickListener
                        }
                        (itemView.context as BaseActivity).onHomeNewsItemClick((dataSource[0] as NewsItem).id,
                            0, "")
                        tagWidgetTapEvent(dataSource[0] as NewsItem, pos,
                            "News", Constants.NEWS_LISTING_WIDGET)
                    }
                }
            }
        }
    }

    /**
     * The layout is chosen by a case-insensitive match of type against "headline"; position only
     * decides the headline gap.
     */
    fun setNewsItem(item: NewsItem, position: Int) {
        if (item.type.equals("headline", ignoreCase = true)) {
            itemView.findViewById<CardView>(R.id.news_bigimage_CardLayout)?.visibility = View.VISIBLE
            itemView.findViewById<RelativeLayout>(R.id.listing_layout)?.visibility = View.GONE
            itemView.findViewById<ImageView>(R.id.item_thumbnail)?.visibility = View.GONE
            itemView.findViewById<TextView>(R.id.item_title)?.visibility = View.GONE
            itemView.findViewById<ImageView>(R.id.news_bigimage_image)?.visibility = View.GONE
            itemView.findViewById<TextView>(R.id.news_bigimage_text)?.visibility = View.VISIBLE

            if (position == 0) {
                itemView.findViewById<View>(R.id.headline_gap_)?.visibility = View.VISIBLE
            } else {
                itemView.findViewById<View>(R.id.headline_gap_)?.visibility = View.GONE
            }
            itemView.findViewById<TextView>(R.id.news_bigimage_text)?.text =
                Utility.getFromHtml(item.title)
            // The cast needs news_bigimage_text to exist and sit in a RelativeLayout. Reassigning
            // layoutParams after addRule makes the view apply the centring rule.
            val params = itemView.findViewById<TextView>(R.id.news_bigimage_text)?.layoutParams as RelativeLayout.LayoutParams
            params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE)
            itemView.findViewById<TextView>(R.id.news_bigimage_text)?.layoutParams = params
        } else {
            // videourl wins over thumbImage, and the URL stays empty when both are empty. For
            // example, videourl "a.mp4" with thumbImage "t.jpg" gives a preview of a.mp4 over
            // t.jpg, while an empty videourl loads t.jpg as a plain image.
            var coverImageURL = ""
            itemView.findViewById<CardView>(R.id.news_bigimage_CardLayout)?.visibility = View.GONE
            itemView.findViewById<ImageView>(R.id.news_bigimage_image)?.visibility = View.GONE
            itemView.findViewById<View>(R.id.headline_gap_)?.visibility = View.GONE
            itemView.findViewById<RelativeLayout>(R.id.listing_layout)?.visibility = View.VISIBLE
            itemView.findViewById<ImageView>(R.id.item_thumbnail)?.visibility = View.VISIBLE
            itemView.findViewById<CardView>(R.id.cl_item_thumbnail)?.visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.item_title)?.visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.news_bigimage_text)?.visibility = View.GONE
            if (!TextUtils.isEmpty(item.title)) {
                itemView.findViewById<TextView>(R.id.item_title)?.text = Utility.getFromHtml(item.title)
            } else
                itemView.findViewById<TextView>(R.id.item_title)?.text = ""
            if (!TextUtils.isEmpty(item.videourl)) {
                // TextUtils.isEmpty is true for null, so videourl is non-null once this branch is
                // reached.
                coverImageURL = item.videourl!!
            } else if (!TextUtils.isEmpty(item.thumbImage)) {
                coverImageURL = item.thumbImage
            }
            // Video items keep the thumbnail until a muted looping preview starts playing
            if (coverImageURL.contains(".mp4")) {
                val imageThumbView = itemView.findViewById<ImageView>(R.id.item_thumbnail)
                // For video items the still image always comes from thumbImage, not from the video
                // URL.
                downloadImageGlide(imageThumbView, item.thumbImage)
                // Offline, any running preview is stopped and hidden, and the thumbnail card made
                // visible above stays in place.
                if (NetUtility.isNetworkAvailable(CricketApplication.getAppContext())) {
                    createVideoPlayer(coverImageURL,
                        itemView.findViewById(R.id.cl_item_thumbnail),
                        itemView.findViewById(R.id.thumb_video_layout))
                } else {
                    itemView.findViewById<MutedVideoView>(R.id.thumb_video_layout)?.stopPlayback()
                    itemView.findViewById<MutedVideoView>(R.id.thumb_video_layout)?.visibility = View.GONE
                }
            } else {
                // A non-video row hides the video view left over from a recycled video row before
                // it loads the image.
                itemView.findViewById<MutedVideoView>(R.id.thumb_video_layout)?.visibility = View.GONE
                itemView.findViewById<ImageView>(R.id.item_thumbnail)?.visibility = View.VISIBLE
                if (itemView.findViewById<ImageView>(R.id.item_thumbnail) != null) {
                    // coverImageURL can still be empty here when both videourl and thumbImage were
                    // empty.
                    downloadImageGlide(itemView.findViewById(R.id.item_thumbnail), coverImageURL)
                }
            }

            // A non-empty stype text takes the subline. Its colour changes only when tc is present
            // and parseable; otherwise the colour set by an earlier bind remains.
            if (item.nodes?.stype?.t != null && !TextUtils.isEmpty(item.nodes?.stype?.t)) {
                itemView.findViewById<TextView>(R.id.news_item_subline)?.text = item.nodes?.stype?.t
                if (!TextUtils.isEmpty(item.nodes?.stype?.tc))
                    // Color.parseColor throws IllegalArgumentException for a string it cannot
                    // parse; the subline then keeps its colour.
                    try {
                        itemView.findViewById<TextView>(R.id.news_item_subline)?.setTextColor(Color.parseColor(item.nodes?.stype?.tc))
                    } catch (e: IllegalArgumentException) {
                    }
            } else {
                // Without stype text the subline shows the app-formatted updatedAt, so date4App
                // runs twice on this path.
                val dateTime: String =
                    Utility.date4App(item.updatedAt, itemView.context).toString()
                // The check is a plain lowercase substring test. Any formatted result containing
                // "in" anywhere leaves the subline empty instead of showing the date.
                if (!dateTime.toLowerCase().contains("in")) {
                    itemView.findViewById<TextView>(R.id.news_item_subline)?.text =
                        Utility.date4App(item.updatedAt, itemView.context)
                    itemView.findViewById<TextView>(R.id.news_item_subline)?.setTextColor(
                        Utility.getColorWrapper(itemView.context,
                            R.color.news_listing_dateline))
                } else {
                    itemView.findViewById<TextView>(R.id.news_item_subline).text = ""
                }
            }

            // Each supported domain is compared with the item's category. Every non-matching pass
            // hides opinion_title, so it ends hidden unless some domain matches, and the first
            // match sets the label and stops the loop.
            val oDomains = Utility.getSupportedOpinionDomains()
            if (oDomains != null && oDomains.size > 0) {
                for (opinionDetail in oDomains) {
                    if (!TextUtils.isEmpty(item.category)) {
                        if (opinionDetail.equals(item.category, ignoreCase = true)) {
                            // A non-empty customLabel takes priority over the category as the
                            // opinion label.
                            if (!TextUtils.isEmpty(item.customLabel)) {
                                itemView.findViewById<TextView>(R.id.opinion_title)?.visibility = View.VISIBLE
                                itemView.findViewById<TextView>(R.id.opinion_title)?.text = item.customLabel
                                itemView.findViewById<TextView>(R.id.opinion_title)?.setTextColor(Utility.getColorWrapper(itemView.context, R.color.opinion_slug))
                            } else {
                                if (!TextUtils.isEmpty(item.category)) {
                                    itemView.findViewById<TextView>(R.id.opinion_title)?.visibility = View.VISIBLE
                                    val category = item.category.orEmpty()

                                    // Only "book-excerpts" and "blog-fiction" (any case) have
                                    // hyphens turned into spaces; "book-excerpts" shows as "book
                                    // excerpts". Any other category is shown unchanged.
                                    itemView.findViewById<TextView>(R.id.opinion_title)?.text =
                                        if (((category.equals(
                                                "book-excerpts",
                                                ignoreCase = true) || (category.equals(
                                                "blog-fiction",
                                                ignoreCase = true))) && category.contains("-")))
                                            category.replace("-", " ")
                                        else
                                            item.category
                                    itemView.findViewById<TextView>(R.id.opinion_title)?.setTextColor(
                                        Utility.getColorWrapper(itemView.context,
                                            R.color.opinion_slug))
                                } else {
                                    itemView.findViewById<TextView>(R.id.opinion_title)?.visibility = View.GONE
                                }
                            }
                            // For an opinion item the byline overwrites the subline set above,
                            // whether that was stype text or a date. With no byline the subline is
                            // hidden.
                            if (!TextUtils.isEmpty(item.byLine)) {
                                itemView.findViewById<TextView>(R.id.news_item_subline)?.text = item.byLine
                                itemView.findViewById<TextView>(R.id.news_item_subline)?.setTextColor(Utility.getColorWrapper(itemView.context, R.color.opinion_slug))
                                itemView.findViewById<TextView>(R.id.news_item_subline)?.visibility = View.VISIBLE
                            } else {
                                itemView.findViewById<TextView>(R.id.news_item_subline)?.visibility = View.GONE
                            }
                            // Stopping at the first match keeps a later non-matching domain from
                            // hiding the label just shown.
                            break
                        } else {
                            itemView.findViewById<TextView>(R.id.opinion_title)?.visibility = View.GONE
                        }
                    } else {
                        itemView.findViewById<TextView>(R.id.opinion_title)?.visibility = View.GONE
                    }
                }
            } else {
                itemView.findViewById<TextView>(R.id.opinion_title)?.visibility = View.GONE
            }
        }
    }

    /**
     * imageThumbView is the thumbnail CardView, not the ImageView. Each call replaces all four
     * listeners on the video view, so a recycled row reacts only to its latest URL.
     */
    private fun createVideoPlayer(videoUrl: String, imageThumbView: CardView, thumbVideoLayout: MutedVideoView) {
        println("******video url :" + videoUrl)
        thumbVideoLayout.visibility = View.VISIBLE
        thumbVideoLayout.setVideoURI(Uri.parse(videoUrl))
        thumbVideoLayout.setZOrderOnTop(false)
        thumbVideoLayout.requestFocus()

        // Playback starts only here, once the player is prepared: muted on both channels, looping,
        // then started. Exceptions from the player are swallowed, so a failed start leaves the
        // thumbnail card showing.
        thumbVideoLayout.setOnPreparedListener { player ->
            thumbVideoLayout.visibility = View.VISIBLE
            try {
                player.setVolume(0f, 0f)
                player.isLooping = true
                player.start()
                Log.d("****** video", "setOnPreparedListener ")
            } catch (e: Exception) {
            }
        }

        thumbVideoLayout.setOnInfoListener(MediaPlayer.OnInfoListener { _, what, _ ->
            Log.d("***** video", "onInfo, what = $what")
            // The card is hidden only when the first video frame renders, so the row never shows
            // an empty gap while the video loads. That event is reported as handled; others return
            // false.
            if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {

                imageThumbView.visibility = View.GONE
                return@OnInfoListener true
            }
            false
        })


        // Returning true marks the error as handled, so MediaPlayer does not go on to call the
        // completion listener. Playback is stopped, and its prepared listener is cleared so it
        // cannot restart.
        thumbVideoLayout.setOnErrorListener(MediaPlayer.OnErrorListener { mediaPlayer, what, _ ->
            Log.d("**** video", "onError $what")
            // On error the views swap back, so the row again shows the still thumbnail card.
            thumbVideoLayout.visibility = View.GONE
            imageThumbView.visibility = View.VISIBLE
            if (mediaPlayer != null) {
                thumbVideoLayout.stopPlayback()
                thumbVideoLayout.setOnPreparedListener(null)
            }
            true
        })

        // Looping is set once the player is prepared, so this listener only resumes playback for a
        // completion that arrives without looping.
        thumbVideoLayout.setOnCompletionListener {
            Log.d("**** video", "onCompletion ")
            thumbVideoLayout.resume()

        }

    }
}
