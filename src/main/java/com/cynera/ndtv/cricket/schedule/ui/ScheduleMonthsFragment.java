/*
 * Builds a month picker for the schedule section currently chosen in the ScheduleManager
 * singleton. The section's month entries hold "month/year" date strings; they are grouped into one
 * entry per year, years are sorted, and each year gets a row of circular month labels. Tapping a
 * label stores its "month/year" tag in ScheduleManager, flags a month as selected, logs a page
 * visit and tells the host activity that a filter item was picked. onCreateView must run before
 * onActivityCreated, because it captures the container and inflater that the year rows use. The
 * host activity must implement both ToolbarListener and OnFilterListItemClickListener, since it is
 * cast to each.
 */
package com.cynera.ndtv.cricket.schedule.ui;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cynera.ndtv.cricket.R;
import com.cynera.ndtv.cricket.common.ui.BaseFragment;
import com.cynera.ndtv.cricket.schedule.ScheduleManager;
import com.cynera.ndtv.cricket.schedule.dto.ScheduleMonthDTO;
import com.cynera.ndtv.cricket.schedule.dto.YearDTO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

public class ScheduleMonthsFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * Receives one inflated year row per year; it is set in onCreateView.
	 */
	private LinearLayout mContainer;
	private LayoutInflater mInflater;
	
	/**
	 * Indexed by month number minus one, so month 1 maps to "JAN" and 12 to "DEC".
	 */
	private final String[] MONTHS = {"JAN", "FEB", "MAR", "APR", "MAY", "JUN", "JUL", "AUG", "SEP", "OCT", "NOV", "DEC" };

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.months_fragment_layout,
				container, false);
		mContainer = (LinearLayout) view.findViewById(R.id.detail_container);
		mInflater = inflater;
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (getActivity() != null) {
			((ToolbarListener) getActivity()).setToolbarTitle(getString(R.string.select_month));

			setUpMonthsView();
		}
	}

	private void setUpMonthsView() {
		// A section position of -1 means no section is chosen, and then nothing is drawn.
		if (ScheduleManager.getInstance().getSectionPosition() != -1 ) {
			ArrayList<YearDTO> yearList = getYearList(ScheduleManager
					.getInstance().getMonthList(
							ScheduleManager.getInstance().getSectionPosition()));
			if (yearList != null && !yearList.isEmpty()) {
				// Years compare as strings, which puts equal-length years in numeric order, e.g.
				// "2015" before "2016".
				Collections.sort(yearList, new Comparator<YearDTO>() {
					@Override
					public int compare(YearDTO lhs, YearDTO rhs) {
						return (lhs.year.compareTo(rhs.year));
					}
				});

				for (YearDTO yearDTO : yearList) {
					setUpYearView(yearDTO);
				}
			}
		}
	}

	/** Groups "month/year" dates by year; unparsable months count as January. */
	private ArrayList<YearDTO> getYearList(
			ArrayList<ScheduleMonthDTO> monthList) {
		if (monthList != null && !monthList.isEmpty()) {
			ArrayList<YearDTO> yearList = new ArrayList<YearDTO>();
			for (ScheduleMonthDTO monthDTO : monthList) {
				// "3/2016" splits to ["3", "2016"]; a date without a slash yields one element and
				// is skipped by the length check.
				String[] SstrArr = monthDTO.date.split("/");
				if (SstrArr != null && SstrArr.length > 1) {
					boolean flag = false;
					for (YearDTO yearDTO : yearList) {
						// Months are appended to an existing year without checking for duplicates,
						// so two "3/2016" entries add 3 twice.
						if (yearDTO.year.equalsIgnoreCase(SstrArr[1])) {
							try {
								yearDTO.monthList.add(Integer.parseInt(SstrArr[0]));
							} catch (Exception e) {
								yearDTO.monthList.add(1);
							}
							flag = true;
							break;
						}
					}
					// The first month seen for a year creates its entry, so years keep first-seen
					// order until the caller sorts them.
					if (!flag) {
						YearDTO yearDTO = new YearDTO();
						yearDTO.year = SstrArr[1];
						try {
							yearDTO.monthList.add(Integer.parseInt(SstrArr[0]));
						} catch (Exception e) {
							yearDTO.monthList.add(1);
						}
						yearList.add(yearDTO);
					}
				}
			}

			return yearList;
		}

		// Null for null or empty input; setUpMonthsView checks for this before using the result.
		return null;

	}

	private void setUpYearView(YearDTO yearDTO) {
		LinearLayout yearView = (LinearLayout) mInflater.inflate(
				R.layout.year_row_layout, null, false);
		TextView year_name_tv = (TextView) yearView
				.findViewById(R.id.year_tv);
		year_name_tv.setText(String.valueOf(yearDTO.year));
		LinearLayout monthContainer = (LinearLayout) yearView
				.findViewById(R.id.months_container);
		
		// 9dp converted to pixels for the screen density, e.g. 18 px at density 2.0.
		int px = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
	            9, getResources().getDisplayMetrics());

		// Zero width with weight 1 shares each row's width equally among its labels; this one
		// params object is reused for every month view of the year.
		LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(
				0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
		layout.leftMargin = px;
		layout.rightMargin = px;
		layout.gravity = Gravity.CENTER_HORIZONTAL;
		
		// Puts month numbers in ascending order so the labels read in calendar order.
		Collections.sort(yearDTO.monthList, new Comparator<Integer>() {

			@Override
			public int compare(Integer lhs, Integer rhs) {
				return (lhs.compareTo(rhs));
			}
		});
		// Months are laid out three per row
		LinearLayout row = null;
		int counter = 0;
		for (int index = 0; index < yearDTO.monthList.size(); index++) {
			int month = yearDTO.monthList.get(index);
			// counter is the number of labels already in the current row; 0 means a new row must
			// be inflated.
			if (counter == 0) {
				row = (LinearLayout) mInflater.inflate(
						R.layout.month_row_layout, null, false);
			}
			counter++;

			View monthView = mInflater.inflate(R.layout.circular_textview,
					null, false);
			TextView month_name_tv = (TextView) monthView
					.findViewById(R.id.circle_tv);
			monthView.setLayoutParams(layout);
			// The tag is rebuilt from the parsed number, so "03/2016" becomes "3/2016"; onClick
			// reads it back.
			month_name_tv.setTag(month + "/" + yearDTO.year);
			month_name_tv.setOnClickListener(this);
			
			// A month outside 1 to 12 throws on the array index; the exception is swallowed and
			// the label keeps its layout text but stays clickable.
			try {
				month_name_tv.setText(MONTHS [month - 1]);
			} catch (Exception e) {
			}

			row.addView(monthView);

			// A full row of three is attached and the count reset; a shorter last row is attached
			// at the final index, e.g. five months give rows of 3 and 2 with no double add.
			if (counter == 3) {
				monthContainer.addView(row);
				counter = 0;
			} else if (index == yearDTO.monthList.size() - 1) {
				monthContainer.addView(row);
			}

		}
		mContainer.addView(yearView);

	}

	@Override
	public void onClick(View v) {
		String month_year = (String) v.getTag();
		
		// State is stored before the activity callback, so the activity sees the new month detail.
		ScheduleManager.getInstance().setMonthDetail(month_year);
        ScheduleManager.getInstance().setMontheSelected(true);

        castToTrackListner().onPageVisted("Schedule - Month - " +  ScheduleManager.getInstance().getMonthDetail());
		((OnFilterListItemClickListener)getActivity()).onFilterListItemClicked();
	}

}
