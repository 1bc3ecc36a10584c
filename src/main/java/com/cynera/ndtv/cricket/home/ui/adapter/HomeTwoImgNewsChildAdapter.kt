/*
 * Turns a list of news items into the cells of a two-image home widget, picking one of four
 * holders from each item's type string or, when that is empty, from which image fields are set.
 * Each bind wraps the item in a one-element list for the holder's onBind, which sizes the cell,
 * loads a picture or a muted looping mp4, fills the title, wires a click into HomeActivity and
 * tags a view event. Sizes are applied in one-shot pre-draw listeners, so they take effect on the
 * next draw. The custom holder configures a web view once when it is created and then loads the
 * item's link on every bind.
 */
package com.cynera.ndtv.cricket.home.ui.adapter

import android.content.Context
import android.media.MediaPlayer
import android.net.Uri
import android.os.Handler
import android.support.annotation.RequiresApi
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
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
import android.widget.TextView

import com.bumptech.glide.Glide
import com.cynera.ndtv.cricket.R
import com.cynera.ndtv.cricket.base.BaseExtendedWidgetVH
import com.cynera.ndtv.cricket.base.BaseViewHolder
import com.cynera.ndtv.cricket.common.CricketApplication
import com.cynera.ndtv.cricket.common.ui.HomeActivity
import com.cynera.ndtv.cricket.common.utilities.Constants
import com.cynera.ndtv.cricket.common.utilities.MutedVideoView
import com.cynera.ndtv.cricket.common.utilities.NetUtility
import com.cynera.ndtv.cricket.common.utilities.Utility
import com.cynera.ndtv.cricket.common.utilities.VideoEnabledWebView
import com.cynera.ndtv.cricket.home.dto.BaseDataClass
import com.cynera.ndtv.cricket.home.dto.NewsItem
import com.cynera.ndtv.cricket.news.dto.NewsResultDTO

class HomeTwoImgNewsChildAdapter(dataSource: List<NewsItem>) : RecyclerView.Adapter<BaseViewHolder>() {

    private var mRecyclerView: RecyclerView? = null
    /**
     * Holders read this list inside their click listeners to pass the whole set on to
     * HomeActivity, and updateViewWidth reads its size to decide whether cells are halved.
     */
    private var mDataSource: List<NewsItem>

    /**
     * The four integer view types are what getItemViewType returns and what onCreateViewHolder
     * switches on; the strings are matched against item types ignoring case.
     */
    companion object {
        var VIEW_TYPE_TEXT_TRENDING = 1

        var VIEW_TYPE_PHOTO_TRENDING = 2

        var VIEW_TYPE_VIDEO_TRENDING = 3

        var VIEW_TYPE_CUSTOM_TRENDING = 4

        // Both "custom" and "webpage" resolve to the custom web view type.
        var STRING_TYPE_CUSTOM = "custom"
            private set
        var STRING_TYPE_TEXT = "story"
            private set

        var STRING_TYPE_COLLAGE = "collage"
            private set

        var STRING_TYPE_PHOTO = "photo"
            private set
        var STRING_TYPE_VIDEO = "video"
            private set
        var STRING_TYPE_VIDEOS = "videos"
            private set
        var STRING_TYPE_TV = "livetv"
            private set
        var STRING_TYPE_WEBKIT = "webpage"
            private set
    }

    init {
        mDataSource = dataSource
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        // Holders take a List<BaseDataClass> and read only element 0, so the single item is
        // wrapped in a fresh list.
        val dataclass_item = mDataSource[position]
        val base_item = ArrayList<BaseDataClass>()
        base_item.add(dataclass_item)
        holder.onBind(base_item, position)
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        mRecyclerView = recyclerView
    }

    override fun getItemCount(): Int {
        return if (mDataSource.isEmpty()) 0 else mDataSource.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {

        // Text, photo and video cells share one layout and differ only in how their holder binds;
        // any other view type, in practice the custom one, gets the web view layout.
        if (viewType == VIEW_TYPE_TEXT_TRENDING) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.fragment_trending_wiget_item, parent, false)
            return TextTwoImgHolder(view)
        } else if (viewType == VIEW_TYPE_PHOTO_TRENDING) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.fragment_trending_wiget_item, parent, false)
            return PhotoTwoImgHolder(view)

        } else if (viewType == VIEW_TYPE_VIDEO_TRENDING) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.fragment_trending_wiget_item, parent, false)
            return VideoTwoImgHolder(view)

        } else {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.fragmemt_trending_widget_item_custom, parent, false)
            return CustomTwoImgHolder(view)
        }
    }

    /**
     * The type is resolved in this order: nodes.type, then the item's own type, then the image
     * fields. For example, an item with no type, an empty fullimage and a set mediaFullImage is a
     * video cell. An item with no type and neither image, or with an unrecognised type such as
     * "quiz", falls through to the text cell.
     */
    override fun getItemViewType(position: Int): Int {
        if (position < mDataSource.size && mDataSource[position] != null) {
            var type : String?=null

            if(mDataSource[position].nodes!=null){
                type = mDataSource[position].nodes.type
            }
            if (TextUtils.isEmpty(type)) {
                type = mDataSource[position].type
            }
            if (TextUtils.isEmpty(type)) {
                val fullImag = mDataSource[position].fullimage
                if (!TextUtils.isEmpty(fullImag)) {
                    return VIEW_TYPE_PHOTO_TRENDING
                } else if (TextUtils.isEmpty(fullImag) && !TextUtils.isEmpty(mDataSource[position].mediaFullImage)) {
                    return VIEW_TYPE_VIDEO_TRENDING
                }
            } else {
                // type is non-empty on this branch, so the non-null assertion holds.
                if (type!!.equals(STRING_TYPE_CUSTOM, true)) {
                    return VIEW_TYPE_CUSTOM_TRENDING
                } else if (type.equals(STRING_TYPE_TEXT, true) || type.equals(STRING_TYPE_COLLAGE, true)) {
                    return VIEW_TYPE_TEXT_TRENDING
                } else if (type.equals(STRING_TYPE_PHOTO, true)) {
                    return VIEW_TYPE_PHOTO_TRENDING
                } else if (type.equals(STRING_TYPE_VIDEO, true) || type.equals(STRING_TYPE_VIDEOS, true) || type.equals(STRING_TYPE_TV, true)) {
                    return VIEW_TYPE_VIDEO_TRENDING
                } else if(type.equals(STRING_TYPE_WEBKIT, ignoreCase = true)){
                    return VIEW_TYPE_CUSTOM_TRENDING
                }
            }

        }
        // Default for out-of-range positions, unknown types and items without any usable image.
        return VIEW_TYPE_TEXT_TRENDING
    }


    /**
     * Binds a photo cell: it uses the default height on the whole item view, hides the video-style
     * indicator, shows the photos indicator and opens the photo gallery on tap.
     */
    inner class PhotoTwoImgHolder(itemView: View) : BaseExtendedWidgetVH(itemView) {
        override fun onBind(dataClass: List<BaseDataClass>, position: Int) {

            if (dataClass.get(0) is NewsItem) {
                val newsItem = dataClass.get(0) as NewsItem
                updateViewWidth(itemView)
                updateViewHeight(itemView)
                loadImage(newsItem, itemView.findViewById(R.id.news_widget_image) as ImageView, itemView.findViewById(R.id.news_widget_video) as MutedVideoView, this)
                loadTextData(newsItem, itemView.findViewById(R.id.news_widget_text) as TextView)
                (itemView.findViewById(R.id.news_widget_text) as TextView).visibility = View.VISIBLE


                (itemView.findViewById(R.id.widget_type_indicator) as ImageButton).visibility = View.GONE

                (itemView.findViewById(R.id.widget_type_indicator_trending_photos) as ImageView).visibility = View.VISIBLE


                (itemView.findViewById(R.id.widget_type_indicator_trending_photos) as ImageView).layoutParams.height = 54
                (itemView.findViewById(R.id.widget_type_indicator_trending_photos) as ImageView).layoutParams.width = 54

                itemView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // Taps do nothing unless the context is HomeActivity.
                        if (itemView.context is HomeActivity) {
                            (itemView.context as HomeActivity).onPhotoItemClicked(newsItem.rss, true)
                            tagWidgetTapEvent(dataClass.get(0) as NewsItem, position,"Photos",Constants.TWOIMAGE_WIDGET)
                        }
                    }
                })
                // Runs on every bind, so a recycled holder tags the view event again for its new
                // position.
                tagViewEvent(dataClass.get(0) as NewsItem,position,"Photos",Constants.TWOIMAGE_WIDGET)
            }
        }
    }

    /**
     * Binds a video cell; unlike the photo cell, the default height goes to the cv_container child
     * rather than the whole item view.
     */
    inner class VideoTwoImgHolder(itemView: View) : BaseExtendedWidgetVH(itemView) {

        override fun onBind(dataClass: List<BaseDataClass>, position: Int) {
            if (dataClass.get(0) is NewsItem) {

                val newsItem = dataClass.get(0) as NewsItem
                updateViewWidth(itemView)
                updateViewHeight(itemView.findViewById(R.id.cv_container))

                loadImage(newsItem, itemView.findViewById(R.id.news_widget_image) as ImageView, itemView.findViewById(R.id.news_widget_video) as MutedVideoView, this)
                loadTextData(newsItem, itemView.findViewById(R.id.news_widget_text) as TextView)

                (itemView.findViewById(R.id.news_widget_text) as TextView).visibility = View.VISIBLE


                (itemView.findViewById(R.id.widget_type_indicator) as ImageButton).visibility = View.VISIBLE
                // Gives the indicator the floating-button background and play icon through
                // setWidgetIcon.
                setWidgetIcon(itemView.findViewById(R.id.widget_type_indicator) as ImageButton, R.drawable.ic_action_widget_play_big, itemView.context)


                itemView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        if (itemView.context is HomeActivity) {
                            (itemView.context as HomeActivity).onVideoItemClicked(getVideoItem(newsItem))
                            // A tap on a video sends both a tap event and a play event.
                            tagWidgetTapEvent(dataClass.get(0) as NewsItem, position,"Videos",Constants.TWOIMAGE_WIDGET)
                            tagWidgetPlayEvent(dataClass.get(0) as NewsItem, position, "Videos",Constants.TWOIMAGE_WIDGET)
                        }
                    }
                })
                tagViewEvent(dataClass.get(0) as NewsItem,position,"Videos",Constants.TWOIMAGE_WIDGET)
            }
        }
    }


    /**
     * Hosts a web page per item. The web view settings are set once in init, so they persist
     * across binds; onBind only resizes, loads the link and rewires listeners.
     */
    inner class CustomTwoImgHolder(itemView: View) : BaseExtendedWidgetVH(itemView) {
        init {
            (itemView.findViewById(R.id.widget_webview) as VideoEnabledWebView).clearCache(true)
            (itemView.findViewById(R.id.widget_webview) as VideoEnabledWebView).settings.setAppCacheEnabled(false)
            (itemView.findViewById(R.id.widget_webview) as VideoEnabledWebView).settings.cacheMode = WebSettings.LOAD_NO_CACHE
            (itemView.findViewById(R.id.widget_webview) as VideoEnabledWebView).settings.allowContentAccess = true
            (itemView.findViewById(R.id.widget_webview) as VideoEnabledWebView).settings.databaseEnabled = true
            (itemView.findViewById(R.id.widget_webview) as VideoEnabledWebView).settings.domStorageEnabled = true
            (itemView.findViewById(R.id.widget_webview) as VideoEnabledWebView).settings.javaScriptEnabled = true
            (itemView.findViewById(R.id.widget_webview) as VideoEnabledWebView).clearHistory()
            (itemView.findViewById(R.id.widget_webview) as VideoEnabledWebView).clearView()

            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                (itemView.findViewById(R.id.widget_webview) as VideoEnabledWebView).settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
            }

            (itemView.findViewById(R.id.widget_webview) as VideoEnabledWebView).settings.useWideViewPort = true
            (itemView.findViewById(R.id.widget_webview) as VideoEnabledWebView).webChromeClient = WebChromeClient()
            (itemView.findViewById(R.id.widget_webview) as VideoEnabledWebView).settings.setSupportZoom(true)


            // initListeners runs after the settings above. It repeats the JavaScript and
            // mixed-content settings, picks a layer type, shows the progress bar and installs the
            // client that hides it.
            initListeners()
        }

        fun showProgressBar() {
            // The nullable cast lets a layout without progress_bar pass silently instead of
            // throwing.
            val progressBar = itemView.findViewById(R.id.progress_bar) as ProgressBar?
            progressBar?.visibility = View.VISIBLE
        }

        fun hideProgressBar() {
            val progressBar = itemView.findViewById(R.id.progress_bar) as ProgressBar?
            progressBar?.visibility = View.GONE
        }

        override fun onBind(dataClass: List<BaseDataClass>, position: Int) {
            if (dataClass.get(0) is NewsItem) {
                val newsItem = dataClass.get(0) as NewsItem
                // A missing height is left empty, so updateViewHeight falls back to the default
                // dimension.
                var widget_height: String =""
                if(newsItem.height!=null)
                    widget_height = newsItem.height!!
                updateViewHeight(itemView.findViewById(R.id.trending_container_), widget_height)
                updateViewWidth(itemView)
                (itemView.findViewById(R.id.widget_webview) as VideoEnabledWebView).loadUrl(newsItem.link)
                if(!TextUtils.isEmpty(newsItem.title)){
                    (itemView.findViewById(R.id.title) as TextView).text =newsItem.title
                }

                (itemView.findViewById(R.id.transparent_btn) as Button).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        (itemView.context as HomeActivity).onHomeNewsItemClick(getNewsItems(mDataSource), position, 0, (getNewsItem(newsItem).get(0) as NewsResultDTO).title)
                        tagWidgetTapEvent(dataClass.get(0) as NewsItem, position,"Custom",Constants.TWOIMAGE_WIDGET)
                    }
                })



                (itemView.findViewById(R.id.widget_webview)as VideoEnabledWebView).setOnTouchListener(OnSwipeTouchListener(this, itemView, getNewsItems(mDataSource), position, mDataSource.get(position),newsItem.link!!.contains("webkitscroll=1")))
                tagViewEvent(dataClass.get(0) as NewsItem,position,"Custom",Constants.TWOIMAGE_WIDGET)

            }
        }

        /**
         * Sets rendering options and the page-load callbacks for the web view; it is called from
         * init, before any bind.
         */
        private fun initListeners() {
            (itemView.findViewById(R.id.widget_webview) as VideoEnabledWebView).settings.javaScriptEnabled = true


            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                (itemView.findViewById(R.id.widget_webview) as VideoEnabledWebView).settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
            }

            // KitKat and later render the web view on a hardware layer; older versions fall back
            // to a software layer.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                (itemView.findViewById(R.id.widget_webview) as VideoEnabledWebView).setLayerType(View.LAYER_TYPE_HARDWARE, null)
            } else {
                (itemView.findViewById(R.id.widget_webview) as VideoEnabledWebView).setLayerType(View.LAYER_TYPE_SOFTWARE, null)
            }
            showProgressBar()

            (itemView.findViewById(R.id.widget_webview) as VideoEnabledWebView).webViewClient = object : WebViewClient() {

                // The title is made visible only once a page has finished loading, and the spinner
                // is hidden at the same moment.
                override fun onPageFinished(view: WebView, url: String) {
                    super.onPageFinished(view, url)
                    hideProgressBar()
                    (itemView.findViewById(R.id.title) as TextView).visibility= View.VISIBLE
                }
            }


        }

    }


    /**
     * Binds a plain story cell. Width is set even before the type check, and a tap opens the news
     * list at this position with an empty title.
     */
    inner class TextTwoImgHolder(itemView: View) : BaseExtendedWidgetVH(itemView) {
        override fun onBind(dataClass: List<BaseDataClass>, position: Int) {

            updateViewWidth(itemView)
            if (dataClass.get(0) is NewsItem) {

                val newsItem = dataClass.get(0) as NewsItem

                loadImage(newsItem, itemView.findViewById(R.id.news_widget_image) as ImageView, itemView.findViewById(R.id.news_widget_video) as MutedVideoView, this)
                loadTextData(newsItem, itemView.findViewById(R.id.news_widget_text) as TextView)
                updateViewHeight(itemView)

                (itemView.findViewById(R.id.news_widget_text) as TextView).visibility = View.VISIBLE

                itemView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        if (itemView.context is HomeActivity) {
                            (itemView.context as HomeActivity).onHomeNewsItemClick(getNewsItems(mDataSource), position, 0, "")
                            tagWidgetTapEvent(dataClass.get(0) as NewsItem, position,"News",Constants.TWOIMAGE_WIDGET)

                        }
                    }

                })
                tagViewEvent(dataClass.get(0) as NewsItem,position,"News",Constants.TWOIMAGE_WIDGET)
            }
        }

    }

    /**
     * Shows an icon with no background and no padding.
     */
    @RequiresApi(android.os.Build.VERSION_CODES.JELLY_BEAN)
    private fun setPhotoIcon(mWidgetType: ImageButton, iconId: Int) {
        mWidgetType.background = null
        mWidgetType.setImageResource(iconId)
        mWidgetType.visibility = View.VISIBLE
        mWidgetType.setPadding(0, 0, 0, 0)
    }

    /**
     * The 5 dp left padding is converted to pixels for the current screen.
     */
    private fun setWidgetIcon(mWidgetType: ImageButton, iconId: Int, context: Context) {
        mWidgetType.background = ContextCompat.getDrawable(context, R.drawable.videos_floating_btn)
        mWidgetType.setImageResource(iconId)
        mWidgetType.visibility = View.VISIBLE
        mWidgetType.setPadding(Utility.convertDpTOPixel(5, mWidgetType.context), 0, 0, 0)
    }

    /**
     * The title is parsed as HTML. An empty title leaves whatever text the recycled view already
     * shows.
     */
    private fun loadTextData(newsItem: NewsItem, widgetText: TextView) {
        if (!TextUtils.isEmpty(newsItem.title)) {
            widgetText.text = Utility.getFromHtml(newsItem.title)
        }
    }

    /**
     * The media URL is chosen in this order: videourl, mediaFullImage, fullimage, storyImage,
     * thumbImage. If all earlier fields are empty, thumbImage is used, or an empty string when it
     * is null.
     */
    private fun loadImage(newsItem: NewsItem, widgetImage: ImageView, mWidgetVideo: MutedVideoView, ref: BaseExtendedWidgetVH) {
        var videoUrl: String? = null
        // A video URL counts only as an mp4 file, so another stream is never handed to the image
        // loader.
        if (newsItem.videourl?.contains(".mp4") == true) {
            videoUrl = newsItem.videourl
        } else if (!TextUtils.isEmpty(newsItem.mediaFullImage)) {
            videoUrl = newsItem.mediaFullImage
        } else if (!TextUtils.isEmpty(newsItem.fullimage)) {
            videoUrl = newsItem.fullimage
        } else if (!TextUtils.isEmpty(newsItem.storyImage)) {
            videoUrl = newsItem.storyImage
        } else {
            videoUrl = newsItem.thumbImage ?: ""
        }

        // The video view starts hidden; only createVideoPlayer's callbacks make it visible.
        mWidgetVideo.visibility = View.GONE
        // The mp4 branch is also reached when an image field itself holds an mp4 URL. A still
        // image from the first non-empty image field is shown as a poster first. For example, an
        // mp4 videourl with an empty mediaFullImage and a set fullimage shows fullimage and then
        // plays the mp4.
        if (videoUrl!!.contains(".mp4")){
            if (!TextUtils.isEmpty(newsItem.mediaFullImage))
                ref.downloadImageGlide(widgetImage, newsItem.mediaFullImage)
            else if (!TextUtils.isEmpty(newsItem.fullimage))
                ref.downloadImageGlide(widgetImage, newsItem.fullimage)
            else if (!TextUtils.isEmpty(newsItem.storyImage))
                ref.downloadImageGlide(widgetImage, newsItem.storyImage)
            else
                ref.downloadImageGlide(widgetImage, newsItem.thumbImage)

            // The video is only prepared when a network is available; offline, the poster stays.
            if (NetUtility.isNetworkAvailable(CricketApplication.getAppContext())) {
                createVideoPlayer(videoUrl, widgetImage, mWidgetVideo)
            }
        } else {
                mWidgetVideo.visibility = View.GONE
                widgetImage.visibility = View.VISIBLE
                // Alpha is restored because a render-start callback on an earlier bind sets this
                // view's alpha to 0.
                widgetImage.setAlpha(255)
                ref.downloadImageGlide(widgetImage, videoUrl)
        }
    }


    /**
     * Plays the URL muted and looping over the thumbnail. The thumbnail stays until the player is
     * prepared and the 10 ms delay passes, or until the first video frame renders, whichever comes
     * first. On error it shows the thumbnail again.
     */
    private fun createVideoPlayer(videoUrl: String?, imageThumbView: ImageView, thumbVideoLayout: MutedVideoView) {
        println("******video url :" + videoUrl)
        thumbVideoLayout.isFocusable = true
        thumbVideoLayout.setVideoURI(Uri.parse(videoUrl))
        thumbVideoLayout.isDrawingCacheEnabled = true
        thumbVideoLayout.setOnPreparedListener(object : MediaPlayer.OnPreparedListener {

            override fun onPrepared(mediaPlayer: MediaPlayer) {
                imageThumbView.visibility = View.VISIBLE
                // Handler() binds to the looper of the thread running onPrepared, and the 10 ms
                // delay defers the view swap and start to a later message.
                Handler().postDelayed(object : Runnable {

                    override fun run() {
                        imageThumbView.visibility = View.GONE
                        thumbVideoLayout.visibility = View.VISIBLE
                        // Start can throw if the player has moved to an invalid state in the
                        // meantime, so failures are only logged.
                        try {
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

                // The scaling mode is set again on every info event, not only the first one.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                    mediaPlayer.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT)
                }
                // On the first rendered frame, the video is raised over the thumbnail and the
                // thumbnail is hidden with zero alpha.
                if (i == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    thumbVideoLayout.bringToFront()
                    imageThumbView.visibility = View.GONE
                    thumbVideoLayout.visibility = View.VISIBLE
                    imageThumbView.setAlpha(0)
                    return true
                }
                // Returning false leaves every other info code unhandled.
                return false
            }

        })
        // Returning true reports the error as handled. The released player's prepared listener is
        // cleared so it cannot start the stream.
        thumbVideoLayout.setOnErrorListener(object : MediaPlayer.OnErrorListener {
            override fun onError(mp: MediaPlayer?, what: Int, extra: Int): Boolean {
                thumbVideoLayout.bringToFront()
                thumbVideoLayout.visibility = View.GONE
                imageThumbView.visibility = View.VISIBLE
                if (mp != null) {
                    mp.release()
                    thumbVideoLayout.setOnPreparedListener(null)
                }
                return true
            }
        })
        thumbVideoLayout.setOnCompletionListener(object : MediaPlayer.OnCompletionListener {

            // With isLooping set in onPrepared, this callback mainly matters when the start in
            // onPrepared failed.
            override fun onCompletion(mediaPlayer: MediaPlayer) {
                Log.d("ImageBreakingUrl **** video", "onCompletion ")
                thumbVideoLayout.resume()
            }
        })
    }

    /**
     * Loads the URL with Glide straight into the view, with no placeholder or error image.
     */
    private fun downloadImageGlideWithErrorHandling(widgetImage: ImageView, tempImgToshow: String?) {
        Glide.with(widgetImage.context).load(tempImgToshow).into(widgetImage)
    }

    /**
     * Sets the view's height at its next pre-draw. A non-empty preferred height is scaled by
     * densityDpi/160 but never goes below the raw number. At densityDpi 480, "100" gives 100*3 =
     * 300 px. At densityDpi 120, the scaled value is 75, so 100 is kept. An empty preferred height
     * uses the two_widget_height dimension.
     */
    private fun updateViewHeight(itemView: View, prefered_widget_height: String = "") {

        val ctx = itemView.context
        val res = ctx.resources

        if (!TextUtils.isEmpty(prefered_widget_height)) {

            // A non-numeric string makes parseInt throw NumberFormatException here.
            val dez = Integer.parseInt(prefered_widget_height)

            // Use the raw value if it is not smaller than its density-scaled value
            val density = res.displayMetrics.densityDpi.toFloat()
            var finalHeight = (Integer.parseInt(prefered_widget_height) * (density / 160)).toInt()
            if (dez >= finalHeight) {
                finalHeight = dez
            }

            if (itemView.viewTreeObserver != null) {
                itemView.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                    override fun onPreDraw(): Boolean {
                        val layoutParams = itemView.layoutParams
                        val height1 = res.getDimension(R.dimen.two_widget_height)
                        layoutParams.height = finalHeight
                        itemView.layoutParams = layoutParams
                        // Each listener removes itself after one pass, so the height is written
                        // once per call rather than on every frame.
                        itemView.viewTreeObserver.removeOnPreDrawListener(this)
                        return true
                    }
                })
            }
        } else {
            if (itemView.viewTreeObserver != null) {
                itemView.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                    override fun onPreDraw(): Boolean {
                        val layoutParams = itemView.layoutParams
                        val height = res.getDimension(R.dimen.two_widget_height)
                        layoutParams.height = height.toInt()
                        itemView.layoutParams = layoutParams
                        itemView.viewTreeObserver.removeOnPreDrawListener(this)
                        return true
                    }
                })
            }
        }
    }

    /**
     * Halves the cell only when the list has more than one item, subtracting 8 dp of borders, and
     * applies it at the next pre-draw. With one item, the layout's own width is kept. If 8 dp
     * converts to 24 px, a 1080 px wide device gives 540 - 24 = 516 px.
     */
    private fun updateViewWidth(itemView: View) {
        if (mDataSource.size > 1) {
            val mDeviceWidth = Utility.getDeviceWidth(itemView.context)
            var border_width = Utility.convertDpTOPixel(2 + 3 + 3, itemView.context)
            val screenWidth = mDeviceWidth / 2 - border_width
            itemView.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                override fun onPreDraw(): Boolean {
                    val layoutParams = itemView.layoutParams
                    layoutParams.width = screenWidth
                    Log.d("TwoImage", "Screen Width:" + screenWidth)
                    itemView.layoutParams = layoutParams
                    // One-shot, like the height listeners, so each bind adds and removes exactly
                    // one listener.
                    itemView.viewTreeObserver.removeOnPreDrawListener(this)
                    return true
                }
            })
        }
    }
}
