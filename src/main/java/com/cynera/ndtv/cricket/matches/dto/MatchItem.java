/*
 * Models one match in a listing as flat public string and boolean fields plus a participants list,
 * and derives display values from them. Date helpers parse start_date and end_date with the
 * pattern yyyy-MM-dd'T'HH:mmZ into Date or Calendar values, and give back 0, an empty string or
 * null when parsing fails. Most team helpers need exactly two PlayingTeamsDTO entries in
 * participants. They treat the side whose now flag is set as batting and the side whose firstup
 * flag is set as having batted first. Two static comparators and compareTo give different sort
 * orders for lists of matches.
 */
package com.cynera.ndtv.cricket.matches.dto;

import android.text.TextUtils;

import com.cynera.ndtv.cricket.common.dto.TestMatchInningsModel;
import com.cynera.ndtv.cricket.common.utilities.TimeUtility;
import com.cynera.ndtv.cricket.common.utilities.Utility;
import com.cynera.ndtv.cricket.home.dto.BaseDataClass;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;

public class MatchItem extends BaseDataClass implements Comparable<MatchItem> {
	public String matchfile;
	public String winningmargin;
	public String teama;
	public String teama_short;
	public ArrayList<PlayingTeamsDTO> participants;
	public String start_date;
	public String recent;
	public String end_date;
	public String event_group;
	public String matchtype;
	public String event_sub_status;
	public String equation;
	public String upcoming;
	public String winningteam_Id;
	public String teamscores;
	public String venue;
	public String inn_team_4;
	public String event_stage;
	public String teama_Id;
	public String event_name;
	public String teamb;
	public String teamb_Id;
	public String seriesname;
	public String tour_Id;
	public String live;
	public String toss_won_by;
	public String tourname;
	public String league_code;

	public String venue_name;
	public String venue_id;
	public String venue_gmt_offset;

	public String game_id;
	public String sport;
	public String series_id;
	public String tour_name;
	public String series_name;
	public String event_day;
	public String match_day;
	public String match_session;
	public String event_status;
	public String inn_team_1;
	public String inn_team_2;
	public String toss_elected_to;
	public String result_code;
	public String result_sub_code;
	public String teamb_short;
	public String winning_margin;

	public String event_islinkable;
	public String event_session;
	public String event_priority;
	public String event_format;
	public boolean event_is_daynight;
	public String event_status_id;
	public String event_state;
	public boolean event_livecoverage;

	public String venue_Id;
	public String event_duration_left;

	//Sorting on basis of priority
	public static Comparator<MatchItem> sortOnMatchPriority = new Comparator<MatchItem>() {
		@Override
		public int compare(MatchItem lhs, MatchItem rhs) {
			// Priorities are compared as strings, so the order is lexicographic: "10" sorts before
			// "2". When only one priority is null, that item sorts first.
			if (lhs.event_priority != null && rhs.event_priority != null)
				return lhs.event_priority.compareTo(rhs.event_priority);
			// Both values are null at this point, so the two items count as equal.
			if (lhs.event_priority == rhs.event_priority)
				return 0;
			return lhs.event_priority == null ? -1 : 1;
		}
	};


	//Sorting on basis of India match to the top of the List
	public static Comparator<MatchItem> sortOnIndiaMatchonTop = new Comparator<MatchItem>() {
		@Override
		public int compare(MatchItem lhs, MatchItem rhs) {
			// Utility.isInidaMatch decides which items rise to the top. Pairs where both or
			// neither qualify compare equal, so a stable sort keeps their existing order.
			if (Utility.isInidaMatch(lhs) && !Utility.isInidaMatch(rhs)) {
				return -1;
			}
			if (!Utility.isInidaMatch(lhs) && Utility.isInidaMatch(rhs)) {
				return 1;
			}
			return 0;
		}
	};

	public MatchItem() {
		super(1);
	}

	@Override
	public int compareTo(MatchItem comparestu) {
		int compareage;
		// Sorts newest first because the other item's time is compared against this one's.
		// Example: this at 2016-03-10T10:00+0530 and the other at 2016-03-05T10:00+0530 gives a
		// negative result, so this item goes first. An empty start_date, or any exception while
		// parsing, makes the pair compare equal.
		if (!TextUtils.isEmpty(start_date)) {
			// A fresh SimpleDateFormat is built on each call because that class is not
			// thread-safe, so one instance is never shared across threads.
			DateFormat format = new java.text.SimpleDateFormat(
					"yyyy-MM-dd'T'HH:mmZ");
			try {

				Date oldDate = format.parse(start_date);
				Date newDate = format.parse(comparestu.start_date);
				compareage = Long.compare(newDate.getTime(), oldDate.getTime());
				return compareage;

			} catch (ParseException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return 0;
	}

	/**
	 * Builds a date-range label, taking month names from TimeUtility.MONTHS_ARRAY by
	 * Calendar.MONTH (0 for January). It returns "" when either date is null or fails to parse,
	 * because the general Exception catch also covers null input.
	 */
	public String getMatchesDateRangeString() {
		DateFormat format = new java.text.SimpleDateFormat(
				"yyyy-MM-dd'T'HH:mmZ");
		try {
			Date startDate = format.parse(start_date);
			Date endDate = format.parse(end_date);

			Calendar startCal = Calendar.getInstance();
			startCal.setTime(startDate);

			Calendar endCal = Calendar.getInstance();
			endCal.setTime(endDate);

			String startDateTxt = "";
			String dateRangeTxt = "";

			// When the day-of-month numbers are equal, only the start day and month are printed,
			// e.g. "05 <month>".
			if (startCal.get(Calendar.DAY_OF_MONTH) == endCal
					.get(Calendar.DAY_OF_MONTH)) {
				dateRangeTxt = String.format("%02d",
						startCal.get(Calendar.DAY_OF_MONTH)) + " "/* st*/
						+ TimeUtility.MONTHS_ARRAY[startCal.get(Calendar.MONTH)];
			} else {
				// In the same month the label reads "05 - 09 <month>". Across months both months
				// appear: "28 <month> - 02 <month>".
				if (startCal.get(Calendar.MONTH) == endCal.get(Calendar.MONTH)) {
					dateRangeTxt = String.format("%02d",
							startCal.get(Calendar.DAY_OF_MONTH))
							+ " - "
							+ String.format("%02d",
									endCal.get(Calendar.DAY_OF_MONTH))
							+ " "/* st&end*/
							+ TimeUtility.MONTHS_ARRAY[startCal
									.get(Calendar.MONTH)];
				} else {
					dateRangeTxt = String.format("%02d",
							startCal.get(Calendar.DAY_OF_MONTH))
							+ " "
							+ TimeUtility.MONTHS_ARRAY[startCal
									.get(Calendar.MONTH)]
							+ " - "
							+ String.format("%02d",
									endCal.get(Calendar.DAY_OF_MONTH))
							+ " "/* end*/
							+ TimeUtility.MONTHS_ARRAY[endCal
									.get(Calendar.MONTH)]; /* end*/
				}
			}
			// Adds the year: " 2016" when both dates fall in the same year, otherwise "
			// 2016-2017".
			if (startCal.get(Calendar.YEAR) == endCal.get(Calendar.YEAR)) {
				dateRangeTxt += " " + startCal.get(Calendar.YEAR); /* st&end*/
			} else {
				dateRangeTxt += " " + startCal.get(Calendar.YEAR)/* st*/ + "-"
						+ endCal.get(Calendar.YEAR);/* end*/
			}
			startDateTxt = dateRangeTxt;
			return startDateTxt;
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * Adds the sizes of the first two participants' getRunsForTestMatch lists, and gives 0 when
	 * there are fewer than two teams. Example: two innings for one side and one for the other
	 * gives 3.
	 */
	public int getTotalPlayedInning() {
		int totalNoOfInningPlayed = 0;
		if (participants != null && !participants.isEmpty() && 2 <= participants.size()) {
			PlayingTeamsDTO teamA = participants.get(0);
			PlayingTeamsDTO teamB = participants.get(1);
			ArrayList<TestMatchInningsModel> teamRunModel = teamA
					.getRunsForTestMatch();
			ArrayList<TestMatchInningsModel> teamBRunModel = teamB
					.getRunsForTestMatch();
			totalNoOfInningPlayed = teamRunModel.size() + teamBRunModel.size();
		}

		return totalNoOfInningPlayed;
	}

	/**
	 * Returns null instead of throwing when start_date is missing or not in the expected pattern,
	 * so callers must check the result.
	 */
	public Calendar getMatchStartDateInCalender() {
		DateFormat format = new java.text.SimpleDateFormat(
				"yyyy-MM-dd'T'HH:mmZ");
		try {
			Date oldDate = format.parse(start_date);
			Calendar startCal = Calendar.getInstance();
			startCal.setTime(oldDate);
			return startCal;
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Works like the start-date helper but reads end_date, and also returns null on failure.
	 */
	public Calendar getMatchEndDateInCalender() {
		DateFormat format = new java.text.SimpleDateFormat(
				"yyyy-MM-dd'T'HH:mmZ");
		try {
			Date oldDate = format.parse(end_date);
			Calendar startCal = Calendar.getInstance();
			startCal.setTime(oldDate);
			return startCal;
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Derives an innings position from each side's getTotalNoOfInningPlayed and gives 0 unless
	 * there are exactly two participants. Traced: both sides at 2 gives 3; one side at 2 and the
	 * other at 1 gives 2; both sides at 1 gives 1 + 1 - 1 = 1.
	 */
	public int getCurrentInningPos() {
		if (participants != null && 2 == participants.size()) {
			PlayingTeamsDTO teamA = participants.get(0);
			PlayingTeamsDTO teamB = participants.get(1);
			if (2 == teamA.getTotalNoOfInningPlayed()) {
				if (2 == teamB.getTotalNoOfInningPlayed()) {
					return 3;
				} else {
					return teamB.getTotalNoOfInningPlayed() + 1;
				}
			} else {
				if (2 == teamB.getTotalNoOfInningPlayed()) {
					return teamA.getTotalNoOfInningPlayed() + 1;
				} else {
					return teamA.getTotalNoOfInningPlayed()
							+ teamB.getTotalNoOfInningPlayed() - 1;
				}
			}
		}
		return 0;
	}

	public String getCurrentBattingTeamID() {
		if (participants != null && 2 == participants.size()) {
			PlayingTeamsDTO teamA = participants.get(0);
			PlayingTeamsDTO teamB = participants.get(1);
			// If neither now flag is set, the second participant is chosen. Appending "" turns the
			// id into a String.
			PlayingTeamsDTO battingTeam = teamA.now ? teamA : teamB;
			return battingTeam.id + "";
		}
		return null;
	}

	public PlayingTeamsDTO getCurrentBattingTeam() {
		if (participants != null && 2 == participants.size()) {
			PlayingTeamsDTO teamA = participants.get(0);
			PlayingTeamsDTO teamB = participants.get(1);
			PlayingTeamsDTO battingTeam = teamA.now ? teamA : teamB;
			return battingTeam;
		}
		return null;
	}

	public boolean isFirstInningInProgressAfter2vr() {

		// Without exactly two participants there is no first-innings side to check, so the answer
		// is false.
		if (participants == null || 2 != participants.size()) {
			return false;
		}

		PlayingTeamsDTO teamA = participants.get(0);
		PlayingTeamsDTO teamB = participants.get(1);

		// True once the team batting first has faced at least two overs
		if (teamA.firstup && teamA.now && 12 <= teamA.getTotalBallBowlledTillNow()) {
			return true;
		}
		if (teamB.firstup && teamB.now && 12 <= teamB.getTotalBallBowlledTillNow()) {
			return true;
		}
		return false;

	}

	/**
	 * Chooses the team by the same now-flag rule as getCurrentBattingTeam and returns its
	 * short_name, or null without two participants.
	 */
	public String getCurrentBattingTeamShortName() {
		if (participants != null && 2 == participants.size()) {
			return (participants.get(0).now ? participants.get(0)
					: participants.get(1)).short_name;
		}
		return null;
	}

	/**
	 * The bowling side is the opposite of the now-flag choice. Unlike the batting getters, this
	 * returns "" rather than null when there are not exactly two participants.
	 */
	public String getBowlingTeamID() {
		if (participants != null && 2 == participants.size()) {
			return (participants.get(0).now ? participants.get(1)
					: participants.get(0)).id
					+ "";
		}
		return "";
	}

	public String getBollwingTeamShortName() {
		if (participants != null && 2 == participants.size()) {
			return (participants.get(0).now ? participants.get(1)
					: participants.get(0)).short_name;
		}
		return "";
	}

	/**
	 * Reads the side not flagged now. With more than one innings it appends each getRunWithWick
	 * value and puts " & " after the first entry only, so two innings give "A & B". Otherwise it
	 * uses the single getRun value.
	 */
	public String getSecondPlayingTeamScores() {
		StringBuilder result = new StringBuilder();
		if (participants != null && 2 == participants.size()) {
			PlayingTeamsDTO teamB = participants.get(0).now ? participants
					.get(1) : participants.get(0);

			if (1 < teamB.getTotalNoOfInningPlayed()) {
				ArrayList<TestMatchInningsModel> teamBRunModel = teamB
						.getRunsForTestMatch();
				boolean flag = true;
				for (TestMatchInningsModel score : teamBRunModel) {
					result.append(score.getRunWithWick());
					if (flag) {
						result.append(" & ");
						flag = false;
					}
				}
			} else {
				result.append(teamB.getRun());
			}

		}
		return result.toString();
	}

	/**
	 * Picks the same side as getSecondPlayingTeamScores but uses getRunOverWithWick and adds "
	 * dec" straight after each declared innings, giving e.g. "A dec & B". With one innings or
	 * fewer it falls back to the raw value field.
	 */
	public String getSecondPlayingTeamScoresWithOver() {
		StringBuilder result = new StringBuilder();
		if (participants != null && 2 == participants.size()) {
			PlayingTeamsDTO teamB = participants.get(0).now ? participants
					.get(1) : participants.get(0);

			if (1 < teamB.getTotalNoOfInningPlayed()) {
				ArrayList<TestMatchInningsModel> teamBRunModel = teamB
						.getRunsForTestMatch();
				boolean flag = true;
				for (TestMatchInningsModel score : teamBRunModel) {
					result.append(score.getRunOverWithWick());
					if (score.isDec()) {
						result.append(" dec");
					}
					if (flag) {
						result.append(" & ");
						flag = false;
					}
				}
			} else {
				result.append(teamB.value);
			}

		}
		return result.toString();
	}

	/**
	 * Returns participant 0 when it is flagged firstup, otherwise participant 1 without checking
	 * that one's flag. getFirstNotUpTeamData mirrors this.
	 */
	public PlayingTeamsDTO getFirstUpTeamData() {

		if (participants != null && 2 == participants.size()) {
			return participants.get(0).firstup ? participants.get(0)
					: participants.get(1);
		}
		return null;
	}

	public PlayingTeamsDTO getFirstNotUpTeamData() {
		if (participants != null && 2 == participants.size()) {
			return !participants.get(0).firstup ? participants.get(0)
					: participants.get(1);
		}
		return null;
	}

	/**
	 * Innings 1 and 3 come from the first-up team's list at indexes 0 and 1, and innings 2 and 4
	 * come from the other team's list. These methods dereference the chosen team directly, so two
	 * participants must be present.
	 */
	public TestMatchInningsModel get1stInningData() {
		PlayingTeamsDTO teamFirstBat = getFirstUpTeamData();
		ArrayList<TestMatchInningsModel> teamFirstBatRunModels = teamFirstBat
				.getRunsForTestMatch();
		if (teamFirstBatRunModels != null && 1 <= teamFirstBatRunModels.size()) {
			return teamFirstBatRunModels.get(0);
		}
		return null;
	}

	public TestMatchInningsModel get2ndInningData() {
		PlayingTeamsDTO teamSecondBat = getFirstNotUpTeamData();
		ArrayList<TestMatchInningsModel> teamSecondBatRunModels = teamSecondBat
				.getRunsForTestMatch();
		if (teamSecondBatRunModels != null
				&& 1 <= teamSecondBatRunModels.size()) {
			return teamSecondBatRunModels.get(0);
		}
		return null;
	}

	public TestMatchInningsModel get3rdInningData() {
		PlayingTeamsDTO teamFirstBat = getFirstUpTeamData();
		ArrayList<TestMatchInningsModel> teamFirstBatRunModels = teamFirstBat
				.getRunsForTestMatch();
		if (teamFirstBatRunModels != null && 2 <= teamFirstBatRunModels.size()) {
			return teamFirstBatRunModels.get(1);
		}
		// If the first-up team has no second entry yet, this falls back to the second entry of the
		// team now batting.
		PlayingTeamsDTO battingTeam = getCurrentBattingTeam();
		ArrayList<TestMatchInningsModel> battingTeamRunModels = battingTeam
				.getRunsForTestMatch();
		if (battingTeamRunModels != null && 2 <= battingTeamRunModels.size()) {
			return battingTeamRunModels.get(1);
		}
		return null;
	}

	public TestMatchInningsModel get4thInningData() {
		PlayingTeamsDTO teamSecondBat = getFirstNotUpTeamData();
		ArrayList<TestMatchInningsModel> teamSecondBatRunModels = teamSecondBat
				.getRunsForTestMatch();
		if (teamSecondBatRunModels != null
				&& 2 <= teamSecondBatRunModels.size()) {
			return teamSecondBatRunModels.get(1);
		}
		return null;
	}

	/**
	 * Compares the String form of each participant id without regard to case and returns the first
	 * match's short_name. It returns null for an empty id, an empty participant list or no match.
	 */
	public String getShortNameByOnTeamId(String idForTeam) {
		if (!TextUtils.isEmpty(idForTeam) && participants != null
				&& participants.size() > 0) {
			for (PlayingTeamsDTO participant : participants) {
				if (String.valueOf(participant.id).equalsIgnoreCase(idForTeam)) {
					return participant.short_name;
				}
			}
		}
		return null;
	}


}
