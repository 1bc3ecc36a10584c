/*
 * Keeps one shared instance that sends paged video-list downloads through a
 * VideosConnectionManager and caches downloaded pages by list URL. downloadVideosList wraps the
 * caller's VideoDownloadListener in Volley success and error listeners, so the outcome arrives
 * through onDownloadSuccess or onDownloadFailed. The response is not stored here; callers hand it
 * back through addVideoListToMap, which merges pages for the same URL. getVideoListMap and
 * getVideoListPaginationPage then read the merged list and the last page number, and cleanUp drops
 * the instance along with its state.
 */
package com.cynera.ndtv.cricket.videos;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cynera.ndtv.cricket.common.BaseManager;
import com.cynera.ndtv.cricket.videos.dto.VideoResultListDTO;
import com.cynera.ndtv.cricket.videos.dto.VideosDTO;
import com.cynera.ndtv.cricket.videos.io.VideosConnectionManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @brief VideosManager class to hold the video list and send async requests
 *        to server for it.
 */
public class VideosManager extends BaseManager {

    /**
     * Created lazily under the class lock by getInstance; cleanUp sets it back to null, so the
     * next getInstance call builds a fresh manager with an empty cache.
     */
    private static VideosManager sVideosManager;
    private VideoResultListDTO mVideoResultListDTO;
    private VideosConnectionManager mVideosConnectionManager;

    /**
     * Maps a list URL to the first VideosDTO stored for it; later pages are merged into that DTO's
     * results list and pageNumber.
     */
    private Map<String, VideosDTO> videoListMap = new HashMap<>();


    private VideosManager() {
        mVideosConnectionManager = new VideosConnectionManager();
    }

    public static synchronized VideosManager getInstance() {

        if (sVideosManager == null) {
            sVideosManager = new VideosManager();
        }
        return sVideosManager;
    }
    @Override
    public void cleanUp() {
        sVideosManager = null;
        mVideoResultListDTO = null;
        mVideosConnectionManager = null;
        videoListMap.clear();
        videoListMap = null;
    }

    /**
     * No request is queued when videoDownloadListener is null. The page number is passed through
     * to the connection manager, which places it in the request URL.
     */
    public void downloadVideosList(final Context context, final String url, int pageNumber, VideoDownloadListener videoDownloadListener) {
        if(videoDownloadListener != null){
            mVideosConnectionManager.downloadVideosList(context, url,pageNumber,videoListDownloadSuccessListener(videoDownloadListener),videoListDownloadErrorListener(videoDownloadListener));
        }
    }

    private Response.Listener<VideosDTO> videoListDownloadSuccessListener(final VideoDownloadListener videoDownloadListener){
        return new Response.Listener<VideosDTO>() {
            @Override
            public void onResponse(VideosDTO response) {
                if(videoDownloadListener!=null){
                    videoDownloadListener.onDownloadSuccess(response);
                }

            }
        };
    }
    private Response.ErrorListener videoListDownloadErrorListener(final VideoDownloadListener videoDownloadListener){
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The error is printed, and the caller only learns that the download failed, not
                // why.
                error.printStackTrace();
                if(videoDownloadListener!=null){
                    videoDownloadListener.onDownloadFailed();
                }

            }
        };
    }

    @Deprecated
    public void setSelectedVideoItem(VideoResultListDTO videoResultListDTO){
        this.mVideoResultListDTO = videoResultListDTO;
    }
    @Deprecated
    public VideoResultListDTO getSelectedVideoItem(){
        return mVideoResultListDTO;
    }

    /**
     * Example: the first call for URL u with page 1 (20 items) stores that DTO itself. A second
     * call with page 2 appends its 20 results to the stored list, giving 40, and sets the stored
     * pageNumber to 2; the second DTO is not kept.
     */
    public void addVideoListToMap(String videoListUrl, VideosDTO videosDTO){
        if(videoListMap.containsKey(videoListUrl)){
            videoListMap.get(videoListUrl).results.addAll(videosDTO.results);
            videoListMap.get(videoListUrl).pageNumber = videosDTO.pageNumber;
        }else{
            videoListMap.put(videoListUrl,videosDTO);
        }
    }

    /**
     * Returns the cached list itself, so changes made by the caller also change the cache; returns
     * null for a URL that has never been added.
     */
    public List<VideoResultListDTO> getVideoListMap(String videoListUrl){
        if(videoListMap.containsKey(videoListUrl)){
            return videoListMap.get(videoListUrl).results;
        }else{
            return null;
        }
    }

    /**
     * Gives 1 for an unknown URL, otherwise the page number from the most recent addVideoListToMap
     * call for that URL.
     */
    public int getVideoListPaginationPage(String videoListUrl){
        if(videoListMap.containsKey(videoListUrl)){
            return videoListMap.get(videoListUrl).pageNumber;
        }else{
            return 1;
        }
    }


}
