/*
 * Adapter for a list of breaking-news cards that picks one of four card kinds from each NewsItem's
 * nodes.type string and inflates the matching layout. Text, photo and video cards share one layout
 * and bind a bold title, a still image or a muted inline video preview, a type icon and a click
 * listener. Custom cards load the item's link in a WebView configured once per holder. Card width
 * and media height are not set directly but through view-tree pre-draw listeners that apply the
 * computed size before drawing. Each bind also records a view event tagged with the card kind and
 * Constants.BREAKING_WIDGET.
 */
package com.cynera.ndtv.cricket.home.ui.adapter

import android.content.Context
import android.graphics.Typeface
import android.net.Uri
import android.os.Build
import android.support.annotation.RequiresApi
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import com.bumptech.glide.Glide
import com.cynera.ndtv.cricket.R
import com.cynera.ndtv.cricket.base.BaseExtendedWidgetVH
import com.cynera.ndtv.cricket.base.BaseViewHolder
import com.cynera.ndtv.cricket.common.utilities.Constants
import com.cynera.ndtv.cricket.common.utilities.MutedVideoView
import com.cynera.ndtv.cricket.common.utilities.NetUtility
import com.cynera.ndtv.cricket.common.utilities.Utility
import com.cynera.ndtv.cricket.common.utilities.VideoEnabledWebView
import com.cynera.ndtv.cricket.home.dto.BaseDataClass
import com.cynera.ndtv.cricket.home.dto.NewsItem

class HomeBreakingNewsChildAdapter(dataSource: List<NewsItem>) : RecyclerView.Adapter<BaseViewHolder>() {
    private var mDataSource = dataSource
    /**
     * The view-type codes are declared as var, so any code can reassign them at runtime. The type
     * strings are compared ignoring case, and several strings share one view type.
     */
    companion object {
        var VIEW_TYPE_TEXT_BREAKING = 1
        var VIEW_TYPE_PHOTO_BREAKING = 2
        var VIEW_TYPE_VIDEO_BREAKING = 3
        var VIEW_TYPE_CUSTOM_BREAKING = 4
        val STRING_TYPE_CUSTOM = "custom"
        val STRING_TYPE_TEXT = "story"
        val STRING_TYPE_COLLAGE = "collage"
        val STRING_TYPE_PHOTO = "photo"
        val STRING_TYPE_VIDEO = "video"
        val STRING_TYPE_VIDEOS = "videos"
        val STRING_TYPE_TV = "livetv"
    }

    /**
     * Holders take a List<BaseDataClass>, so the single item is wrapped in a new one-element list
     * on every bind. The holders read only index 0 of that list.
     */
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val newData:NewsItem = mDataSource[position]
        val data = emptyList<BaseDataClass>().toMutableList()
        data.add(newData)
        holder.onBind(data, position)
    }

    /**
     * Returns the same value as mDataSource.size, which is 0 for an empty list.
     */
    override fun getItemCount(): Int {
        var count = 0
        if (mDataSource.isNotEmpty()) {
            count = mDataSource.size
        }
        return count
    }

    /**
     * Text, photo and video holders share fragment_wiget_item and differ only in how they bind.
     * The custom holder uses fragmemt_widget_item_custom.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        when (viewType) {
            VIEW_TYPE_TEXT_BREAKING -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.fragment_wiget_item, parent, false)
                return TextBreakingHolder(view)
            }
            VIEW_TYPE_PHOTO_BREAKING -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.fragment_wiget_item, parent, false)
                return PhotoBreakingHolder(view)
            }
            VIEW_TYPE_VIDEO_BREAKING -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.fragment_wiget_item, parent, false)
                return VideoBreakingHolder(view)
            }
            VIEW_TYPE_CUSTOM_BREAKING -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.fragmemt_widget_item_custom, parent, false)
                return CustomBreakingHolder(view)
            }
        }
        // Reached for any viewType outside the four codes, which then gets a custom card.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.fragmemt_widget_item_custom, parent, false)
        return CustomBreakingHolder(view)
    }

    /**
     * A null nodes or a null type falls back to the custom type through the elvis operator, and so
     * does any unmatched string. For example, "Photo" gives 2, "collage" gives 1, "livetv" gives 3
     * and "gallery" gives 4.
     */
    override fun getItemViewType(position: Int): Int {
        val news = mDataSource[position]
        return news.nodes?.type?.run {
            when {
                equals(STRING_TYPE_CUSTOM, ignoreCase = true) -> VIEW_TYPE_CUSTOM_BREAKING
                equals(STRING_TYPE_TEXT, ignoreCase = true) -> VIEW_TYPE_TEXT_BREAKING
                equals(STRING_TYPE_COLLAGE, ignoreCase = true) -> VIEW_TYPE_TEXT_BREAKING
                equals(STRING_TYPE_PHOTO, ignoreCase = true) -> VIEW_TYPE_PHOTO_BREAKING
                equals(STRING_TYPE_VIDEO, ignoreCase = true) -> VIEW_TYPE_VIDEO_BREAKING
                equals(STRING_TYPE_VIDEOS, ignoreCase = true) -> VIEW_TYPE_VIDEO_BREAKING
                equals(STRING_TYPE_TV, ignoreCase = true) -> VIEW_TYPE_VIDEO_BREAKING
                else -> VIEW_TYPE_CUSTOM_BREAKING
            }
        } ?: VIEW_TYPE_CUSTOM_BREAKING

    }

    /**
     * Binds in a fixed order: card width, title, media, title visibility, click listener, then the
     * view event tagged "News". Nothing is bound if the item is not a NewsItem.
     */
    inner class TextBreakingHolder(itemView: View) : BaseExtendedWidgetVH(itemView) {
        override fun onBind(dataSource: List<BaseDataClass>, pos: Int) {
            if (dataSource[0] is NewsItem) {
                val news = dataSource[0] as NewsItem
                updateViewWidth(itemView)
                loadTextData(news, itemView.findViewById<TextView>(R.id.news_widget_text))
                loadImage(news, itemView.findViewById<ImageView>(R.id.news_widget_image),
                        itemView.findViewById<MutedVideoView>(R.id.news_widget_video), this)
                itemView.findViewById<TextView>(R.id.news_widget_text).visibility = View.VISIBLE
                itemView.setOnClickListener(TextClickListener(this, news, dataSource, pos))
                val typeName = (dataSource[0] as NewsItem)
                tagViewEvent(typeName, pos, "News", Constants.BREAKING_WIDGET)
            }
        }

    }

    /**
     * Same media binding as the text card, plus a play icon on a round background. Unlike the text
     * and photo cards, it does not set the title's visibility.
     */
    inner class VideoBreakingHolder(itemView: View) : BaseExtendedWidgetVH(itemView) {
        override fun onBind(dataSource: List<BaseDataClass>, pos: Int) {
            if (dataSource[0] is NewsItem) {
                val news = dataSource[0] as NewsItem
                updateViewWidth(itemView)
                loadTextData(news, itemView.findViewById<TextView>(R.id.news_widget_text))
                loadImage(news, itemView.findViewById<ImageView>(R.id.news_widget_image),
                        itemView.findViewById<MutedVideoView>(R.id.news_widget_video), this)
                setWidgetIcon(itemView.findViewById<ImageButton>(R.id.widget_type_indicator), R.drawable.ic_action_widget_play_big, itemView.context)
                itemView.setOnClickListener(VideoClickListener(this, news, dataSource, pos))
                val typeName = (dataSource[0] as NewsItem)
                tagViewEvent(typeName, pos, "Videos", Constants.BREAKING_WIDGET)
            }
        }

    }

    /**
     * Shows a camera icon with no background or padding, then forces the title visible and tags
     * the event as "Photos".
     */
    inner class PhotoBreakingHolder(itemView: View) : BaseExtendedWidgetVH(itemView) {

        @RequiresApi(Build.VERSION_CODES.JELLY_BEAN)
        override fun onBind(dataSource: List<BaseDataClass>, pos: Int) {
            if (dataSource[0] is NewsItem) {
                val news = dataSource[0] as NewsItem
                updateViewWidth(itemView)
                loadTextData(news, itemView.findViewById<TextView>(R.id.news_widget_text))
                loadImage(news, itemView.findViewById<ImageView>(R.id.news_widget_image),
                        itemView.findViewById<MutedVideoView>(R.id.news_widget_video), this)
                setPhotoIcon(itemView.findViewById<ImageButton>(R.id.widget_type_indicator), R.drawable.ic_action_camera_icon)
                itemView.findViewById<TextView>(R.id.news_widget_text).visibility = View.VISIBLE
                itemView.setOnClickListener(PhotoClickListener(this, news, dataSource, pos))
                val typeName = (dataSource[0] as NewsItem)
                tagViewEvent(typeName, pos, "Photos", Constants.BREAKING_WIDGET)
            }
        }
    }

    /**
     * Clears the background and padding that a recycled button may still carry from setWidgetIcon.
     */
    @RequiresApi(Build.VERSION_CODES.JELLY_BEAN)
    private fun setPhotoIcon(mWidgetType: ImageButton, iconId: Int) {
        mWidgetType.background = null
        mWidgetType.setImageResource(iconId)
        mWidgetType.visibility = View.VISIBLE
        mWidgetType.setPadding(0, 0, 0, 0)
    }

    /**
     * The 5 dp left padding is converted to pixels for the current screen density before it is
     * applied.
     */
    private fun setWidgetIcon(mWidgetType: ImageButton, iconId: Int, ctx: Context) {
        mWidgetType.background = ContextCompat.getDrawable(ctx, R.drawable.videos_floating_btn)
        mWidgetType.setImageResource(iconId)
        mWidgetType.visibility = View.VISIBLE
        val paddingLeft = Utility.convertDpTOPixel(5, mWidgetType.context)
        mWidgetType.setPadding(paddingLeft, 0, 0, 0)
    }

    /**
     * The title is parsed as HTML and made bold. When the title is null or empty, the TextView
     * keeps whatever text it already holds.
     */
    private fun loadTextData(newsItem: NewsItem, widgetText: TextView) {
        if (!TextUtils.isEmpty(newsItem.title)) {
            widgetText.text = Utility.getFromHtml(newsItem.title)
            widgetText.setTypeface(widgetText.typeface, Typeface.BOLD)
        }
    }

    /**
     * The source is chosen in priority order: videourl, then collage_image, then storyImage, then
     * thumbImage. If the chosen string contains ".mp4", the card shows a video over a still image.
     * Otherwise the video view is hidden and the string is loaded as an image. For example, an
     * empty videourl with collage_image "a.jpg" loads a.jpg through the holder's
     * downloadImageGlide.
     */
    private fun loadImage(newsItem: NewsItem, widgetImage: ImageView, mWidgetVideo: MutedVideoView, ref: BaseExtendedWidgetVH) {
        val tempImgToshow: String
        widgetImage.visibility = View.VISIBLE
        if (!TextUtils.isEmpty(newsItem.videourl)) {
            // The !! cannot fail here, because TextUtils.isEmpty already returned false for null.
            tempImgToshow = newsItem.videourl!!
        } else if (!TextUtils.isEmpty(newsItem.collage_image)) {
            tempImgToshow = newsItem.collage_image
        } else if (!TextUtils.isEmpty(newsItem.storyImage)) {
            tempImgToshow = newsItem.storyImage
        } else {
            tempImgToshow = newsItem.thumbImage
        }

        if (tempImgToshow.contains(".mp4")) {
            // 220 is passed as a string because updateViewHeight parses its input. Both views get
            // the same density-scaled height, so the still image covers the video area.
            updateViewHeight(mWidgetVideo, (220).toString())
            updateViewHeight(widgetImage, (220).toString())
            mWidgetVideo.visibility = View.VISIBLE
            // the still image is shown until the video starts rendering
            val thumbnail = if (!TextUtils.isEmpty(newsItem.collage_image))
                newsItem.collage_image
            else if (!TextUtils.isEmpty(newsItem.storyImage))
                newsItem.storyImage
            else newsItem.thumbImage
            // The thumbnail skips videourl and uses the same fallback order over the remaining
            // image fields.
            downloadImageGlideWithErrorHandling(widgetImage, thumbnail)
            // Without a network connection, only the still image is shown and no player is
            // created.
            if (NetUtility.isNetworkAvailable(widgetImage.context)) {
                createVideoPlayer(tempImgToshow, widgetImage, mWidgetVideo)
            }
        } else {
            mWidgetVideo.visibility = View.GONE
            ref.downloadImageGlide(widgetImage, tempImgToshow)
        }

    }

    /**
     * Sets the video URI and attaches prepared, info, error and completion listeners. The first
     * three also receive the thumbnail ImageView.
     */
    private fun createVideoPlayer(videoUrl: String, imageThumbView: ImageView, thumbVideoLayout: MutedVideoView) {

        System.out.println("******video url :" + videoUrl)
        thumbVideoLayout.isFocusable = true
        thumbVideoLayout.setVideoURI(Uri.parse(videoUrl))
        thumbVideoLayout.isDrawingCacheEnabled = true

        thumbVideoLayout.setOnPreparedListener(VideoPreparedListener(imageThumbView, thumbVideoLayout))
        thumbVideoLayout.setOnInfoListener(VideoInfoListener(thumbVideoLayout, imageThumbView))
        thumbVideoLayout.setOnErrorListener(VideoErrorListener(thumbVideoLayout, imageThumbView))
        thumbVideoLayout.setOnCompletionListener(VideoCompletionListener(thumbVideoLayout))
    }

    /**
     * Loads the URL with a plain Glide request. No listener, placeholder or error drawable is set
     * here.
     */
    private fun downloadImageGlideWithErrorHandling(widgetImage : ImageView, tempImgToshow:String) {
        Glide.with(widgetImage.context)
                .load(tempImgToshow)
                .into(widgetImage)
    }

    /**
     * An empty height or "-" leaves the view unchanged. A non-numeric string makes parseInt throw
     * NumberFormatException. Positive values are treated as dp and scaled by densityDpi/160: for
     * example, 220 at densityDpi 480 gives 220 × 3 = 660 px. A value of zero or below attaches the
     * fallback listener instead.
     */
    private fun updateViewHeight(itemView: View, height: String) {
        if (!TextUtils.isEmpty(height) && !(height == "-")) {
            val heightInt = Integer.parseInt(height)
            if (heightInt > 0) {
                val newheight = (heightInt * (itemView.context.resources.displayMetrics.densityDpi / 160f)).toInt()

                itemView.viewTreeObserver
                        .addOnPreDrawListener(UpdateViewHeightPreDrawListener(itemView, newheight))
            } else {
                itemView.viewTreeObserver.addOnPreDrawListener(ViewHeightFallbackPreDrawListener(itemView))
            }
        }
    }

    /**
     * Resizing happens only when the list has more than one item, so a lone card keeps its layout
     * width. For example, a 1080 px device width gives 1080 − 270 = 810 px, using integer
     * division. A new pre-draw listener is added on every bind.
     */
    private fun updateViewWidth(itemView: View) {
        if ((1) < mDataSource.size) {
            //then update width of each view..(1/4th should be visible from next view)
            val newwidth = Utility.getDeviceWidth(itemView.context) - (Utility.getDeviceWidth(itemView.context) / 4)
            itemView.viewTreeObserver.addOnPreDrawListener(UpdateViewWidthPreDrawListener(itemView, newwidth))
        }
    }

    /**
     * The holder first registers itself as the click listener in init. onBind then replaces that
     * listener with a CustomClickListener when the item is a NewsItem.
     */
    inner class CustomBreakingHolder(itemView: View) : BaseExtendedWidgetVH(itemView), View.OnClickListener {
        override fun onClick(view: View) {
            view.tag as Int
        }

        /**
         * Runs once per holder creation, not per bind, so the WebView settings persist across
         * recycling.
         */
        init {
            initListeners()
            itemView.setOnClickListener(this)
        }

        /**
         * Unlike the other holders, it updates the width before checking the item type. If the
         * item's height is null, the !! throws a NullPointerException after the link has already
         * started loading.
         */
        override fun onBind(dataSource: List<BaseDataClass>, pos: Int) {
            updateViewWidth(itemView)
            if (dataSource[0] is NewsItem) {
                val news = dataSource[0] as NewsItem
                itemView.findViewById<WebView>(R.id.widget_webview).loadUrl(news.link)
                updateViewHeight(itemView.findViewById(R.id.widget_webview), news.height!!)
                itemView.setOnClickListener(CustomClickListener(this, dataSource, news, pos))
                val typeName = (dataSource[0] as NewsItem)
                tagViewEvent(typeName, pos, "Custom", Constants.BREAKING_WIDGET)
            }

        }

        /**
         * JavaScript is enabled. Mixed content is allowed in compatibility mode on API 21 and
         * above. The layer type is hardware on API 19 and above and software below. The
         * WebViewClientListener receives this holder, which exposes showProgressBar and
         * hideProgressBar.
         */
        private fun initListeners() {
            itemView.findViewById<VideoEnabledWebView>(R.id.widget_webview).settings.javaScriptEnabled = true
            if (Build.VERSION.SDK_INT >= 21) {
                itemView.findViewById<VideoEnabledWebView>(R.id.widget_webview).settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
            }
            if (Build.VERSION.SDK_INT >= 19) {
                itemView.findViewById<VideoEnabledWebView>(R.id.widget_webview).setLayerType(View.LAYER_TYPE_HARDWARE, null)
            } else {
                itemView.findViewById<VideoEnabledWebView>(R.id.widget_webview).setLayerType(View.LAYER_TYPE_SOFTWARE, null)
            }
            itemView.findViewById<VideoEnabledWebView>(R.id.widget_webview).settings.useWideViewPort = true
            itemView.findViewById<VideoEnabledWebView>(R.id.widget_webview).webChromeClient = WebChromeClient()
            itemView.findViewById<VideoEnabledWebView>(R.id.widget_webview).settings.setSupportZoom(true)
            itemView.findViewById<VideoEnabledWebView>(R.id.widget_webview).webViewClient = WebViewClientListener(this)
        }

        /**
         * The null check makes this a no-op for layouts without a progress_bar view;
         * showProgressBar behaves the same way.
         */
        fun hideProgressBar() {
            if (itemView.findViewById<ProgressBar>(R.id.progress_bar) != null) {
                itemView.findViewById<ProgressBar>(R.id.progress_bar).visibility = View.GONE
            }
        }

        fun showProgressBar() {
            if (itemView.findViewById<ProgressBar>(R.id.progress_bar) != null) {
                itemView.findViewById<ProgressBar>(R.id.progress_bar).visibility = View.VISIBLE
            }
        }
    }

}
