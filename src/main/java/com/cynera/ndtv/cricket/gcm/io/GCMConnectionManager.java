/*
 * Queues an HTTP GET on the app's shared Volley queue, then passes the parsed PushNotification or
 * the error to the caller's listeners. Nothing is returned, and results arrive later through the
 * callbacks.
 */
package com.cynera.ndtv.cricket.gcm.io;

import android.content.Context;

import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.cynera.ndtv.cricket.common.io.GsonRequest;
import com.cynera.ndtv.cricket.common.io.VolleyHelper;
import com.cynera.ndtv.cricket.gcm.dto.PushNotification;

public class GCMConnectionManager {

	public void downloadNotificationList(String url, Context context,
			Response.Listener<PushNotification> listener,
			Response.ErrorListener errorListener) {
		VolleyHelper volly = VolleyHelper.getInstance(context);
		RequestQueue requestQueue = volly.getRequestQueue();
		GsonRequest<PushNotification> request = new GsonRequest<PushNotification>(
				Method.GET, url, PushNotification.class, listener,
				errorListener);
		// Tagging with the URL lets every pending request for that address be cancelled together
		// through RequestQueue.cancelAll.
		request.setTag(url);
		requestQueue.add(request);
	}
}
