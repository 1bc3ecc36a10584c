/*
 * Converts and formats dates, times and durations for display, and builds ddMMyyyy date-range
 * strings for match queries; every method is static and keeps no state between calls. Date strings
 * are parsed through SimpleDateFormat with patterns from DateKeys and the class constants, and the
 * parsed Date may feed getRelativeTime. The match helpers compare a MatchItem's start or end
 * Calendar with the current clock. Text that users see comes from string and plural resources, so
 * the methods that produce it need a Context.
 */
package com.cynera.ndtv.cricket.common.utilities;

import android.content.Context;

import com.cynera.ndtv.cricket.R;
import com.cynera.ndtv.cricket.matches.dto.MatchItem;

import java.text.MessageFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * Utility class to format time.
 */
public class TimeUtility implements Constants.MatchConstants {

    /**
     * Patterns for SimpleDateFormat; any pattern with four or more M letters parses and prints the
     * full month name.
     */
    public interface DateKeys {
        String LIVE_BLOG_PATTERN = "MMMM dd," + "yyyy";
        String NEWS_DATE_FORMAT = "EEE, dd MMM yy HH:mm:ss Z";
        String DATE_PATTERN = "MMMMM dd," + " yyyy hh:mm aaa";
        String DATE_PATTERN_IST = "MMMM dd," + " yyyy hh:mm";

        String LIVE_BLOG_DATE = "mm/dd/yyyy hh:mm:ss a";
        String DATE_TO_PARSE = "yyyy-MM-dd HH:mm:ss";
    }

    static String DATE_PATTERN_NO_TIME = "MMMM dd,"+" yyyy";
    public static String MONTH_DD_YYYY_HH_MM_A = "MMMM dd, yyyy hh:mm a";

    /**
     * This function parses date from its input format to output format.
     *
     * @param inputDate
     * @param inputPattern
     * @param outputFormat
     * @return Output date, or an empty string if the input can't be parsed.
     */
    public static String parseDate(final String inputDate, final String inputPattern,
            final String outputFormat) {
        // Parses with Locale.US so English month and day names in the input are always recognised,
        // then formats with the device's default locale; if the input does not match inputPattern,
        // the ParseException is caught and an empty string is returned.
        String newsString;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(inputPattern, Locale.US);
        try {
            Date date = simpleDateFormat.parse(inputDate);
            SimpleDateFormat newsdate = new SimpleDateFormat(outputFormat);
            return newsdate.format(date);
        } catch (ParseException e) {
            newsString = "";
            Log.d("TimeUtility", "Some error occured!");
        }
        return newsString;
    }

    /**
     * This function return last updated date in a specified format.
     *
     * @param lastUpdated1
     */
    public static String getLastUpdatedTime(final String lastUpdated1) {

        String newsString;
        // Reads a string in NEWS_DATE_FORMAT and returns only its date part as "MMMM dd, yyyy", or
        // an empty string when it cannot be parsed.
        newsString = parseDate(lastUpdated1, DateKeys.NEWS_DATE_FORMAT,
                DATE_PATTERN_NO_TIME);
        return newsString;

    }

    public static String getVideoDurationFormatted(String duration, Context context) {

        // duration is a whole number of seconds; a non-numeric string makes Long.parseLong throw
        // NumberFormatException. Example: "3725" gives 3725000 ms, so 1 hour, then 125000 ms left
        // gives 2 minutes, then 5000 ms left gives 5 seconds.
        long durationMills = TimeUnit.SECONDS.toMillis(Long.parseLong(duration));

        int hours = (int) TimeUnit.MILLISECONDS.toHours(durationMills);

        long remainingInMills = durationMills - TimeUnit.HOURS.toMillis(hours);

        int minutes = (int) TimeUnit.MILLISECONDS.toMinutes(remainingInMills);

        remainingInMills = remainingInMills - TimeUnit.MINUTES.toMillis(minutes);

        int seconds = (int) TimeUnit.MILLISECONDS.toSeconds(remainingInMills);

        // Each non-zero part becomes the number, a separator string resource and the plural unit;
        // zero parts are dropped, so 7200 seconds yields only the hours part.
        String hoursVal = String.valueOf(hours == 0 ? "" : hours + context.getResources()
                .getString(R.string.empty_char) +
                context.getResources().getQuantityString(R.plurals.time_hours, hours) + ", ");

        String minutesVal = String.valueOf(minutes == 0 ? "" : minutes + context.getResources()
                .getString(R.string.empty_char) +
                context.getResources().getQuantityString(R.plurals.time_mins, minutes) + ", ");

        String secondsVal = String.valueOf(seconds == 0 ? "" : seconds + context.getResources()
                .getString(R.string.empty_char) +
                context.getResources().getQuantityString(R.plurals.time_secs, seconds));

        String formattedTime = hoursVal + minutesVal + secondsVal;
        // Hours and minutes carry a trailing ", " in case more parts follow; when seconds is zero
        // the last part still ends with it, so it is cut here. An input of "0" returns an empty
        // string.
        if (formattedTime.endsWith(", ")) {
            formattedTime = formattedTime.substring(0, formattedTime.length() - 2);
        }

        return formattedTime;
    }

    /**
     * This function returns string containing details of the date sent in parameter.
     *
     * @param date
     */
    public static String getRelativeTime(Context context, Date date) {
        // Uses whole elapsed days first, then hours, then minutes, each from integer division that
        // truncates. Example: 30 hours ago gives 1 day and the singular day string; 90 minutes ago
        // gives 0 days, then 1 hour.
        Calendar calendar = Calendar.getInstance();
        long different = calendar.getTimeInMillis() - date.getTime();

        long secondsInMilli = 1000;
        long minutesInMilli = secondsInMilli * 60;
        long hoursInMilli = minutesInMilli * 60;
        long daysInMilli = hoursInMilli * 24;

        different = different / daysInMilli;
        String relativeTime;
        if (different > 1) {
            relativeTime = different + " " + context.getString(R.string.days_ago);
        } else if (different == 1) {
            relativeTime = different + " " + context.getString(R.string.day_ago);
        } else {
            different = (calendar.getTimeInMillis() - date.getTime()) / hoursInMilli;
            if (different > 1) {
                relativeTime = different + " " + context.getString(R.string.hours_ago);
            } else if (different == 1) {
                relativeTime = different + " " + context.getString(R.string.hour_ago);
            } else {
                // Anything under two minutes, including 0 minutes, uses the singular minute string
                // with its number in front.
                different = different = (calendar.getTimeInMillis() - date.getTime()) / minutesInMilli;
                if (different > 1) {
                    relativeTime = different + " " + context.getString(R.string.minutes_ago);
                } else {
                    relativeTime = different + " " + context.getString(R.string.minute_ago);
                }
            }
        }
        return relativeTime;
    }

    /**
     * Splits a count of minutes into zero-padded hours and minutes. Example: 125 gives 2 hours and
     * 5 minutes, formatted as "02:05".
     */
    public static String getHoursAndMinutes(int mins) {
        int minutes = mins % 60;
        int hours = mins / 60;

        return MessageFormat.format("{0}{1}:{2}{3}",
                hours < 10 ? "0" : "", hours,
                minutes < 10 ? "0" : "", minutes
        );
    }

    /**
     * Returns the absolute gap between the two dates as {days, hours, minutes, seconds,
     * milliseconds}, so the order of the arguments does not matter. Example: 90061001 ms apart
     * gives {1, 1, 1, 1, 1}. The UTC zone does not change the result, since only epoch
     * milliseconds are compared.
     */
    public static long[] getTimeDifference(Date date1, Date date2) {
        long[] results = new long[5];
        Calendar c1 = Calendar.getInstance();
        c1.setTimeZone(TimeZone.getTimeZone("UTC"));
        c1.setTime(date1);
        long timeInMilis1 = c1.getTimeInMillis();
        c1.setTime(date2);
        long timeDifference = Math.abs(c1.getTimeInMillis()- timeInMilis1);

        long day       = (timeDifference / 86400000);
        long hour      = ((timeDifference % 86400000) / 3600000);
        long minute    = ((timeDifference % 86400000) % 3600000) / 60000;
        long second    = (((timeDifference % 86400000) % 3600000) % 60000)/1000;
        long millisecond = ((timeDifference % 86400000) % 3600000) % 60000 % 1000;
        results[0] = day;
        results[1] = hour;
        results[2] = minute;
        results[3] = second;
        results[4] = millisecond;
        return results;
    }

    /**
     * True when the match ended after the moment noOfHour hours before now, which covers an end
     * time in the future; false for a null item.
     */
    public static boolean isHoursOld(int noOfHour, MatchItem item) {
        if (item != null) {
            Calendar matchEndCal = item.getMatchEndDateInCalender();
            Calendar currentCal = Calendar.getInstance();
            currentCal.add(Calendar.HOUR, -noOfHour);
            return currentCal.getTimeInMillis() < matchEndCal.getTimeInMillis();
        } else {
            return false;
        }
    }

    /**
     * Each input is split on "/" into month, day and year; the month number, counted from 1, picks
     * its entry in MONTHS_ARRAY_CAP. Example: "3/5" and "3/9" in the same year give "5 - 9", then
     * the month entry at index 2, then the year. Equal month and day give a single day. Any
     * failure (fewer than three parts, a non-numeric or out-of-range month, null input) returns an
     * empty string.
     */
    public static String getMatchesDateRangeString(String fromDate, String toDate) {
        String result;
        try {
            String fromDateArr[] = fromDate.split("/");
            String toDateArr[] = toDate.split("/");

            if (fromDateArr[1].equalsIgnoreCase(toDateArr[1]) && fromDateArr[0].equalsIgnoreCase(toDateArr[0])) {
                result = fromDateArr[1] + " " + MONTHS_ARRAY_CAP[Integer.parseInt(fromDateArr[0]) - 1];
            } else {
                if (fromDateArr[0].equalsIgnoreCase(toDateArr[0])) {
                    result = fromDateArr[1] + " - " + toDateArr[1] + " " + MONTHS_ARRAY_CAP[Integer.parseInt(fromDateArr[0]) - 1];
                } else {
                    result = fromDateArr[1] + " " + MONTHS_ARRAY_CAP[Integer.parseInt(fromDateArr[0]) - 1]
                            + " - " + toDateArr[1] + " " + MONTHS_ARRAY_CAP[Integer.parseInt(toDateArr[0]) - 1];
                }
            }

            // A range that crosses years ends with both years joined by "-"; otherwise the shared
            // year is appended once.
            if (!fromDateArr[2].equalsIgnoreCase(toDateArr[2])) {
                result = result + " " + fromDateArr[2] +  "-" + toDateArr[2];
            } else {
                result = result + " " + fromDateArr[2];
            }

        } catch (Exception e) {
            result = "";
        }

        return result;
    }

    public static boolean is24HoursAheadFromNow(MatchItem item) {
        if (item != null) {
            Calendar matchStartCal = item.getMatchStartDateInCalender();
            Calendar currentCal = Calendar.getInstance();

            long diff = matchStartCal.getTimeInMillis() - currentCal.getTimeInMillis();

            long diffSeconds = diff / 1000;
            // Integer division truncates toward zero, so a start 24 hours 59 minutes away still
            // counts as 24; a start already in the past gives a negative value and also returns
            // true. A null item returns false.
            int diffHours = (int) (diffSeconds / 3600);

            return 24 >= diffHours;
        } else {
            return false;
        }
    }

    /**
     * Returns null when the text does not match DATE_PATTERN, so callers must handle a null Date.
     */
    public static Date getNewsDate(String date) {
        Date date1 = null;
        SimpleDateFormat formatter = new SimpleDateFormat(DateKeys.DATE_PATTERN, Locale.US);
        try {
            date1 = formatter.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return date1;
    }

    /**
     * Builds today as ddMMyyyy with no separators; day 5 of month 3 gives "0503" followed by the
     * four-digit year. Calendar.MONTH counts from 0, hence the +1.
     */
    public static String getCurrentDateInDDMMYYYY() {
        StringBuilder builder = new StringBuilder();
        Calendar currentCal = Calendar.getInstance();

        int day = currentCal.get(Calendar.DAY_OF_MONTH);
        builder.append(day < 10 ? "0" + day : day);

        int month = currentCal.get(Calendar.MONTH)+1;
        builder.append(month < 10 ? "0" + month : month);

        builder.append(currentCal.get(Calendar.YEAR));

        return builder.toString();
    }

    public static String getThisMonthLastDayInDDMMYYYY() {
        StringBuilder builder = new StringBuilder();
        Calendar currentCal = Calendar.getInstance();

        // getActualMaximum uses the real length of the current month, such as 28 or 29 in
        // February.
        int day = currentCal.getActualMaximum(Calendar.DAY_OF_MONTH);
        builder.append(day < 10 ? "0" + day : day);

        int month = currentCal.get(Calendar.MONTH)+1;
        builder.append(month < 10 ? "0" + month : month);

        builder.append(currentCal.get(Calendar.YEAR));

        return builder.toString();
    }

    public static String getThisMonthFirstDayInDDMMYYYY() {
        StringBuilder builder = new StringBuilder();
        Calendar currentCal = Calendar.getInstance();

        builder.append("01");
        int month = currentCal.get(Calendar.MONTH)+1;
        builder.append(month < 10 ? "0" + month : month);

        builder.append(currentCal.get(Calendar.YEAR));

        return builder.toString();
    }

    /**
     * Produces "ddMMyyyy-ddMMyyyy" running from today, when endDate falls in the current month, or
     * else from the 1st, to the last day of endDate's month. The month check ignores the year. A
     * null endDate returns an empty string.
     */
    public static String getDateRangeInDDMMYYDDMMYYYY(Calendar endDate) {
        StringBuilder builder = new StringBuilder();
        if (endDate != null) {
            Calendar currentCal = Calendar.getInstance();
            int currentDate = currentCal.get(Calendar.DAY_OF_MONTH);
            int currentMonth = currentCal.get(Calendar.MONTH);

            if (currentMonth == endDate.get(Calendar.MONTH)) {
                builder.append((currentDate < 10 ? "0" + String.valueOf(currentDate) : currentDate));
            } else {
                builder.append("01");
            }

            builder.append(endDate.get(Calendar.MONTH) + 1 < 10 ? "0" + String.valueOf(endDate.get(Calendar.MONTH) + 1) : String.valueOf(endDate.get(Calendar.MONTH) + 1));

            builder.append(endDate.get(Calendar.YEAR));

            builder.append("-");
            // The last day of a month is always 28 or more, so it needs no zero padding.
            builder.append(endDate.getActualMaximum(Calendar.DAY_OF_MONTH));
            builder.append(endDate.get(Calendar.MONTH)+1 < 10 ? "0" + String.valueOf(endDate.get(Calendar.MONTH)+1) : String.valueOf(endDate.get(Calendar.MONTH) + 1));
            builder.append(endDate.get(Calendar.YEAR));
        }

        return builder.toString();
    }

    /**
     * Runs from the 1st of endDate's month to today when endDate is in the current month and year,
     * otherwise to that month's last day; the output format and null handling match the forward
     * version.
     */
    public static String getDateRangeInDDMMYYDDMMYYYYBackward(Calendar endDate) {
        StringBuilder builder = new StringBuilder();
        if (endDate != null) {
            Calendar currentCal = Calendar.getInstance();
            int currentDate = currentCal.get(Calendar.DAY_OF_MONTH);
            int currentMonth = currentCal.get(Calendar.MONTH);

            builder.append("01");

            builder.append(endDate.get(Calendar.MONTH)+1 < 10 ? "0" + String.valueOf(endDate.get(Calendar.MONTH)+1) : String.valueOf(endDate.get(Calendar.MONTH) + 1));

            builder.append(endDate.get(Calendar.YEAR));

            if (currentMonth == endDate.get(Calendar.MONTH) && currentCal.get(Calendar.YEAR) == endDate.get(Calendar.YEAR)) {
                builder.append("-");
                builder.append(currentCal.get(Calendar.DAY_OF_MONTH) < 10 ? "0" + currentCal.get(Calendar.DAY_OF_MONTH) : (currentCal.get(Calendar.DAY_OF_MONTH)));
            } else {
                builder.append("-");
                builder.append(endDate.getActualMaximum(Calendar.DAY_OF_MONTH));
            }

            builder.append(endDate.get(Calendar.MONTH)+1 < 10 ? "0" + String.valueOf(endDate.get(Calendar.MONTH)+1) : String.valueOf(endDate.get(Calendar.MONTH) + 1));
            builder.append(endDate.get(Calendar.YEAR));
        }

        return builder.toString();
    }

    /**
     * This function returns string containing details of the date sent in parameter.
     *
     * @param date
     */
    public static String getRelativeTime(Context context, long date) {
        // Works like the Date overload, but reads the clock once into current so all three
        // divisions use the same instant. Exactly one day or one hour, and anything under two
        // minutes, use the fixed one_* strings with no number in front.
        Calendar calendar = Calendar.getInstance();
        long current = calendar.getTimeInMillis();
        long different = current - date;

        long secondsInMilli = 1000;
        long minutesInMilli = secondsInMilli * 60;
        long hoursInMilli = minutesInMilli * 60;
        long daysInMilli = hoursInMilli * 24;

        different = different / daysInMilli;
        String relativeTime;
        if (different > 1) {
            relativeTime = different + " " + context.getString(R.string.days_ago);
        } else if (different == 1) {
            relativeTime = context.getString(R.string.one_day_ago);
        } else {
            different = (current - date) / hoursInMilli;
            if (different > 1) {
                relativeTime = different + " " + context.getString(R.string.hours_ago);
            } else if (different == 1) {
                relativeTime = context.getString(R.string.one_hour_ago);
            } else {
                different = (current - date) / minutesInMilli;
                if (different > 1) {
                    relativeTime = different + " " + context.getString(R.string.minutes_ago);
                } else {
                    relativeTime = context.getString(R.string.one_minute_ago);
                }
            }
        }
        return relativeTime;
    }
}
