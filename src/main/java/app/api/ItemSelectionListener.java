/*
 * Reports a picked adapter entry together with the contact picker dialog and an associated object.
 */
package app.api;

import android.view.View;
import android.widget.AdapterView;

import dialogs.ContactPickerDialog;

public interface ItemSelectionListener {
    void onItemSelected(AdapterView<?> parent, View view, int position, long id, ContactPickerDialog dialog, Object object);
}
