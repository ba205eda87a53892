package com.callevik.android.ui.Contacts;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.callevik.android.forwardMessage.ActivityForwardMessage;
import com.callevik.android.models.ModelContact;
import com.callevik.android.ui.groups.GroupAndContactAdapter;
import com.callevik.policeERP.R;

import java.util.ArrayList;
import java.util.List;

import app.callbacks.StringCallback;
import app.navigation.ActivityNavigator;
import di.AppComponent;

/**
 * A pickable list of groups, colleagues or the members of one group (the mode: "GROUPS",
 * "colleagues", "groupMembers" ...), as GroupAndContactAdapter lists them. With contact support an
 * entry on top opens the device contacts to invite someone. Contacts handed over as already
 * selected start selected on the forward screen.
 */
public class ContactsFragment extends ContactsFragmentHiltBase implements StringCallback {

    private static final String ARG_MODE = "mode";
    private static final String ARG_ADD_CONTACT_SUPPORT = "addContactSupport";
    private static final String ARG_GROUP_ID = "groupId";
    private static final String ARG_SELECTED_CONTACTS = "selectedContacts";

    public GroupAndContactAdapter adapter;
    public String mode;
    private String groupId;
    private boolean addContactSupport;

    public static ContactsFragment newInstance(String mode, boolean addContactSupport) {
        ContactsFragment fragment = new ContactsFragment();
        Bundle args = new Bundle();
        args.putString(ARG_MODE, mode);
        args.putBoolean(ARG_ADD_CONTACT_SUPPORT, addContactSupport);
        fragment.setArguments(args);
        fragment.mode = mode;
        return fragment;
    }

    /** The members of one group. */
    public static ContactsFragment newGroupInstance(String mode, String groupId) {
        ContactsFragment fragment = newInstance(mode, false);
        fragment.getArguments().putString(ARG_GROUP_ID, groupId);
        return fragment;
    }

    /** Like newInstance, with contacts that start selected. */
    public static ContactsFragment newSelectionInstance(String mode, boolean addContactSupport, ArrayList<ModelContact> selectedContacts) {
        ContactsFragment fragment = newInstance(mode, addContactSupport);
        fragment.getArguments().putSerializable(ARG_SELECTED_CONTACTS, selectedContacts);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        mode = args.getString(ARG_MODE);
        groupId = args.getString(ARG_GROUP_ID);
        addContactSupport = args.getBoolean(ARG_ADD_CONTACT_SUPPORT, false);
        List<ModelContact> selectedContacts = (List<ModelContact>) args.getSerializable(ARG_SELECTED_CONTACTS);
        if (selectedContacts != null && getActivity() instanceof ActivityForwardMessage) {
            for (ModelContact contact : selectedContacts) {
                ((ActivityForwardMessage) getActivity()).selectedIds.add(contact.getUserId().toString());
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        if (addContactSupport) {
            TextView inviteView = new TextView(inflater.getContext());
            inviteView.setText(R.string.contacts);
            int padding = (int) (16 * getResources().getDisplayMetrics().density);
            inviteView.setPadding(padding, padding, padding, padding);
            inviteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new ActivityNavigator().openContactsList(requireActivity());
                }
            });
            root.addView(inviteView);
        }
        RecyclerView recyclerView = new RecyclerView(inflater.getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        AppComponent appComponent = repository != null ? repository : AppComponent.Companion.getInstance();
        adapter = groupId != null
                ? new GroupAndContactAdapter(requireActivity(), requireActivity().getIntent(), mode, groupId, objectMapper, sessionStore, appComponent)
                : new GroupAndContactAdapter(requireActivity(), requireActivity().getIntent(), mode, objectMapper, sessionStore, appComponent);
        recyclerView.setAdapter(adapter);
        root.addView(recyclerView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        return root;
    }

    /** Lists the colleagues whose name, phone or e-mail matches the query; all of them for none. */
    public void searchColleagues(String query, String searchBy) {
        if (adapter == null) {
            return;
        }
        if (query == null || query.isEmpty()) {
            adapter.loadItems();
            adapter.notifyDataSetChanged();
            return;
        }
        adapter.replaceItems(new ArrayList<>(AppComponent.Companion.getInstance().getContactDao().searchContacts(query)));
    }

    @Override
    public void onTextChanged(String text) {
        if ("colleagues".equals(mode)) {
            searchColleagues(text, null);
        } else if (adapter != null) {
            adapter.filterItems(text, null);
        }
    }
}
