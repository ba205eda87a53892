/*
 * Applies a single choice from the enum picker to the filter row: it shows the chosen entry in
 * black, stores it as the query's scalar value, and passes the query list to the listener.
 */
package com.callevik.android.viewholders;

import android.view.View;
import android.widget.AdapterView;

import com.callevik.policeERP.R;
import app.api.ItemSelectionListener;
import dialogs.ContactPickerDialog;
import validation.ValidationUtils;

class EnumItemSelectListener implements ItemSelectionListener {
	final ValueClickListener valueListener;

	EnumItemSelectListener(ValueClickListener valueListener) {
		this.valueListener = valueListener;
	}

	@Override
	public void onItemSelected(AdapterView<?> adapterView, View view, int listPosition, long id, ContactPickerDialog dialog, Object object) {
		// An out-of-range position or an empty or missing enum list is ignored and leaves the row
		// unchanged; the shown text is read from the property, while the stored value comes from
		// the enumList captured at bind.
		if (ValidationUtils.isNotEmpty(valueListener.enumList) && listPosition >= 0 && listPosition < valueListener.enumList.size()) {
			valueListener.holder.valueTextView.setText(valueListener.property.getEnumList().get(listPosition));
			valueListener.holder.valueTextView.setTextColor(valueListener.context.getResources().getColor(R.color.black_text));
			valueListener.query.setValue((String) valueListener.enumList.get(listPosition));
			valueListener.listener.onQueriesLoaded(valueListener.queries);
		}
	}
}
