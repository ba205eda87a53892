package com.callevik.android.ui.Contacts;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

import androidx.fragment.app.ListFragment;

/**
 * The device contacts (those with a phone number), by display name, optionally narrowed to the
 * names matching a search query. Picking one hands its contact URI to the host
 * (ContactPickListener); closing the list without a pick tells the host so.
 */
public class FragmentAddContactsList extends ListFragment {

    /** The host of the list. */
    public interface ContactPickListener {
        void onContactPicked(Uri contactUri);

        /** The list closed without a contact picked. */
        void onContactPickCancelled();
    }

    private ContactPickListener listener;
    private String searchQuery;
    private SimpleCursorAdapter adapter;
    private boolean picked;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof ContactPickListener) {
            listener = (ContactPickListener) context;
        }
    }

    @Override
    public void onDetach() {
        boolean changingConfigurations = getActivity() != null && getActivity().isChangingConfigurations();
        super.onDetach();
        if (!picked && listener != null && !changingConfigurations) {
            listener.onContactPickCancelled();
        }
        listener = null;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (adapter != null && adapter.getCursor() != null) {
            adapter.getCursor().close();
        }
        adapter = new SimpleCursorAdapter(requireContext(), android.R.layout.simple_list_item_1, null,
                new String[]{ContactsContract.Contacts.DISPLAY_NAME}, new int[]{android.R.id.text1}, 0);
        setListAdapter(adapter);
        loadContacts();
    }

    /** Shows only the contacts whose name matches the query (all of them for null). */
    public void setSearchQuery(String query) {
        searchQuery = query;
        if (adapter != null) {
            loadContacts();
        }
    }

    private void loadContacts() {
        Uri uri = searchQuery != null && !searchQuery.isEmpty()
                ? Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_FILTER_URI, Uri.encode(searchQuery))
                : ContactsContract.Contacts.CONTENT_URI;
        Cursor cursor = null;
        try {
            cursor = requireContext().getContentResolver().query(uri,
                    new String[]{ContactsContract.Contacts._ID, ContactsContract.Contacts.LOOKUP_KEY, ContactsContract.Contacts.DISPLAY_NAME},
                    ContactsContract.Contacts.HAS_PHONE_NUMBER + " = 1", null,
                    ContactsContract.Contacts.DISPLAY_NAME + " COLLATE LOCALIZED ASC");
        } catch (SecurityException e) {
            // Without the contacts permission the list stays empty.
            e.printStackTrace();
        }
        Cursor old = adapter.swapCursor(cursor);
        if (old != null) {
            old.close();
        }
    }

    @Override
    public void onListItemClick(ListView listView, View view, int position, long id) {
        Cursor cursor = adapter.getCursor();
        if (listener == null || cursor == null || !cursor.moveToPosition(position)) {
            return;
        }
        Uri contactUri = ContactsContract.Contacts.getLookupUri(
                cursor.getLong(cursor.getColumnIndexOrThrow(ContactsContract.Contacts._ID)),
                cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.Contacts.LOOKUP_KEY)));
        picked = true;
        listener.onContactPicked(contactUri);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adapter != null && adapter.getCursor() != null) {
            adapter.getCursor().close();
        }
    }
}
