/*
 * Queues a GET request whose response body is parsed into a NotificationHubDTO and passed to the
 * caller's listener, or to the error listener on failure. The request queue is the shared one
 * VolleyHelper returns for the given context.
 */
package com.cynera.ndtv.cricket.notificationhub.io;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.cynera.ndtv.cricket.common.io.GsonRequest;
import com.cynera.ndtv.cricket.common.io.VolleyHelper;
import com.cynera.ndtv.cricket.notificationhub.dto.NotificationHubDTO;

public class NotificationHubManager {

    /**
     * sends a request to fetch notification hub list
     * @param context
     * @param url
     * @param listener
     * @param errorListener
     */
    public static void getNotificationHubList(Context context, String url,Response.Listener<NotificationHubDTO> listener,
                                              Response.ErrorListener errorListener){
        RequestQueue reqQue = VolleyHelper.getInstance(context).getRequestQueue();
        GsonRequest<NotificationHubDTO> sdresp = new GsonRequest<NotificationHubDTO>(Request.Method.GET,url,NotificationHubDTO.class,listener,errorListener);
        // The tag groups this request so the queue can cancel it by tag.
        sdresp.setTag("TAG_NOTIFICATION_HUB");
        reqQue.add(sdresp);
    }
}
