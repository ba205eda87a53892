/*
 * Opens a single-choice picker over the form names when the form label is tapped. The pick goes to
 * a FormPickerItemListener, which reads the activity and both lists back from this object.
 */
package com.callevik.android.ui.filter;

import android.view.View;

import java.util.ArrayList;

import dialogs.ContactPickerDialog;

class FormPickerClickListener implements View.OnClickListener {
    final FormsFiltersActivity activity;
    /**
     * names is built from forms in the same order, so a picked position indexes either list.
     */
    final ArrayList names;
    final ArrayList forms;

    FormPickerClickListener(FormsFiltersActivity activity, ArrayList names, ArrayList forms) {
        this.activity = activity;
        this.names = names;
        this.forms = forms;
    }

    @Override
    public void onClick(View view) {
        ContactPickerDialog.showSingleChoice(names, "No tag", null, false, new FormPickerItemListener(this),true);
    }
}
