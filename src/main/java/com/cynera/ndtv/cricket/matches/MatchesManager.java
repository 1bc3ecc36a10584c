/*
 * Keeps the app's match state in one lazily created singleton and fetches match data over Volley
 * through MatchesConnectionManager. Each public fetch method builds or looks up a URL and hands
 * the request to the connection manager with a success listener and an error listener. Those
 * listeners forward the result to the caller's callback. The scorecard is the main shared state:
 * createCricketScoreCard parses it, merges live updates into the kept copy, and the many getters
 * read teams, players and innings from it. The class also holds UI state (selected innings, scroll
 * offsets, filters, expanded sections), pop-up caches keyed by inning, result-match dates, and an
 * RxJava subscription for entity data.
 */
package com.cynera.ndtv.cricket.matches;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;
import com.cynera.ndtv.cricket.R;
import com.cynera.ndtv.cricket.common.BaseManager;
import com.cynera.ndtv.cricket.common.CricketApplication;
import com.cynera.ndtv.cricket.common.dto.EntityDataClass;
import com.cynera.ndtv.cricket.common.io.VolleyHelper;
import com.cynera.ndtv.cricket.common.manager.ApiHelper;
import com.cynera.ndtv.cricket.common.manager.DataManager;
import com.cynera.ndtv.cricket.common.ui.BaseFragment;
import com.cynera.ndtv.cricket.common.utilities.Constants;
import com.cynera.ndtv.cricket.common.utilities.TimeUtility;
import com.cynera.ndtv.cricket.common.utilities.UrlUtility;
import com.cynera.ndtv.cricket.matches.dto.BatsmanPopUpDTO;
import com.cynera.ndtv.cricket.matches.dto.BatsmanPopUpDetails;
import com.cynera.ndtv.cricket.matches.dto.BatsmenDTO;
import com.cynera.ndtv.cricket.matches.dto.BattingDTO;
import com.cynera.ndtv.cricket.matches.dto.BowlerPopUpDTO;
import com.cynera.ndtv.cricket.matches.dto.BowlerPopUpDetails;
import com.cynera.ndtv.cricket.matches.dto.BowlersDTO;
import com.cynera.ndtv.cricket.matches.dto.BowlingDTO;
import com.cynera.ndtv.cricket.matches.dto.GroundImageInfoDTO;
import com.cynera.ndtv.cricket.matches.dto.GroundInfoDTO;
import com.cynera.ndtv.cricket.matches.dto.HeadToHeadDTO;
import com.cynera.ndtv.cricket.matches.dto.HighlightsNotesDTO;
import com.cynera.ndtv.cricket.matches.dto.InningsDTO;
import com.cynera.ndtv.cricket.matches.dto.MatchInfoDTO;
import com.cynera.ndtv.cricket.matches.dto.MatchItem;
import com.cynera.ndtv.cricket.matches.dto.MatchScheduleOrHappendDatesResponseModel;
import com.cynera.ndtv.cricket.matches.dto.MatchesCommentaryDTO;
import com.cynera.ndtv.cricket.matches.dto.MatchesDTO;
import com.cynera.ndtv.cricket.matches.dto.MatchesScoreCard;
import com.cynera.ndtv.cricket.matches.dto.PlayerDTO;
import com.cynera.ndtv.cricket.matches.dto.PlayerMappingDTO;
import com.cynera.ndtv.cricket.matches.dto.TeamsBaseDTO;
import com.cynera.ndtv.cricket.matches.dto.TeamsDTO;
import com.cynera.ndtv.cricket.matches.io.MatchesConnectionManager;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the constant interfaces so their keys can be used unqualified; all state lives in the
 * single instance that getInstance returns, and cleanUp discards that instance.
 */
public class MatchesManager extends BaseManager implements Constants.UrlKeys,
        Constants.MatchConstants, Constants.CustomAPIConstants {
	//Singleton implementation sMatchesManager is the reference variable
    private static MatchesManager sMatchesManager = null;
    
	/**
	 * Performs the actual network requests; cleanUp sets it to null, after which the methods that
	 * check it send no requests on this instance.
	 */
	private MatchesConnectionManager mMatchesConnectionManager;
	/**
	 * Backing list for getMatchesList; setMatchesList refills this same object rather than
	 * replacing it, so a reference taken earlier sees the later contents.
	 */
	private ArrayList<MatchItem> mCricketMatches;
	/**
	 * The match the user selected; createCricketScoreCard reads its event_state to choose the live
	 * merge path, and getCurrentInningPos delegates to it.
	 */
	private MatchItem mMatchItem;
	/**
	 * The last parsed scorecard, read by every scorecard getter below; it is nulled when a
	 * non-cache load is requested or when a cache load targets a different match.
	 */
	private MatchesScoreCard mMatchesScoreCard;
	/**
	 * Date list of result matches; it is set only by a successful, non-empty download and backs
	 * canLoadMoreFeeds and getPrevioustMonthDateRange.
	 */
	private MatchScheduleOrHappendDatesResponseModel mCalendars;

    //maintain what value UI slot listener is being set by user
	private int mUserSelectedSpinnerPos = -1, mUserSelectedCommentarySpinnerPos = -1, mUserSelectedHighLightDayPos = -1;

    /**
     * Saved scroll state for the summary, scorecard, OverComparision and commentary views, each
     * stored as a position plus a y offset; all start at 0 alongside the two inning indexes and
     * the filter type.
     */
    private int mScorecardInningIndex = 0, mCommentaryInningIndex = 0,
            mSummaryScrollPosition = 0, mSummaryY = 0, mScorecardScrollPosition = 0, mScorecardY = 0, mOverComparisionScrollPosition = 0, mOverComparisionY = 0, mCommentaryScrollPosition = 0, mCommentaryY = 0, mCommentaryFilterType = 0;
	
	/**
	 * One expanded flag per collapsible section, four in all; every flag is true at construction
	 * and again after resetExpandedSections.
	 */
	private boolean[] mExpandedSections;

	/**
	 * Pop-up details cached by inning number; a later download for the same inning overwrites its
	 * entry. The map may be null after a clear until the next successful download recreates it.
	 */
	private Map<Integer, BatsmanPopUpDTO> mBatsmenPopUpResponse;
	private Map<Integer, BowlerPopUpDTO> mBowlerPopUpResponse;

	private String mTimeZone = "Asia/Calcutta";
	private String threeLetterTimeZone = "IST";
    private CompositeDisposable mDisposable;


	/**
	 * Private so that instances come only from getInstance; it creates the connection manager and
	 * the empty containers the getters rely on.
	 */
	private MatchesManager() {
		mMatchesConnectionManager = new MatchesConnectionManager();
		mCricketMatches = new ArrayList<>();
		mExpandedSections = new boolean[]{true, true, true, true};
		mBatsmenPopUpResponse = new HashMap<>();
		mBowlerPopUpResponse = new HashMap<>();
	}

	/*
	 * singleton object creator, called by all who want to access this manager
	 */
	public static synchronized MatchesManager getInstance() {
		// Because the method is synchronized, the null check and the creation happen as one step,
		// so concurrent first callers share one instance; after cleanUp the field is null again
		// and a new manager is built.
		if (sMatchesManager == null) {
			sMatchesManager = new MatchesManager();
		}
		return sMatchesManager;
	}

	/**
	 * Does nothing when no listener is given or the connection manager is gone, so a caller
	 * without a callback triggers no request.
	 */
	public void getMatches(Context context, String URL, BaseFragment.MatchesDownloadListener downloadListener) {
		Log.e("MatchesManager", "getMatches url=" + URL);
		if (downloadListener != null && mMatchesConnectionManager != null) {
			mMatchesConnectionManager.getMatchesList(context, URL,
					getMatchesSuccessListener(downloadListener),
					getMatchesErrorListener(downloadListener));
		}
	}

	/**
	 * Wraps the caller's listener so that a parsed MatchesDTO goes straight to
	 * onMatchesDownloadSuccess; a null response is forwarded unchanged.
	 */
	private Response.Listener<MatchesDTO> getMatchesSuccessListener(
			final BaseFragment.MatchesDownloadListener downloadListener) {
		return new Response.Listener<MatchesDTO>() {
			@Override
			public void onResponse(MatchesDTO response) {
				if (downloadListener != null)
					downloadListener.onMatchesDownloadSuccess(response);
			}
		};
	}

	/**
	 * Any Volley error, whatever its status, ends in onMatchesDownloadFailed, and the caller
	 * receives no detail about it.
	 */
	private Response.ErrorListener getMatchesErrorListener(
			final BaseFragment.MatchesDownloadListener downloadListener) {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				error.printStackTrace();
				if (downloadListener != null)
					downloadListener.onMatchesDownloadFailed();
			}
		};
	}

	/**
	 * Same forward-or-fail pattern as getMatches, except that no URL is passed and the connection
	 * manager supplies it.
	 */
	public void getHeadToHead(Context context, BaseFragment.HeadToHeadDownloadListener downloadListener) {
		if (downloadListener != null && mMatchesConnectionManager != null) {
			mMatchesConnectionManager.getHeadToHead(context,
					getHeadToHeadSuccessListener(downloadListener),
					getHeadToHeadErrorListener(downloadListener));
		}
	}

	private Response.Listener<HeadToHeadDTO> getHeadToHeadSuccessListener(
			final BaseFragment.HeadToHeadDownloadListener downloadListener) {
		return new Response.Listener<HeadToHeadDTO>() {
			@Override
			public void onResponse(HeadToHeadDTO response) {
				if (downloadListener != null)
					downloadListener.onHeadtoHeadDownloadSuccess(response);
			}
		};
	}

	private Response.ErrorListener getHeadToHeadErrorListener(
			final BaseFragment.HeadToHeadDownloadListener downloadListener) {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				error.printStackTrace();
				if (downloadListener != null)
					downloadListener.onHeadToHeadDownloadFailed();
			}
		};
	}

	/**
	 * Fetches ground details from the given URL; the two listeners below follow the same
	 * forward-or-fail pattern as the methods above.
	 */
	public void getGroundInfo(Context context, String URL,
			BaseFragment.GroundInfoDownloadListener downloadListener) {
		if (downloadListener != null && mMatchesConnectionManager != null) {
			mMatchesConnectionManager.downloadGroundInfo(context, URL,
					getGroundInfoSuccessListener(downloadListener),
					getGroundInfoErrorListener(downloadListener));
		}
	}

	private Response.Listener<GroundInfoDTO> getGroundInfoSuccessListener(
			final BaseFragment.GroundInfoDownloadListener downloadListener) {
		return new Response.Listener<GroundInfoDTO>() {
			@Override
			public void onResponse(GroundInfoDTO response) {
				if (downloadListener != null)
					downloadListener.onGroundInfoDownloadSuccess(response);
			}
		};
	}

	private Response.ErrorListener getGroundInfoErrorListener(
			final BaseFragment.GroundInfoDownloadListener downloadListener) {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				error.printStackTrace();
				if (downloadListener != null)
					downloadListener.onGroundInfoDownloadFailed();
			}
		};
	}

	/**
	 * Unlike the listeners above, a null ground image response produces no callback at all, so in
	 * that case the caller hears of neither success nor failure.
	 */
	public void getGroundImageInfo(Context context, String URL,
			final BaseFragment.GroundImageInfoDownloadListener downloadListener) {
		if (downloadListener != null && mMatchesConnectionManager != null) {
			mMatchesConnectionManager.downloadGroundImageInfo(context, URL,
					new Response.Listener<GroundImageInfoDTO>() {

						@Override
						public void onResponse(GroundImageInfoDTO response) {
							if (response != null) {
								downloadListener
										.onGroundImageInfoDownloadSuccess(response);
							}
						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							downloadListener.onGroundImageInfoDownloadFailed();
						}
					});
		}
	}

	/**
	 * Method is creating a core network call and try to get scorecard data in
	 * UI
	 * 
	 * @param context
	 * @param isFromCache
	 * @param _matchFileNum
	 * @param downloadListener
	 */
	public void getCricketScoreCard(final Context context,
			final boolean isFromCache, final String _matchFileNum,
			CricketScoreCardDownloadListener downloadListener) {
		// Without a connection manager nothing happens and the listener is never called. The URL
		// template is looked up by its custom API id, and its @matchid placeholder is filled with
		// the match file number.
		if (mMatchesConnectionManager != null) {
			String cricketScoreCardURL = DataManager.INSTANCE.getCustomAPIURL(134);
			cricketScoreCardURL = UrlUtility.getFinalUrl(new String[] { "@matchid" },
					new String[] { _matchFileNum }, cricketScoreCardURL);

			// The cache URL is used only when the kept scorecard belongs to the same match,
			// comparing Matchdetail.Match.Code without regard to case; otherwise the kept
			// scorecard is dropped and the response is parsed from scratch.
			if (isFromCache) {
				if (mMatchesScoreCard != null && mMatchesScoreCard.Matchdetail != null &&
						mMatchesScoreCard.Matchdetail.Match != null &&
						mMatchesScoreCard.Matchdetail.Match.Code.equalsIgnoreCase(_matchFileNum)) {
					// The cache template is filled with a plain string replace rather than the
					// getFinalUrl call used for the first template.
					cricketScoreCardURL = DataManager.INSTANCE.getCustomAPIURL(135);
					cricketScoreCardURL = cricketScoreCardURL.replace("@matchid",_matchFileNum);
				} else {
					mMatchesScoreCard = null;
				}
			} else {
				// Clearing the kept scorecard here means createCricketScoreCard cannot take its
				// live merge path and always rebuilds teams and notes.
				mMatchesScoreCard = null;
			}

			Log.e("MatchesManager", "cricketScoreCardURL=" + cricketScoreCardURL
					+ ",matchFIle=" + _matchFileNum);
			// The success listener receives the raw JSON string, because all parsing happens in
			// createCricketScoreCard.
			mMatchesConnectionManager.downloadMatchScoreCard(context, cricketScoreCardURL,
					cricketScoreCardSuccessListener(downloadListener),
					cricketScoreCardErrorListener(downloadListener));
		}
	}

	/**
	 * Method is returning error listener in case of any failure while trying to
	 * get the data from server
	 * 
	 * @param downloadListener
	 * @return
	 */
	private ErrorListener cricketScoreCardErrorListener(CricketScoreCardDownloadListener downloadListener) {

		return new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				// Only a null listener suppresses the callback; the error itself is not examined.
				if(downloadListener!= null){
					downloadListener.onDownloadFailed();
				}
			}
		};
	}

	/**
	 * Method is returning cricketScoreCardSuccessListener listener responsible for getting
	 * the data and make JSON from it
	 * 
	 * @param downloadListener
	 * @return
	 */
	private Listener<String> cricketScoreCardSuccessListener(final CricketScoreCardDownloadListener downloadListener) {
		return new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				// A null body or a null listener produces no callback of either kind.
				if (response != null && downloadListener != null) {
					createCricketScoreCard(response, downloadListener);
				}
			}
		};
	}

	/**
	 * @param jsonResponse
	 *            This function is called after the cricket scorecard data has
	 *            successfully downloaded from server Response is parsed here and
	 *            the models are prepared
	 */
	public void createCricketScoreCard(String jsonResponse, CricketScoreCardDownloadListener listener) {
		// Parsing runs in two passes. Gson first maps the whole response onto MatchesScoreCard,
		// then org.json walks the Teams and Notes objects by hand into teamsBaseDTO and
		// highlightsList. A Gson syntax or parse error reports failure and stops before the second
		// pass.
		Gson responseGson = null;
		try {
			responseGson = new Gson();
			MatchesScoreCard matchesScoreCardr = responseGson.fromJson(jsonResponse, MatchesScoreCard.class);

			// Reads the selected match through the singleton; with no selection, or an event_state
			// other than L, the fresh scorecard always replaces the kept one.
			MatchItem _matchItem = MatchesManager.getInstance().getSelectedMatchItem();

			// For a live match with an already loaded scorecard, only the current
			// inning and the match details are updated on the kept scorecard

			if (_matchItem != null && !TextUtils.isEmpty(_matchItem.event_state)
					&& _matchItem.event_state.equalsIgnoreCase("L")) {
				// teamsBaseDTO is built only by the team parsing further down, so a scorecard can
				// be merged only after it has been through the full parse at least once.
				if (mMatchesScoreCard != null && mMatchesScoreCard.teamsBaseDTO != null &&
						mMatchesScoreCard.Matchdetail != null && mMatchesScoreCard.Innings != null) {
					// This is the kept scorecard itself, not a copy, so the updates below change
					// mMatchesScoreCard in place.
					MatchesScoreCard copyOfmatchesScoreCard = mMatchesScoreCard;

					if (copyOfmatchesScoreCard != null && copyOfmatchesScoreCard.Innings != null &&
							!copyOfmatchesScoreCard.Innings.isEmpty()) {
						for (InningsDTO inningsDTO : copyOfmatchesScoreCard.Innings) {

							if (inningsDTO != null && inningsDTO.FallofWickets != null &&
									!inningsDTO.FallofWickets.isEmpty()) {
								// Numbers the wickets from 1 in list order; for example, an
								// innings with three entries gets wicketDownPos values of 1, 2 and
								// 3.
								for (int i = 0; i < inningsDTO.FallofWickets
										.size(); i++) {
									inningsDTO.FallofWickets.get(i).wicketDownPos = i + 1;
								}
							}
						}
					}

					// A null Gson result reports failure and leaves the kept scorecard as it was.
					if (matchesScoreCardr == null) {
						listener.onDownloadFailed();
						return;
					}
					// Only the current inning and the match details come from the new response;
					// the kept teams and notes are reused, and the method returns before the
					// second parsing pass.
					copyOfmatchesScoreCard.updateCurrentInning(matchesScoreCardr.Innings);
					copyOfmatchesScoreCard.updateMatchDetailsData(matchesScoreCardr.Matchdetail);
					listener.onDownloadCompleted(copyOfmatchesScoreCard);
					return;
				} else {
					// No complete kept scorecard exists, so the fresh one replaces it and goes
					// through the full parse below.
					mMatchesScoreCard = matchesScoreCardr;

					if (mMatchesScoreCard != null && mMatchesScoreCard.Innings != null &&
							!mMatchesScoreCard.Innings.isEmpty()) {
						for (InningsDTO innings : mMatchesScoreCard.Innings) {
							if (innings != null && innings.FallofWickets != null &&
									!innings.FallofWickets.isEmpty()) {
								for (int i = 0; i < innings.FallofWickets.size(); i++) {
									innings.FallofWickets.get(i).wicketDownPos = i + 1;
								}
							}
						}
					}
				}
			} else {
				mMatchesScoreCard = matchesScoreCardr;

				if (mMatchesScoreCard != null && mMatchesScoreCard.Innings != null &&
						!mMatchesScoreCard.Innings.isEmpty()) {
					for (InningsDTO innings : mMatchesScoreCard.Innings) {

						if (innings != null &&
								innings.FallofWickets != null &&
								!innings.FallofWickets.isEmpty()) {
							for (int i = 0; i < innings.FallofWickets.size(); i++) {
								innings.FallofWickets.get(i).wicketDownPos = i + 1;
							}
						}
					}
				}
			}

		} catch (JsonSyntaxException e) {
			listener.onDownloadFailed();
			e.printStackTrace();
			return;
		} catch (JsonParseException e) {

			listener.onDownloadFailed();
			e.printStackTrace();
			return;
		}
		// Collects the raw text of the Teams and Notes objects, matching their keys without regard
		// to case; if a key is absent, the related list below is left empty.
		String highlightsDataStr = "";
		
		String tempString2 = "";
		try {

			JSONObject jsonObject = new JSONObject(jsonResponse);

			Iterator<String> itr = jsonObject.keys();
			while (itr.hasNext()) {
				// get key
				String key = itr.next();

				if (key.equalsIgnoreCase("Teams")) {
					// get team list
					JSONObject teamJSonObject = jsonObject.getJSONObject(key);

					tempString2 = teamJSonObject.toString();

				} else if (key.equalsIgnoreCase("Notes")) {
					// get highlights data
					JSONObject highlightsJSonObject = jsonObject
							.getJSONObject(key);

					highlightsDataStr = highlightsJSonObject.toString();

				}

			}
		} catch (JSONException ex) {
			// A failure here is only logged; the scorecard from the Gson pass is still used.
			ex.printStackTrace();
		}

		JSONArray jsonArray;

		ArrayList<String> tempArray;
		HighlightsNotesDTO hNotes;

		ArrayList<String> tempArray2 = new ArrayList<String>();

		// A null Gson result ends the method here with a failure report.
		if (mMatchesScoreCard == null) {
			listener.onDownloadFailed();
			return;
		}
		// Both lists are recreated on every full parse, so entries from an earlier response never
		// carry into this one.
		mMatchesScoreCard.highlightsList = new ArrayList<HighlightsNotesDTO>();

		tempArray2 = new ArrayList<String>();

		mMatchesScoreCard.teamsBaseDTO = new TeamsBaseDTO();
		mMatchesScoreCard.teamsBaseDTO.teamsList = new ArrayList<TeamsDTO>();

		// parsing highlights data here
		try {
			// Each key of Notes is an inning id and must parse as an integer; its array of strings
			// becomes one HighlightsNotesDTO, and the finished list is sorted by that DTO's own
			// ordering.
			JSONObject jsonObject = new JSONObject(highlightsDataStr);

			Iterator<String> itr = jsonObject.keys();
			while (itr.hasNext()) {
				// get key
				String key = itr.next();
				jsonArray = jsonObject.getJSONArray(key);

				hNotes = new HighlightsNotesDTO();
				hNotes.inningID = Integer.parseInt(key);

				tempArray = new ArrayList<String>();
				for (int i = 0; i < jsonArray.length(); i++) {

					tempArray.add(i, jsonArray.getString(i));
				}
				hNotes.highlightsArray = new ArrayList<String>();
				hNotes.highlightsArray.addAll(tempArray);

				mMatchesScoreCard.highlightsList.add(hNotes);
			}

			if (mMatchesScoreCard != null && mMatchesScoreCard.highlightsList != null && !mMatchesScoreCard.highlightsList.isEmpty()) {
				Collections.sort(mMatchesScoreCard.highlightsList);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// start parsing team list here

				try {
					// Each key of Teams is a team id, and each team needs Name_Full, Name_Short
					// and Players. A missing field throws and stops the loop, but the teams
					// already added stay in the list.
					JSONObject jsonObject = new JSONObject(tempString2);

					Iterator<String> itr = jsonObject.keys();
					while (itr.hasNext()) {
						// get key
						String key = itr.next();
						JSONObject teamObject = jsonObject.getJSONObject(key);

						TeamsDTO team = new TeamsDTO();

						team.teamFullName = teamObject.getString("Name_Full");
						team.teamShortName = teamObject.getString("Name_Short");
						team.teamID = key;

						String tempString = teamObject.getString("Players");

						// Players arrives as a nested object keyed by player id, so it is parsed
						// again from its string form.
						JSONObject playerListObject = new JSONObject(tempString);

						Iterator<String> itr1 = playerListObject.keys();
						team.playersList = new ArrayList<PlayerDTO>();
						while (itr1.hasNext()) {
							// get key
							PlayerDTO playerDTO = new PlayerDTO();
							String key1 = itr1.next();
							JSONObject playerObject = playerListObject
									.getJSONObject(key1);

							playerDTO.Position = playerObject
									.getString("Position");
							playerDTO.Name_Full = playerObject
									.getString("Name_Full");
							playerDTO.Player_Id = key1;

							// Batting and Bowling are nested objects handed to the same Gson
							// instance to map onto their DTOs; both keys are required, or the team
							// loop stops.
							playerDTO.Batting = responseGson
									.fromJson(playerObject
											.getString("Batting"),
											BattingDTO.class);
							playerDTO.Bowling = responseGson
									.fromJson(playerObject
											.getString("Bowling"),
											BowlingDTO.class);

							// The captain and keeper flags are optional; when a flag is absent,
							// the DTO keeps its default value.
							if (playerObject.has("Iscaptain")) {
								playerDTO.Iscaptain = playerObject
										.getBoolean("Iscaptain");
							}

							if (playerObject.has("Iskeeper")) {
								playerDTO.Iskeeper = playerObject
										.getBoolean("Iskeeper");
							}

							team.playersList.add(playerDTO);

						}

						mMatchesScoreCard.teamsBaseDTO.teamsList.add(team);

					}

				} catch (JSONException ex) {
					ex.printStackTrace();
				}

				// end parsing team list here

		if (mMatchesScoreCard != null) {
			listener.onDownloadCompleted(mMatchesScoreCard);
		} else {
			listener.onDownloadFailed();
		}

	}

	/**
	 * Returns null rather than empty text when there is no equation, so callers need to test only
	 * for null.
	 */
	public String getMatchEquation() {
		if (mMatchesScoreCard != null && mMatchesScoreCard.Matchdetail != null
				&& !TextUtils.isEmpty(mMatchesScoreCard.Matchdetail.Equation)) {
			return mMatchesScoreCard.Matchdetail.Equation;
		}
		return null;
	}

	/**
	 * Finds the team by id and then the player by id, both without regard to case, and returns the
	 * first match; it returns null when there is no scorecard, team or player.
	 */
	public BattingDTO getBattingInfo(String playerID, String teamID) {
		if (mMatchesScoreCard == null
				|| mMatchesScoreCard.teamsBaseDTO == null
				|| mMatchesScoreCard.teamsBaseDTO.teamsList == null
				|| mMatchesScoreCard.teamsBaseDTO.teamsList.isEmpty()) {
			return null;
		}
		for (TeamsDTO teamsDTO : mMatchesScoreCard.teamsBaseDTO.teamsList) {
			if (teamsDTO.teamID.equalsIgnoreCase(teamID)) {
				if (teamsDTO.playersList != null
						&& !teamsDTO.playersList.isEmpty()) {
					for (PlayerDTO playerDTO : teamsDTO.playersList) {
						if (!playerDTO.Player_Id.equalsIgnoreCase(playerID)) {
							continue;
						}
						return playerDTO.Batting;
					}
				}
			}
		}
		return null;
	}

	/**
	 * Same search as getBattingInfo, but it returns the player's Bowling record.
	 */
	public BowlingDTO getBowlingInfo(String playerID, String teamID) {

		if (mMatchesScoreCard == null
				|| mMatchesScoreCard.teamsBaseDTO == null
				|| mMatchesScoreCard.teamsBaseDTO.teamsList == null
				|| mMatchesScoreCard.teamsBaseDTO.teamsList.isEmpty()) {
			return null;
		}
		for (TeamsDTO teamsDTO : mMatchesScoreCard.teamsBaseDTO.teamsList) {
			if (teamsDTO.teamID.equalsIgnoreCase(teamID)) {
				if (teamsDTO.playersList != null
						&& !teamsDTO.playersList.isEmpty()) {
					for (PlayerDTO playerDTO : teamsDTO.playersList) {
						if (!playerDTO.Player_Id.equalsIgnoreCase(playerID)) {
							continue;
						}
						return playerDTO.Bowling;
					}
				}
			}
		}
		return null;
	}

	/**
	 * Returns the kept scorecard itself, so changes a caller makes to it are seen by every other
	 * getter.
	 */
	public MatchesScoreCard getMatchDetails() {
		if (mMatchesScoreCard == null) {
			return null;
		}
		return mMatchesScoreCard;
	}

	/**
	 * Treats the last innings in the list as the live one; for example, with three innings, index
	 * 2 is used.
	 */
	public ArrayList<BatsmenDTO> getLiveMatchInningsBatsmen() {
		if (mMatchesScoreCard != null && mMatchesScoreCard.Innings != null && !mMatchesScoreCard.Innings.isEmpty()) {
			int n = mMatchesScoreCard.Innings.size();
			return mMatchesScoreCard.Innings.get(n - 1).Batsmen;
		}
		return null;
	}

	public ArrayList<BowlersDTO> getLiveMatchInningsBowlers() {
		if (mMatchesScoreCard != null && mMatchesScoreCard.Innings != null && !mMatchesScoreCard.Innings.isEmpty()) {
			int n = mMatchesScoreCard.Innings.size();
			return mMatchesScoreCard.Innings.get(n - 1).Bowlers;
		}
		return null;
	}

	/**
	 * Returns the full name of the player with this id from any team, matching without regard to
	 * case; it returns an empty string when nothing matches or no teams are held.
	 */
	public String getplayerNameByID(String playerid) {
		PlayerDTO playerDTO = null;
		if (mMatchesScoreCard != null && mMatchesScoreCard.teamsBaseDTO != null
				&& mMatchesScoreCard.teamsBaseDTO.teamsList != null) {
			for (TeamsDTO teamsDTO : mMatchesScoreCard.teamsBaseDTO.teamsList) {
				for (PlayerDTO dto : teamsDTO.playersList) {
					if (dto.Player_Id.equalsIgnoreCase(playerid)) {
						playerDTO = dto;
						break;
					}
				}

			}
		}
		if (playerDTO == null)
			return "";
		return playerDTO.Name_Full;
	}

	/**
	 * Like getplayerNameByID, but it marks the captain with (C) and, only when the player is not
	 * captain, the keeper with (W); a captain who also keeps wicket shows just (C).
	 */
	public String getplayerNameByIDScorecard(String playerid) {
		PlayerDTO playerDTO = null;
		if (mMatchesScoreCard != null && mMatchesScoreCard.teamsBaseDTO != null) {
			for (TeamsDTO teamsDTO : mMatchesScoreCard.teamsBaseDTO.teamsList) {
				for (PlayerDTO dto : teamsDTO.playersList) {
					if (dto.Player_Id.equalsIgnoreCase(playerid)) {
						playerDTO = dto;
						break;
					}
				}
			}
		} else {
			return "";
		}
		if (playerDTO == null)
			return "";
        if (playerDTO.Iscaptain)
            return playerDTO.Name_Full + " (C)";
        else if (playerDTO.Iskeeper)
            return playerDTO.Name_Full + " (W)";
        else
            return playerDTO.Name_Full;
	}

	public InningsDTO getLiveMatchCurrentInning() {
		if (mMatchesScoreCard != null && mMatchesScoreCard.Innings != null && !mMatchesScoreCard.Innings.isEmpty()) {
			int n = mMatchesScoreCard.Innings.size();
			return mMatchesScoreCard.Innings.get(n - 1);
		}
		return null;
	}

	/**
	 * Counts innings rather than indexing them, so with two innings it returns 2 while the current
	 * innings sits at index 1; it returns 0 when there are no innings.
	 */
	public int getCurrentInningNumber() {
		if (mMatchesScoreCard != null
				&& mMatchesScoreCard.Innings != null && !mMatchesScoreCard.Innings.isEmpty()) {
			return mMatchesScoreCard.Innings.size();
		} else {
			return 0;
		}
	}
	
	public ArrayList<InningsDTO> getMatchInnings() {
		if (mMatchesScoreCard != null && mMatchesScoreCard.Innings != null) {
			return mMatchesScoreCard.Innings;
		}
		return null;
	}

	/**
	 * Prefers Equation and falls back to Status only when Equation is exactly empty. A null
	 * Equation is returned as it is, unlike in getMatchEquation, which treats null and empty
	 * alike.
	 */
	public String getLiveMatchEquation() {
		if (mMatchesScoreCard != null && mMatchesScoreCard.Matchdetail != null) {
			if (!"".equalsIgnoreCase(mMatchesScoreCard.Matchdetail.Equation)) {
				return mMatchesScoreCard.Matchdetail.Equation;

			}
            return mMatchesScoreCard.Matchdetail.Status;
        }
		return null;
	}

	/**
	 * Returns null, not an empty list, when there are no highlights.
	 */
	public ArrayList<HighlightsNotesDTO> getHighlightsList() {
		if (mMatchesScoreCard != null && mMatchesScoreCard.highlightsList != null && !mMatchesScoreCard.highlightsList.isEmpty()) {
			return mMatchesScoreCard.highlightsList;
		}
		return null;
	}

	/**
	 * Keeps the batsmen of the last innings who are batting, or whose Howout equals the localized
	 * not-out string without regard to case, so a finished innings still lists its unbeaten
	 * batsmen.
	 */
	public ArrayList<BatsmenDTO> getLiveCurrentInningsBatting() {
		if (mMatchesScoreCard != null && mMatchesScoreCard.Innings != null && !mMatchesScoreCard.Innings.isEmpty()) {
			int n = mMatchesScoreCard.Innings.size();
			ArrayList<BatsmenDTO> batsmenDto = mMatchesScoreCard.Innings.get(n-1).Batsmen;
			ArrayList<BatsmenDTO> filterdBatsmenDto = new ArrayList<BatsmenDTO>();
			for (BatsmenDTO c : batsmenDto) {
				if (c.Isbatting ||c.Howout.equalsIgnoreCase(CricketApplication.getAppContext().getString(R.string.text_not_out)))
                {
                    filterdBatsmenDto.add(c);
                }
			}

			return filterdBatsmenDto;
		}
		return null;
	}

	/**
	 * Keeps the bowlers of the last innings that are flagged as bowling now or bowling in tandem;
	 * it returns null when there are no innings.
	 */
	public ArrayList<BowlersDTO> getLiveMatchInningsCurrentlyBowling() {
		if (mMatchesScoreCard != null && mMatchesScoreCard.Innings != null && !mMatchesScoreCard.Innings.isEmpty()) {
			int n = mMatchesScoreCard.Innings.size();
			ArrayList<BowlersDTO> batsmenDto = mMatchesScoreCard.Innings.get(n-1).Bowlers;
			ArrayList<BowlersDTO> filterdBowlersDto = new ArrayList<BowlersDTO>();
			for (BowlersDTO c : batsmenDto) {
				if (c.Isbowlingnow ||c.Isbowlingtandem) {
					filterdBowlersDto.add(c);
				}
			}

			return filterdBowlersDto;
			
		}
		return null;
	}

	/**
	 * Looks up a batsman in the last innings by exact, case-sensitive id; it returns null when the
	 * batsman is absent or there are no innings.
	 */
	public BatsmenDTO getLiveCurrentInningsBatsmenByID(String batsmanID) {
		if (mMatchesScoreCard != null && mMatchesScoreCard.Innings != null && !mMatchesScoreCard.Innings.isEmpty()) {
			int n = mMatchesScoreCard.Innings.size();
			ArrayList<BatsmenDTO> batsmenDto = mMatchesScoreCard.Innings.get(n-1).Batsmen;
			
			for (BatsmenDTO c : batsmenDto) {
				if (c.Batsman.equals(batsmanID)) {
					return c;
					
				}
			}
			
			return null;
		}
		return null;
	}

	/**
	 * Live and finished matches use different URL templates, chosen by isLive; both templates take
	 * the match file number and the inning number.
	 */
	public void getMatchCommentary(Context context, boolean isLive, String matchFileNum, String inningNum,
			CricketCommentaryDownloadListener downloadListener) {

        String matchCommentaryUrl = null;
        if (isLive) {
            matchCommentaryUrl = DataManager.INSTANCE.getCustomAPIURL(137);
        } else {
            matchCommentaryUrl = DataManager.INSTANCE.getCustomAPIURL(136);
        }

        matchCommentaryUrl = UrlUtility.getFinalUrl(new String[]{"@matchid", "@inningnumber"}, new String[]{matchFileNum, inningNum}, matchCommentaryUrl);

		if (mMatchesConnectionManager != null) {
			mMatchesConnectionManager.downloadCricketCommentary(context, matchCommentaryUrl,
					cricketCommentarySuccessListener(downloadListener),
					cricketCommentaryErrorListener(downloadListener));
		}
	}

	private Listener<MatchesCommentaryDTO> cricketCommentarySuccessListener(final CricketCommentaryDownloadListener downloadListener) {
		return new Response.Listener<MatchesCommentaryDTO>() {

			@Override
			public void onResponse(MatchesCommentaryDTO response) {
				if(downloadListener != null){
					downloadListener.onDownloadCompleted(response);
				}
			}
		};
	}

	/**
	 * A 404 reports failure with false and every other error with true; an error without a network
	 * response counts as the second kind.
	 */
	private ErrorListener cricketCommentaryErrorListener(final CricketCommentaryDownloadListener downloadListener) {
		return new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				if(downloadListener != null){
					if (error != null && error.networkResponse != null && HttpURLConnection.HTTP_NOT_FOUND == error.networkResponse.statusCode)
                        downloadListener.onDownloadFailed(false);
                    else
                        downloadListener.onDownloadFailed(true);
                }
			}
		};
	}

	/**
	 * The player id fills the URL template and is also passed to the connection manager as its
	 * last argument.
	 */
	public void getPlayerMappingAPI(String playerId, PlayerMappingDownloadListener playerMappingDownloadListener){
		String playerMappingURL = DataManager.INSTANCE.getCustomAPIURL(143);

		playerMappingURL = UrlUtility.getFinalUrl(new String[]{"@playerid"},
                new String[]{playerId}, playerMappingURL);
		if(mMatchesConnectionManager != null){
			mMatchesConnectionManager.downloadPlayerMappingData(playerMappingURL,
					playerMappingSuccessListener(playerMappingDownloadListener),
					playerMappingErrorListener(playerMappingDownloadListener), playerId);
		}
	}

	/**
	 * Cancels every request on the shared Volley queue that carries this tag; a null or empty tag
	 * cancels nothing.
	 */
	public void cancelPlayerMappingRequest(String requestTag, Context contexts) {
		if (!TextUtils.isEmpty(requestTag)) {
			RequestQueue requestQueue = VolleyHelper.getInstance(contexts).getRequestQueue();
			requestQueue.cancelAll(requestTag);
		}
	}
	
	private Listener<PlayerMappingDTO> playerMappingSuccessListener(final PlayerMappingDownloadListener playerMappingDownloadListener) {
		return new Response.Listener<PlayerMappingDTO>() {

			@Override
			public void onResponse(PlayerMappingDTO response) {
				if (playerMappingDownloadListener != null) {
					playerMappingDownloadListener.onDownloadCompleted(response);
				}
			}
		};
	}

	private ErrorListener playerMappingErrorListener(final PlayerMappingDownloadListener playerMappingDownloadListener) {
		return new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				if (playerMappingDownloadListener != null) {
					playerMappingDownloadListener.onDownloadFailed();
				}
			}
		};
	}

	/**
	 * Returns the list itself, not a copy; on this instance it is null after cleanUp.
	 */
	public ArrayList<MatchItem> getMatchesList() {
		return mCricketMatches;
	}

	/**
	 * Clears the list and then appends, keeping the same list object so that earlier references
	 * stay current.
	 */
	public void setMatchesList(List<MatchItem> matchItems) {
		if (!mCricketMatches.isEmpty())
			mCricketMatches.clear();
		mCricketMatches.addAll(matchItems);
	}

	/**
	 * Only replaces the selection; the scorecard kept for the previous match is not cleared here.
	 */
	public void setSelectedMatch(MatchItem matchItem) {
		if (mMatchItem != null)
			mMatchItem = null;
		mMatchItem = matchItem;
	}

    public MatchItem getSelectedMatchItem() {
        if (mMatchItem != null)
            return mMatchItem;
        return null;
    }

	/**
	 * As in getGroundImageInfo, a null MatchInfoDTO produces no callback.
	 */
	public void getMatchInfo(Context context,
			final BaseFragment.MatchInfoDownloadListener downloadListener) {
		if (downloadListener != null && mMatchesConnectionManager != null) {
			mMatchesConnectionManager.downloadMatchInfo(context,
					new Listener<MatchInfoDTO>() {

						@Override
						public void onResponse(MatchInfoDTO response) {
							if (response != null) {
								downloadListener
										.onMatchInfoDownloadSuccess(response);
							}
						}
					}, new ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							downloadListener.onMatchInfoDownloadFailed();
						}
					});
		}
	}

	/**
	 * Index of the innings shown on the scorecard view; resetScoreCardInnngIndex sets it back to
	 * 0.
	 */
	public void setScoreCardInningIndex(int inningIndex) {
		mScorecardInningIndex = inningIndex;
	}

	public int getScorecardInningIndex() {
		return mScorecardInningIndex;
	}

	public void resetScoreCardInnngIndex() {
		mScorecardInningIndex = 0;
	}

	/**
	 * Delegates to the selected match and returns 0 when no match is selected.
	 */
	public int getCurrentInningPos() {
		if (mMatchItem != null)
			return mMatchItem.getCurrentInningPos();
		return 0;
	}

	public void setCommentaryInningIndex(int inningIndex) {
		mCommentaryInningIndex = inningIndex;
	}

	public int getCommentaryInningIndex() {
		return mCommentaryInningIndex;
	}

	/**
	 * The position and the y offset are saved as a pair for the summary view; the other views have
	 * matching setters below.
	 */
	public void setSummaryScrollPosition(int scrollposition, int y) {
		this.mSummaryScrollPosition = scrollposition;
		this.mSummaryY = y;
	}

	public int getSummaryScrollPosition() {
		return mSummaryScrollPosition;
	}

	public int getSummaryY() {
		return mSummaryY;
	}

	public void setScorecardScrollPosition(int scrollposition, int y) {
		this.mScorecardScrollPosition = scrollposition;
		this.mScorecardY = y;
	}

	public int getScorecardScrollPosition() {
		return mScorecardScrollPosition;
	}

	public int getScorecardY() {
		return mScorecardY;
	}

	public void setOverComparisionScrollPosition(int scrollposition, int y) {
		this.mOverComparisionScrollPosition = scrollposition;
		this.mOverComparisionY = y;
	}

	public int getOverComparisionScrollPosition() {
		return mOverComparisionScrollPosition;
	}

	public int getOverComparisionY() {
		return mOverComparisionY;
	}

	public void setCommentaryScrollPosition(int scrollposition, int y) {
		this.mCommentaryScrollPosition = scrollposition;
		this.mCommentaryY = y;
	}

	public int getCommentaryScrollPosition() {
		return mCommentaryScrollPosition;
	}

	public int getCommentaryY() {
		return mCommentaryY;
	}

	public void setCommentaryFilterType(int filterType) {
		mCommentaryFilterType = filterType;
	}

	public int getCommentaryFilterType() {
		return mCommentaryFilterType;
	}

	/**
	 * On success the response is cached under its inning number before the caller is notified. A
	 * failure also calls onDownloadComplete, so the caller goes on and getBatsmanPopDetails then
	 * returns null for that inning. A null response produces no callback.
	 */
	public void getBatsmenPopUpDetails(Context context, final int inningNum, BaseFragment.OnBatsmenPopUpDownloadListener listener) {
		mMatchesConnectionManager.downloadBatsmenPopUpDetails(context, new Listener<BatsmanPopUpDTO>() {

			@Override
			public void onResponse(BatsmanPopUpDTO response) {
				if (response != null) {
					if (mBatsmenPopUpResponse == null) {
						mBatsmenPopUpResponse = new HashMap<>();
					}
					mBatsmenPopUpResponse.put(inningNum, response);
					listener.onDownloadComplete();
				}

			}
		}, new ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				listener.onDownloadComplete();
			}
		}, inningNum);
	}

	/**
	 * Drops the cached details for all innings; the next successful download recreates the map.
	 */
	public void clearBatsmenPopUpResponse() {
		mBatsmenPopUpResponse = null;
	}

	/**
	 * Returns null unless the inning has a cached response that contains this batsman id.
	 */
	public BatsmanPopUpDetails getBatsmanPopDetails(int inningNum, String batsmanID) {
		if (mBatsmenPopUpResponse != null && mBatsmenPopUpResponse.get(inningNum) != null
                && mBatsmenPopUpResponse.get(inningNum).batsmenList != null
				&& mBatsmenPopUpResponse.get(inningNum).batsmenList.containsKey(batsmanID)) {
			return mBatsmenPopUpResponse.get(inningNum).batsmenList.get(batsmanID);
		}
		return null;
	}

	/**
	 * Mirrors getBatsmenPopUpDetails for bowlers, caching into mBowlerPopUpResponse, and also
	 * calls onDownloadComplete on failure.
	 */
	public void getBowlerPopUpDetails(Context context, final int inningNum, BaseFragment.OnBowlerPopUpDownloadListener listener) {
		mMatchesConnectionManager.downloadBowlerPopUpDetails(context, new Listener<BowlerPopUpDTO>() {

			@Override
			public void onResponse(BowlerPopUpDTO response) {
				if (response != null) {
					if (mBowlerPopUpResponse == null) {
						mBowlerPopUpResponse = new HashMap<>();
					}
					mBowlerPopUpResponse.put(inningNum, response);
					listener.onDownloadComplete();
				}
			}
		}, new ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				listener.onDownloadComplete();
			}
		}, inningNum);
	}

	public BowlerPopUpDetails getBowlerPopDetails(int inningNum, String bowlerID) {
		if (mBowlerPopUpResponse != null && mBowlerPopUpResponse.get(inningNum) != null
                && mBowlerPopUpResponse.get(inningNum).bowlerList != null
				&& mBowlerPopUpResponse.get(inningNum).bowlerList.containsKey(bowlerID))
			return mBowlerPopUpResponse.get(inningNum).bowlerList.get(bowlerID);
		return null;
	}

	/**
	 * This method will clear all the stored data here
	 */
	@Override
	public void cleanUp() {
		// Clearing the static reference makes the next getInstance build a fresh manager; this
		// instance's fields are dropped as well, so any stale reference to it holds no data.
		sMatchesManager = null;
		mMatchesConnectionManager = null;
		mCricketMatches = null;
		mMatchItem = null;
		mMatchesScoreCard = null;
		mBatsmenPopUpResponse = null;
		mBowlerPopUpResponse = null;
	}

	// set initial accordian as expanded
	public void resetExpandedSections() {
		// Expands all four sections again, matching the state the constructor sets up.
		mExpandedSections[0] = true;
		mExpandedSections[1] = true;
		mExpandedSections[2] = true;
		mExpandedSections[3] = true;
	}

	public void downloadAndKeepDatesOfResultMatches(Context context, final BaseFragment.OnMatchDatesDownloadSuccess onMatchDatesDownloadSuccess) {
        // Without a configured URL nothing is requested and the callback never fires.
        String url = DataManager.INSTANCE.getCustomAPIURL(163);
        if(TextUtils.isEmpty(url)){
            return;
        }
		mMatchesConnectionManager.downloadAndKeepDatesOfScheduleMatches(context, url,new Listener<MatchScheduleOrHappendDatesResponseModel>() {

					@Override
					public void onResponse(MatchScheduleOrHappendDatesResponseModel response) {
						// Only a non-empty date list replaces the stored calendar, which is
						// filtered to result months before the caller is notified. A null or empty
						// response, or any error, leaves the previous calendar in place and skips
						// the callback.
						if (response != null && response.getDates() != null && !response.getDates().isEmpty()){
							mCalendars = response;
							mCalendars.filterMonthAndYearForResult();
							onMatchDatesDownloadSuccess.OnMatchDatesDownloaded();
						}
					}

				}, new ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						com.cynera.ndtv.cricket.common.utilities.Log.d("Date list",
								"Issue while getting date list");
					}
				});
	}

	/**
	 * Returns false when no dates have been downloaded; otherwise the stored calendar decides.
	 */
	public boolean canLoadMoreFeeds() {
		return mCalendars != null && mCalendars.getDates() != null && mCalendars.canLoadMoreFeed();
	}

	/**
	 * Builds the previous month's date range from the stored calendar; it returns null when no
	 * calendar has been downloaded.
	 */
	public String getPrevioustMonthDateRange() {
		if (mCalendars != null)
			return TimeUtility.getDateRangeInDDMMYYDDMMYYYYBackward(mCalendars.getPreviousMonthCal());
		return null;
	}

	/**
	 * Does nothing when no calendar is held.
	 */
	public void clearAllDatesAndResultData(){
		if(mCalendars != null)mCalendars.clearAllDatesAndResultData();
	}


    /**
     * Storing -1 restores the default of following the match's current inning position.
     */
    public void setUserSelectedInningNow(int selectedPosition) {
        mUserSelectedSpinnerPos = selectedPosition;
    }

    public int getUserSelectedInningNow() {
        if (-1 == mUserSelectedSpinnerPos)
            return getCurrentInningPos();
        return mUserSelectedSpinnerPos;
    }
    
    public int getUserSelectedCommenteryInningPosIf() {
		if (-1 == mUserSelectedCommentarySpinnerPos)
			return getCurrentInningPos();
		return mUserSelectedCommentarySpinnerPos;
	}

	public void setUserSelectedCommentartyInningNow(int selectedPosition) {
        mUserSelectedCommentarySpinnerPos = selectedPosition;
    }

    public void setUserSelectedHighlighDayNow(int selectedPosition) {
        mUserSelectedHighLightDayPos = selectedPosition;
    }

    /**
     * -1 is passed through unchanged, so callers must treat -1 as meaning that no day was chosen.
     */
    public int getUserSelectedHighlighDayNowIf() {
        if (-1 == mUserSelectedHighLightDayPos)
            return -1;
        return mUserSelectedHighLightDayPos;
    }

	public boolean isThisAbadonMatch() {
		// True only when a scorecard is held with Innings null or empty, no current inning, and a Status of
		// "Match Abandoned", ignoring case.
		return (getLiveMatchCurrentInning() == null &&  mMatchesScoreCard!= null && mMatchesScoreCard.Matchdetail != null && "Match Abandoned".equalsIgnoreCase(mMatchesScoreCard.Matchdetail.Status));
	}

    /**
     * Returns the first team's players when that team's id matches without regard to case.
     * Otherwise it returns the second team's players whenever a second team exists, whatever the
     * id, and null when there is only one team and it does not match.
     */
    public ArrayList<PlayerDTO> getPlayingXI(String teamID) {
        if (mMatchesScoreCard != null && mMatchesScoreCard.teamsBaseDTO != null && mMatchesScoreCard.teamsBaseDTO.teamsList != null
                && !mMatchesScoreCard.teamsBaseDTO.teamsList.isEmpty()) {

            if (mMatchesScoreCard.teamsBaseDTO.teamsList.get(0).teamID.equalsIgnoreCase(teamID))
                return mMatchesScoreCard.teamsBaseDTO.teamsList.get(0).playersList;

            if (mMatchesScoreCard.teamsBaseDTO.teamsList.size() > 1)
                return mMatchesScoreCard.teamsBaseDTO.teamsList.get(1).playersList;
        }
        return null;
    }

    /**
     * retry(2) resubscribes up to twice after an error, giving up to three attempts before the
     * error callback fires with true and null; success passes false and the entity. Each call
     * creates a new CompositeDisposable, which clearData disposes.
     */
    public void requestMatchNewsPhotoVideos(String url, EntityDataLister lister) {
        if(TextUtils.isEmpty(url)){
            return;
        }
        mDisposable = new CompositeDisposable();
        Disposable disposable = ApiHelper.INSTANCE.requestEntityData(url)
                .retry(2)
                .subscribe(etdc -> lister.onDataEntityDataAvaibleListener(false, etdc.getEntity()),
                        e -> lister.onDataEntityDataAvaibleListener(true, null));

        mDisposable.add(disposable);
    }

    /**
     * Disposing the subscription stops a pending entity request from delivering its callback.
     */
    public void clearData(){
        if( mDisposable != null){
            mDisposable.dispose();
        }
    }

    /**
     * Callback for requestMatchNewsPhotoVideos; when isError is true the entity is always null.
     */
    public interface EntityDataLister{

        void onDataEntityDataAvaibleListener(boolean isError, EntityDataClass entityDataClass);
    }
}
