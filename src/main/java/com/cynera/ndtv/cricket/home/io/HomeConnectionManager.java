/*
 * Builds Volley GET requests whose responses GsonRequest parses into news, match or win-percentage
 * DTOs, and adds them to the shared queue that VolleyHelper holds for the context. Results and
 * failures reach the caller's listeners later, not as return values. Each request gets a tag the
 * queue can later match to cancel it.
 */
package com.cynera.ndtv.cricket.home.io;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.cynera.ndtv.cricket.common.io.BaseConnectionManager;
import com.cynera.ndtv.cricket.common.io.GsonRequest;
import com.cynera.ndtv.cricket.common.io.VolleyHelper;
import com.cynera.ndtv.cricket.common.utilities.UrlUtility;
import com.cynera.ndtv.cricket.home.dto.WinningPercentageDTO;
import com.cynera.ndtv.cricket.matches.dto.MatchesDTO;
import com.cynera.ndtv.cricket.news.dto.NewsDTO;

public class HomeConnectionManager extends BaseConnectionManager {

    public static void downloadNewsList(final Context context, String url, final int requestPage, Response.Listener<NewsDTO> listener, Response.ErrorListener errorListener) {
        // Fills the @page and @size placeholders, pairing keys and values by index, with the
        // requested page and a fixed size of 20, so page 3 asks for items 20 at a time.
        url = UrlUtility.getFinalUrl(new String[]{"@page", "@size"}, new String[]{String.valueOf(requestPage), String.valueOf(20)}, url);
        RequestQueue requestQueue = VolleyHelper.getInstance(context).getRequestQueue();
        GsonRequest<NewsDTO>
                gsonRequest =
                new GsonRequest<>(Request.Method.GET, url, NewsDTO.class, listener, errorListener);
        // The tag is the URL after substitution, so each page of news carries its own tag.
        gsonRequest.setTag(url);
        requestQueue.add(gsonRequest);
    }

    public static void downloadAllMatches(final Context context, String url, Response.Listener<MatchesDTO> listener, Response.ErrorListener errorListener) {
        RequestQueue requestQueue = VolleyHelper.getInstance(context).getRequestQueue();
        GsonRequest<MatchesDTO>
                gsonRequest =
                new GsonRequest<>(Request.Method.GET, url, MatchesDTO.class, listener, errorListener);
        gsonRequest.setTag(url);
        // Turns off Volley's response cache for match lists, so each call goes to the network
        // instead of reusing a stored reply.
        gsonRequest.setShouldCache(false);
        requestQueue.add(gsonRequest);
    }

    public static void getWinningPercentage(Context context, String url, Response.Listener<WinningPercentageDTO[]> listener, Response.ErrorListener errorListener) {
        RequestQueue requestQueue = VolleyHelper.getInstance(context).getRequestQueue();
        // Parsing into an array type means the response body must be a top-level JSON array.
        GsonRequest<WinningPercentageDTO[]> gsonRequest = new GsonRequest<>(Request.Method.GET, url, WinningPercentageDTO[].class, listener, errorListener);
        // Every win-percentage request shares one fixed tag whatever its URL, so one cancel by tag
        // covers them all.
        gsonRequest.setTag("TAG_WINNING_PERCENTAGE");
        requestQueue.add(gsonRequest);
    }
}
