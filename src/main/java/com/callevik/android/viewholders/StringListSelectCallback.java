/*
 * Takes the strings ticked in the multi-select picker, shows them comma-joined in black, stores
 * the list as the query's string values, and hands the query list to the listener.
 */
package com.callevik.android.viewholders;

import com.callevik.policeERP.R;
import app.callbacks.ListCallback;
import app.util.ChatTextUtils;
import validation.ValidationUtils;

import java.util.ArrayList;

class StringListSelectCallback implements ListCallback {
	final ValueClickListener valueListener;

	StringListSelectCallback(ValueClickListener valueListener) {
		this.valueListener = valueListener;
	}

	@Override
	public void onLoaded(ArrayList arrayList) {
		// An empty result is ignored, so unticking everything keeps the previous selection.
		if (ValidationUtils.isNotEmpty(arrayList)) {
			String options = ChatTextUtils.joinWithSeparator(arrayList, ",");
			valueListener.holder.valueTextView.setText(options);
			valueListener.holder.valueTextView.setTextColor(valueListener.context.getResources().getColor(R.color.black_text));
			valueListener.query.setStringValues(arrayList);
			valueListener.listener.onQueriesLoaded(valueListener.queries);
		}
	}
}
