package com.callevik.android.ui.Contacts;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.callevik.android.widgets.EmptyRecyclerView;

import com.callevik.android.ui.base.ApplicationFile;
import com.callevik.android.ui.groups.GroupAndContactAdapter;
import com.callevik.policeERP.R;

import app.callbacks.StringCallback;
import di.AppComponent;

/**
 * The contacts tab of a home screen: the colleagues the user chats with (GroupAndContactAdapter,
 * "colleagues", newest chat first), each with its last message, time and unread count (the
 * adapter's compact rows), and an empty message that the adapter shows while nothing is listed.
 * The search text filters the list.
 */
public class ContactsTabFragment extends Fragment implements StringCallback {

    /** The tab's views, as the adapter reaches them. */
    public Binding binding;

    public GroupAndContactAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        EmptyRecyclerView recyclerView = new EmptyRecyclerView(inflater.getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        root.addView(recyclerView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // The list's own empty state, which a search that finds nothing replaces by its message.
        recyclerView.setEmptyState(R.string.no_contact_is_found, R.drawable.no_contact_found_icon, R.string.empty_string);
        binding = new Binding(new Content(recyclerView, recyclerView.getEmptyView()));

        adapter = new GroupAndContactAdapter(requireActivity(), requireActivity().getIntent(), "colleagues",
                ApplicationFile.getInstance().getObjectMapper(), ApplicationFile.getInstance().getSession(),
                AppComponent.Companion.getInstance(), true);
        recyclerView.setAdapter(adapter);
        return root;
    }

    @Override
    public void onTextChanged(String text) {
        if (adapter != null) {
            adapter.onTextChanged(text);
        }
    }

    /** The views of the tab. */
    public static class Binding {
        public final Content content;

        Binding(Content content) {
            this.content = content;
        }
    }

    /** The list and its empty message; the message shows while the list is empty. */
    public static class Content {
        public final EmptyRecyclerView recyclerView;
        public final View emptyLayout;

        Content(EmptyRecyclerView recyclerView, View emptyLayout) {
            this.recyclerView = recyclerView;
            this.emptyLayout = emptyLayout;
        }

        public void showViews() {
            emptyLayout.setVisibility(View.VISIBLE);
        }

        public void hideViews() {
            emptyLayout.setVisibility(View.GONE);
        }
    }
}
