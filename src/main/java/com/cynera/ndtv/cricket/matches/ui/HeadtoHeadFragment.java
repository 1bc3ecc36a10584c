/*
 * Shows a two-team head-to-head comparison for the selected match. After the activity is created,
 * the network is checked and then MatchesManager is asked for the head-to-head data; no network, a
 * failure or a null result shows the empty text instead. On success, the map of team id to figures
 * is flattened into a list whose first two entries become team A and team B. The page then fills
 * in the shared totals, team names, flags and one row for each statistic. The progress bar stays
 * visible from the network check until a callback answers.
 */
package com.cynera.ndtv.cricket.matches.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.cynera.ndtv.cricket.R;
import com.cynera.ndtv.cricket.common.ContentConfigManager;
import com.cynera.ndtv.cricket.common.dto.CricketContentItem;
import com.cynera.ndtv.cricket.common.io.ImageCacheManager;
import com.cynera.ndtv.cricket.common.ui.BaseFragment;
import com.cynera.ndtv.cricket.common.utilities.NetUtility;
import com.cynera.ndtv.cricket.common.utilities.UrlUtility;
import com.cynera.ndtv.cricket.matches.MatchesManager;
import com.cynera.ndtv.cricket.matches.dto.HeadToHeadDTO;
import com.cynera.ndtv.cricket.matches.dto.HeadToHeadItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

public class HeadtoHeadFragment extends BaseFragment {

	private ProgressBar mProgressBar;
	private ScrollView mScrollView;
	private NetworkImageView mTeamAFlag;
	private NetworkImageView mTeamBFlag;

	/**
	 * Separates a label from its figure in the top totals.
	 */
	private final String TEXT_SPACE = " ";

	private TextView mEmptyView;

	/**
	 * Rebuilt on each successful download; its order follows the map's iteration order.
	 */
	private ArrayList<HeadToHeadItem> mHeadToHeadList;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.head_to_head_layout, container,
				false);
		// Views are looked up once here and reused by the later setup methods.
		initViews(root);
		return root;
	}

	private void initViews(View view) {
		mProgressBar = (ProgressBar) view.findViewById(com.velvino.crickethi.R.id.progress_bar);
		mTeamAFlag = (NetworkImageView) view.findViewById(R.id.team1_flag_img);
		mTeamBFlag = (NetworkImageView) view.findViewById(R.id.team2_flag_img);
		mScrollView = (ScrollView) view.findViewById(R.id.scroll_view);
		mEmptyView = (TextView) view.findViewById(R.id.empty_text);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		if (getActivity() != null) {
			showProgressBar();

			// Offline, the empty text shows and no request is made.
			if (!NetUtility.isNetworkAvailable(getActivity())) {
				showNoNetworkAlert(getActivity());
				hideProgressBar();
				mEmptyView.setVisibility(View.VISIBLE);
				return;
			}
			downLoadHeadToHeadContents();
		}

	}

	private void downLoadHeadToHeadContents() {
		MatchesManager.getInstance().getHeadToHead(getActivity(),
				new HeadToHeadDownloadListener() {

					@Override
					public void onHeadtoHeadDownloadSuccess(
							HeadToHeadDTO headToHeadDTO) {

						// Nothing is touched if the fragment detached while the download ran; a
						// null result is handled like a failure.
						if (getActivity() != null) {
							if (headToHeadDTO != null) {
								onHeadToHeadDownloadSuccess(headToHeadDTO);
							} else {
								hideProgressBar();
								mEmptyView.setVisibility(View.VISIBLE);
							}
						}
					}

					@Override
					public void onHeadToHeadDownloadFailed() {
						if (getActivity() == null) {
							return;
						}
						hideProgressBar();
						mEmptyView.setVisibility(View.VISIBLE);
					}
				});

	}

	private void onHeadToHeadDownloadSuccess(HeadToHeadDTO headToHeadDTO) {
		hideProgressBar();
		// The scroll view is made visible before the team count is checked, so with fewer than two
		// teams it appears without figures filled in.
		mScrollView.setVisibility(View.VISIBLE);
		makeHeadToHeadList(headToHeadDTO.headToHead);
		setUpPageData();

	}

	// Builds the team list from the map, storing each key as the item's team id.
	private void makeHeadToHeadList(Map<String, HeadToHeadItem> headToHead) {
		Iterator<Map.Entry<String, HeadToHeadItem>> iterator = null;
		// Which team lands at index 0 depends on the iteration order of the map passed in.
		iterator = headToHead.entrySet().iterator();
		mHeadToHeadList = new ArrayList<HeadToHeadItem>();
		while (iterator.hasNext()) {
			Map.Entry<String, HeadToHeadItem> entry = iterator.next();
			HeadToHeadItem headToHeadItem = entry.getValue();
			// The key is written onto the item itself, so the team id stays available after the
			// map is discarded.
			headToHeadItem.teamId = entry.getKey();
			mHeadToHeadList.add(headToHeadItem);
		}
	}

	/**
	 * Every row reads index 0 as team A and index 1 as team B. A missing list, or one with fewer
	 * than two teams, renders nothing.
	 */
	private void setUpPageData() {

		if (mHeadToHeadList == null || mHeadToHeadList.size() < 2) {
			return;
		}
		
		// Top views set the shared totals and team names; the block below sets the flags and the
		// statistic rows.
		setUpTopViews();

		if(mHeadToHeadList.get(0) != null && mHeadToHeadList.get(1) != null){
		// The series id scopes the team lookups in the content config.
		String seriesId = MatchesManager.getInstance().getSelectedMatchItem().series_id;
		CricketContentItem.TeamItem teamOneItem = ContentConfigManager
				.getInstance().getTeamDetailsBySeries(seriesId,
						mHeadToHeadList.get(0).teamId);

		CricketContentItem.TeamItem teamTwoItem = ContentConfigManager
				.getInstance().getTeamDetailsBySeries(seriesId,
						mHeadToHeadList.get(1).teamId);

		// A team found in the series config gets its configured flag; otherwise the flag URL is
		// built from the team id and the series id.
		if (teamOneItem != null) {
			mTeamAFlag.setImageUrl(
					UrlUtility.getUrlForTeamFlags(teamOneItem.flag),
					ImageCacheManager.getInstance(getActivity())
							.getImageLoader());
		} else {
			mTeamAFlag.setImageUrl(
					UrlUtility.getUrlForCricketFlags(
							mHeadToHeadList.get(0).teamId, seriesId),
					ImageCacheManager.getInstance(getActivity())
							.getImageLoader());
		}

		if (teamTwoItem != null) {
			mTeamBFlag.setImageUrl(
					UrlUtility.getUrlForTeamFlags(teamTwoItem.flag),
					ImageCacheManager.getInstance(getActivity())
							.getImageLoader());
		} else {
			mTeamBFlag.setImageUrl(
					UrlUtility.getUrlForCricketFlags(
							mHeadToHeadList.get(1).teamId, seriesId),
					ImageCacheManager.getInstance(getActivity())
							.getImageLoader());
		}

		// Each row pairs team A's and team B's figure under one heading; setUpView shows '-' for
		// any empty figure.
		setUpView(getView().findViewById(R.id.matches_won_view),
				mHeadToHeadList.get(0).won, mHeadToHeadList.get(1).won,
				getString(R.string.matches_won));

		setUpView(getView().findViewById(R.id.home_wins_view),
				mHeadToHeadList.get(0).wonHome,
				mHeadToHeadList.get(1).wonHome, getString(R.string.home_wins));

		setUpView(getView().findViewById(R.id.away_wins_view),
				mHeadToHeadList.get(0).wonAway,
				mHeadToHeadList.get(1).wonAway, getString(R.string.away_wins));

		setUpView(getView().findViewById(R.id.highest_score_view),
				mHeadToHeadList.get(0).highestScore,
				mHeadToHeadList.get(1).highestScore,
				getString(R.string.highest_score));

		setUpView(getView().findViewById(R.id.lowest_score_view),
				mHeadToHeadList.get(0).lowestScore,
				mHeadToHeadList.get(1).lowestScore,
				getString(R.string.lowest_score));

		setUpView(getView().findViewById(R.id.highest_score_chased_view),
				mHeadToHeadList.get(0).highestTotalChased,
				mHeadToHeadList.get(1).highestTotalChased,
				getString(R.string.highest_score_chased));

		setUpView(getView().findViewById(R.id.lowest_score_defended_view),
				mHeadToHeadList.get(0).lowestTotalDefended,
				mHeadToHeadList.get(1).lowestTotalDefended,
				getString(R.string.lowest_score_defended));

		setUpView(getView().findViewById(R.id.lost_view),
				mHeadToHeadList.get(0).lost,
				mHeadToHeadList.get(1).lost, getString(R.string.lost));
	}
	}

	private void setUpTopViews() {
		// Tied, matches and no-result counts are read from team A alone.
		HeadToHeadItem headToHeadItemA = mHeadToHeadList.get(0);
		HeadToHeadItem headToHeadItemB = mHeadToHeadList.get(1);
		if (headToHeadItemA != null) {
			// Each total shows as label, space, figure; a matches value of '25' reads as the
			// matches label followed by ' 25'. An empty value leaves the view's text as laid out.
			if (!TextUtils.isEmpty(headToHeadItemA.tied)) {
				((TextView) (getView().findViewById(R.id.tied_view)))
						.setText(getString(R.string.tied) + TEXT_SPACE
								+ headToHeadItemA.tied);
			}
			if (!TextUtils.isEmpty(headToHeadItemA.matches)) {
				((TextView) (getView().findViewById(R.id.matches_view)))
						.setText(getString(R.string.matches) + TEXT_SPACE
								+ headToHeadItemA.matches);
			}
			if (!TextUtils.isEmpty(headToHeadItemA.noResult)) {
				// The no-result count is labelled as drawn when the format is 'test' (any case)
				// and as abandoned for any other format.
				if (MatchesManager.getInstance().getSelectedMatchItem().event_format
						.equalsIgnoreCase("test")) {
					((TextView) (getView().findViewById(R.id.drawn_view)))
							.setText(getString(R.string.drawn) + TEXT_SPACE
									+ headToHeadItemA.noResult);
				} else {
					((TextView) (getView().findViewById(R.id.drawn_view)))
							.setText(getString(R.string.abandoned) + TEXT_SPACE
									+ headToHeadItemA.noResult);
				}
			}

		}

		// Team names: the config short name first, then the selected match's short name for that
		// team id; if both are missing, the name view is left unchanged.
		if (MatchesManager.getInstance().getSelectedMatchItem() != null) {
			CricketContentItem.TeamItem team1Item = ContentConfigManager
					.getInstance().getTeamDetailsBySeries(
							MatchesManager.getInstance()
									.getSelectedMatchItem().series_id,
							headToHeadItemA.teamId);
			CricketContentItem.TeamItem team2Item = ContentConfigManager
					.getInstance().getTeamDetailsBySeries(
							MatchesManager.getInstance()
									.getSelectedMatchItem().series_id,
							mHeadToHeadList.get(1).teamId);

			if (team1Item != null) {
				((TextView) (getView().findViewById(R.id.team1_name)))
						.setText(team1Item.shortName);
			} else if (!TextUtils.isEmpty(MatchesManager.getInstance()
					.getSelectedMatchItem()
					.getShortNameByOnTeamId(headToHeadItemA.teamId))) {
				((TextView) (getView().findViewById(R.id.team1_name)))
						.setText(MatchesManager
								.getInstance()
								.getSelectedMatchItem()
								.getShortNameByOnTeamId(headToHeadItemA.teamId));
			}

			if (team2Item != null) {
				((TextView) (getView().findViewById(R.id.team2_name)))
						.setText(team2Item.shortName);
			} else if (!TextUtils.isEmpty(MatchesManager.getInstance()
					.getSelectedMatchItem()
					.getShortNameByOnTeamId(headToHeadItemB.teamId))) {
				((TextView) (getView().findViewById(R.id.team2_name)))
						.setText(MatchesManager
								.getInstance()
								.getSelectedMatchItem()
								.getShortNameByOnTeamId(headToHeadItemB.teamId));
			}
		}

	}

	/**
	 * Example: a team1Val of '14' and a null team2Val show '14' and '-'.
	 */
	private void setUpView(View view, String team1Val, String team2Val,
			String heading) {
		((TextView) view.findViewById(R.id.body_item_heading)).setText(heading);

		if (!TextUtils.isEmpty(team1Val)) {
			((TextView) view.findViewById(R.id.team1_val)).setText(team1Val);
		} else {
			((TextView) view.findViewById(R.id.team1_val)).setText("-");
		}

		if (!TextUtils.isEmpty(team2Val)) {
			((TextView) view.findViewById(R.id.team2_val)).setText(team2Val);
		} else {
			((TextView) view.findViewById(R.id.team2_val)).setText("-");
		}
	}

	/**
	 * The null check covers a layout without the progress bar and any call made before initViews.
	 */
	private void showProgressBar() {
		if (mProgressBar != null) {
			mProgressBar.setVisibility(View.VISIBLE);
		}
	}

	private void hideProgressBar() {
		if (mProgressBar != null) {
			mProgressBar.setVisibility(View.GONE);
		}
	}
}
