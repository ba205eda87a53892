/*
 * Receives the user names ticked in the member picker, turns them into ids, and stores those ids
 * on the holder and in the query. It then shows the matching names joined by commas and passes the
 * query list to the listener; an empty or missing selection leaves everything as it was.
 */
package com.callevik.android.viewholders;

import java.util.ArrayList;
import java.util.UUID;

import app.callbacks.ListCallback;
import app.util.ChatTextUtils;
import validation.ValidationUtils;

class GroupMemberSelectCallback implements ListCallback {
	final ValueClickListener valueListener;
	final ArrayList members;

	GroupMemberSelectCallback(ValueClickListener valueListener, ArrayList members) {
		this.valueListener = valueListener;
		this.members = members;
	}

	@Override
	public void onLoaded(ArrayList selectedUserNames) {
		if (ValidationUtils.isNotEmpty(selectedUserNames)) {
			valueListener.query.setStringValues(new ArrayList<UUID>());
			// Names go to ids and back to names, so the shown text follows member order and any
			// name that matches no member is dropped.
			ArrayList<UUID> selectedUserIds = valueListener.holder.findUserIds(selectedUserNames, members);
			ArrayList<String> selectedUsernames = valueListener.holder.findUserNames(selectedUserIds, members);

			valueListener.holder.selectedUserIds = selectedUserIds;
			valueListener.query.setStringValues(selectedUserIds);
			String displayName = ChatTextUtils.joinStringList(selectedUsernames, ",");
			valueListener.holder.valueTextView.setText(displayName);
			valueListener.listener.onQueriesLoaded(valueListener.queries);
		}
	}
}
