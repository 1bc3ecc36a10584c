/*
 * Lists the match types of the schedule section chosen in ScheduleManager as plain text rows, and
 * on a tap stores the chosen match type string, flags a match type as selected, logs a page visit
 * and notifies the host activity. Unlike the series and team screens, it stores the display text
 * itself rather than an id, and it builds on ListFragment.
 */
package com.cynera.ndtv.cricket.schedule.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.cynera.ndtv.cricket.R;
import com.cynera.ndtv.cricket.common.ui.BaseFragment;
import com.cynera.ndtv.cricket.common.ui.ListFragment;
import com.cynera.ndtv.cricket.common.ui.adapter.CommonTextAdapter;
import com.cynera.ndtv.cricket.schedule.ScheduleManager;
import com.cynera.ndtv.cricket.schedule.dto.MatchTypeDTO;

import java.util.ArrayList;

public class ScheduleTypeFragment extends ListFragment implements
		AdapterView.OnItemClickListener {

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (getActivity() != null) {
			hideProgressBar();
			mListView.setDivider(null);
			((BaseFragment.ToolbarListener) getActivity()).setToolbarTitle(getString(R.string.select_type));
			ArrayList<String> values = new ArrayList<String>();
			// The list must exist and be non-empty for a chosen section; if not, nothing is shown,
			// not even the empty view.
			if (ScheduleManager.getInstance().getSectionPosition() != -1
					&& ScheduleManager
							.getInstance()
							.getMatchTypeList(
									ScheduleManager.getInstance()
											.getSectionPosition()) != null
					&& !ScheduleManager
							.getInstance()
							.getMatchTypeList(
									ScheduleManager.getInstance()
											.getSectionPosition()).isEmpty()) {
				for (MatchTypeDTO matchType : ScheduleManager.getInstance()
						.getMatchTypeList(
								ScheduleManager.getInstance()
										.getSectionPosition())) {
					// Rows follow list order, so a row position matches the index in the match
					// type list.
					values.add(matchType.matchType);
				}
				if (values.size() > 0) {
					mListView.setAdapter(new CommonTextAdapter(
							getActivity(), R.layout.text_layout, values));
					mListView.setOnItemClickListener(this);
				} else {
					setEmptyView();
				}
			}
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// The position indexes the same match type list that the rows were built from.
		if (ScheduleManager.getInstance().getSectionPosition() != -1 && ScheduleManager
				.getInstance()
				.getMatchTypeList(
						ScheduleManager.getInstance().getSectionPosition())
				.get(position) != null) {
			// Schedule Manager match type selection
			ScheduleManager.getInstance().setMatchTypeSelected(true);
			// The match type text is stored before the activity callback, and the logged page name
			// is built from that same value.
			ScheduleManager.getInstance().setMatchType(
					ScheduleManager
							.getInstance()
							.getMatchTypeList(
									ScheduleManager.getInstance()
											.getSectionPosition())
							.get(position).matchType);
	        castToTrackListner().onPageVisted("Schedule - Type - " + ScheduleManager.getInstance().getMatchType());
			((BaseFragment.OnFilterListItemClickListener) getActivity()).onFilterListItemClicked();
		}

	}

}
