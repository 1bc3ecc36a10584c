/*
 * Lists the series of the schedule section chosen in ScheduleManager, with names shortened for
 * display, and reacts to a tap by storing that series' id. Names are rewritten in place on the
 * SeriesDTO objects that getSeriesList returns, not on a separate copy of the strings. After
 * storing the id, a tap flags a series as selected, logs a page visit and notifies the host
 * activity, which must implement ToolbarListener and OnFilterListItemClickListener.
 */
package com.cynera.ndtv.cricket.schedule.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.cynera.ndtv.cricket.R;
import com.cynera.ndtv.cricket.common.ui.BaseFragment;
import com.cynera.ndtv.cricket.common.ui.ListFragmentWithoutNested;
import com.cynera.ndtv.cricket.common.ui.adapter.CommonTextAdapter;
import com.cynera.ndtv.cricket.common.utilities.Constants;
import com.cynera.ndtv.cricket.schedule.ScheduleManager;
import com.cynera.ndtv.cricket.schedule.dto.SeriesDTO;

import java.util.ArrayList;

public class ScheduleSeriesFragment extends ListFragmentWithoutNested implements
        AdapterView.OnItemClickListener, Constants.MatchConstants {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Only delegates to the parent list fragment.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getActivity() != null) {
            mListView.setDivider(null);
            hideProgressBar();
            ((BaseFragment.ToolbarListener) getActivity()).setToolbarTitle(getString(R.string.select_series));
            ArrayList<String> values = new ArrayList<String>();
            // The list must exist and be non-empty for a chosen section; if not, no adapter is set
            // and the empty view is not shown either.
            if (ScheduleManager.getInstance().getSectionPosition() != -1
                    && ScheduleManager.getInstance()
                            .getSeriesList(ScheduleManager.getInstance().getSectionPosition()) != null
                    && !ScheduleManager.getInstance()
                            .getSeriesList(ScheduleManager.getInstance().getSectionPosition())
                            .isEmpty()) {
                for (SeriesDTO series : ScheduleManager.getInstance().getSeriesList(
                        ScheduleManager.getInstance().getSectionPosition())) {
                    // Strip the "ICC" prefix from series names for display
                    if (series.seriesName == null) {
                        // A null name becomes empty so that the contains and trim calls below
                        // cannot throw.
                        series.seriesName = "";
                    }
                    // "ICC Cricket" is checked first so it goes as a whole, e.g. "ICC Cricket
                    // World Cup" becomes "World Cup" after trimming; only otherwise is bare "ICC"
                    // removed, e.g. "ICC World T20" becomes "World T20". Every occurrence is
                    // replaced.
                    if (!TextUtils.isEmpty(series.seriesName)
                            && series.seriesName.contains("ICC Cricket")) {
                        series.seriesName = series.seriesName.replace("ICC Cricket", "");
                    } else if (series.seriesName.contains("ICC")) {
                        series.seriesName = series.seriesName.replace("ICC", "");
                    }
                    series.seriesName = series.seriesName.trim();
                    // Entries are added in list order, so a row position equals the index in the
                    // series list.
                    values.add(series.seriesName);
                }
                if (values.size() > 0) {
                    mListView.setAdapter(new CommonTextAdapter(getActivity(),
                            R.layout.text_layout, values));
                    mListView.setOnItemClickListener(this);
                } else {
                    setEmptyView();
                }
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped position indexes the same series list, which works because the displayed
        // names were built in that order.
        if (ScheduleManager.getInstance().getSectionPosition() != -1 && ScheduleManager
                .getInstance()
                .getSeriesList(ScheduleManager.getInstance().getSectionPosition())
                .get(position) != null) {
            // Schedule Manager series selection
            ScheduleManager.getInstance().setSeriesSelected(true);
            // The id is stored before the activity callback, so the activity reads the new
            // selection.
            ScheduleManager.getInstance().setSeriesId(
                    ScheduleManager
                            .getInstance()
                            .getSeriesList(ScheduleManager.getInstance().getSectionPosition())
                            .get(position).seriesId);
            castToTrackListner().onPageVisted(
                    "Schedule - Series - " + ScheduleManager.getInstance().getSeriesId());
            ((BaseFragment.OnFilterListItemClickListener) getActivity()).onFilterListItemClicked();
        }
    }
}
