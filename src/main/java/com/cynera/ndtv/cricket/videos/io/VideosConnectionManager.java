/*
 * Builds the paged video-list URL and queues a GET request on the shared Volley queue. Gson parses
 * the response body into a VideosDTO, which is delivered to the given success or error listener.
 */
package com.cynera.ndtv.cricket.videos.io;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.cynera.ndtv.cricket.common.io.BaseConnectionManager;
import com.cynera.ndtv.cricket.common.io.GsonRequest;
import com.cynera.ndtv.cricket.common.io.VolleyHelper;
import com.cynera.ndtv.cricket.common.utilities.Constants;
import com.cynera.ndtv.cricket.common.utilities.UrlUtility;
import com.cynera.ndtv.cricket.videos.dto.VideosDTO;

/**
 * Sends the paged video list requests to the server.
 */
public class VideosConnectionManager extends BaseConnectionManager implements Constants.UrlKeys {

    public VideosConnectionManager() {

    }

    public void downloadVideosList(final Context context, String url,int page, Response.Listener<VideosDTO> videoListDownloadSuccessListener, Response.ErrorListener videoListDownloadErrorListener) {

        // Passes the requested page and a fixed page size of 20 to UrlUtility.getFinalUrl as the
        // values for the "@page" and "@size" keys of the template URL.
        url = UrlUtility.getFinalUrl(new String[]{"@page","@size"},new String[]{String.valueOf(page),String.valueOf(20)},url);
        VolleyHelper.getInstance(context).getRequestQueue().add(new GsonRequest<VideosDTO>(Request.Method.GET, url, VideosDTO.class, videoListDownloadSuccessListener, videoListDownloadErrorListener));
    }
}
