// Stand-in for com.archit.calendardaterangepicker.customviews.DateRangeCalendarView (archit's
// CalendarDateRangePicker, not served): a month grid with previous/next buttons; the first tapped day
// is the start of the range and the next one (on or after it) the end.
package com.archit.calendardaterangepicker.customviews;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class DateRangeCalendarView extends LinearLayout {

    private static final int SELECTED = 0xff3f51b5;
    private static final int IN_RANGE = 0xffc5cae9;

    private final TextView monthTitle;
    private final TextView[] cells = new TextView[42];
    private final Calendar month = Calendar.getInstance();
    private Calendar startDate;
    private Calendar endDate;

    public DateRangeCalendarView(Context context) {
        this(context, null);
    }

    public DateRangeCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);

        LinearLayout header = new LinearLayout(context);
        header.setGravity(Gravity.CENTER_VERTICAL);
        Button previous = new Button(context);
        previous.setText("<");
        previous.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                month.add(Calendar.MONTH, -1);
                render();
            }
        });
        Button next = new Button(context);
        next.setText(">");
        next.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                month.add(Calendar.MONTH, 1);
                render();
            }
        });
        monthTitle = new TextView(context);
        monthTitle.setGravity(Gravity.CENTER);
        header.addView(previous, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        header.addView(monthTitle, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        header.addView(next, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        String[] dayNames = new DateFormatSymbols(Locale.getDefault()).getShortWeekdays();
        LinearLayout names = row(context);
        for (int i = 0; i < 7; i++) {
            TextView name = cell(context);
            name.setText(dayNames[Calendar.SUNDAY + i]);
            names.addView(name, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
        for (int r = 0; r < 6; r++) {
            LinearLayout week = row(context);
            for (int c = 0; c < 7; c++) {
                final TextView day = cell(context);
                day.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onDayTapped((Calendar) v.getTag());
                    }
                });
                cells[r * 7 + c] = day;
                week.addView(day, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
            }
        }
        toMonthOf(Calendar.getInstance());
    }

    /** Selects the range and shows the month of its start. */
    public void setSelectedDateRange(Calendar startDate, Calendar endDate) {
        this.startDate = midnight(startDate);
        this.endDate = midnight(endDate);
        toMonthOf(startDate);
    }

    /** The first day picked, or null. */
    public Calendar getStartDate() {
        return startDate;
    }

    /** The last day picked, or null while only the start is picked. */
    public Calendar getEndDate() {
        return endDate;
    }

    private void onDayTapped(Calendar day) {
        if (day == null) {
            return;
        }
        if (startDate == null || endDate != null || day.before(startDate)) {
            startDate = day;
            endDate = null;
        } else {
            endDate = day;
        }
        render();
    }

    private void toMonthOf(Calendar date) {
        month.setTimeInMillis(midnight(date).getTimeInMillis());
        month.set(Calendar.DAY_OF_MONTH, 1);
        render();
    }

    private void render() {
        monthTitle.setText(new SimpleDateFormat("MMMM yyyy", Locale.getDefault()).format(month.getTime()));
        int lead = month.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        int days = month.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int i = 0; i < cells.length; i++) {
            TextView cell = cells[i];
            int dayOfMonth = i - lead + 1;
            if (dayOfMonth < 1 || dayOfMonth > days) {
                cell.setText("");
                cell.setTag(null);
                cell.setBackgroundColor(Color.TRANSPARENT);
                continue;
            }
            Calendar day = (Calendar) month.clone();
            day.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            cell.setText(String.valueOf(dayOfMonth));
            cell.setTag(day);
            boolean selected = sameDay(day, startDate) || sameDay(day, endDate);
            boolean inRange = startDate != null && endDate != null && day.after(startDate) && day.before(endDate);
            cell.setBackgroundColor(selected ? SELECTED : inRange ? IN_RANGE : Color.TRANSPARENT);
            cell.setTextColor(selected ? Color.WHITE : Color.BLACK);
        }
    }

    private static boolean sameDay(Calendar day, Calendar other) {
        return other != null && day.getTimeInMillis() == other.getTimeInMillis();
    }

    private LinearLayout row(Context context) {
        LinearLayout row = new LinearLayout(context);
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return row;
    }

    private static TextView cell(Context context) {
        TextView cell = new TextView(context);
        cell.setGravity(Gravity.CENTER);
        cell.setPadding(0, 16, 0, 16);
        return cell;
    }

    private static Calendar midnight(Calendar date) {
        if (date == null) {
            return null;
        }
        Calendar day = Calendar.getInstance();
        day.clear();
        day.set(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        return day;
    }
}
