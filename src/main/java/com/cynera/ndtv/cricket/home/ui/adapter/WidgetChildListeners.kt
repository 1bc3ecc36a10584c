package com.cynera.ndtv.cricket.home.ui.adapter

import android.content.res.Resources
import android.media.MediaPlayer
import android.os.Build
import android.os.Handler
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.TextView
import com.cynera.ndtv.cricket.R
import com.cynera.ndtv.cricket.base.BaseExtendedWidgetVH
import com.cynera.ndtv.cricket.common.ui.BaseActivity
import com.cynera.ndtv.cricket.common.ui.HomeActivity
import com.cynera.ndtv.cricket.common.utilities.Constants
import com.cynera.ndtv.cricket.common.utilities.MutedVideoView
import com.cynera.ndtv.cricket.home.dto.BaseDataClass
import com.cynera.ndtv.cricket.home.dto.NewsItem

/*
 * Listeners of the breaking and two-and-a-half widget rows (HomeBreakingNewsChildAdapter,
 * HomeTwoAndHalfNewsChildAdapter). The video and size listeners are shared by both adapters.
 */

/**
 * Shows the thumbnail until the clip starts, 10 ms after prepare, then plays it muted and looping.
 */
class VideoPreparedListener(private val imageThumbView: ImageView, private val thumbVideoLayout: MutedVideoView) : MediaPlayer.OnPreparedListener {
    override fun onPrepared(mediaPlayer: MediaPlayer) {
        imageThumbView.visibility = View.VISIBLE
        Handler().postDelayed({
            imageThumbView.visibility = View.GONE
            thumbVideoLayout.visibility = View.VISIBLE
            try {
                mediaPlayer.setVolume(0f, 0f)
                mediaPlayer.isLooping = true
                mediaPlayer.start()
            } catch (e: Exception) {
                Log.d("Exception media player ", "" + e.localizedMessage)
            }
        }, 10)
    }
}

/**
 * On the first rendered frame the video replaces the thumbnail.
 */
class VideoInfoListener(private val thumbVideoLayout: MutedVideoView, private val imageThumbView: ImageView) : MediaPlayer.OnInfoListener {
    override fun onInfo(mediaPlayer: MediaPlayer, what: Int, extra: Int): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mediaPlayer.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT)
        }
        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
            thumbVideoLayout.bringToFront()
            imageThumbView.visibility = View.GONE
            thumbVideoLayout.visibility = View.VISIBLE
            imageThumbView.setAlpha(0)
            return true
        }
        return false
    }
}

/**
 * Falls back to the thumbnail and releases the player. Returning true keeps MediaPlayer from also
 * calling the completion listener.
 */
class VideoErrorListener(private val thumbVideoLayout: MutedVideoView, private val imageThumbView: ImageView) : MediaPlayer.OnErrorListener {
    override fun onError(mp: MediaPlayer?, what: Int, extra: Int): Boolean {
        thumbVideoLayout.bringToFront()
        thumbVideoLayout.visibility = View.GONE
        imageThumbView.visibility = View.VISIBLE
        if (mp != null) {
            mp.release()
            // A released player must not be started again by the prepared listener.
            thumbVideoLayout.setOnPreparedListener(null)
        }
        return true
    }
}

class VideoCompletionListener(private val thumbVideoLayout: MutedVideoView) : MediaPlayer.OnCompletionListener {
    override fun onCompletion(mediaPlayer: MediaPlayer?) {
        thumbVideoLayout.resume()
    }
}

/**
 * Sets the view's height to heightPx before its next draw, once.
 */
class UpdateViewHeightPreDrawListener(private val view: View, private val heightPx: Int) : ViewTreeObserver.OnPreDrawListener {
    override fun onPreDraw(): Boolean {
        val params = view.layoutParams
        params.height = heightPx
        view.layoutParams = params
        view.viewTreeObserver.removeOnPreDrawListener(this)
        return true
    }
}

/**
 * Sets the view's width to widthPx before its next draw, once.
 */
class UpdateViewWidthPreDrawListener(private val view: View, private val widthPx: Int) : ViewTreeObserver.OnPreDrawListener {
    override fun onPreDraw(): Boolean {
        val params = view.layoutParams
        params.width = widthPx
        view.layoutParams = params
        view.viewTreeObserver.removeOnPreDrawListener(this)
        return true
    }
}

/**
 * Breaking widget: with no usable height the view wraps its content.
 */
class ViewHeightFallbackPreDrawListener(private val view: View) : ViewTreeObserver.OnPreDrawListener {
    override fun onPreDraw(): Boolean {
        val params = view.layoutParams
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT
        view.layoutParams = params
        view.viewTreeObserver.removeOnPreDrawListener(this)
        return true
    }
}

/**
 * Two-and-a-half widget: with no height given the view takes the widget height of the resources.
 */
class UpdateViewHeightFallbackPreDrawListener(private val view: View, private val resources: Resources) : ViewTreeObserver.OnPreDrawListener {
    override fun onPreDraw(): Boolean {
        val params = view.layoutParams
        params.height = resources.getDimension(R.dimen.two_widget_height).toInt()
        view.layoutParams = params
        view.viewTreeObserver.removeOnPreDrawListener(this)
        return true
    }
}

/**
 * Opens the item's app link, or else the news screen with the item, and tags the tap.
 */
private fun openNews(holder: BaseExtendedWidgetVH, news: NewsItem, pos: Int, type: String, widgetType: String) {
    if (!holder.launchAppLinkComponent(news, "")) {
        val context = holder.itemView.context
        if (context is BaseActivity) {
            val nodes = holder.getNewsItem(news)
            context.onHomeNewsItemClick(nodes, 0, 0, nodes[0].title)
        }
    }
    holder.tagWidgetTapEvent(news, pos, type, widgetType)
}

/**
 * Plays the item in the video screen and tags the tap and the play. Only a HomeActivity can.
 */
private fun openVideo(holder: BaseExtendedWidgetVH, news: NewsItem, pos: Int, widgetType: String) {
    val context = holder.itemView.context
    if (context is HomeActivity) {
        context.onVideoItemClicked(holder.getVideoItem(news))
        holder.tagWidgetTapEvent(news, pos, "Videos", widgetType)
        holder.tagWidgetPlayEvent(news, pos, "Videos", widgetType)
    }
}

/**
 * Opens the item's gallery and tags the tap. Only a HomeActivity can.
 */
private fun openPhoto(holder: BaseExtendedWidgetVH, news: NewsItem, pos: Int, widgetType: String) {
    val context = holder.itemView.context
    if (context is HomeActivity) {
        context.onPhotoItemClicked(news.rss, true)
        holder.tagWidgetTapEvent(news, pos, "Photos", widgetType)
    }
}

class TextClickListener(private val holder: BaseExtendedWidgetVH, private val news: NewsItem,
                        dataSource: List<BaseDataClass>, private val pos: Int) : View.OnClickListener {
    override fun onClick(v: View?) = openNews(holder, news, pos, "News", Constants.BREAKING_WIDGET)
}

class VideoClickListener(private val holder: BaseExtendedWidgetVH, private val news: NewsItem,
                         dataSource: List<BaseDataClass>, private val pos: Int) : View.OnClickListener {
    override fun onClick(v: View?) = openVideo(holder, news, pos, Constants.BREAKING_WIDGET)
}

class PhotoClickListener(private val holder: BaseExtendedWidgetVH, private val news: NewsItem,
                         dataSource: List<BaseDataClass>, private val pos: Int) : View.OnClickListener {
    override fun onClick(v: View?) = openPhoto(holder, news, pos, Constants.BREAKING_WIDGET)
}

class CustomClickListener(private val holder: BaseExtendedWidgetVH, dataSource: List<BaseDataClass>,
                          private val news: NewsItem, private val pos: Int) : View.OnClickListener {
    override fun onClick(v: View?) = openNews(holder, news, pos, "Custom", Constants.BREAKING_WIDGET)
}

/**
 * The progress bar shows while the custom page loads.
 */
class WebViewClientListener(private val holder: HomeBreakingNewsChildAdapter.CustomBreakingHolder) : WebViewClient() {
    override fun onPageStarted(view: WebView, url: String?, favicon: android.graphics.Bitmap?) {
        super.onPageStarted(view, url, favicon)
        holder.showProgressBar()
    }

    override fun onPageFinished(view: WebView, url: String?) {
        super.onPageFinished(view, url)
        holder.hideProgressBar()
    }
}

class TwoNHalfImageClickListener(private val holder: BaseExtendedWidgetVH, private val pos: Int,
                                 private val dataSource: List<BaseDataClass>) : View.OnClickListener {
    override fun onClick(v: View?) = openNews(holder, dataSource[0] as NewsItem, pos, "News", Constants.TWONHALFIMAGE_WIDGET)
}

class TwoNHalfVideoClickListener(private val holder: BaseExtendedWidgetVH, private val news: NewsItem,
                                 dataSource: List<BaseDataClass>, private val pos: Int) : View.OnClickListener {
    override fun onClick(v: View?) = openVideo(holder, news, pos, Constants.TWONHALFIMAGE_WIDGET)
}

class TwoNHalfPhotoClickListener(private val holder: BaseExtendedWidgetVH, private val news: NewsItem,
                                 dataSource: List<BaseDataClass>, private val pos: Int) : View.OnClickListener {
    override fun onClick(v: View?) = openPhoto(holder, news, pos, Constants.TWONHALFIMAGE_WIDGET)
}

class CustomItemClickListener(private val holder: BaseExtendedWidgetVH, private val pos: Int, private val news: NewsItem,
                              dataSource: List<BaseDataClass>) : View.OnClickListener {
    override fun onClick(v: View?) = openNews(holder, news, pos, "Custom", Constants.TWONHALFIMAGE_WIDGET)
}

/**
 * Hides the progress bar and shows the title once the custom page has loaded.
 */
class CustomWebViewClient(private val holder: HomeTwoAndHalfNewsChildAdapter.CustomTwoNHalfImageHolder) : WebViewClient() {
    override fun onPageFinished(view: WebView, url: String?) {
        super.onPageFinished(view, url)
        holder.hideProgressBar()
        holder.itemView.findViewById<TextView>(R.id.title).visibility = View.VISIBLE
    }
}
