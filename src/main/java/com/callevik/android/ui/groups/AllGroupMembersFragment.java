/*
 * Shows the members of one group in a list that can be narrowed by a search query. onCreateView
 * reads the group id from the arguments and looks up the group and the logged-in user's membership
 * through the repository. It then asks the presenter to load members and builds the adapter only
 * when that membership was found. The presenter reports back through showMembers, showLoading and
 * hideProgressBar. Search text narrows the shown list through filterMembers, and a
 * GroupMembersChangedEvent received between onAttach and onDetach triggers a reload.
 */
package com.callevik.android.ui.groups;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.miguelcatalan.materialsearchview.MaterialSearchView;
import com.callevik.android.adapters.GroupMembersAdapter;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.ui.base.ApplicationFile;
import com.callevik.android.widgets.EmptyRecyclerView;
import com.callevik.policeERP.R;
import events.GroupMembersChangedEvent;
import app.util.ViewUtilities;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class AllGroupMembersFragment extends HiltInjectedFragment implements AllGroupMembersView,
        MaterialSearchView.OnQueryTextListener, MaterialSearchView.SearchViewListener {
    /**
     * Package-private so AllGroupMembersFragmentInjector can assign it; it must be set before
     * onCreateView, which calls getDisposables and loadGroupMembers on it.
     */
    AllGroupMembersFragmentPresenter<AllGroupMembersView> presenter;
    private EmptyRecyclerView recyclerView;
    private UUID groupId;
    private ModelGroup group;
    private MaterialSearchView searchView;
    private io.reactivex.disposables.CompositeDisposable disposables;
    private ProgressBar progressBar;
    private GroupMembersAdapter adapter;
    /**
     * Full member list from the last showMembers call; the adapter is built with this same
     * instance, so the in-place clear and addAll in showMembers change what it holds.
     */
    private List<ModelGroupMember> members = new ArrayList<>();
    /**
     * Final, so filterMembers refills one instance; the adapter is pointed at it whenever a filter
     * runs.
     */
    private final List<ModelGroupMember> filteredMembers = new ArrayList<>();
    /**
     * Stays null when the group or the logged-in user's membership is not found, and then no
     * adapter is created.
     */
    private ModelGroupMember currentMember = null;


    /**
     * Filters the members by user name.
     *
     * @param filterQuery the filter query
     */
    private void filterMembers(String filterQuery) {
        // The match is a case-insensitive substring test, so "ann" matches "Joanna" and an empty
        // query keeps every member; results go into a local list first and are then copied into
        // the field.
        List<ModelGroupMember> filteredMembers = new ArrayList<>();
        for (ModelGroupMember member : members) {
            if (member.getUserName().toLowerCase().contains(filterQuery.toLowerCase())) {
                filteredMembers.add(member);
            }
        }

        this.filteredMembers.clear();
        this.filteredMembers.addAll(filteredMembers);
        // The adapter is null when no membership was found, so filtering then only updates the
        // field.
        if (adapter != null) {
            adapter.setMembers(this.filteredMembers);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean onQueryTextChange(String filterQuery) {
        filterMembers(filterQuery);

        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String filterQuery) {
        filterMembers(filterQuery);

        return false;
    }


    /**
     * Reads the group id from the arguments bundle.
     *
     * @param bundle the bundle
     */
    private void readGroupId(Bundle bundle) {
        if (bundle == null)
            return;
        // A null bundle leaves groupId null; a missing key passes null to UUID.fromString, which
        // throws NullPointerException, and a malformed string throws IllegalArgumentException.
        this.groupId = UUID.fromString(bundle.getString("groupId"));
    }

    /**
     * Sets up the recycler view and its adapter.
     */
    private void setupRecyclerView(ModelGroup group, ModelGroupMember member) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(),
                DividerItemDecoration.VERTICAL));
        // The adapter gets the full members list and shares the presenter's CompositeDisposable,
        // fetched in onCreateView before this call.
        adapter = new GroupMembersAdapter(ViewUtilities.unwrapBaseContext(getContext()),
                group, member, members, disposables);
        recyclerView.setAdapter(adapter);
    }

    private void loadMembers() {
        // group may be null if the lookup in onCreateView failed and is passed on as is; loaded
        // members come back through showMembers.
        presenter.loadGroupMembers(group, currentMember);
    }

    @Override
    public void showMembers(List members) {
        // Contents are replaced in place, keeping the instance the adapter was built with;
        // pointing the adapter back at the full list drops any active filter.
        this.members.clear();
        this.members.addAll(members);
        if (adapter != null) {
            adapter.setMembers(this.members);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showLoading() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgressBar() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onSearchViewClosed() {

    }

    @Override
    public void onSearchViewShown() {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Paired with the unregister call in onDetach, so events arrive for the whole time the
        // fragment is attached.
        de.greenrobot.event.EventBus.getDefault().register(this);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.loaction_search_menu, menu);
        MenuItem item = menu.findItem(R.id.action_search);
        // The icon is mutated before tinting so the color filter stays on this drawable instance
        // and does not spread to other users of the shared drawable state.
        Drawable searchIcon = menu.findItem(R.id.action_search).getIcon();
        if (searchIcon != null) {
            searchIcon.mutate();
            searchIcon.setColorFilter(ContextCompat.getColor(getContext(), R.color.toolbarTextColor), PorterDuff.Mode.SRC_ATOP);
        }

        // searchView is assigned in onCreateView, so this relies on the options menu being created
        // after the view.
        searchView.setMenuItem(item);

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.fragment_all_users, container, false);
        setHasOptionsMenu(true);
        // Taken before setupRecyclerView runs, so the adapter receives the presenter's container.
        disposables = presenter.getDisposables();

        progressBar = fragmentView.findViewById(R.id.horizontal_progress_bar);
        recyclerView = fragmentView.findViewById(R.id.empty_recycler_view);
        Toolbar toolbar = fragmentView.findViewById(R.id.allUserToolbar);
        searchView = fragmentView.findViewById(R.id.search_view);
        searchView.setHint(getContext().getString(R.string.search));
        searchView.setCursorDrawable(R.drawable.cursor_white);
        toolbar.setTitle(getContext().getString(R.string.text_all_group_members));
        // The toolbar becomes the action bar, with the up button, only when the host is an
        // ActivityGroupMembers.
        if (getContext() != null && getContext() instanceof ActivityGroupMembers) {
            ((ActivityGroupMembers) getContext()).setSupportActionBar(toolbar);
            ((ActivityGroupMembers) getContext()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        readGroupId(getArguments());
        group = repository.getGroupDao().getGroup(groupId);
        searchView.setOnQueryTextListener(this);
        if (group != null)
            currentMember = repository.getGroupMemberDao().getGroupMember(group, ApplicationFile.getInstance().getSession().getLoggedInUserId());
        // Runs before the adapter exists; showMembers then fills only the list, which
        // setupRecyclerView hands to the new adapter.
        loadMembers();
        // Without a membership no adapter is attached, so the list stays empty even after members
        // load.
        if (currentMember != null)
            setupRecyclerView(group, currentMember);
        return fragmentView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        de.greenrobot.event.EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(GroupMembersChangedEvent event) {
        if (adapter != null) {
            // The immediate notify redraws the current data; fresh members arrive through
            // showMembers, which notifies again.
            loadMembers();
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // An open search is closed on stop, so the search bar is collapsed when the fragment
        // returns.
        if (searchView.isSearchOpen())
            searchView.closeSearch();
    }

}
