/*
 * Sends a GET request for a news-list URL, typed to NewsDTO, by adding it to the request queue
 * from VolleyHelper. The call returns at once, and the outcome arrives later through the success
 * or error listener.
 */
package com.cynera.ndtv.cricket.news.io;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.cynera.ndtv.cricket.common.io.GsonRequest;
import com.cynera.ndtv.cricket.common.io.VolleyHelper;
import com.cynera.ndtv.cricket.news.dto.NewsDTO;

public class NewsConnectionManager {

    public void getNewsList(Context mContext, String uri, Response.Listener<NewsDTO> successListener, Response.ErrorListener errorListener) {
        GsonRequest<NewsDTO> request = new GsonRequest<NewsDTO>(Request.Method.GET, uri, NewsDTO.class, successListener, errorListener);
        VolleyHelper.getInstance(mContext).getRequestQueue().add(request);
    }
}
