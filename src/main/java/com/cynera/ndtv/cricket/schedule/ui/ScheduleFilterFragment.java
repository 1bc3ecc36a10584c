/*
 * Shows the schedule filter choices as a five-row list: all, months, teams, types and series. On
 * setup the fragment sets the toolbar title and reports the page load to the activity, and on
 * destroy it reports the page is gone. The hosting activity must implement the toolbar,
 * schedule-page and filter-click listeners. A tap sends only the row position.
 */
package com.cynera.ndtv.cricket.schedule.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.cynera.ndtv.cricket.R;
import com.cynera.ndtv.cricket.common.CricketApplication;
import com.cynera.ndtv.cricket.common.ui.BaseFragment;
import com.cynera.ndtv.cricket.common.ui.ListFragment;
import com.cynera.ndtv.cricket.common.ui.adapter.CommonTextAdapter;

import java.util.ArrayList;

public class ScheduleFilterFragment extends ListFragment implements AdapterView.OnItemClickListener {

	public interface OnFilterItemClickListener {
		public void onFilterItemClicked(int pos);
	}

	private ArrayList<String> mList;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Asks for options-menu callbacks so that onCreateOptionsMenu runs and can clear the menu.
		setHasOptionsMenu(true);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Setup is skipped when detached; the casts below throw ClassCastException if the activity
		// lacks the listener interfaces.
		if (getActivity() != null) {
			hideProgressBar();
			((BaseFragment.ToolbarListener) getActivity()).setToolbarTitle(getString(R.string.filter_by));
			((BaseFragment.OnSchedulePageLoadListener) getActivity()).onSchedulePageLoad();
			hideScheduleFilter();
			mListView.setDivider(null);
			mList = new ArrayList<String>();
			CricketApplication application = CricketApplication.getAppContext();

			// Adapter order fixes the positions sent to onFilterItemClicked: 0 all, 1 months, 2
			// teams, 3 types, 4 series. Reordering these rows changes what each position means.
			mList.add(application.getString(R.string.label_all));
			mList.add(application.getString(R.string.label_months));
			mList.add(application.getString(R.string.label_teams));
			mList.add(application.getString(R.string.label_types));
			mList.add(application.getString(R.string.label_series));

			mListView.setAdapter(new CommonTextAdapter(getActivity(), R.layout.text_layout, mList));
			mListView.setOnItemClickListener(this);
		}
	}

	/**
	 * Passes only the row index; the activity maps it back to the label order built above.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		((OnFilterItemClickListener) getActivity()).onFilterItemClicked(pos);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		// Clearing after the super call leaves no menu items on this screen.
		menu.clear();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Logs the visit and screen value only when a tracking listener is available.
		if (this instanceof BaseFragment && ((BaseFragment) this).castToTrackListner() != null) {
			((BaseFragment) this).castToTrackListner().onPageVisted("Schedule Filter By");
			((BaseFragment) this).pushNonArticleScreenValue("Schedule Filter By");
		}
	}

	@Override
	public void onDestroy() {
		// Mirrors the onSchedulePageLoad call from setup and is skipped once detached.
		if(getActivity()!=null){
			((BaseFragment.OnSchedulePageLoadListener) getActivity()).onSchedulePageDestroy();
		 }
		super.onDestroy();

	}
}
