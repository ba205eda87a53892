package com.callevik.android.widgets;

/**
 * Told by DatePickerLayout when the date field is clicked.
 */
public interface DatePickerClickListener {

    void onClick();
}
