/*
 * Turns a list of dates into a queue of month-year keys for paging through a match calendar. Each
 * date string is read by position as ddMMyyyy. One filter keeps past and current months for
 * results, the other keeps current and future months for schedules, and both store "MM-yyyy" keys
 * in first-seen order. getNextMonthCal and getPreviousMonthCal then remove and return the first or
 * last key as a Calendar on day 1, and canLoadMoreFeed reports whether any keys remain. A filter
 * has to run first; until then the month getters return null.
 */
package com.cynera.ndtv.cricket.matches.dto;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

public class MatchScheduleOrHappendDatesResponseModel {
	/**
	 * Working set that each filter call rebuilds; its contents are then copied into
	 * mEachMonthDates.
	 */
	private Set<String> monthYear;
	/**
	 * Queue used up by the month getters. LinkedHashSet keeps insertion order and drops a month
	 * that appears more than once.
	 */
	private LinkedHashSet<String> mEachMonthDates;
	private ArrayList<String> dates;

	public ArrayList<String> getDates() {
		return dates;
	}

	/**
	 * Walks to the last key, removes it through the iterator and converts it. Example: "03-2016"
	 * gives a Calendar on 1 March 2016 with Calendar.MONTH set to 2, since months count from 0.
	 * The time of day stays at the current clock time.
	 */
	public Calendar getPreviousMonthCal() {
		if (mEachMonthDates == null || mEachMonthDates.isEmpty()) {
			return null;
		}
		Iterator iter = mEachMonthDates.iterator();

		while (iter.hasNext()) {
			String str = (String) iter.next();
			if (!iter.hasNext()) {
				String[] monthAndYear = str.split("-");
				iter.remove();
				int prevMonth = Integer.parseInt(monthAndYear[0]);
				int prevYear = Integer.parseInt(monthAndYear[1]);
				Calendar prevMonthDateCal = Calendar.getInstance();
				prevMonthDateCal.set(prevYear, prevMonth - 1, 1);
				return prevMonthDateCal;
			}

		}
		return null;
	}

	/**
	 * Reads only the first key before breaking out of the loop, then removes it. The emptiness
	 * check above guarantees str is set before split.
	 */
	public Calendar getNextMonthCal() {

		if (mEachMonthDates == null || mEachMonthDates.isEmpty()) {
			return null;
		}

		Iterator iter = mEachMonthDates.iterator();
		String str = null;
		while (iter.hasNext()) {
			str = (String) iter.next();
			break;
		}

		String[] monthAndYear = str.split("-");
		int nextMonth = Integer.parseInt(monthAndYear[0]);
		int nextYear = Integer.parseInt(monthAndYear[1]);

		Calendar nextMonthDateCal = Calendar.getInstance();
		nextMonthDateCal.set(nextYear, nextMonth - 1, 1);

		iter.remove();

		return nextMonthDateCal;
	}

	/**
	 * Each date needs at least eight digit characters; shorter or non-numeric input throws from
	 * the array access or Integer.parseInt. Months from earlier years are kept, and in the current
	 * year months up to the current one. Example in March 2016: "15032016" adds "03-2016" and
	 * "10042016" is skipped.
	 */
	public void filterMonthAndYearForResult() {
		if (dates != null && !dates.isEmpty()) {
			monthYear = new LinkedHashSet<String>();
			for (String date : dates) {
				char[] charArray = date.toCharArray();
				String month = charArray[2] + "" + charArray[3];
				String year = charArray[4] + "" + charArray[5] + ""
						+ charArray[6] + "" + charArray[7];
				int y = Integer.parseInt(year);
				int m = Integer.parseInt(month);

				Calendar calendar = Calendar.getInstance();
				if (y <= calendar.get(Calendar.YEAR)) {
					if (monthYear != null) {
						if (y == calendar.get(Calendar.YEAR)
								&& m <= (calendar.get(Calendar.MONTH) + 1)) {
							monthYear.add(month + "-" + year);
						}
						if (y < calendar.get(Calendar.YEAR)) {
							monthYear.add(month + "-" + year);
						}
					}
				}
			}
			mEachMonthDates = new LinkedHashSet<String>();
			mEachMonthDates.addAll(monthYear);
		}
	}

	/**
	 * Keeps the current month only for dates on or after its 5th day, plus every later month and
	 * year. The method returns true whatever the input.
	 */
	public boolean filterMonthAndYearForScheduled() {
		if (dates != null && !dates.isEmpty()) {
			monthYear = new LinkedHashSet<String>();
			for (String date : dates) {
				char[] charArray = date.toCharArray();
				String day = charArray[0] + "" + charArray[1];
				String month = charArray[2] + "" + charArray[3];
				String year = charArray[4] + "" + charArray[5] + ""
						+ charArray[6] + "" + charArray[7];
				int d = Integer.parseInt(day);
				int y = Integer.parseInt(year);
				int m = Integer.parseInt(month);

				Calendar calendar = Calendar.getInstance();
				if (y >= calendar.get(Calendar.YEAR)) {
					if (monthYear != null) {
						if (y == calendar.get(Calendar.YEAR)
								&& m == (calendar.get(Calendar.MONTH) + 1)
								&& d >= 5) {
							monthYear.add(month + "-" + year);
						}
						if (y == calendar.get(Calendar.YEAR)
								&& m > (calendar.get(Calendar.MONTH) + 1)) {
							monthYear.add(month + "-" + year);
						}
						if (y > calendar.get(Calendar.YEAR)) {
							monthYear.add(month + "-" + year);
						}
					}
				}
			}
			mEachMonthDates = new LinkedHashSet<String>();
			mEachMonthDates.addAll(monthYear);
		}
		return true;
	}

	/**
	 * True while month keys remain, so paging stops once the getters have used up the set or when
	 * no filter has run.
	 */
	public boolean canLoadMoreFeed() {
		if (mEachMonthDates != null && mEachMonthDates.size() != 0)
			return true;
		else
			return false;
	}

	/**
	 * Empties the month queue and the source dates in place; monthYear keeps its keys until the
	 * next filter call.
	 */
	public void clearAllDatesAndResultData() {
		if (mEachMonthDates != null)
			mEachMonthDates.clear();
		if (dates != null)
			dates.clear();
		if (mEachMonthDates != null)
			mEachMonthDates.clear();
	}
}
