/*
 * Writes the picked operator both into the row's label, switching it to black text, and into the
 * query.
 */
package com.callevik.android.viewholders;

import android.view.View;
import android.widget.AdapterView;

import com.callevik.policeERP.R;
import app.api.ItemSelectionListener;
import dialogs.ContactPickerDialog;

class OperatorItemSelectListener implements ItemSelectionListener {
	final OperatorClickListener clickListener;

	OperatorItemSelectListener(OperatorClickListener clickListener) {
		this.clickListener = clickListener;
	}

	@Override
	public void onItemSelected(AdapterView<?> adapterView, View view, int listPosition, long id, ContactPickerDialog dialog, Object object) {
		// The position indexes the options list shown by OperatorClickListener; the listener is
		// not called here, and the query object simply holds the new operator until the next
		// onQueriesLoaded call.
		clickListener.holder.operator.setText((CharSequence) clickListener.options.get(listPosition));
		clickListener.holder.operator.setTextColor(clickListener.context.getResources().getColor(R.color.black_text));
		clickListener.query.setOperator((String) clickListener.options.get(listPosition));
	}
}
