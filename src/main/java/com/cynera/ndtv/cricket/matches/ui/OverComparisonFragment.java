/*
 * Fetches over-by-over comparison data for the selected match with two network requests, one per
 * innings, and shows both in a RecyclerView. onActivityCreated fills the match id into a URL
 * template from DataManager, then downLoadOverComparisonInfo fills in the innings number and sends
 * the request. The first successful response stores the first-innings comparator, clears
 * mIsFirstTime and requests innings "2". Each success rebuilds the adapter from both comparators,
 * so the list appears after innings one and is replaced when innings two arrives. The empty view
 * is shown only while no first-innings data exists, and onDestroy cancels requests tagged
 * "TAG_OVER_COMPARISON".
 */
package com.cynera.ndtv.cricket.matches.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cynera.ndtv.cricket.R;
import com.cynera.ndtv.cricket.common.io.VolleyHelper;
import com.cynera.ndtv.cricket.common.manager.DataManager;
import com.cynera.ndtv.cricket.common.ui.BaseFragment;
import com.cynera.ndtv.cricket.common.utilities.Constants;
import com.cynera.ndtv.cricket.common.utilities.Log;
import com.cynera.ndtv.cricket.common.utilities.NetUtility;
import com.cynera.ndtv.cricket.matches.MatchesManager;
import com.cynera.ndtv.cricket.matches.dto.MatchItem;
import com.cynera.ndtv.cricket.matches.dto.OverComparisonDTO;
import com.cynera.ndtv.cricket.matches.io.MatchesConnectionManager;
import com.cynera.ndtv.cricket.matches.ui.adapter.OverComparisonAdapter;

public class OverComparisonFragment extends BaseFragment implements Constants.VolleyRequestTags {

	private RecyclerView recyclerView;
	/**
	 * First-innings data; while it is null, a failed or empty response makes the empty view
	 * visible.
	 */
	private OverComparisonDTO.OversComparator mOverComparatorFirst;
	/**
	 * Second-innings data; stays null until the chained request succeeds, and is reset to null on
	 * any error.
	 */
	private OverComparisonDTO.OversComparator mOverComparatorSecond;
	private OverComparisonAdapter mOverComparisonAdapter;
	private TextView mEmptyView;
	/**
	 * Decides which comparator field a successful response fills, so responses must arrive in
	 * request order: innings 1, then innings 2.
	 */
	private boolean mIsFirstTime = true;
	private RelativeLayout mRelativeLayout;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.overcomparison_fragment_layout,
				container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mEmptyView = (TextView) getView().findViewById(R.id.empty_view_text);
		recyclerView = (RecyclerView) getView().findViewById(com.velvino.crickethi.R.id.reclycler_view);
		mRelativeLayout = (RelativeLayout) getView().findViewById(
				R.id.over_comp_reltive);

		MatchItem matchItem = MatchesManager.getInstance().getSelectedMatchItem();
		DataManager dataManager = DataManager.INSTANCE;
		// The template carries "@matchid" and "@innings" placeholders, which are replaced in two
		// separate steps.
		String overCompApi = dataManager.getCustomAPIURL(157);
		// With no selected match or an empty game_id, no request is made and the layout is left as
		// inflated.
		if (matchItem != null && !TextUtils.isEmpty(matchItem.game_id)) {
			String customApi = overCompApi.replace("@matchid",
					matchItem.game_id);
			initScrollListener();
			// Offline, a dialog is shown whose OK button finishes the host activity; the null
			// check covers a fragment that has already detached.
			if (NetUtility.isNetworkAvailable(getActivity())) {
				downLoadOverComparisonInfo(customApi, "1");
			} else {
				displayAlertDialog(getActivity(),
						R.string.app_name, R.string.no_internet,
						android.R.string.ok,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								if (getActivity() != null) {
									getActivity().finish();
								}
							}
						});
			}
		}
	}

	private void initScrollListener() {
	}

	// Loads the first innings; on success it chains the request for the second innings
	private void downLoadOverComparisonInfo(final String customApi,
			String mInningValue) {

		// Only the local copy is changed, so customApi keeps "@innings" and can be reused for the
		// second call, e.g. "1" now and "2" later.
		String CustomUrl = customApi.replace("@innings", mInningValue);
		MatchesConnectionManager.getOverComparisonInfo(getActivity(),
				CustomUrl,
				new Response.Listener<OverComparisonDTO>() {
					@Override
					public void onResponse(OverComparisonDTO overComdtoldto) {
						
						// Volley may deliver after the fragment has left its activity, so views
						// are not touched then.
						if(getActivity()==null){
							return;
						}
						// A null body after innings one has loaded leaves the current list in
						// place.
						if (overComdtoldto == null) {
							if (mOverComparatorFirst == null) {
								mEmptyView.setVisibility(View.VISIBLE);
							}
							return;
						}
						// On the first success, the first comparator is stored and innings 2 is
						// requested at once; later successes fill only the second comparator.
						if (mIsFirstTime) {
							mOverComparatorFirst = overComdtoldto.oversComparator;
							mIsFirstTime = false;
							downLoadOverComparisonInfo(customApi, "2");

						} else {
							mOverComparatorSecond = overComdtoldto.oversComparator;
						}
						Log.e("Adapter Setting", "Adapter Setting");
						// The adapter is rebuilt on every success; after the first response the
						// second comparator is still null.
						if (mOverComparatorFirst != null) {
							recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
							 mOverComparisonAdapter = new OverComparisonAdapter(mOverComparatorFirst, mOverComparatorSecond);
							recyclerView.setAdapter(mOverComparisonAdapter);
						}

					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// Cleared before the activity check, so the field is reset even when the
						// fragment has detached.
						mOverComparatorSecond = null;
						
						if(getActivity()==null){
							return;
						}
						// An error on the second innings keeps the first-innings list already on
						// screen.
						if (mOverComparatorFirst == null) {
							mEmptyView.setVisibility(View.VISIBLE);
						}

					}
				});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		VolleyHelper.getInstance(getActivity()).cancelRequest(
				"TAG_OVER_COMPARISON");

	}
}
