package app.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/** The last message's date on the group and contact rows. */
public class DateUtils2Test {

    @Test
    public void aMessageFromTheSameDayAYearAgoShowsItsDate() {
        Calendar yearAgo = Calendar.getInstance();
        yearAgo.add(Calendar.YEAR, -1);
        if (yearAgo.get(Calendar.DAY_OF_YEAR) != Calendar.getInstance().get(Calendar.DAY_OF_YEAR)) {
            // Past a 29 February the same date has another day number: step to the same one.
            yearAgo.set(Calendar.DAY_OF_YEAR, Calendar.getInstance().get(Calendar.DAY_OF_YEAR));
        }

        assertEquals(new SimpleDateFormat("dd MMM yyyy", Locale.US).format(yearAgo.getTime()),
                new DateUtils2().formatRelativeDate(yearAgo.getTime()));
    }
}
