/*
 * Builds and queues Volley GET requests for photo and video lists, parsed by GsonRequest into
 * PhotosDTO or VideosDTO. The paged methods fill @page and @size placeholders in the URL through
 * UrlUtility first; the deep-link method sends its URL unchanged. Each request is tagged with its
 * final URL, and results reach the caller's listener or error listener.
 */
package com.cynera.ndtv.cricket.common.io;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.cynera.ndtv.cricket.common.utilities.UrlUtility;
import com.cynera.ndtv.cricket.photos.dto.PhotosDTO;
import com.cynera.ndtv.cricket.videos.dto.VideosDTO;

public class BaseConnectionManager {

    /**
     * @param context        Context from where method is executing
     * @param url            URL to download
     * @param page           Page number to request
     * @param listener       Response Listener
     * @param errorListener  Error Listener
     */
    public static void downloadPhotoList(Context context, String url, int page, Response.Listener<PhotosDTO> listener,
                                         Response.ErrorListener errorListener) {
        // Substitutes "@page" with the page number and "@size" with a fixed 20. For example, page
        // 3 requests 20 items with the page placeholder set to "3".
        String completeUrl = UrlUtility.getFinalUrl(new String[]{  "@page", "@size"},
                new String[]{String.valueOf(page + "") , String.valueOf(20+"")}, url);
        RequestQueue queue = VolleyHelper.getInstance(context).getRequestQueue();
        GsonRequest<PhotosDTO> request = new GsonRequest<PhotosDTO>(Request.Method.GET, completeUrl, PhotosDTO.class, listener , errorListener);
        // Tagging with the final URL lets the queue cancel this request by that same URL string.
        request.setTag(completeUrl);
        queue.add(request);
    }

    public static void downloadVideoList(Context context, String url, int page, Response.Listener<VideosDTO> listener,
                                         Response.ErrorListener errorListener) {
        String completeUrl = UrlUtility.getFinalUrl(new String[]{  "@page", "@size"},
                new String[]{String.valueOf(page + "") , String.valueOf(20+"")}, url);
        RequestQueue queue = VolleyHelper.getInstance(context).getRequestQueue();
        GsonRequest<VideosDTO> request = new GsonRequest<VideosDTO>(Request.Method.GET, completeUrl, VideosDTO.class, listener , errorListener);
        request.setTag(completeUrl);
        queue.add(request);
    }

    /**
     * No placeholder substitution here, so the caller's URL must already be complete.
     */
    public static void downloadVideoListForDeepLiking(Context context, String url, Response.Listener<VideosDTO> listener,
                                         Response.ErrorListener errorListener) {
        RequestQueue queue = VolleyHelper.getInstance(context).getRequestQueue();
        GsonRequest<VideosDTO> request = new GsonRequest<VideosDTO>(Request.Method.GET, url, VideosDTO.class, listener , errorListener);
        request.setTag(url);
        queue.add(request);
    }
}
