/*
 * Shows the teams of the schedule section chosen in ScheduleManager through
 * ScheduleTeamsListAdapter, and on a tap stores that team's id, flags a team as selected, logs a
 * page visit and notifies the host activity. When a section is chosen but has no teams, the empty
 * view is shown instead of the list.
 */
package com.cynera.ndtv.cricket.schedule.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.cynera.ndtv.cricket.R;
import com.cynera.ndtv.cricket.common.ui.BaseFragment;
import com.cynera.ndtv.cricket.common.ui.ListFragmentWithoutNested;
import com.cynera.ndtv.cricket.schedule.ScheduleManager;
import com.cynera.ndtv.cricket.schedule.dto.ScheduleTeamDTO;
import com.cynera.ndtv.cricket.schedule.ui.adapter.ScheduleTeamsListAdapter;

import java.util.ArrayList;

public class ScheduleTeamsFragment extends ListFragmentWithoutNested implements
		AdapterView.OnItemClickListener {

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (getActivity() != null) {
			hideProgressBar();
			((BaseFragment.ToolbarListener) getActivity()).setToolbarTitle(getString(R.string.select_team));
			// With no section chosen (-1), nothing is set up.
			if (ScheduleManager.getInstance().getSectionPosition() != -1) {
				ArrayList<ScheduleTeamDTO> teams = ScheduleManager
						.getInstance().getTeamsList(
								ScheduleManager.getInstance()
										.getSectionPosition());
				if (teams != null && !teams.isEmpty()) {
					// The divider drawable is set only when there are teams to list.
					mListView.setDivider(getResources().getDrawable(
							R.drawable.schedule_devider));
					mListView.setAdapter(new ScheduleTeamsListAdapter(
							getActivity(), R.layout.team_layout, teams));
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
		// The tapped position indexes the same team list that was given to the adapter.
		if (ScheduleManager.getInstance().getSectionPosition() != -1 && ScheduleManager
				.getInstance()
				.getTeamsList(ScheduleManager.getInstance().getSectionPosition())
				.get(position) != null ) {
			// Schedule Manager team selection
			ScheduleManager.getInstance().setTeamSelected(true);
			// The id is stored before the activity callback so the activity can read it.
			ScheduleManager.getInstance().setTeamId(
					ScheduleManager
							.getInstance()
							.getTeamsList(ScheduleManager.getInstance().getSectionPosition())
							.get(position).mTeamId);
	        castToTrackListner().onPageVisted("Schedule - Team - " +  ScheduleManager.getInstance().getTeamId());
			((BaseFragment.OnFilterListItemClickListener) getActivity()).onFilterListItemClicked();
		}

	}

}
