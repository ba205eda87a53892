/*
 * Opens a single-choice picker over the operators allowed for this row; OperatorItemSelectListener
 * applies the choice, reading the holder, options, context and query kept here.
 */
package com.callevik.android.viewholders;

import android.content.Context;
import android.view.View;

import com.callevik.android.ui.search.SearchQuery;
import dialogs.ContactPickerDialog;

import java.util.ArrayList;

class OperatorClickListener implements View.OnClickListener {
	final DefaultFormFilterViewHolder holder;
	/**
	 * The list bind built for the field's kind; it is empty for kinds that have no operators.
	 */
	final ArrayList options;
	final Context context;
	final SearchQuery query;

	OperatorClickListener(DefaultFormFilterViewHolder holder, ArrayList options, Context context, SearchQuery query) {
		this.holder = holder;
		this.options = options;
		this.context = context;
		this.query = query;
	}

	@Override
	public void onClick(View view) {
		ContactPickerDialog.showSingleSelect(options, "No tag", null, false, new OperatorItemSelectListener(this), false);
	}
}
