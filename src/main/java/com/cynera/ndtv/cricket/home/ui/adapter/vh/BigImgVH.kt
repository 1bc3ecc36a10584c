/*
 * Binds one news entry into a large-image home card. The first element of the bound list fills the
 * image, an optional muted looping video, a type indicator icon, the HTML title and an optional
 * colored headline. onBind hands the item to setNewsItem and installs a tap listener. That
 * listener first tries an app deep link and otherwise calls back into HomeActivity; onBind also
 * records view and tap events. setNewsItem picks image or video by whether the chosen URL contains
 * ".mp4", and createVideoPlayer keeps the thumbnail visible until the video actually renders,
 * swapping back to it on a playback error.
 */
package com.cynera.ndtv.cricket.home.ui.adapter.vh

import android.content.Context
import android.graphics.Color
import android.media.MediaPlayer
import android.net.Uri
import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import com.cynera.ndtv.cricket.R
import com.cynera.ndtv.cricket.base.BaseExtendedWidgetVH
import com.cynera.ndtv.cricket.common.ui.HomeActivity
import com.cynera.ndtv.cricket.common.utilities.Constants
import com.cynera.ndtv.cricket.common.utilities.Log
import com.cynera.ndtv.cricket.common.utilities.MutedVideoView
import com.cynera.ndtv.cricket.common.utilities.NetUtility
import com.cynera.ndtv.cricket.common.utilities.Utility
import com.cynera.ndtv.cricket.home.dto.BaseDataClass
import com.cynera.ndtv.cricket.home.dto.NewsItem

class BigImgVH(itemView: View) : BaseExtendedWidgetVH(itemView) {

    /**
     * Only the first element of dataSource is displayed; pos is passed only to the view and tap
     * event calls, and a first element that is not a NewsItem leaves the card unbound.
     */
    override fun onBind(dataSource: List<BaseDataClass>, pos: Int){
        if (dataSource.isEmpty()) {
            return
        }

        var newsItem: NewsItem? = null
        if (dataSource[0] is NewsItem) {
            newsItem = dataSource[0] as NewsItem

            setNewsItem(newsItem, 0)

            // The listener reads dataSource[0] again at tap time rather than using the bound
            // newsItem; when getNewsItem returns null no navigation happens, but the tap is still
            // tagged.
            itemView.setOnClickListener(object: View.OnClickListener {
                override fun onClick(view: View?) {
                    if (itemView.context is HomeActivity) {
                        val newsItem = getNewsItem(dataSource[0] as NewsItem)

                        if (newsItem != null) {

                        // check and navigate to deep app link if have
                        val isDeepLinkSuccess: Boolean = launchAppLinkComponent(dataSource[0] as NewsItem, "")

                        // if deep link not success proceed with current
                            if (!isDeepLinkSuccess) {
                                (itemView.context as HomeActivity).onHomeNewsItemClick(newsItem, 0, 0, "")
                            }
                        }

                        // Tagging runs for every tap made from a HomeActivity context, whether or
                        // not navigation took place.
                        tagWidgetTapEvent(dataSource[0] as NewsItem, pos, "News",  Constants.BIG_IMAGE_WIDGET)
                    }
                }
            })

            // This runs on every bind, so a recycled card tags its view event again each time it
            // is rebound.
            tagViewEvent(dataSource[0] as NewsItem, pos, "News", Constants.BIG_IMAGE_WIDGET)
        }
    }

    /**
     * Photo entries show the icon bare, with no background drawable and zero padding, which also
     * undoes the background and inset setWidgetIcon may have left on a recycled view.
     */
    private fun setPhotoIcon(mWidgetType: ImageButton, iconId : Int){
        mWidgetType.background=null
        mWidgetType.setImageResource(iconId)
        mWidgetType.setVisibility(View.VISIBLE)
        mWidgetType.setPadding(0,0,0,0)
    }

    /**
     * Video-style entries get the floating button background and a 5dp left inset, converted to
     * pixels for the current screen density.
     */
    private fun setWidgetIcon(mWidgetType: ImageButton, iconId : Int, ctx: Context){
        mWidgetType.background= ContextCompat.getDrawable(ctx, R.drawable.videos_floating_btn)
        mWidgetType.setImageResource(iconId)
        mWidgetType.setVisibility(View.VISIBLE)
        mWidgetType.setPadding(Utility.convertDpTOPixel(5, mWidgetType.context),0,0,0)
    }

    private fun setNewsItem(newsItem: NewsItem, position: Int) {


        itemView.findViewById<ImageView>(R.id.news_bigimage_image).setVisibility(View.VISIBLE)

        // videourl takes precedence over bigImage: with videourl "a.mp4" and bigImage "b.jpg",
        // a.mp4 plays over a b.jpg thumbnail.
        var videoPath: String = ""

        if (!TextUtils.isEmpty(newsItem.videourl)) {
            videoPath = newsItem.videourl!!

        } else if (!TextUtils.isEmpty(newsItem.bigImage)) {
            videoPath = newsItem.bigImage
        }

        // check if the Url contains the mp4 file extension
        if (videoPath.contains(".mp4")) {
            // show the big image as thumbnail until the video starts
            downloadImageGlide(itemView.findViewById<ImageView>(R.id.news_bigimage_image),newsItem.bigImage,false)

            // play the video only when the network is available
            if (NetUtility.isNetworkAvailable(itemView.context)){
                // The thumbnail was loaded from bigImage even when the video came from videourl,
                // so the card has an image to show until rendering starts or if playback fails.
                createVideoPlayer(videoPath, itemView.findViewById<ImageView>(R.id.news_bigimage_image), itemView.findViewById<MutedVideoView>(R.id.framelayout_video))
            } else {
                // When offline, any playback left from an earlier binding of this recycled view is
                // stopped and the video view hidden, leaving only the thumbnail.
                itemView.findViewById<MutedVideoView>(R.id.framelayout_video).stopPlayback()
                itemView.findViewById<MutedVideoView>(R.id.framelayout_video).visibility=View.GONE
            }

        } else {
            // Hiding the video view here matters for recycled views that previously played a clip.
            itemView.findViewById<MutedVideoView>(R.id.framelayout_video).visibility=View.GONE
            // load the images using Glide
            downloadImageGlide(itemView.findViewById<ImageView>(R.id.news_bigimage_image),videoPath,false)
        }

        // Type matching ignores case; photo gets the camera icon, while video, TV and live TV all
        // share the play icon, and any other type hides the indicator.
        if(newsItem?.type.equals(WIDGET_TYPE_PHOTO, true)){
            setPhotoIcon(itemView.findViewById<ImageButton>(R.id.widget_type_indicator), R.drawable.ic_action_camera_icon)
        }else if(newsItem?.type.equals(WIDGET_TYPE_VIDEO, true)){
            setWidgetIcon(itemView.findViewById<ImageButton>(R.id.widget_type_indicator), R.drawable.ic_action_widget_play_big, itemView.context)
        }else if(newsItem?.type.equals(WIDGET_TYPE_TV, true)){
            setWidgetIcon(itemView.findViewById<ImageButton>(R.id.widget_type_indicator), R.drawable.ic_action_widget_play_big, itemView.context)
        }else if(newsItem?.type.equals(WIDGET_TYPE_LIVETV, true)){
            setWidgetIcon(itemView.findViewById<ImageButton>(R.id.widget_type_indicator), R.drawable.ic_action_widget_play_big, itemView.context)
        }else{
            itemView.findViewById<ImageButton>(R.id.widget_type_indicator).setVisibility(View.GONE)
        }

        itemView.findViewById<TextView>(R.id.news_bigimage_text).setText(Utility.getFromHtml(newsItem.title))


        // The headline appears only when nodes, its stype and a non-empty stype.t are all present;
        // otherwise it is hidden.
        if ((newsItem?.nodes?.stype) != null && newsItem.nodes != null && !TextUtils.isEmpty(newsItem.nodes.stype.t)) {

            itemView.findViewById<TextView>(R.id.headline).setVisibility(View.VISIBLE)
            itemView.findViewById<TextView>(R.id.headline).setText(newsItem.nodes.stype.t)

            // check text color
            if (!TextUtils.isEmpty(newsItem.nodes.stype.tc)) {
                // Color.parseColor throws IllegalArgumentException for a value it cannot parse;
                // the exception is swallowed and the headline keeps its current text color.
                try {
                    itemView.findViewById<TextView>(R.id.headline).setTextColor((Color.parseColor(newsItem.nodes.stype.tc)))
                } catch (e: IllegalArgumentException) {
                }
            }
        } else {
            itemView.findViewById<TextView>(R.id.headline).setVisibility(View.GONE)
        }
    }



    /**
     * create video player
     */

    private fun createVideoPlayer(videoUrl: String, imageThumbView: ImageView, thumbVideoLayout: MutedVideoView) {
        println("******video url :" + videoUrl)
        thumbVideoLayout.setVisibility(View.VISIBLE)

        // The video view is made visible before loading so it can render, while the thumbnail
        // ImageView stays on top until the info listener sees rendering start.
        thumbVideoLayout.setVideoURI(Uri.parse(videoUrl))
        thumbVideoLayout.setZOrderOnTop(false)

        thumbVideoLayout.requestFocus()
        thumbVideoLayout.setOnPreparedListener(object: MediaPlayer.OnPreparedListener {
            // Playback is muted and set to loop before it starts; exceptions from the player are
            // ignored, leaving the thumbnail in place.
            override fun onPrepared(player: MediaPlayer) {
                thumbVideoLayout.setVisibility(View.VISIBLE)

                try {
                    player.setVolume(0f, 0f)
                    player.setLooping(true)
                    player.start()
                    Log.d("****** video", "setOnPreparedListener ")

                } catch (e: Exception) {
                }

            }
        })

        // check if the media player is playing
        thumbVideoLayout.setOnInfoListener(object: MediaPlayer.OnInfoListener {
            override fun onInfo(player: MediaPlayer, what: Int, extra: Int): Boolean {
                Log.d("***** video", "onInfo, what = " + what)
                when (what) {

                    // Hiding the thumbnail only once the first video frame renders avoids a blank
                    // gap while the clip buffers; returning true marks the event as handled.
                    MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START -> {
                        imageThumbView.setVisibility(View.GONE)
                        return true
                    }
                }
                return false
            }
        })

        thumbVideoLayout.setOnErrorListener(object: MediaPlayer.OnErrorListener {
            // On error the card falls back to the static thumbnail and detaches the prepared
            // listener; returning true tells VideoView the error was handled, so it shows no error
            // message of its own.
            override fun onError(player: MediaPlayer?, what: Int, extra: Int): Boolean {

                Log.d("**** video", "onError " + what)

                thumbVideoLayout.setVisibility(View.GONE)
                imageThumbView.setVisibility(View.VISIBLE)
                if (player != null) {
                    thumbVideoLayout.stopPlayback()
                    thumbVideoLayout.setOnPreparedListener(null)
                }

                return true
            }
        })

        thumbVideoLayout.setOnCompletionListener(object: MediaPlayer.OnCompletionListener {
            override fun onCompletion(player: MediaPlayer) {
                Log.d("**** video", "onCompletion ")
                // On completion, resume reopens the video so the clip starts again.
                thumbVideoLayout.resume()
            }
        })
    }
}
