/*
 * Shows a dialog where the user picks a date range on a calendar view and hands it to a
 * DateRangeListener. Callers open it through show or showWithDates, which set the listener, and
 * optionally an initial range as epoch-millisecond strings, before the fragment is shown.
 * onCreateView then wires up a preset spinner, month-to-date and year-to-date radio buttons, and
 * OK and Cancel buttons. Each preset replaces the calendar's selection with a range that ends at
 * the current moment. OK reports the start as chosen and the end stretched to the last millisecond
 * of its day, then closes the dialog.
 */
package com.callevik.android.ui.delete;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.Spinner;

import com.archit.calendardaterangepicker.customviews.DateRangeCalendarView;
import com.callevik.policeERP.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import validation.ValidationUtils;
import app.util.ViewUtilities;
import app.api.DateRangeListener;

public class DateRangePickerFragment extends DialogFragment {
    DateRangeCalendarView calendarView;
    RadioButton mtdRadioButton;
    RadioButton ytdRadioButton;
    Button okButton;
    Button cancelButton;
    Spinner spinner;

    /**
     * Set only by the static show methods before the dialog is shown. onCreate closes the dialog
     * when it is missing, so the OK handler can rely on it being present.
     */
    DateRangeListener listener;
    /**
     * Epoch milliseconds as decimal text, read in onCreateView. The empty default means no initial
     * range is drawn.
     */
    private String startDateString = "";
    private String endDateString = "";

    /**
     * Opens the dialog with no initial range, under the tag "inputDialogFragment", in the
     * activity's framework fragment manager.
     */
    public static void show(Activity context, DateRangeListener listener) {
        DateRangePickerFragment inputDialogFragment = new DateRangePickerFragment();
        inputDialogFragment.listener = listener;
        inputDialogFragment.show(context.getFragmentManager(), "inputDialogFragment");

    }

    /**
     * Works like show, but start and end must be epoch milliseconds as decimal strings.
     * onCreateView parses them with Long.parseLong, and a non-numeric value fails there with
     * NumberFormatException.
     */
    public static void showWithDates(Activity context, DateRangeListener listener, String start, String end) {
        DateRangePickerFragment inputDialogFragment = new DateRangePickerFragment();
        inputDialogFragment.listener = listener;
        inputDialogFragment.startDateString = start;
        inputDialogFragment.endDateString = end;
        inputDialogFragment.show(context.getFragmentManager(), "inputDialogFragment");
    }

    /**
     * Selects from midnight on day 1 of the current month to the present moment. For example, at
     * 14:30 on day 15 the range runs from day 1 00:00 to day 15 14:30. HOUR_OF_DAY is set and the
     * smaller fields are cleared so the start falls exactly on midnight.
     */
    public void selectThisMonth() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.clear(Calendar.MINUTE);
        c.clear(Calendar.SECOND);
        c.clear(Calendar.MILLISECOND);
        c.set(Calendar.DAY_OF_MONTH, 1);
        System.out.println("Start of the month:       " + c.getTime());
        System.out.println("... in milliseconds:      " + c.getTimeInMillis());
        calendarView.setSelectedDateRange(c, Calendar.getInstance());
    }

    public void selectThisWeek() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.clear(Calendar.MINUTE);
        c.clear(Calendar.SECOND);
        c.clear(Calendar.MILLISECOND);
        // 1 is Calendar.SUNDAY. Weeks are taken to start on Sunday, so this lands on the Sunday
        // on or before today.
        c.setFirstDayOfWeek(Calendar.SUNDAY);
        c.set(Calendar.DAY_OF_WEEK, 1);
        System.out.println("Start of the month:       " + c.getTime());
        System.out.println("... in milliseconds:      " + c.getTimeInMillis());

        calendarView.setSelectedDateRange(c, Calendar.getInstance());
    }

    /**
     * Selects from midnight on 1 January of the current year to now. Calendar months count from 0,
     * so MONTH 0 is January.
     */
    public void selectThisYear() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.clear(Calendar.MINUTE);
        c.clear(Calendar.SECOND);
        c.clear(Calendar.MILLISECOND);
        c.set(Calendar.MONTH, 0);
        c.set(Calendar.DAY_OF_MONTH, 1);
        System.out.println("Start of the month:       " + c.getTime());
        System.out.println("... in milliseconds:      " + c.getTimeInMillis());

        calendarView.setSelectedDateRange(c, Calendar.getInstance());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Re-created by the framework: the listener and dates given to show() are gone, so the
        // dialog closes; the screen's date picker opens it again.
        if (listener == null) {
            dismiss();
        }
    }

    /**
     * Returns the default dialog; the content comes from onCreateView.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.date_range_picker, container, false);
        calendarView = view.findViewById(R.id.calendar);
        mtdRadioButton = view.findViewById(R.id.mtdButton);
        ytdRadioButton = view.findViewById(R.id.ytdButton);
        okButton = view.findViewById(R.id.okBtn);
        cancelButton = view.findViewById(R.id.cancelBtn);
        spinner = view.findViewById(R.id.spinner);

        // The order here fixes the positions that onItemSelected switches on: 0 is the prompt, 1
        // this year, 2 this month and 3 this week. Adding or reordering entries needs the same
        // change there.
        List<String> categories = new ArrayList<String>();
        categories.add(getString(R.string.select_range));
        categories.add(getString(R.string.this_year));
        categories.add(getString(R.string.this_month));
        categories.add(getString(R.string.this_week));


        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, categories);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setSelection(0);
        spinner.setAdapter(dataAdapter);

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position 0 is the prompt entry, which the spinner also reports when it is first
                // laid out. Returning here keeps whatever range is already shown, including one
                // preset through showWithDates.
                if (i == 0) {
                    return;
                }

                if (i == 1) {
                    selectThisYear();
                } else if (i == 2) {
                    selectThisMonth();
                } else if (i == 3) {
                    selectThisWeek();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Fill dates if they are not empty
        if (ValidationUtils.isNotEmpty(startDateString)
                && ValidationUtils.isNotEmpty(endDateString)) {
            // A preset needs both ends to be non-empty. Each string is read as epoch milliseconds,
            // formatted as dd-MM-yyyy in the default time zone and split on the dashes, so index 0
            // is the day, 1 the month and 2 the year. The month drops by 1 because Calendar months
            // count from 0, so text 05-03 gives day 5 and month index 2.
            String[] sdate = (new SimpleDateFormat("dd-MM-yyyy", Locale.US)).format(Long.parseLong(startDateString)).split("-");
            int year = Integer.parseInt(sdate[2]), month = Integer.parseInt(sdate[1]) - 1, day = Integer.parseInt(sdate[0]);
            // Starts from today at midnight and then takes the parsed year, month and day, so the
            // start sits at 00:00 of that day whatever time of day the millisecond value carried.
            Calendar cal = Calendar.getInstance();
            cal.set(Calendar.HOUR_OF_DAY, 0);
            cal.clear(Calendar.MINUTE);
            cal.clear(Calendar.SECOND);
            cal.clear(Calendar.MILLISECOND);
            cal.set(Calendar.YEAR, year);
            cal.set(Calendar.MONTH, month);
            cal.set(Calendar.DAY_OF_MONTH, day);
            Calendar startCalendar = cal;

            String[] edate = (new SimpleDateFormat("dd-MM-yyyy", Locale.US)).
                    format(Long.parseLong(endDateString)).split("-");
            int endYear = Integer.parseInt(edate[2]), endMonth = Integer.parseInt(edate[1]) - 1, endDay = Integer.parseInt(edate[0]);
            // A fresh instance is needed here. Reusing cal would also move startCalendar, since
            // both names would point at one object.
            cal = Calendar.getInstance();
            cal.set(Calendar.HOUR_OF_DAY, 0);
            cal.clear(Calendar.MINUTE);
            cal.clear(Calendar.SECOND);
            cal.clear(Calendar.MILLISECOND);
            cal.set(Calendar.YEAR, endYear);
            cal.set(Calendar.MONTH, endMonth);
            cal.set(Calendar.DAY_OF_MONTH, endDay);
            Calendar endCalendar = cal;

            calendarView.setSelectedDateRange(startCalendar, endCalendar
            );
        }

        // Click Listeners
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Until both ends of the range are chosen, OK only shows a toast.
                if (calendarView.getStartDate() == null || calendarView.getEndDate() == null) {
                    ViewUtilities.showShortToast(getString(R.string.please_select_start_and_end_date));
                    return;
                }

                // Copies are taken so that pushing the end to the last millisecond of its day
                // leaves the calendar view's own Calendar objects untouched.
                Calendar startCalendar = Calendar.getInstance();
                startCalendar.setTimeInMillis(calendarView.getStartDate().getTimeInMillis());
                Calendar endCalendar = Calendar.getInstance();
                endCalendar.setTimeInMillis(calendarView.getEndDate().getTimeInMillis());
                // Moves the end to 23:59:59.999 so the whole last day falls inside the range. An
                // end chosen as day 10 is reported as day 10 23:59:59.999, while the start keeps
                // the time the view holds.
                endCalendar.set(Calendar.HOUR_OF_DAY, 23);
                endCalendar.set(Calendar.MINUTE, 59);
                endCalendar.set(Calendar.SECOND, 59);
                endCalendar.set(Calendar.MILLISECOND, 999);

                listener.onRangeSelected(startCalendar.getTime(), endCalendar.getTime());
                dismiss();

            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // Month to date: the same range as selectThisMonth, from midnight on day 1 of this month
        // to now.
        mtdRadioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Calendar c = Calendar.getInstance();
                c.set(Calendar.HOUR_OF_DAY, 0);
                c.clear(Calendar.MINUTE);
                c.clear(Calendar.SECOND);
                c.clear(Calendar.MILLISECOND);
                c.set(Calendar.DAY_OF_MONTH, 1);
                System.out.println("Start of the month:       " + c.getTime());
                System.out.println("... in milliseconds:      " + c.getTimeInMillis());
                calendarView.setSelectedDateRange(c, Calendar.getInstance());
            }
        });
        // Year to date: the same range as selectThisYear, from midnight on 1 January to now.
        ytdRadioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Calendar c = Calendar.getInstance();
                c.set(Calendar.HOUR_OF_DAY, 0);
                c.clear(Calendar.MINUTE);
                c.clear(Calendar.SECOND);
                c.clear(Calendar.MILLISECOND);
                c.set(Calendar.MONTH, 0);
                c.set(Calendar.DAY_OF_MONTH, 1);
                System.out.println("Start of the month:       " + c.getTime());
                System.out.println("... in milliseconds:      " + c.getTimeInMillis());

                calendarView.setSelectedDateRange(c, Calendar.getInstance());
            }
        });


        return view;
    }

}
