package com.callevik.android.widgets;

/**
 * Told by DatePickerLayout when the remove-filter text is clicked.
 */
public interface RemoveFilterClickListener {

    void onClick();
}
