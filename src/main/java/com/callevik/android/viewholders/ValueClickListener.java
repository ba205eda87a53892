/*
 * Opens the picker that suits the row's field kind when its value text is tapped: a member
 * multi-select for group_member, a multi-select over enum values for string_list, and a
 * single-select over enum values for any other kind. Each picker reports back through its own
 * callback class, which reads the holder, query, listener and query list kept here. Taps arrive
 * only while the value text is visible, which bind allows for group_member, string_list and
 * timestamp.
 */
package com.callevik.android.viewholders;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.android.ui.base.BaseActivity2;
import com.callevik.android.ui.delete.SearchResultListener;
import com.callevik.android.ui.filter.FormsFiltersActivity;
import com.callevik.android.ui.search.SearchQuery;
import com.callevik.policeERP.R;
import dialogs.ContactPickerDialog;
import validation.ValidationUtils;

import java.util.ArrayList;
import java.util.UUID;

class ValueClickListener implements View.OnClickListener {
	final DefaultFormFilterViewHolder holder;
	/**
	 * The property's description as passed by bind, the same string that bind's switches test.
	 */
	final String description;
	final Context context;
	final SearchQuery query;
	/**
	 * Group id used to load the members offered in the picker.
	 */
	final UUID uuid;
	final SearchResultListener listener;
	final ArrayList queries;
	final ArrayList enumList;
	final ModelSchemaProperty property;

	ValueClickListener(DefaultFormFilterViewHolder holder, String description, Context context, SearchQuery query, UUID uuid, SearchResultListener listener, ArrayList queries, ArrayList enumList, ModelSchemaProperty property) {
		this.holder = holder;
		this.description = description;
		this.context = context;
		this.query = query;
		this.uuid = uuid;
		this.listener = listener;
		this.queries = queries;
		this.enumList = enumList;
		this.property = property;
	}

	@Override
	public void onClick(View view) {
		if (description.equals("group_member")) {
			final BaseActivity2 formsFiltersActivity = (FormsFiltersActivity) context;
			// Ids stored in the query, as strings or UUIDs, are added to the holder's selection so
			// the picker opens with them ticked.
			if (ValidationUtils.isNotEmpty(query.getStringValues())) {
				for (Object userId : query.getStringValues()) {
					if (userId instanceof String) {
						holder.selectedUserIds.add(UUID.fromString((String) userId));
					} else if (userId instanceof UUID) {
						holder.selectedUserIds.add(((UUID) userId));
					}
				}
			}

			ArrayList<ModelGroupMember> members = (ArrayList<ModelGroupMember>) (formsFiltersActivity.appComponent.getGroupMemberDao().getGroupMembers(uuid));
			ArrayList<String> memberNames = holder.extractUserNames(members);
			// Preselected names are derived from the ids in member order, matching the order in
			// which the picker lists them.
			ArrayList<String> selectedUserNames = holder.findUserNames(holder.selectedUserIds, members);

			ContactPickerDialog.showMultiSelect(memberNames, selectedUserNames, null, "", false, new GroupMemberSelectCallback(this, members));
		} else if (description.equals("string_list")) {
			ArrayList<String> selectedStrings = new ArrayList<>();
			// Without stored values, the picker opens with nothing ticked.
			if (ValidationUtils.isNotEmpty(query.getStringValues())) {
				selectedStrings = query.getStringValues();
			}

			// With no enum values there is nothing to choose, so a not-found toast is shown
			// instead of an empty picker.
			if (ValidationUtils.isNotEmpty(enumList)) {
				ContactPickerDialog.showMultiSelect(enumList, selectedStrings, "", "", true, new StringListSelectCallback(this));
			} else {
				Toast.makeText(context, R.string.no_data_found, Toast.LENGTH_LONG).show();
			}
		} else {
			// Every other kind, timestamp included, gets a single-select over enumList;
			// EnumItemSelectListener ignores positions outside that list.
			ContactPickerDialog.showSingleSelect(enumList, "No tag", null, false, new EnumItemSelectListener(this), true);
		}
	}
}
