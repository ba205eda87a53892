/*
 * Handles a pick in the form picker. Picking the form that is already selected does nothing; any
 * other pick selects that form in the activity and clears its existing filter queries.
 */
package com.callevik.android.ui.filter;

import android.view.View;
import android.widget.AdapterView;

import app.api.ItemSelectionListener;
import com.callevik.android.models.ModelForm;
import dialogs.ContactPickerDialog;

class FormPickerItemListener implements ItemSelectionListener {
    final FormPickerClickListener clickListener;

    FormPickerItemListener(FormPickerClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id, ContactPickerDialog dialog, Object selectedItem) {
        ModelForm selectedForm = clickListener.activity.selectedForm;
        // Forms are compared by form id. position indexes the forms list, which works because
        // names was built from forms in the same order.
        if (selectedForm != null && selectedForm.getFormId().equals(((ModelForm) clickListener.forms.get(position)).getFormId())) {
            return;
        }
        clickListener.activity.selectForm(clickListener.forms, clickListener.names, position, true);
    }
}
