/*
 * Starts the cricket downloads through the shared Volley queue. The config file comes back as a
 * raw string whose URL is a string resource, leaving parsing to the caller. Content is fetched
 * from a caller-given URL and parsed by GsonRequest into CricketContentDTO.
 */
package com.cynera.ndtv.cricket.common.io;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.cynera.ndtv.cricket.R;
import com.cynera.ndtv.cricket.common.dto.CricketContentDTO;

public class CricketConnectionManager {

    public void parseCricketConfig(Context context, Response.Listener<String> listener,
                                   Response.ErrorListener errorListener) {

        // The config URL comes from app resources, so it changes without code edits.
        String url = context.getResources().getString(R.string.cricket_config_file_url);
        // Uses a plain StringRequest, so the listener gets the body text unparsed.
        StringRequest request = new StringRequest(Request.Method.GET, url, listener, errorListener);
        VolleyHelper.getInstance(context).getRequestQueue().add(request);
    }

    public void downloadContentConfig(Context context, String url, Response.Listener<CricketContentDTO> listener,
                                           Response.ErrorListener errorListener) {
        RequestQueue queue = VolleyHelper.getInstance(context).getRequestQueue();
        GsonRequest<CricketContentDTO> request = new GsonRequest<CricketContentDTO>(Request.Method.GET, url, CricketContentDTO.class, listener,
                                                                                    errorListener);
        // Every content request shares the fixed tag "TAG_MATCH_LIST", so cancelling by that tag
        // drops all pending ones at once.
        request.setTag("TAG_MATCH_LIST");
        queue.add(request);
    }
}
