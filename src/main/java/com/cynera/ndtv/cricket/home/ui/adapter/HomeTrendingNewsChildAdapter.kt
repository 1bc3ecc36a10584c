/*
 * Shows a strip of trending news cards, choosing one of four card layouts per NewsItem and routing
 * taps to activity callbacks and analytics tags. getItemViewType turns the item's type string, or
 * its image fields when no type is set, into a view-type number; onCreateViewHolder inflates the
 * matching layout, and onBindViewHolder hands the holder a one-element list holding the item.
 * Text, photo and video cards share loadImage, loadTextData and the size helpers, while the custom
 * card loads the item's link in a web view. Width and height changes are applied by one-shot
 * pre-draw listeners, so they take effect just before the next draw rather than immediately.
 */
package com.cynera.ndtv.cricket.home.ui.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.support.annotation.RequiresApi
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import com.cynera.ndtv.cricket.R
import com.cynera.ndtv.cricket.base.BaseExtendedWidgetVH
import com.cynera.ndtv.cricket.common.CricketApplication
import com.cynera.ndtv.cricket.common.ui.BaseActivity
import com.cynera.ndtv.cricket.common.ui.HomeActivity
import com.cynera.ndtv.cricket.common.utilities.Constants
import com.cynera.ndtv.cricket.common.utilities.MutedVideoView
import com.cynera.ndtv.cricket.common.utilities.NetUtility
import com.cynera.ndtv.cricket.common.utilities.Utility
import com.cynera.ndtv.cricket.common.utilities.VideoEnabledWebView
import com.cynera.ndtv.cricket.home.dto.BaseDataClass
import com.cynera.ndtv.cricket.home.dto.NewsItem
import com.cynera.ndtv.cricket.news.dto.NewsResultDTO

/**
 * Holders are inner classes so they can reach mDataSource and the shared private helpers;
 * OnSwipeTouchListener is nested without inner, so it gets the holder, view and items passed in.
 */
class HomeTrendingNewsChildAdapter : RecyclerView.Adapter<BaseExtendedWidgetVH> {

    /**
     * The view-type numbers are declared var, so they can be reassigned at runtime;
     * getItemViewType and onCreateViewHolder must still agree on them. The strings are compared
     * ignoring case, so "Story" and "STORY" both select the text card.
     */
    companion object {
        var VIEW_TYPE_TEXT_TRENDING = 1
        var VIEW_TYPE_PHOTO_TRENDING = 2
        var VIEW_TYPE_VIDEO_TRENDING = 3
        var VIEW_TYPE_CUSTOM_TRENDING = 4
        val STRING_TYPE_CUSTOM = "custom"
        val STRING_TYPE_TEXT = "story"
        val STRING_TYPE_COLLAGE = "collage"
        val STRING_TYPE_PHOTO = "photo"
        val STRING_TYPE_VIDEO = "video"
        val STRING_TYPE_VIDEOS = "videos"
        val STRING_TYPE_TV = "livetv"
        val STRING_TYPE_WEBKIT = "webpage"
    }

    /**
     * Read by position for binding and type lookup, read at click time by the custom card's web
     * view listener, and its size decides whether updateViewWidth narrows a card.
     */
    internal var mDataSource: List<NewsItem>

    constructor(dataSource: List<NewsItem>) : super() {
        this.mDataSource = dataSource
    }

    /**
     * Holders take a list of BaseDataClass and read only index 0, so each row's item is wrapped in
     * a new single-element list on every bind.
     */
    override fun onBindViewHolder(holder: BaseExtendedWidgetVH, position: Int) {
        val item: ArrayList<BaseDataClass> = ArrayList()
        item.add(mDataSource[position] as BaseDataClass)
        holder.onBind(item, position)
    }

    override fun getItemCount(): Int {
        // An empty list gives 0, and otherwise the count is the list size.
        return if (mDataSource.isNullOrEmpty()) 0 else mDataSource.size
    }

    /**
     * Text, photo and video cards share one layout and differ only in what their holders do with
     * it; every other value, including the custom type and unknown numbers, gets the web view
     * layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseExtendedWidgetVH {
        if (viewType == VIEW_TYPE_TEXT_TRENDING) {
            return TextTrendingHolder(LayoutInflater.from(parent.context).inflate(R.layout.fragment_trending_wiget_item, parent, false))
        } else if (viewType == VIEW_TYPE_PHOTO_TRENDING) {
            return PhotoTrendingHolder(LayoutInflater.from(parent.context).inflate(R.layout.fragment_trending_wiget_item, parent, false))
        } else if (viewType == VIEW_TYPE_VIDEO_TRENDING) {
            return VideoTrendingHolder(LayoutInflater.from(parent.context).inflate(R.layout.fragment_trending_wiget_item, parent, false))
        } else {
            return CustomTrendingHolder(LayoutInflater.from(parent.context).inflate(R.layout.fragmemt_trending_widget_item_custom, parent, false))
        }
    }

    /**
     * Worked cases: nodes.type "Videos" matches "videos" and gives 3. With no type strings, an
     * empty fullimage and a mediaFullImage of "a.jpg", the result is 3. With both images empty, or
     * with an unrecognised type such as "poll", control falls through to 4.
     */
    override fun getItemViewType(position: Int): Int {
        if (position < mDataSource.size) {
            var mWidgetType: String? = ""
            // A non-empty nodes.type wins over the item's own type, which is only consulted when
            // nodes.type is missing or empty.
            if (!mDataSource[position].nodes?.type.isNullOrEmpty()) {
                mWidgetType = mDataSource[position].nodes?.type!!
            }
            if (mWidgetType.isNullOrEmpty()) {
                mWidgetType = mDataSource[position].type
            }

            // With no type string at all, a full image picks the photo card.
            if (mWidgetType.isNullOrEmpty()) {
                if (!mDataSource[position].fullimage.isNullOrEmpty()) {
                    return VIEW_TYPE_PHOTO_TRENDING
                } else if (mDataSource[position].fullimage.isNullOrEmpty() && !mDataSource[position].mediaFullImage.isNullOrEmpty()) {
                    return VIEW_TYPE_VIDEO_TRENDING
                }
            } else {
                // "custom" and "webpage" both map to the custom web view card.
                if (mWidgetType.equals(STRING_TYPE_CUSTOM, true))
                    return VIEW_TYPE_CUSTOM_TRENDING
                else if (mWidgetType.equals(STRING_TYPE_TEXT, true) || mWidgetType.equals(STRING_TYPE_COLLAGE, true)) {
                    return VIEW_TYPE_TEXT_TRENDING
                } else if (mWidgetType.equals(STRING_TYPE_PHOTO, true)) {
                    return VIEW_TYPE_PHOTO_TRENDING
                } else if (mWidgetType.equals(STRING_TYPE_VIDEO, true) || mWidgetType.equals(STRING_TYPE_VIDEOS, true) || mWidgetType.equals(STRING_TYPE_TV, true)) {
                    return VIEW_TYPE_VIDEO_TRENDING
                } else if (mWidgetType.equals(STRING_TYPE_WEBKIT, true)) {
                    return VIEW_TYPE_CUSTOM_TRENDING
                }

            }
        }
        // Reached for an out-of-range position, an unrecognised type string, or an item with no
        // type and no images.
        return VIEW_TYPE_CUSTOM_TRENDING
    }


    /**
     * Binds a plain news card whose tap tries an app link before opening the news screen.
     */
    inner class TextTrendingHolder : BaseExtendedWidgetVH {

        constructor(itemView: View) : super(itemView) {

        }

        /**
         * The width is fixed before the image loads, so a pending video swap already sees the card
         * at its final width when the list has several items.
         */
        public override fun onBind(dataSource: List<BaseDataClass>, pos: Int) {

            updateViewWidth(itemView)

            if (dataSource[0] is NewsItem) {
                val newsItem = dataSource[0] as NewsItem
                loadImage(newsItem, itemView.findViewById(R.id.news_widget_image), itemView.findViewById(R.id.news_widget_video), this@TextTrendingHolder)
                loadTextData(newsItem, itemView.findViewById(R.id.news_widget_text))
                updateViewHeight(itemView)
                itemView.findViewById<TextView>(R.id.news_widget_text).visibility = View.VISIBLE

                //init events
                itemView.setOnClickListener(View.OnClickListener { v ->
                    val nodes = getNewsItem(dataSource[0] as NewsItem)
                    // A tap reaches the activity's news handler only when launchAppLinkComponent
                    // returns false and the context is a BaseActivity, and the tap event is tagged
                    // only on that path.
                    if (!launchAppLinkComponent(dataSource[0] as NewsItem, "")) {
                        if (itemView.context is BaseActivity) {
                            (itemView.context as BaseActivity).onHomeNewsItemClick(nodes, 0, 0, "")
                            //Analytics Hook
                            tagWidgetTapEvent(dataSource[0] as NewsItem, pos, "News", Constants.TRENDING_WIDGET)
                        }
                    }
                })

                // Analytics Hook
                tagViewEvent(dataSource[0] as NewsItem, pos, "News", Constants.TRENDING_WIDGET)
            }
        }
    }

    /**
     * Binds a video card that shows a muted preview when the item carries an mp4 link and opens
     * the video screen on tap.
     */
    inner class VideoTrendingHolder : BaseExtendedWidgetVH {
        constructor(itemView: View) : super(itemView)

        public override fun onBind(dataSource: List<BaseDataClass>, pos: Int) {
            if (dataSource[0] is NewsItem) {
                val newsItem = dataSource[0] as NewsItem

                updateViewWidth(itemView)

                loadImage(newsItem, itemView.findViewById(R.id.news_widget_image), itemView.findViewById(R.id.news_widget_video), this@VideoTrendingHolder)
                loadTextData(newsItem, itemView.findViewById(R.id.news_widget_text))
                updateViewHeight(itemView)
                itemView.findViewById<TextView>(R.id.news_widget_text).visibility = View.VISIBLE
                // Layout params are in pixels, so the indicator is 72 pixels square whatever the
                // screen density.
                itemView.findViewById<ImageButton>(R.id.widget_type_indicator).layoutParams.width = 72
                itemView.findViewById<ImageButton>(R.id.widget_type_indicator).layoutParams.height = 72
                // setWidgetIcon also gives the indicator the floating button background and a 5 dp
                // left padding to centre the play glyph.
                setWidgetIcon(itemView.findViewById(R.id.widget_type_indicator), R.drawable.ic_action_widget_play_big, itemView.context)

                //init events
                itemView.setOnClickListener(View.OnClickListener {
                    // Only a HomeActivity handles the tap; any other context ignores it, and then
                    // neither the tap nor the play event is tagged.
                    if (itemView.context is HomeActivity) {
                        (itemView.context as HomeActivity).onVideoItemClicked(getVideoItem(newsItem))
                        //Analytics Hook
                        tagWidgetTapEvent(dataSource[0] as NewsItem, pos, "Videos", Constants.TRENDING_WIDGET)
                        // A single tap is recorded as both a tap and a play, since the tap goes
                        // straight to video playback.
                        tagWidgetPlayEvent(dataSource[0] as NewsItem, pos, "Videos", Constants.TRENDING_WIDGET)
                    }
                })

                // Analytics Hook
                tagViewEvent(dataSource[0] as NewsItem, pos, "Videos", Constants.TRENDING_WIDGET)
            }
        }
    }

    /**
     * Binds a photo card, swapping the type indicator button for the trending photos image.
     */
    inner class PhotoTrendingHolder : BaseExtendedWidgetVH {

        constructor(itemView: View) : super(itemView)

        override fun onBind(dataSource: List<BaseDataClass>, pos: Int) {
            if (dataSource[0] is NewsItem) {
                val newsItem = dataSource[0] as NewsItem
                updateViewWidth(itemView)
                loadImage(newsItem, itemView.findViewById(R.id.news_widget_image), itemView.findViewById(R.id.news_widget_video), this@PhotoTrendingHolder)
                loadTextData(newsItem, itemView.findViewById(R.id.news_widget_text))
                updateViewHeight(itemView)
                itemView.findViewById<TextView>(R.id.news_widget_text).visibility = View.VISIBLE
                // The button indicator shares the layout with the video card, where it is made
                // visible, so it is hidden here and the photo-specific indicator is shown in its
                // place.
                itemView.findViewById<ImageButton>(R.id.widget_type_indicator).visibility = View.GONE
                itemView.findViewById<ImageView>(R.id.widget_type_indicator_trending_photos).visibility = View.VISIBLE

                //init events
                itemView.setOnClickListener(View.OnClickListener {
                    // The photo screen is opened with the item's rss value, and only from a
                    // HomeActivity.
                    if (itemView.context is HomeActivity) {
                        (itemView.context as HomeActivity).onPhotoItemClicked(newsItem.rss, true)

                        //Analytics Hook
                        tagWidgetTapEvent(dataSource[0] as NewsItem, pos, "Photos", Constants.TRENDING_WIDGET)
                    }
                })

                // Analytics Hook
                tagViewEvent(dataSource[0] as NewsItem, pos, "Photos", Constants.TRENDING_WIDGET)
            }
        }
    }

    /**
     * Binds a card that renders the item's link in a web view, with a transparent button and a
     * gesture listener catching taps over it.
     */
    inner class CustomTrendingHolder : BaseExtendedWidgetVH {

        /**
         * Web view settings are applied once per holder here rather than on each bind, so a
         * recycled holder only loads a new URL in onBind.
         */
        constructor(itemView: View) : super(itemView) {
            itemView.findViewById<VideoEnabledWebView>(R.id.widget_webview).clearCache(true)
            itemView.findViewById<VideoEnabledWebView>(R.id.widget_webview).settings.setAppCacheEnabled(false)
            // Caching is switched off and the cache cleared, so every load goes to the network
            // rather than reusing stored pages.
            itemView.findViewById<VideoEnabledWebView>(R.id.widget_webview).settings.setCacheMode(WebSettings.LOAD_NO_CACHE)
            itemView.findViewById<VideoEnabledWebView>(R.id.widget_webview).settings.allowContentAccess = true
            itemView.findViewById<VideoEnabledWebView>(R.id.widget_webview).settings.databaseEnabled = true
            itemView.findViewById<VideoEnabledWebView>(R.id.widget_webview).settings.domStorageEnabled = true
            itemView.findViewById<VideoEnabledWebView>(R.id.widget_webview).settings.javaScriptEnabled = true
            itemView.findViewById<VideoEnabledWebView>(R.id.widget_webview).clearHistory()
            itemView.findViewById<VideoEnabledWebView>(R.id.widget_webview).clearView()
            // Compatibility mode lets an https page load some http sub-resources; it is set again
            // in initListeners.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                itemView.findViewById<VideoEnabledWebView>(R.id.widget_webview).settings.mixedContentMode = android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
            }
            itemView.findViewById<VideoEnabledWebView>(R.id.widget_webview).settings.useWideViewPort = true
            itemView.findViewById<VideoEnabledWebView>(R.id.widget_webview).setWebChromeClient(WebChromeClient())
            itemView.findViewById<VideoEnabledWebView>(R.id.widget_webview).getSettings().setSupportZoom(true)

            // Runs after the settings above, and also installs the web view client whose
            // page-finished callback hides the progress bar.
            initListeners()
        }

        /**
         * Sets the title, sizes the card from the item's height value, then loads the link;
         * listeners are replaced on each bind so they capture the current item.
         */
        override fun onBind(dataSource: List<BaseDataClass>, pos: Int) {
            if (dataSource[0] is NewsItem) {
                val newsItem = dataSource[0] as NewsItem
                if (!newsItem.title.isNullOrEmpty()) {
                    // The title is cleared and hidden when empty so a recycled holder does not
                    // keep the previous row's title, which onPageFinished would otherwise show
                    // again.
                    itemView.findViewById<TextView>(R.id.title).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(R.id.title).text = newsItem.title
                } else {
                    itemView.findViewById<TextView>(R.id.title).text = ""
                    itemView.findViewById<TextView>(R.id.title).visibility = View.GONE
                }

                // The height is taken as dp, for example "250" on a 480 dpi screen gives 250 × 3 =
                // 750 pixels; a missing value becomes "" and leaves the height untouched.
                updateViewHeight(itemView.findViewById<RelativeLayout>(R.id.trending_container), newsItem.height ?: "")
                updateViewWidth(itemView)
                itemView.findViewById<VideoEnabledWebView>(R.id.widget_webview).loadUrl(newsItem.link)

                itemView.findViewById<Button>(R.id.transparent_btn).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // The nodes list is read at index 0 before the app link check, so its
                        // first entry supplies the title passed to the news handler.
                        val firstResult = getNewsItem(newsItem)[0]
                        var launchable = launchAppLinkComponent(newsItem, "")
                        // Unlike the text card, the tap event below is tagged whether or not the
                        // app link was launched.
                        if (!launchable) {
                            if (itemView.context is BaseActivity) {
                                (itemView.context as BaseActivity).onHomeNewsItemClick(getNewsItem(newsItem), 0, 0, firstResult.title)
                            }
                        }
                        //Analytics Hook
                        tagWidgetTapEvent(dataSource[0] as NewsItem, pos, "Custom", Constants.TRENDING_WIDGET)
                    }
                })

                // A new gesture listener is attached on each bind, holding this bind's item and
                // its converted list for the single-tap handler.
                itemView.findViewById<VideoEnabledWebView>(R.id.widget_webview).setOnTouchListener(OnSwipeTouchListener(this, itemView, getNewsItem(newsItem), newsItem))

                // Analytics Hook
                tagViewEvent(dataSource[0] as NewsItem, pos, "Custom", Constants.TRENDING_WIDGET)
            }
        }

        /**
         * Sets up rendering and callbacks that do not depend on the bound item, so it runs only
         * from the constructor.
         */
        @SuppressLint("SetJavaScriptEnabled")
        private fun initListeners() {
            var webSettings: WebSettings = itemView.findViewById<VideoEnabledWebView>(R.id.widget_webview).getSettings()
            webSettings.setJavaScriptEnabled(true)

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                itemView.findViewById<VideoEnabledWebView>(R.id.widget_webview).getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE)
            }
            // Hardware layers are used from KitKat on; older versions fall back to software
            // rendering.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                itemView.findViewById<VideoEnabledWebView>(R.id.widget_webview).setLayerType(View.LAYER_TYPE_HARDWARE, null)
            } else {
                itemView.findViewById<VideoEnabledWebView>(R.id.widget_webview).setLayerType(View.LAYER_TYPE_SOFTWARE, null)
            }


            // The progress bar is shown once, when the holder is created. The first onPageFinished
            // hides it and makes the title visible when the title has text.
            showProgressBar()
            // Stays attached for the holder's life, so every later page load also hides the
            // progress bar on finish.
            itemView.findViewById<VideoEnabledWebView>(R.id.widget_webview).webViewClient = object : WebViewClient() {
                override fun onPageFinished(webView: WebView, s: String) {
                    super.onPageFinished(webView, s)
                    hideProgressBar()
                    // The title is shown only when onBind left text in it, so an empty title stays
                    // hidden after load.
                    if (!itemView.findViewById<TextView>(R.id.title).text.isNullOrEmpty()) {
                        itemView.findViewById<TextView>(R.id.title).visibility = View.VISIBLE
                    }
                }
            }

            // The item is looked up by adapterPosition at click time rather than captured, so the
            // listener follows whatever row the recycled holder shows; NO_POSITION, seen while the
            // row is being removed or rebound, skips the click.
            itemView.findViewById<VideoEnabledWebView>(R.id.widget_webview).setOnClickListener(View.OnClickListener {
                val position = adapterPosition
                if (position == RecyclerView.NO_POSITION) return@OnClickListener
                val newsItem = mDataSource[position]
                val nodes = getNewsItem(newsItem)
                if (itemView.context is BaseActivity) {
                    (itemView.context as BaseActivity).onHomeNewsItemClick(nodes, 0, 0, nodes[0].title)
                }
            })
        }

        /**
         * The safe call means a layout without a progress_bar view is left as it is.
         */
        fun hideProgressBar() {
            itemView.findViewById<ProgressBar>(R.id.progress_bar)?.visibility = View.GONE
        }

        fun showProgressBar() {
            itemView.findViewById<ProgressBar>(R.id.progress_bar)?.visibility = View.VISIBLE
        }
    }

    /**
     * Shows an icon with no background and no padding; the background setter needs Jelly Bean.
     */
    @RequiresApi(Build.VERSION_CODES.JELLY_BEAN)
    private fun setPhotoIcon(mWidgetType: ImageButton, iconId: Int) {
        mWidgetType.background = null
        mWidgetType.setImageResource(iconId)
        mWidgetType.visibility = View.VISIBLE
        mWidgetType.setPadding(0, 0, 0, 0)
    }

    /**
     * Shows an icon over the floating button background, with a 5 dp left padding converted to
     * pixels for this screen.
     */
    private fun setWidgetIcon(mWidgetType: ImageButton, iconId: Int, ctx: Context) {
        mWidgetType.background = ContextCompat.getDrawable(ctx, R.drawable.videos_floating_btn)
        mWidgetType.setImageResource(iconId)
        mWidgetType.visibility = View.VISIBLE
        mWidgetType.setPadding(Utility.convertDpTOPixel(5, mWidgetType.context), 0, 0, 0)
    }

    /**
     * The title is rendered as HTML; an empty or missing title leaves the text view as it was.
     */
    private fun loadTextData(newsItem: NewsItem, widgetText: TextView) {

        if (!newsItem.title.isNullOrEmpty()) {
            widgetText.text = Utility.getFromHtml(newsItem.title)
        }
    }

    private fun loadImage(newsItem: NewsItem, widgetImage: ImageView, mWidgetVideo: MutedVideoView, ref: BaseExtendedWidgetVH) {
        // Source priority is an mp4 video URL, then media image, full image, story image and
        // finally the thumb image. The first non-empty value wins, so another stream is never handed
        // to the image loader.
        var link: String? = ""
        // Any videourl containing ".mp4", such as "clip.mp4?x=1", is chosen, whatever else the
        // item holds.
        if (newsItem.videourl?.contains(".mp4") == true) {
            link = newsItem.videourl
        } else if (!newsItem.mediaFullImage.isNullOrEmpty()) {
            link = newsItem.mediaFullImage
        } else if (!newsItem.fullimage.isNullOrEmpty()) {
            link = newsItem.fullimage
        } else if (!newsItem.storyImage.isNullOrEmpty()) {
            link = newsItem.storyImage
        } else {
            link = newsItem.thumbImage
        }
        // Hidden up front so a recycled holder never shows a previous row's video while the new
        // source loads. The still image is shown again for the same reason.
        mWidgetVideo.visibility = View.GONE
        widgetImage.visibility = View.VISIBLE
        widgetImage.setAlpha(255)
        // Any chosen link containing ".mp4" takes the video path, even one that came from an image
        // field.
        if (link != null && link.contains(".mp4")) {
            // The thumbnail follows the same order without the video URL, so the still image shows
            // until playback starts.
            var thumbnail: String? = if (!newsItem.mediaFullImage.isNullOrEmpty()) {
                newsItem.mediaFullImage
            } else if (!newsItem.fullimage.isNullOrEmpty()) {
                newsItem.fullimage
            } else if (!newsItem.storyImage.isNullOrEmpty()) {
                newsItem.storyImage
            } else {
                newsItem.thumbImage
            }
            ref.downloadImageGlide(widgetImage, thumbnail)
            // Offline, no player is created and the thumbnail stays as the only content.
            if (NetUtility.isNetworkAvailable(CricketApplication.getAppContext())) {
                createVideoPlayer(link, widgetImage, mWidgetVideo)
            }
        } else {
            // Kept hidden for image-only items so the muted video view never covers the still
            // image.
            mWidgetVideo.visibility = View.GONE
            ref.downloadImageGlide(widgetImage, link)
        }
    }


    /**
     * Keeps the thumbnail on screen until the video is ready, then swaps to a muted, looping
     * preview; each listener below moves the two views between those states.
     */
    private fun createVideoPlayer(videoUrl: String, imageThumbView: ImageView, thumbVideoLayout: MutedVideoView) {

        println("******video url :" + videoUrl)

        thumbVideoLayout.isFocusable = true
        thumbVideoLayout.setVideoURI(Uri.parse(videoUrl))
        thumbVideoLayout.isDrawingCacheEnabled = true
        thumbVideoLayout.setOnPreparedListener(object : MediaPlayer.OnPreparedListener {
            override fun onPrepared(mediaPlayer: MediaPlayer) {
                // The Handler is created on the thread running onPrepared, and the 10 ms delay
                // lets the thumbnail be drawn once before the swap.
                val handler = Handler()
                imageThumbView.visibility = View.VISIBLE
                handler.postDelayed(object : Runnable {
                    override fun run() {
                        imageThumbView.visibility = View.GONE
                        thumbVideoLayout.visibility = View.VISIBLE
                        try {
                            // Volume 0 on both channels keeps the preview silent, and a failure
                            // here is only logged, leaving the image hidden and the video view
                            // shown.
                            mediaPlayer.setVolume(0f, 0f)
                            mediaPlayer.isLooping = true
                            mediaPlayer.start()
                        } catch (e: Exception) {
                            Log.d("Exception media player ", "" + e.localizedMessage)
                        }
                    }
                }, 10)
            }
        })
        thumbVideoLayout.setOnInfoListener(object : MediaPlayer.OnInfoListener {
            override fun onInfo(mediaPlayer: MediaPlayer, i: Int, i1: Int): Boolean {
                // The scale-to-fit mode is set on every info event, not only on rendering start.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    mediaPlayer.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT)
                }
                when (i) {
                    // On the first rendered frame the video is raised above the image and the
                    // image is hidden and made fully transparent.
                    MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START -> {
                        thumbVideoLayout.bringToFront()
                        imageThumbView.visibility = View.GONE
                        thumbVideoLayout.visibility = View.VISIBLE
                        imageThumbView.setAlpha(0)
                        return true
                    }
                }
                return false
            }
        })

        // Reverts to the still image and releases the player; returning true marks the error as
        // handled.
        thumbVideoLayout.setOnErrorListener { mp, what, extra ->
            thumbVideoLayout.bringToFront()
            thumbVideoLayout.visibility = View.GONE
            imageThumbView.visibility = View.VISIBLE
            if (mp != null) {
                mp.release()
                thumbVideoLayout.setOnPreparedListener(null)
            }
            true
        }

        // On completion the video view is resumed, restarting the preview.
        thumbVideoLayout.setOnCompletionListener(object : MediaPlayer.OnCompletionListener {
            override fun onCompletion(p0: MediaPlayer?) {
                Log.d("ImageBreakingUrl **** video", "onCompletion ")
                thumbVideoLayout.resume()
            }
        })
    }

    /**
     * Resizes a view to a height given as a dp string. Empty or "-" leaves it unchanged, a
     * positive number sets the converted pixel height, and zero or a negative number sets
     * WRAP_CONTENT.
     */
    private fun updateViewHeight(itemView: View, height: String = "") {
        if (!height.isNullOrEmpty() && !height.equals("-")) {
            // A value that is not a whole number, such as "12.5", makes toInt throw
            // NumberFormatException.
            var result = height.toInt()
            if (result > 0) {
                val r = itemView.context.resources
                // densityDpi / 160 is the dp-to-pixel factor, for example 100 dp at 320 dpi gives
                // 200 pixels.
                val px = (result * (r.displayMetrics.densityDpi / 160f)).toInt()
                itemView.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                    override fun onPreDraw(): Boolean {
                        val params = itemView.getLayoutParams()
                        params.height = px
                        itemView.setLayoutParams(params)
                        // The listener removes itself after the first pass so the height is
                        // applied only once per call.
                        itemView.getViewTreeObserver().removeOnPreDrawListener(this)
                        return true
                    }
                })
            } else {
                itemView.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                    override fun onPreDraw(): Boolean {
                        val params = itemView.getLayoutParams()
                        params.height = ViewGroup.LayoutParams.WRAP_CONTENT
                        itemView.setLayoutParams(params)
                        itemView.getViewTreeObserver().removeOnPreDrawListener(this)
                        return true
                    }
                })
            }
        }
    }

    /**
     * With more than one item each card is narrowed so part of the next card stays visible; a
     * single item keeps its layout width.
     */
    private fun updateViewWidth(itemView: View) {
        if (mDataSource.size > 1) {
            // The width is the device width minus a seventh, using integer division, for example
            // 1080 - 1080/7 = 1080 - 154 = 926 pixels.
            val width = (Utility.getDeviceWidth(itemView.context) - (Utility.getDeviceWidth(itemView.context) / 7))
            val r = itemView.context.resources
            r.displayMetrics
            itemView.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                override fun onPreDraw(): Boolean {
                    val params = itemView.getLayoutParams()
                    params.width = width
                    itemView.setLayoutParams(params)
                    itemView.getViewTreeObserver().removeOnPreDrawListener(this)
                    return true
                }
            })
        }
    }

    /**
     * Turns touches on the custom card's web view into tap, double tap, long press and fling
     * callbacks; with both thresholds at 0, any fling with movement and speed on its main axis
     * counts as a swipe.
     */
    class OnSwipeTouchListener : View.OnTouchListener {

        companion object {
            private val SWIPE_THRESHOLD = 0
            private val SWIPE_VELOCITY_THRESHOLD = 0
        }

        private val gestureDetector: GestureDetector
        var view: View
        var item: ArrayList<NewsResultDTO>
        var holder: BaseExtendedWidgetVH
        var newsItem: NewsItem

        /**
         * The holder is kept for its app link check, the view for its context, and the list for
         * the news handler's arguments.
         */
        constructor(c: BaseExtendedWidgetVH, itemView: View, list: ArrayList<NewsResultDTO>, news: NewsItem) {
            gestureDetector = GestureDetector(itemView.context, GestureListener())
            view = itemView
            item = list
            holder = c
            newsItem = news
        }

        /**
         * Because onDown returns true, the detector consumes every touch-down, and returning true
         * from onTouch keeps the event from the web view's own touch handling.
         */
        override fun onTouch(view: View, motionEvent: MotionEvent): Boolean {
            return gestureDetector.onTouchEvent(motionEvent)
        }

        /**
         * The swipe, double click, long click and click hooks do nothing, so only a single tap has
         * an effect.
         */
        fun onSwipeRight() {}

        fun onSwipeLeft() {}

        fun onSwipeUp() {}

        fun onSwipeDown() {}

        fun onDoubleClick() {}

        fun onLongClick() {}

        fun onClick() {}

        private inner class GestureListener : GestureDetector.SimpleOnGestureListener() {

            override fun onDoubleTap(e: MotionEvent): Boolean {
                onDoubleClick()
                return super.onDoubleTap(e)
            }

            override fun onLongPress(e: MotionEvent) {
                onLongClick()
                super.onLongPress(e)
            }

            /**
             * A single tap tries the card's app link through its holder and falls back to opening
             * the news screen with the whole list.
             */
            override fun onSingleTapUp(e: MotionEvent): Boolean {
                if (!holder.launchAppLinkComponent(newsItem, "")) {
                    if (view.context is BaseActivity) {
                        (view.context as BaseActivity).onHomeNewsItemClick(item, 0, 0, item[0].title)
                    }
                }
                // The superclass result is returned, so this does not report the tap as consumed.
                return super.onSingleTapUp(e)
            }

            /**
             * Returning true claims the gesture from its first event, which the detector needs
             * before it reports the later taps and flings.
             */
            override fun onDown(e: MotionEvent): Boolean {
                return true
            }

            override fun onFling(e1: MotionEvent, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
                try {
                    val diffY = e2.y - e1.y
                    val diffX = e2.x - e1.x
                    // The larger axis decides the direction, for example dx = -120 and dy = 30 is
                    // horizontal with dx negative, so onSwipeLeft runs.
                    if (Math.abs(diffX) > Math.abs(diffY)) {
                        if (Math.abs(diffX) > SWIPE_THRESHOLD && Math.abs(velocityX) > SWIPE_VELOCITY_THRESHOLD) {
                            if (diffX > 0) {
                                onSwipeRight()
                            } else {
                                onSwipeLeft()
                            }
                        }
                    } else if (Math.abs(diffY) > SWIPE_THRESHOLD && Math.abs(velocityY) > SWIPE_VELOCITY_THRESHOLD) {
                        if (diffY > 0) {
                            onSwipeDown()
                        } else {
                            onSwipeUp()
                        }
                    }
                } catch (exception: Exception) {
                    // Any exception during the comparison is printed and the fling is still
                    // reported as not handled.
                    exception.printStackTrace()
                }
                // Always false, so a fling is never reported as consumed.
                return false
            }
        }
    }


}
