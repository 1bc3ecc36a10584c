/*
 * Adapts a list of NewsItem entries to RecyclerView cards of four kinds: text, photo, video, and a
 * custom card backed by a web view. getItemViewType picks the kind from the item's nodes type or
 * its own type. Failing both, it picks by which image fields are filled. onCreateViewHolder
 * inflates the matching layout, and onBindViewHolder hands the single item to that holder's
 * onBind. Every holder sizes its card through updateViewWidth and updateViewHeight, which defer
 * the change to pre-draw listeners, then fills image, video or web content and attaches a click
 * listener and a tagViewEvent call.
 */
package com.cynera.ndtv.cricket.home.ui.adapter

import android.content.Context
import android.net.Uri
import android.os.Build
import android.support.annotation.RequiresApi
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import com.cynera.ndtv.cricket.R
import com.cynera.ndtv.cricket.base.BaseExtendedWidgetVH
import com.cynera.ndtv.cricket.base.BaseViewHolder
import com.cynera.ndtv.cricket.common.CricketApplication
import com.cynera.ndtv.cricket.common.utilities.Constants
import com.cynera.ndtv.cricket.common.utilities.MutedVideoView
import com.cynera.ndtv.cricket.common.utilities.NetUtility
import com.cynera.ndtv.cricket.common.utilities.Utility
import com.cynera.ndtv.cricket.common.utilities.VideoEnabledWebView
import com.cynera.ndtv.cricket.home.dto.BaseDataClass
import com.cynera.ndtv.cricket.home.dto.NewsItem

import kotlinx.android.synthetic.main.fragmemt_trending_widget_item_custom.view.title
import kotlinx.android.synthetic.main.fragmemt_trending_widget_item_custom.view.transparent_btn
import kotlinx.android.synthetic.main.fragmemt_trending_widget_item_custom.view.trending_container_
import kotlinx.android.synthetic.main.fragmemt_trending_widget_item_custom.view.widget_webview
import kotlinx.android.synthetic.main.fragment_twonhalf_wiget_item.view.trending_container_new
import kotlinx.android.synthetic.main.fragment_twonhalf_wiget_item.view.trending_pos_
import kotlinx.android.synthetic.main.fragment_twonhalf_wiget_item.view.tv_news_widget
import kotlinx.android.synthetic.main.fragment_twonhalf_wiget_item.view.widget_type_indicator_
import kotlinx.android.synthetic.main.fragment_twonhalf_wiget_item.view.widget_type_indicator_photos

/**
 * mDataSource is read by position in getItemViewType and onBindViewHolder, and by size in
 * updateViewWidth, so the width of every card depends on the length of the whole list.
 */
class HomeTwoAndHalfNewsChildAdapter(private var mDataSource: List<NewsItem>) : RecyclerView.Adapter<BaseViewHolder>() {

    /**
     * Binds the item at position to the given holder.
     */
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        // Wraps the one item in a fresh list so each holder reads it as dataSource[0]; the
        // position is passed along for the click listeners and tracking calls.
        holder.onBind(arrayListOf<BaseDataClass>(mDataSource[position]), position)
    }

    /**
     * returns the number of recyclable items in the DataSet
     */
    override fun getItemCount(): Int {
        // An empty list gives 0, otherwise the list size; both branches agree, and lookups by
        // position elsewhere assume indices below this count.
        return if (mDataSource.isEmpty()) 0 else mDataSource.size
    }

    /**
     * override used to create the instance of viewHolder depending on view type
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {

        // Text cards get their own layout, while photo and video cards share
        // fragment_twonhalf_wiget_item and differ only in their holder. Any other view type,
        // including the custom value 4, gets the web-view layout.
        if (viewType == VIEW_TYPE_TEXT_2_N_HALF) {
            val v = LayoutInflater.from(parent.context)
                    .inflate(R.layout.fragment_trending_wiget_item, parent, false)
            return TextTwoNHalfImageHolder(v)

        } else if (viewType == VIEW_TYPE_PHOTO_2_N_HALF) {
            val v = LayoutInflater.from(parent.context)
                    .inflate(R.layout.fragment_twonhalf_wiget_item, parent, false)
            return PhotoTwoNHalfImageHolder(v)

        } else if (viewType == VIEW_TYPE_VIDEO_2_N_HALF) {
            val v = LayoutInflater.from(parent.context)
                    .inflate(R.layout.fragment_twonhalf_wiget_item, parent, false)
            return VideoTwoNHalfImageHolder(v)

        } else {
            val v = LayoutInflater.from(parent.context)
                    .inflate(R.layout.fragmemt_trending_widget_item_custom, parent, false)
            return CustomTwoNHalfImageHolder(v)
        }

    }

    /**
     * Return the view type of the item at position for the purposes of view recycling.
     * @param position position of the item
     */
    override fun getItemViewType(position: Int): Int {

        // A position past the end of the list skips the lookup and falls through to the custom
        // type at the bottom.
        if (position < mDataSource.size) {

            // The nested nodes type takes precedence; the item's own type is consulted only when
            // that is null or empty.
            var typeKey = mDataSource[position].nodes?.type

            if (TextUtils.isEmpty(typeKey)) {
                typeKey = mDataSource[position].type
            }

            // With no type string at all, the filled image fields decide: a fullimage means photo,
            // otherwise a mediaFullImage means video, and neither means custom. For example, an
            // empty fullimage with a mediaFullImage set gives 3.
            if (TextUtils.isEmpty(typeKey)) {
                val fullImage = mDataSource[position].fullimage
                return if (!TextUtils.isEmpty(fullImage)) {
                    VIEW_TYPE_PHOTO_2_N_HALF
                } else if (TextUtils.isEmpty(fullImage) && !TextUtils.isEmpty(mDataSource[position].mediaFullImage)) {
                    VIEW_TYPE_VIDEO_2_N_HALF
                } else {
                    VIEW_TYPE_CUSTOM_2_N_HALF
                }

            } else {
                // Matching ignores case, so "LiveTV" or "VIDEOS" both give the video type; a
                // non-empty string matching none of these falls out of the when to the custom type
                // below.
                when {
                    typeKey.equals(STRING_TYPE_CUSTOM, true)                                         -> return VIEW_TYPE_CUSTOM_2_N_HALF
                    typeKey.equals(STRING_TYPE_TEXT, true) || typeKey.equals(STRING_TYPE_COLLAGE, true) -> return VIEW_TYPE_TEXT_2_N_HALF
                    typeKey.equals(STRING_TYPE_PHOTO, true)                                          -> return VIEW_TYPE_PHOTO_2_N_HALF
                    typeKey.equals(STRING_TYPE_VIDEO, true) || typeKey.equals(STRING_TYPE_VIDEOS, true) || typeKey.equals(STRING_TYPE_TV, true)
                    -> return VIEW_TYPE_VIDEO_2_N_HALF
                    typeKey.equals(STRING_TYPE_WEBKIT, true) -> return VIEW_TYPE_CUSTOM_2_N_HALF
                }

            }
        }
        return VIEW_TYPE_CUSTOM_2_N_HALF // return custom imageView as fall back
    }

    @RequiresApi(Build.VERSION_CODES.JELLY_BEAN)
    private fun setPhotoIcon(mWidgetType: ImageButton, iconId: Int, ctx: Context) {

        mWidgetType.background = ContextCompat.getDrawable(ctx, R.drawable.white_circle_bg)
        mWidgetType.setImageResource(iconId)
        mWidgetType.visibility = View.VISIBLE
        mWidgetType.setPadding(0, 0, 0, 0)

    }

    /**
     * Gives the indicator button a rounded background, the icon and a 5 dp left inset converted to
     * pixels for the screen density. It forces the button visible whatever its earlier state.
     */
    private fun setWidgetIcon(mWidgetType: ImageButton, iconId: Int, ctx: Context) {
        mWidgetType.background = ContextCompat.getDrawable(ctx, R.drawable.videos_floating_btn)
        mWidgetType.setImageResource(iconId)
        mWidgetType.visibility = View.VISIBLE
        mWidgetType.setPadding(Utility.convertDpTOPixel(5, mWidgetType.context), 0, 0, 0)
    }


    /**
     * updates the given TextView with the title of the news item
     * @param newsItem NewsItem which contains the title
     * @param widgetText TextView the title is set on
     */
    private fun loadTextData(newsItem: NewsItem, widgetText: TextView) {
        // An empty title leaves the TextView's current text, so a recycled card keeps whatever it
        // showed before; a non-empty title is parsed as HTML first.
        if (!TextUtils.isEmpty(newsItem.title)) {
            widgetText.text = Utility.getFromHtml(newsItem.title)
        }
    }

    /**
     * LoadImage for all ViewHolders into ImageIcon listWidgetVideoImage the widget,
     * plays the video when the link is an mp4
     * @param newsItem NewsItem which contains the imageUrl
     * @param ref use to download image
     */
    private fun loadImage(newsItem: NewsItem, widgetImage: ImageView, mWidgetVideo: MutedVideoView, ref: BaseExtendedWidgetVH) {

        // The priority is videourl, mediaFullImage, fullimage, storyImage and finally thumbImage,
        // which is taken even if it is null or empty.
        val storYimageLink: String?

        if (!TextUtils.isEmpty(newsItem.videourl)) {
            storYimageLink = newsItem.videourl
        } else if (!TextUtils.isEmpty(newsItem.mediaFullImage)) {
            storYimageLink = newsItem.mediaFullImage
        } else if (!TextUtils.isEmpty(newsItem.fullimage)) {
            storYimageLink = newsItem.fullimage
        } else if (!TextUtils.isEmpty(newsItem.storyImage)) {
            storYimageLink = newsItem.storyImage
        } else {
            storYimageLink = newsItem.thumbImage
        }

        // Hidden on every bind before the link is inspected, so a recycled card starts with its
        // video view gone whatever the new link is.
        mWidgetVideo.visibility = View.GONE
        // Only a link containing .mp4 leads to a player; the still image from stillImageLink is
        // downloaded in both branches. For example, a videourl of "clip.mp4" with a fullimage of
        // "a.jpg" loads a.jpg and, when online, prepares clip.mp4, while a videourl without .mp4
        // just loads the still image.
        if (storYimageLink?.contains(".mp4") == true) {
            ref.downloadImageGlide(widgetImage, stillImageLink(newsItem))

            // The network check uses the application context; without a connection no player is
            // set up and only the still image remains.
            if (NetUtility.isNetworkAvailable(CricketApplication.getAppContext()))
                createVideoPlayer(storYimageLink, widgetImage, mWidgetVideo) // Loads VideoUrl into video Layout

        } else {
            mWidgetVideo.visibility = View.GONE
            ref.downloadImageGlide(widgetImage, stillImageLink(newsItem))
        }
    }

    // picks the still image link in the same order as loadImage, leaving out videourl
    private fun stillImageLink(newsItem: NewsItem): String? {
        // thumbImage is returned even when empty, so the result may be null or empty, and
        // downloadImageGlide receives it unchanged.
        return if (!TextUtils.isEmpty(newsItem.mediaFullImage)) {
            newsItem.mediaFullImage
        } else if (!TextUtils.isEmpty(newsItem.fullimage)) {
            newsItem.fullimage
        } else if (!TextUtils.isEmpty(newsItem.storyImage)) {
            newsItem.storyImage
        } else {
            newsItem.thumbImage
        }
    }

    // create an instance of videoPlayer
    private fun createVideoPlayer(videoUrl: String?, imageThumbView: ImageView, thumbVideoLayout: MutedVideoView) {
        println("******video url :" + videoUrl)
        thumbVideoLayout.isFocusable = true
        // The URI is set before the listeners are attached. The prepared, info and error listeners
        // receive both the still image view and the video view, and the completion listener
        // receives only the video view.
        thumbVideoLayout.setVideoURI(Uri.parse(videoUrl))
        thumbVideoLayout.isDrawingCacheEnabled = true
        thumbVideoLayout.setOnPreparedListener(VideoPreparedListener(imageThumbView, thumbVideoLayout))
        thumbVideoLayout.setOnInfoListener(VideoInfoListener(thumbVideoLayout, imageThumbView))
        thumbVideoLayout.setOnErrorListener(VideoErrorListener(thumbVideoLayout, imageThumbView))
        thumbVideoLayout.setOnCompletionListener(VideoCompletionListener(thumbVideoLayout))
    }

    /**
     * The default empty height sends a caller into the fallback branch. Either way the size is
     * handed to a pre-draw listener, so it is applied just before the next draw rather than during
     * bind.
     */
    private fun updateViewHeight(itemView: View, height: String? = "") {
        val resources = itemView.context.resources

        if (!TextUtils.isEmpty(height)) {
            // height must be a plain integer string; anything else makes parseInt throw
            // NumberFormatException during bind.
            val heightInDP = Integer.parseInt(height!!)
            // factor is the screen dpi over the 160 dpi baseline, and the larger of the raw and
            // scaled values is kept. For example, "200" at 320 dpi gives a factor of 2.0 and 400
            // pixels; at 120 dpi the factor of 0.75 gives 150, so 200 is kept.
            val factor = resources.displayMetrics.densityDpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT
            val minHeight = (Integer.parseInt(height) * factor).toInt()
            val mCalculatedHeight = if (heightInDP < minHeight) minHeight else heightInDP
            itemView.viewTreeObserver?.addOnPreDrawListener(UpdateViewHeightPreDrawListener(itemView, mCalculatedHeight))
        } else { // fallback when no height is given.
            itemView.viewTreeObserver?.addOnPreDrawListener(UpdateViewHeightFallbackPreDrawListener(itemView, resources))
        }
    }

    private fun updateViewWidth(itemView: View) {

        // A single item keeps the width from its layout. With two or more, each card gets the
        // device width divided by 2.5 and truncated, for example 1080 / 2.5 = 432 pixels, so two
        // and a half cards span the screen width.
        if (mDataSource.size > 1) { // calculate the width of view when there is more than one item

            val widthAsPerFactor = (Utility.getDeviceWidth(itemView.context) / 2.5).toInt()
            itemView.viewTreeObserver.addOnPreDrawListener(UpdateViewWidthPreDrawListener(itemView, widthAsPerFactor))

        }
    }

    /**
     * holder class for custom type for trending type news
     */
    inner class CustomTwoNHalfImageHolder(itemView: View) : BaseExtendedWidgetVH(itemView) {

        /**
         * The web view is set up once per holder, not per bind. Its cache and history are cleared
         * and caching is turned off, so pages load from the network. JavaScript, DOM storage and
         * database storage are on, and from Lollipop, mixed content is allowed in compatibility
         * mode.
         */
        init {
            val widgetWebView = itemView.findViewById(R.id.widget_webview) as VideoEnabledWebView
            widgetWebView.clearCache(true)
            widgetWebView.settings.setAppCacheEnabled(false)
            widgetWebView.settings.setCacheMode(WebSettings.LOAD_NO_CACHE)
            widgetWebView.settings.setAllowContentAccess(true)
            widgetWebView.settings.databaseEnabled = true
            widgetWebView.settings.domStorageEnabled = true
            widgetWebView.settings.javaScriptEnabled = true

            widgetWebView.clearHistory()
            widgetWebView.clearView()

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                widgetWebView.settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE

            widgetWebView.settings.useWideViewPort = true
            widgetWebView.webChromeClient = WebChromeClient();
            widgetWebView.settings.setSupportZoom(true)
            // Runs last and reaches the same web view through the synthetic
            // itemView.widget_webview. It repeats the JavaScript and mixed-content settings, then
            // adds the layer type and a CustomWebViewClient holding this holder.
            initListeners()
        }

        /**
         * onBind method is called in order to bind the data and listeners to View
         */
        override fun onBind(dataSource: List<BaseDataClass>, pos: Int) {

            // Binds only when the item is a NewsItem; any other data leaves the card as it was.
            if (dataSource[0] is NewsItem) {
                val newsItem = dataSource[0] as NewsItem
                // Custom items without a height use the fallback height.
                updateViewHeight(itemView.trending_container_, newsItem.height)
                // The height goes to the inner trending_container_, but the width goes to the
                // whole item view.
                updateViewWidth(itemView)
                // make the webView load given url
                itemView.widget_webview.loadUrl(newsItem.link)

                // An empty title keeps the previous title text on a recycled holder.
                if (!TextUtils.isEmpty(newsItem.title))
                    itemView.title.text = newsItem.title

                itemView.transparent_btn.setOnClickListener(CustomItemClickListener(this, pos, newsItem, dataSource))
                // Besides the holder, view and item, the touch listener gets a flag that is true
                // only when the link contains webkitscroll=1.
                itemView.widget_webview.setOnTouchListener(OnSwipeTouchListener(this, itemView, getNewsItem(newsItem), pos, newsItem, newsItem.link.contains("webkitscroll=1")))
                tagViewEvent(dataSource[0] as NewsItem, pos, "Custom", Constants.TWONHALFIMAGE_WIDGET)

            }
        }

        /**
         * init all listenerns
         */
        private fun initListeners() {
            // enable javascript and mixed content

            itemView.widget_webview.settings.javaScriptEnabled = true
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                itemView.widget_webview.settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE

            // make the layerType of WebView to softwareLayer or hardware layer .
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                itemView.widget_webview.setLayerType(View.LAYER_TYPE_HARDWARE, null) // enables hardwareAcceleration.
            } else {
                itemView.widget_webview.setLayerType(View.LAYER_TYPE_SOFTWARE, null) // disable hardware Acceleration for Webview.
            }
            // make the webView client
            itemView.widget_webview.webViewClient = CustomWebViewClient(this)
        }

        /**
         * make the progressBar Visible
         */
        fun showProgressBar() {

            // The progress bar is looked up on every call, and the call does nothing when the
            // inflated layout has no view with that id.
            if (itemView.findViewById<ProgressBar?>(R.id.progress_bar) != null) {
                itemView.findViewById<ProgressBar>(R.id.progress_bar).visibility = View.VISIBLE
            }
        }

        /**
         * make the progressBar gone
         */
        fun hideProgressBar() {
            if (itemView.findViewById<ProgressBar?>(R.id.progress_bar) != null)
                itemView.findViewById<ProgressBar>(R.id.progress_bar).visibility = View.GONE
        }

    }


    /**
     * Text card: the height always takes the fallback path because no height is passed, the width
     * follows the list size, loadImage fills the image or .mp4 video, and the type indicator stays
     * hidden.
     */
    inner class TextTwoNHalfImageHolder(itemView: View) : BaseExtendedWidgetVH(itemView) {

        override fun onBind(dataSource: List<BaseDataClass>, pos: Int) {

            if (dataSource[0] is NewsItem) {
                val newsItem = dataSource[0] as NewsItem
                updateViewWidth(itemView)
                updateViewHeight(itemView)
                loadImage(newsItem, itemView.findViewById(R.id.news_widget_image), itemView.findViewById(R.id.news_widget_video), this)
                loadTextData(newsItem, itemView.findViewById(R.id.tv_news_widget))
                itemView.widget_type_indicator_.visibility = View.GONE
                itemView.tv_news_widget.visibility = View.VISIBLE
                itemView.setOnClickListener(TwoNHalfImageClickListener(this, pos, dataSource))
                tagViewEvent(dataSource[0] as NewsItem, pos, "News", Constants.TWONHALFIMAGE_WIDGET)
            }
        }
    }

    /**
     * Video card on the shared two-and-a-half layout: the fallback height is applied to
     * trending_container_new, and the position label is hidden.
     */
    inner class VideoTwoNHalfImageHolder(v: View) : BaseExtendedWidgetVH(v) {

        override fun onBind(dataSource: List<BaseDataClass>, pos: Int) {
            if (dataSource[0] is NewsItem) {

                val newsItem = dataSource[0] as NewsItem
                updateViewWidth(itemView)
                updateViewHeight(itemView.trending_container_new)
                itemView.trending_pos_.visibility = View.GONE

                loadImage(newsItem, itemView.findViewById(R.id.news_widget_image_), itemView.findViewById(R.id.news_widget_video_), this)
                loadTextData(newsItem, itemView.findViewById(R.id.tv_news_widget))
                itemView.tv_news_widget.visibility = View.VISIBLE
                // The indicator still ends up visible, because setWidgetIcon, called next, shows
                // it with the play icon.
                itemView.widget_type_indicator_.visibility = View.GONE

                setWidgetIcon(itemView.widget_type_indicator_, R.drawable.ic_action_widget_play_small, itemView.context)
                itemView.setOnClickListener(TwoNHalfVideoClickListener(this, newsItem, dataSource, pos))
                tagViewEvent(dataSource[0] as NewsItem, pos, "Videos", Constants.TWONHALFIMAGE_WIDGET)
            }
        }
    }

    /**
     * Photo card: like the video card, except the play indicator stays hidden and the separate
     * photos indicator is shown instead.
     */
    inner class PhotoTwoNHalfImageHolder(itemView: View) : BaseExtendedWidgetVH(itemView) {

        override fun onBind(dataSource: List<BaseDataClass>, pos: Int) {
            if (dataSource[0] is NewsItem) {
                val newsItem = dataSource[0] as NewsItem
                updateViewWidth(itemView)
                updateViewHeight(itemView.trending_container_new)
                itemView.trending_pos_.visibility = View.GONE
                loadImage(newsItem, itemView.findViewById(R.id.news_widget_image_), itemView.findViewById(R.id.news_widget_video_), this)
                loadTextData(newsItem, itemView.findViewById(R.id.tv_news_widget))
                itemView.tv_news_widget.visibility = View.VISIBLE
                itemView.widget_type_indicator_.visibility = View.GONE
                itemView.widget_type_indicator_photos.visibility = View.VISIBLE
                // 54 is written straight into the layout params, so it is in pixels, not dp, and
                // takes effect on the next layout pass.
                itemView.widget_type_indicator_photos.layoutParams.height = 54
                itemView.widget_type_indicator_photos.layoutParams.width = 54
                itemView.setOnClickListener(TwoNHalfPhotoClickListener(this, newsItem, dataSource, pos))
                // Each holder reports its view with its own label ("Custom", "News", "Videos" or
                // "Photos") and the same widget constant.
                tagViewEvent(dataSource[0] as NewsItem, pos, "Photos", Constants.TWONHALFIMAGE_WIDGET)
            }
        }

    }

    /**
     * The type strings are compared ignoring case in getItemViewType. The view type numbers are
     * what getItemViewType returns and what onCreateViewHolder branches on, so each must stay
     * distinct.
     */
    companion object {
        val STRING_TYPE_CUSTOM = "custom"

        val STRING_TYPE_TEXT = "story"

        val STRING_TYPE_COLLAGE = "collage"

        val STRING_TYPE_PHOTO = "photo"

        val STRING_TYPE_VIDEO = "video"

        val STRING_TYPE_VIDEOS = "videos"

        val STRING_TYPE_TV = "livetv"

        val STRING_TYPE_WEBKIT = "webpage"
        var VIEW_TYPE_TEXT_2_N_HALF = 1
        var VIEW_TYPE_PHOTO_2_N_HALF = 2
        var VIEW_TYPE_VIDEO_2_N_HALF = 3
        var VIEW_TYPE_CUSTOM_2_N_HALF = 4

    }
}
