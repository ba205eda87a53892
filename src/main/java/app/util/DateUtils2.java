/*
 * Converts between millisecond timestamps, Date objects and display strings, and computes [from,
 * to] millisecond ranges for named filters. Each formatting method builds its own SimpleDateFormat
 * per call, so no formatter is shared between threads. formatDateTime writes the same "yyyy-MM-dd
 * HH:mm:ss" pattern that convertDateFormat parses. formatRelativeDate uses formatTime12h for
 * same-day dates.
 */
package app.util;

import com.callevik.android.ui.base.ApplicationFile;
import com.callevik.policeERP.R;

import validation.ValidationUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils2 {

    // Formats a timestamp in milliseconds as "dd MMM, HH:mm:ss"
    public static String formatTimestamp(Long timestamp) {
        if(timestamp == null)return null;

        String formatPattern = "dd MMM, HH:mm:ss";
        // No locale is given, so month abbreviations follow the device language and time zone,
        // whereas the other formatters here fix Locale.US.
        DateFormat simpleDateFormat = new SimpleDateFormat(formatPattern);
        Date finalTimeStamp = new Date(timestamp);
        try {
            return simpleDateFormat.format(finalTimeStamp);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
    /**Parses a date string with the given format, or "dd MMM yyyy" when no format is given.**/

    public static Date parseDate(String date, String format) {
        if(date == null) return null;
        String finalFormat = ValidationUtils.isNullOrEmpty(format) ? "dd MMM yyyy" : format;
        // An empty format also falls back to "dd MMM yyyy". Locale.US means month names must be
        // English. A string that fails to parse gives null, the same as a null date.
        SimpleDateFormat formatter = new SimpleDateFormat(finalFormat, Locale.US);
        Date finalDate = null;
        try {
            finalDate = formatter.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return finalDate;
    }
    public static String formatTime12h(Date timestamp) {
        // "aa" adds the AM/PM marker, so 14:05 becomes "02:05 PM"; a null timestamp throws.
        final SimpleDateFormat format = new SimpleDateFormat("hh:mm aa", Locale.US);
        return format.format(timestamp);
    }
    public static Date addDays(Date date, int days) {
        Calendar cal = Calendar.getInstance();
        // Calendar carries the change across month and year boundaries, so adding 3 days to day 30
        // of a 31-day month lands on day 2 of the next month.
        cal.setTime(date);
        cal.add(Calendar.DATE, days); //minus number would decrement the days
        return cal.getTime();
    }

    /**
     * Returns [from, to] in milliseconds. to stays at value except for "Last month" and
     * "Yesterday", which move it back to the start of the current month or day. Only hour, minute
     * and second are reset, so the millisecond part of value carries into every midnight bound.
     * Unknown criteria act like "Last 1 day"; a null value or criteria throws.
     */
    public static ArrayList<Long> getDateRange(Long value, int selectedValue, String filterCriteria) {
        Calendar dateFromCalendarToCompare = Calendar.getInstance();
        dateFromCalendarToCompare.setTimeInMillis(value);

        Calendar dateToCalendarToCompare = Calendar.getInstance();
        dateToCalendarToCompare.setTimeInMillis(value);
        switch (filterCriteria) {
            case "This month": {
                // Example: a value on day 15 at 10:30 gives from = day 1 at 00:00 and to = day 15
                // at 10:30.
                dateFromCalendarToCompare.set(Calendar.DATE, 1);
                dateFromCalendarToCompare.set(Calendar.MINUTE, 0);
                dateFromCalendarToCompare.set(Calendar.SECOND, 0);
                dateFromCalendarToCompare.set(Calendar.HOUR_OF_DAY, 0);
                break;
            }
            case "Last month": {
                // from becomes day 1 of the previous month at 00:00 and to becomes day 1 of this
                // month at 00:00, so the current month is excluded.
                dateFromCalendarToCompare.add(Calendar.MONTH, -1);
                dateFromCalendarToCompare.set(Calendar.DATE, 1);
                dateFromCalendarToCompare.set(Calendar.MINUTE, 0);
                dateFromCalendarToCompare.set(Calendar.SECOND, 0);
                dateFromCalendarToCompare.set(Calendar.HOUR_OF_DAY, 0);

                dateToCalendarToCompare.set(Calendar.DATE, 1);
                dateToCalendarToCompare.set(Calendar.MINUTE, 0);
                dateToCalendarToCompare.set(Calendar.SECOND, 0);
                dateToCalendarToCompare.set(Calendar.HOUR_OF_DAY, 0);
                break;
            }

            case "Today": {
                dateFromCalendarToCompare.set(Calendar.MINUTE, 0);
                dateFromCalendarToCompare.set(Calendar.SECOND, 0);
                dateFromCalendarToCompare.set(Calendar.HOUR_OF_DAY, 0);
                break;
            }
            case "Yesterday": {
                // from is midnight the day before and to is midnight today, covering exactly one
                // calendar day.
                dateFromCalendarToCompare.add(Calendar.DATE, -1);
                dateFromCalendarToCompare.set(Calendar.MINUTE, 0);
                dateFromCalendarToCompare.set(Calendar.SECOND, 0);
                dateFromCalendarToCompare.set(Calendar.HOUR_OF_DAY, 0);

                dateToCalendarToCompare.set(Calendar.MINUTE, 0);
                dateToCalendarToCompare.set(Calendar.SECOND, 0);
                dateToCalendarToCompare.set(Calendar.HOUR_OF_DAY, 0);
                break;
            }

            case "Last 7 days": {
                dateFromCalendarToCompare.add(Calendar.DAY_OF_YEAR, -7);
                break;
            }

            case "Last 3 days": {
                dateFromCalendarToCompare.add(Calendar.DAY_OF_YEAR, -3);
                break;
            }

            case "Last 1 day": {
                dateFromCalendarToCompare.add(Calendar.DAY_OF_YEAR, -1);
                break;
            }

            case "Last 15 days": {
                dateFromCalendarToCompare.add(Calendar.DAY_OF_YEAR, -15);
                break;
            }

            case "Last 30 days": {
                dateFromCalendarToCompare.add(Calendar.DAY_OF_YEAR, -30);
                break;
            }

            case "Days": {
                // "Days", "Weeks" and "Months" go back selectedValue units and keep the time of
                // day, so 2 with "Weeks" moves from back 14 days.
                dateFromCalendarToCompare.add(Calendar.DAY_OF_YEAR, -selectedValue);
                break;
            }
            case "Weeks": {
                dateFromCalendarToCompare.add(Calendar.WEEK_OF_YEAR, -selectedValue);
                break;
            }
            case "Months": {
                dateFromCalendarToCompare.add(Calendar.MONTH, -selectedValue);
                break;
            }
            default: {
                dateFromCalendarToCompare.add(Calendar.DAY_OF_YEAR, -1);
                break;
            }
        }

        ArrayList<Long> dateRange = new ArrayList<>();
        dateRange.add(dateFromCalendarToCompare.getTimeInMillis());
        dateRange.add(dateToCalendarToCompare.getTimeInMillis());

        return dateRange;
    }

    public String formatDateTime(Date date) {
        if(date == null) return null;
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(date);
    }

    public String convertDateFormat(boolean showYear, String inputDate ) {;

        // Rewrites a "yyyy-MM-dd HH:mm:ss" string with 12-hour time, with or without the year, so
        // an input time of 14:05:00 comes out as "02:05 PM" after the day and month. A null or
        // mismatched inputDate prints the exception and gives null.
        SimpleDateFormat outputFormat = showYear ? new SimpleDateFormat("dd MMM yyyy hh:mm a", Locale.US) : new SimpleDateFormat("dd MMM hh:mm a", Locale.US);

        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.US);

        try {
            return outputFormat.format(inputFormat.parse(inputDate));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Compares the calendar days of now and the target, across a year's end too. 0 gives the
     * 12-hour time, 1 the yesterday string, and anything else, including future days, gives
     * "dd MMM yyyy".
     */
    public String formatRelativeDate(Date targetDate) {
        Calendar calender = Calendar.getInstance();
        Calendar calenderTarget = Calendar.getInstance();
        calenderTarget.setTime(targetDate);

        int days = calender.get(Calendar.DAY_OF_YEAR) - calenderTarget.get(Calendar.DAY_OF_YEAR);
        int years = calender.get(Calendar.YEAR) - calenderTarget.get(Calendar.YEAR);
        // Example: now is day 1 and the target is day 365 of a 365-day previous year, so days = 1
        // - 365 + 365 = 1, which gives the yesterday string.
        if (years == 1) {
            days += calenderTarget.getActualMaximum(Calendar.DAY_OF_YEAR);
        } else if (years != 0) {
            days = -1;
        }

        if (days == 0) {
            return DateUtils2.formatTime12h(targetDate);
        } else if(days == 1){
            return ApplicationFile.getInstance().getResources().getString(R.string.yesterday);
        } else {
            final SimpleDateFormat format = new SimpleDateFormat("dd MMM yyyy", Locale.US);;
            return format.format(targetDate);

        }
    }

}
