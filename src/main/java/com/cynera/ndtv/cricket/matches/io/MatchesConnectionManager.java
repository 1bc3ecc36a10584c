/*
 * Builds Volley GET requests for match data and puts them on the shared queue from VolleyHelper,
 * handing results to the caller's success and error listeners. Some methods take a ready URL;
 * others fetch a URL template from DataManager by numeric id and replace placeholders such as
 * @matchid, @venueid and @inningnumber. The match-scoped methods read the selected match from
 * MatchesManager, so a match must be selected first; if none is, they only log and send nothing,
 * so neither listener is called. GsonRequest parses the JSON body into the given DTO class, while
 * StringRequest hands back the raw body.
 */
package com.cynera.ndtv.cricket.matches.io;

import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.cynera.ndtv.cricket.common.CricketApplication;
import com.cynera.ndtv.cricket.common.io.GsonRequest;
import com.cynera.ndtv.cricket.common.io.VolleyHelper;
import com.cynera.ndtv.cricket.common.manager.DataManager;
import com.cynera.ndtv.cricket.common.utilities.Constants;
import com.cynera.ndtv.cricket.matches.MatchesManager;
import com.cynera.ndtv.cricket.matches.dto.BatsmanPopUpDTO;
import com.cynera.ndtv.cricket.matches.dto.BowlerPopUpDTO;
import com.cynera.ndtv.cricket.matches.dto.GroundImageInfoDTO;
import com.cynera.ndtv.cricket.matches.dto.GroundInfoDTO;
import com.cynera.ndtv.cricket.matches.dto.HeadToHeadDTO;
import com.cynera.ndtv.cricket.matches.dto.MatchInfoDTO;
import com.cynera.ndtv.cricket.matches.dto.MatchScheduleOrHappendDatesResponseModel;
import com.cynera.ndtv.cricket.matches.dto.MatchesCommentaryDTO;
import com.cynera.ndtv.cricket.matches.dto.MatchesDTO;
import com.cynera.ndtv.cricket.matches.dto.OverComparisonDTO;
import com.cynera.ndtv.cricket.matches.dto.PlayerMappingDTO;
import com.cynera.ndtv.cricket.matches.dto.ScoreProjectionDTO;

public class MatchesConnectionManager implements Constants.CustomAPIConstants {

	/**
	 * Caching is turned off so every call goes to the network. The tag TAG_MATCH_LIST is shared
	 * with the head-to-head, match-info and pop-up requests, so cancelling that tag on the queue
	 * drops all of them together.
	 */
	public void getMatchesList(Context context, String url, Response.Listener<MatchesDTO> successListener,
			Response.ErrorListener errorlistener) {
		Log.e("MatchesConnectionManager", "getMatchesList url=" + url);
		RequestQueue queue = VolleyHelper.getInstance(context).getRequestQueue();
		GsonRequest<MatchesDTO> gsonRequest = new GsonRequest<MatchesDTO>(Request.Method.GET, url, MatchesDTO.class,
				successListener, errorlistener);
		gsonRequest.setTag("TAG_MATCH_LIST");
		gsonRequest.setShouldCache(false);
		queue.add(gsonRequest);
	}

	public void getHeadToHead(Context context, Response.Listener<HeadToHeadDTO> listener,
			Response.ErrorListener errorlistener) {
		RequestQueue queue = VolleyHelper.getInstance(context).getRequestQueue();
		// String.replace swaps every occurrence of "@matchid" with the selected match's game_id; a
		// template without the placeholder is sent unchanged.
		String url = DataManager.INSTANCE.getCustomAPIURL(138);
		// getSelectedMatchItem is called twice, for the check and for the id, so the selection
		// must not change between them.
		if (MatchesManager.getInstance().getSelectedMatchItem() != null) {
			url = url.replace("@matchid", MatchesManager.getInstance().getSelectedMatchItem().game_id);
			GsonRequest<HeadToHeadDTO> gsonRequest = new GsonRequest<HeadToHeadDTO>(Request.Method.GET, url,
					HeadToHeadDTO.class, listener, errorlistener);
			gsonRequest.setTag("TAG_MATCH_LIST");
			queue.add(gsonRequest);
		} else {
			Log.e("MATCH ITEM ************", "MATCH ITEM NULL *************************");
		}
	}

	/**
	 * Returns the response body as an unparsed String, leaving parsing to the listener; caching is
	 * off, as for the other live-score downloads.
	 */
	public void downloadMatchScoreCard(Context context, String url, Response.Listener<String> successListener,
			Response.ErrorListener errorlistener) {
		RequestQueue queue = VolleyHelper.getInstance(context).getRequestQueue();
		StringRequest stringRequest = new StringRequest(Request.Method.GET, url, successListener, errorlistener);
		stringRequest.setShouldCache(false);
		queue.add(stringRequest);
	}

	public void downloadCricketCommentary(Context context, String url,
			Response.Listener<MatchesCommentaryDTO> successListener, Response.ErrorListener errorlistener) {
		RequestQueue queue = VolleyHelper.getInstance(context).getRequestQueue();
		GsonRequest<MatchesCommentaryDTO> gsonRequest = new GsonRequest<MatchesCommentaryDTO>(Request.Method.GET, url,
				MatchesCommentaryDTO.class, successListener, errorlistener);
		gsonRequest.setShouldCache(false);
		queue.add(gsonRequest);
	}

	/**
	 * Static, so callers need no manager instance; its own tag lets this request be cancelled
	 * without touching the match-list requests.
	 */
	public static void getOverComparisonInfo(Context context, String url, Response.Listener<OverComparisonDTO> listener,
			Response.ErrorListener errorListener) {
		RequestQueue requestQueue = VolleyHelper.getInstance(context).getRequestQueue();
		GsonRequest<OverComparisonDTO> request = new GsonRequest<>(Request.Method.GET, url, OverComparisonDTO.class,
				listener, errorListener);
		request.setTag("TAG_OVER_COMPARISON");
		requestQueue.add(request);
	}

	public static void getScoreProjectionInfo(Context context, String url,
			Response.Listener<ScoreProjectionDTO> listener, Response.ErrorListener errorListener) {
		RequestQueue requestQueue = VolleyHelper.getInstance(context).getRequestQueue();
		GsonRequest<ScoreProjectionDTO> request = new GsonRequest<>(Request.Method.GET, url, ScoreProjectionDTO.class,
				listener, errorListener);
		request.setTag("TAG_SCORE_PROJECTION");
		// Each attempt may wait up to 50000 ms. Volley calls retry after a failed attempt, and
		// returning normally makes it resend. For failures 1, 2 and 3 the incremented counter is
		// at most 3, so the request is resent; on the fourth failure 4 > 3 and the error goes to
		// errorListener. That allows four attempts in all, up to about 200 seconds.
		RetryPolicy policy = new RetryPolicy() {
			@Override
			public int getCurrentTimeout() {
				return 50000;
			}

			@Override
			public int getCurrentRetryCount() {
				return 3;
			}

			// Per-request attempt counter; a new policy is built on every call, so counts never
			// carry over between requests.
			private int retries = 0;

			@Override
			public void retry(VolleyError error) throws VolleyError {
				if (++retries > getCurrentRetryCount()) {
					throw error;
				}
			}
		};
		request.setRetryPolicy(policy);
		requestQueue.add(request);
	}

	public void downloadGroundInfo(Context context, String veneuId, Response.Listener<GroundInfoDTO> listener,
			Response.ErrorListener errorlistener) {
		RequestQueue queue = VolleyHelper.getInstance(context).getRequestQueue();
		// The template comes from id 140. A null veneuId makes String.replace throw
		// NullPointerException before any request is queued.
		String url = DataManager.INSTANCE.getCustomAPIURL(140);
		url = url.replace("@venueid", veneuId);
		queue.add(new GsonRequest<GroundInfoDTO>(Request.Method.GET, url, GroundInfoDTO.class, listener, errorlistener));
	}

	public void downloadGroundImageInfo(Context context, String veneuId, Response.Listener<GroundImageInfoDTO> listener,
			Response.ErrorListener errorlistener) {
		RequestQueue queue = VolleyHelper.getInstance(context).getRequestQueue();
		// Same pattern as downloadGroundInfo but with template id 145 and a GroundImageInfoDTO
		// result.
		String url = DataManager.INSTANCE.getCustomAPIURL(145);
		url = url.replace("@venueid", veneuId);
		queue.add(new GsonRequest<GroundImageInfoDTO>(Request.Method.GET, url, GroundImageInfoDTO.class, listener,
				errorlistener));
	}

	/**
	 * Uses the application context instead of a caller's Context, so it can run without an
	 * Activity; the tag comes from the caller so their own group can be cancelled.
	 */
	public void downloadPlayerMappingData(String url, Response.Listener<PlayerMappingDTO> listener,
			Response.ErrorListener errorlistener, String tag) {
		RequestQueue queue = VolleyHelper.getInstance(CricketApplication.getAppContext()).getRequestQueue();
		GsonRequest<PlayerMappingDTO> gSonRequest = new GsonRequest<PlayerMappingDTO>(Request.Method.GET, url,
				PlayerMappingDTO.class, listener, errorlistener);
		queue.add(gSonRequest);
		gSonRequest.setTag(tag);
	}

	public void downloadMatchInfo(Context context, Response.Listener<MatchInfoDTO> listener,
			Response.ErrorListener errorlistener) {
		RequestQueue queue = VolleyHelper.getInstance(context).getRequestQueue();
		// Template id 134, filled with the selected match's game_id; no request is sent when
		// nothing is selected.
		String url = DataManager.INSTANCE.getCustomAPIURL(134);
		if (MatchesManager.getInstance().getSelectedMatchItem() != null) {
			url = url.replace("@matchid", MatchesManager.getInstance().getSelectedMatchItem().game_id);
			GsonRequest<MatchInfoDTO> gsonRequest = new GsonRequest<MatchInfoDTO>(Request.Method.GET, url,
					MatchInfoDTO.class, listener, errorlistener);
			gsonRequest.setTag("TAG_MATCH_LIST");
			queue.add(gsonRequest);
		} else {
			Log.e("MATCH ITEM ************", "MATCH ITEM NULL *************************");
		}
	}
	public void downloadBatsmenPopUpDetails(Context context, Response.Listener<BatsmanPopUpDTO> listener,
			Response.ErrorListener errorlistener, int inningNumber) {
		RequestQueue queue = VolleyHelper.getInstance(context).getRequestQueue();
		// Template id 141 takes both the match id and the innings, for example inningNumber 2
		// becomes "2" in place of @inningnumber.
		String url = DataManager.INSTANCE.getCustomAPIURL(141);
		if (MatchesManager.getInstance().getSelectedMatchItem() != null) {
			url = url.replace("@matchid", MatchesManager.getInstance().getSelectedMatchItem().game_id);
			url = url.replace("@inningnumber", "" + inningNumber);
			GsonRequest<BatsmanPopUpDTO> gsonRequest = new GsonRequest<BatsmanPopUpDTO>(Request.Method.GET, url,
					BatsmanPopUpDTO.class, listener, errorlistener);
			gsonRequest.setTag("TAG_MATCH_LIST");
			queue.add(gsonRequest);
		} else {
			Log.e("MATCH ITEM ************", "MATCH ITEM NULL *************************");
		}
	}

	public void downloadBowlerPopUpDetails(Context context, Response.Listener<BowlerPopUpDTO> listener,
			Response.ErrorListener errorlistener, int inningNumber) {
		RequestQueue queue = VolleyHelper.getInstance(context).getRequestQueue();
		// Mirrors the batsman pop-up with template id 142 and a BowlerPopUpDTO result.
		String url = DataManager.INSTANCE.getCustomAPIURL(142);
		if (MatchesManager.getInstance().getSelectedMatchItem() != null) {
			url = url.replace("@matchid", MatchesManager.getInstance().getSelectedMatchItem().game_id);
			url = url.replace("@inningnumber", "" + inningNumber);
			GsonRequest<BowlerPopUpDTO> gsonRequest = new GsonRequest<BowlerPopUpDTO>(Request.Method.GET, url,
					BowlerPopUpDTO.class, listener, errorlistener);
			gsonRequest.setTag("TAG_MATCH_LIST");
			queue.add(gsonRequest);
		} else {
			Log.e("MATCH ITEM ************", "MATCH ITEM NULL *************************");
		}
	}
	/**
	 * Fetches schedule dates from a caller-given URL with caching off, so a fresh list is read on
	 * every call.
	 */
	public void downloadAndKeepDatesOfScheduleMatches(Context context, String url,
			Response.Listener<MatchScheduleOrHappendDatesResponseModel> listener, Response.ErrorListener errorlistener) {
		RequestQueue queue = VolleyHelper.getInstance(context).getRequestQueue();
		GsonRequest<MatchScheduleOrHappendDatesResponseModel> gsonRequest = new GsonRequest<MatchScheduleOrHappendDatesResponseModel>(
				Request.Method.GET, url, MatchScheduleOrHappendDatesResponseModel.class, listener, errorlistener);
		gsonRequest.setShouldCache(false);
		queue.add(gsonRequest);
	}
}
