/*
 * Issues two GET requests through the shared Volley queue from VolleyHelper. GsonRequest parses
 * each response into the given class and hands it to the caller's listener, or passes failures to
 * the error listener. Neither method blocks; results arrive later through those listeners.
 */
package com.cynera.ndtv.cricket.schedule.io;

import android.content.Context;

import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.cynera.ndtv.cricket.common.io.GsonRequest;
import com.cynera.ndtv.cricket.common.io.VolleyHelper;
import com.cynera.ndtv.cricket.matches.dto.MatchScheduleOrHappendDatesResponseModel;
import com.cynera.ndtv.cricket.matches.dto.MatchesDTO;

public class ScheduleConnectionManager {

	public void getSchedules(Context context, String url, Response.Listener<MatchesDTO> listener, Response.ErrorListener errorListener) {
		RequestQueue queue = VolleyHelper.getInstance(context).getRequestQueue();
		GsonRequest<MatchesDTO> request = new GsonRequest<MatchesDTO>(Method.GET, url, MatchesDTO.class, listener,errorListener);
		// The tag lets callers cancel the match-list requests as a group through the queue's
		// cancelAll.
		request.setTag("TAG_MATCH_LIST");
		queue.add(request);
	}

	public void downloadAndKeepDatesOfScheduleMatches(Context context, String url,
													  final Response.Listener<MatchScheduleOrHappendDatesResponseModel> listener,
													  Response.ErrorListener errorListener) {
		RequestQueue queue = VolleyHelper.getInstance(context).getRequestQueue();
		GsonRequest<MatchScheduleOrHappendDatesResponseModel> request = new GsonRequest<>(Method.GET, url, MatchScheduleOrHappendDatesResponseModel.class, listener, errorListener);
		// Caching is off, so each call fetches the dates again instead of reusing a stored
		// response.
		request.setShouldCache(false);
		queue.add(request);
	}
}
