/*
 * Declares what a group-member screen offers its presenter beyond toasts: closing itself, showing
 * a result id, opening intents, filtering and listing contacts, showing errors and reacting to
 * leaving a group.
 */
package com.callevik.android.ui.groups;

import android.content.Intent;

import com.callevik.android.ui.base.ToastPresenterView;

public interface ActivityGroupMemberView extends ToastPresenterView {
    public void finishView();
    public void showResult(String id);

    void openIntent(Intent intent);

    void filterContacts(String filter, android.widget.ArrayAdapter contactsAdapter);

    /**
     * Receives the usual list-click arguments together with the picker dialog the click came from.
     */
    void onContactSelected(android.widget.AdapterView<?> parent, android.view.View view, int position, long id, dialogs.ContactPickerDialog dialog);

    void showAllContacts(android.widget.ArrayAdapter contactsAdapter);

    void showError(String message);

    void onGroupLeft();
}
