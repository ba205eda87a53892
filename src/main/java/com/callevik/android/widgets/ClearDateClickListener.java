package com.callevik.android.widgets;

/**
 * Told by DatePickerLayout when the clear-date text is clicked.
 */
public interface ClearDateClickListener {

    void onClick();
}
