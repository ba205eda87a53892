package dates;

import android.content.Context;

import com.callevik.policeERP.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date texts of the app: timestamps (epoch milliseconds) formatted with a pattern, the chat date
 * divider label ("Today", "Yesterday" or the date) and day comparisons.
 */
public final class DateFormatUtils {

    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    private DateFormatUtils() {
    }

    public static String format(String pattern, long timestamp) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(timestamp));
    }

    public static String formatDate(String pattern, long timestamp) {
        return format(pattern, timestamp);
    }

    /** Midnight at the start of the timestamp's day, local time. */
    public static long startOfDay(long timestamp) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    public static boolean isSameDay(Date first, Date second) {
        return startOfDay(first.getTime()) == startOfDay(second.getTime());
    }

    /** True when the timestamp lies no more than the given number of days from now. */
    public static boolean isWithinDays(Long timestamp, float days) {
        return timestamp != null && Math.abs(System.currentTimeMillis() - timestamp) <= (long) (days * DAY_MILLIS);
    }

    public static boolean convertTimestamp(Long timestamp, float days) {
        return isWithinDays(timestamp, days);
    }

    /** The chat date divider: "Today", "Yesterday" or the date, e.g. "12 Mar 2024". */
    public static String formatDividerDate(long timestamp, Context context) {
        long today = startOfDay(System.currentTimeMillis());
        long day = startOfDay(timestamp);
        if (day == today) {
            return context.getString(R.string.today);
        }
        Calendar yesterday = Calendar.getInstance();
        yesterday.setTimeInMillis(today);
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        if (day == yesterday.getTimeInMillis()) {
            return context.getString(R.string.yesterday);
        }
        return format("dd MMM yyyy", timestamp);
    }

    public static String formatTime(long timestamp, Context context) {
        return formatDividerDate(timestamp, context);
    }

    public static String formatChatDate(long timestamp, Context context) {
        return formatDividerDate(timestamp, context);
    }
}
