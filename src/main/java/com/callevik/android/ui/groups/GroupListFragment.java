/*
 * Lists groups and contacts through GroupAndContactAdapter and shows a welcome and join layout
 * while the adapter has no items. onCreateView builds the views and the adapter from the OPEN_MODE
 * argument. onResume attaches the adapter and layout manager, restores the scroll position that
 * onPause saved in static fields, and reloads items unless a tag query is active. The event bus
 * registration is made in onStart or onResume and removed in onPause. GroupMembership, GroupField
 * and CacheClearEvent events then trigger either a full reload or a single-group update.
 */
package com.callevik.android.ui.groups;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.callevik.android.models.ModelCompanyUserProfile;
import com.callevik.android.models.ModelContact;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.ui.UsersAndGroupList.ActivityAssociatedUserAndGroupList;
import com.callevik.android.ui.base.ApplicationFile;
import com.callevik.android.widgets.EmptyRecyclerView;
import com.callevik.policeERP.R;
import app.callbacks.StringCallback;
import app.holders.CacheClearEvent;
import app.holders.GroupField;
import app.holders.GroupMembership;
import app.navigation.ActivityNavigator;
import app.util.ViewUtilities;
import validation.ValidationUtils;

import java.sql.SQLException;
import java.util.List;
import java.util.UUID;

public class GroupListFragment extends HiltInjectedFragmentTwo implements StringCallback {
    public EmptyRecyclerView listView;
    public HorizontalScrollView horizontalScrollView;
    public LinearLayout containerView;
    public TextView descriptionText, createGroupButton, joinGroupText, joinTagDescriptionText;
    public GroupAndContactAdapter adapter;
    /**
     * Package-private so GroupListFragmentInjector can assign it.
     */
    GroupListPresenter<Object> presenter;
    private LinearLayoutManager layoutManager;
    /**
     * True while a non-empty query is active; onResume and GroupMembership events then skip full
     * reloads, so the adapter's query results are not replaced.
     */
    private boolean isTagQuery = false;
    /**
     * Static, so the value survives recreation of the fragment and is shared by every instance; -1
     * means nothing saved and no scroll happens on resume.
     */
    private static int scrollPosition = -1;

    /**
     * The scroll offset.
     */
    private static int scrollOffset = -1;




    /** UI Elements **/

    /**
     * The Join group button.
     */
    private Button joinGroupButton;




    ImageView chatFab;
    ImageView joinGroupIcon;
    LinearLayout addGroupContainer;

    /**
     * New instance group list fragment.
     *
     * @return the group list fragment
     */
    public static GroupListFragment newInstance() {
        GroupListFragment fragment = new GroupListFragment();
        Bundle args = new Bundle();
        // onCreateView calls getString on getArguments() directly, so an instance created without
        // these arguments throws NullPointerException there.
        args.putString("OPEN_MODE", "GROUPS");
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Gets recycler view.
     *
     * @return the recycler view
     */
    public EmptyRecyclerView getRecyclerView() {
        return listView;
    }


    /**
     * Hide views.
     */
    public void hideViews() {
        joinGroupIcon.setVisibility(View.GONE);
        joinGroupText.setVisibility(View.GONE);
        joinGroupButton.setVisibility(View.GONE);
    }


    /**
     * Show views.
     */
    public void showViews() {

        containerView.setVisibility(View.VISIBLE);
        joinGroupText.setVisibility(View.VISIBLE);
        joinGroupButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onTextChanged(String query) {
        // Any query that ValidationUtils.isNotEmpty accepts marks a tag query before the text is
        // passed to the adapter.
        isTagQuery = ValidationUtils.isNotEmpty(query);
        adapter.onTextChanged(query);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.simple_recycler_view, container, false);
        listView = (EmptyRecyclerView) view.findViewById(R.id.listview);
        horizontalScrollView = (HorizontalScrollView) view.findViewById(R.id.horizontalScrollView);
        containerView = (LinearLayout) view.findViewById(R.id.containerView);
        chatFab = (ImageView) view.findViewById(R.id.fab_new_chat);
        // requireActivity() must return an ActivityAssociatedUserAndGroupList; any other type throws
        // ClassCastException here.
        final ActivityAssociatedUserAndGroupList activity = (ActivityAssociatedUserAndGroupList) requireActivity();
        final Context context = ViewUtilities.unwrapBaseContext(getContext());
        createGroupButton = (TextView) view.findViewById(R.id.recycle_view_btn_add);
        joinGroupText = (TextView) view.findViewById(R.id.layout_welcome_tv_join_group);
        descriptionText = (TextView) view.findViewById(R.id.recycle_view_tv_description);
        joinTagDescriptionText = (TextView) view.findViewById(R.id.recycle_view_tv_join_tag_description);
        joinGroupIcon = (ImageView) view.findViewById(R.id.layout_welcome_iv_join_group);
        addGroupContainer = (LinearLayout) view.findViewById(R.id.recylcle_view_layout_add_group_contact);
        joinGroupButton = (Button) view.findViewById(R.id.button_join_group);
        // Built once per view; onResume reattaches it, and onPause reads the first visible
        // position from it.
        layoutManager = new LinearLayoutManager(ViewUtilities.unwrapBaseContext(listView.getContext()));

        String fromDBOrAll = getArguments().getString("OPEN_MODE");
        // A new adapter is created on every onCreateView, so the empty check below depends on what
        // the constructor has already loaded.
        adapter = new GroupAndContactAdapter(requireActivity(), requireActivity().getIntent(), fromDBOrAll, objectMapper, sessionStore, repository);
        chatFab.setVisibility(View.VISIBLE);

        // In the empty branch several views are made visible and then hidden again further down,
        // so the last setVisibility call on each view decides what is shown.
        if (adapter.items == null || adapter.items.size() == 0) {
            joinGroupButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.openJoinGroup();
                }
            });
            descriptionText.setText("");
            descriptionText.setVisibility(View.GONE);
            TextView exploreMoreButton = (TextView) view.findViewById(R.id.layout_welcome_tv_explore_more);
            exploreMoreButton.setText(R.string.explore_more_option);
            exploreMoreButton.setVisibility(View.VISIBLE);
            exploreMoreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.openOptionsMenu();
                }
            });
            addGroupContainer.setVisibility(View.VISIBLE);
            if (listView != null)
                listView.setLayoutManager(layoutManager);
            createGroupButton.setText(R.string.create_group);
            createGroupButton.setVisibility(View.GONE);
            descriptionText.setVisibility(View.GONE);
            exploreMoreButton.setVisibility(View.GONE);
            createGroupButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new ActivityNavigator().openCreateGroup(context);
                }
            });


            // The session's join tag fills the format argument of the welcome string.
            joinGroupText.setText(getString(R.string.join_tag_welcome_description, ApplicationFile.getInstance().getSession().getJoinTag()));
        } else {
            // When there are items, the welcome views are hidden and only the chat button gets a
            // click handler.
            joinTagDescriptionText.setVisibility(View.GONE);
            joinGroupIcon.setVisibility(View.GONE);
            addGroupContainer.setVisibility(View.GONE);
            createGroupButton.setVisibility(View.GONE);
            joinGroupText.setVisibility(View.GONE);
            chatFab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityNavigator.openNewChat(requireActivity());
                }
            });
        }
        // This overrides the visibility set in either branch: the create button shows only when
        // the "group" permission is held.
        createGroupButton.setVisibility(resourceManager.hasPermission("group")
                ? View.VISIBLE : View.GONE);
        // Runs after both branches, so the chat button ends hidden whatever the item count.
        chatFab.setVisibility(View.GONE);

        return view;
    }


    public void onEventMainThread(GroupMembership membership) {
        if (membership != null && ValidationUtils.isFalse(isTagQuery))
            listView.post(new Runnable() {
                @Override
                public void run() {
                    // A group that has not been joined updates just that entry; a joined
                    // membership or a missing group reloads all items.
                    if (membership.group != null && ValidationUtils.isFalse(membership.getJoined())) {
                        adapter.updateGroup(membership.group);
                    } else
                        adapter.loadItems();
                }
            });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Each register and unregister call is guarded by isRegistered, because this EventBus
        // throws when the same subscriber registers twice.
        if (de.greenrobot.event.EventBus.getDefault().isRegistered(this))
            de.greenrobot.event.EventBus.getDefault().unregister(this);

        // The saved position is -1 when no item is visible, which makes onResume skip the scroll.
        scrollPosition = layoutManager.findFirstVisibleItemPosition();
        View currentFirstVisibleItem = listView.getChildAt(0);
        scrollOffset = (currentFirstVisibleItem == null) ? 0 : (currentFirstVisibleItem.getTop() - listView.getPaddingTop());
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!de.greenrobot.event.EventBus.getDefault().isRegistered(this))
            de.greenrobot.event.EventBus.getDefault().register(this);
        // The adapter and layout manager are set again on every resume, using the instances built
        // in onCreateView.
        listView.setAdapter(adapter);
        listView.setLayoutManager(layoutManager);
        if (adapter.items == null || adapter.items.size() == 0)
            addGroupContainer.setVisibility(View.GONE == View.GONE ? View.VISIBLE : View.VISIBLE);
        else
            addGroupContainer.setVisibility(View.GONE);

        // Only the position is restored; the list scrolls so that item is visible, without
        // applying the saved offset.
        if (scrollPosition != -1)
            listView.scrollToPosition(scrollPosition);

        List<ModelCompanyUserProfile> users = repository.getCompanyUserProfileDao().getAll();
        List<ModelContact> usersFromPhone = repository.getContactDao().getAll();
        if (users != null && users.size() > 0 || (usersFromPhone != null && usersFromPhone.size() > 0)) {
        }
        // A full reload is skipped during a tag query so the query results stay.
        if (ValidationUtils.isFalse(isTagQuery))
            adapter.loadItems();
        try {
            // Location permissions are checked only when the tracker table has rows; a
            // SQLException is printed and ignored, so the resume still completes.
            if (!repository.getTrackerDao().getDao().queryForAll().isEmpty())
                ApplicationFile.getInstance().checkLocationPermissions();
        } catch (SQLException ignore) {
            ignore.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering here as well means events arrive from start, even before the first resume.
        if (!de.greenrobot.event.EventBus.getDefault().isRegistered(this))
            de.greenrobot.event.EventBus.getDefault().register(this);
    }

    public void onEventMainThread(final GroupField event) {
        // Every GroupField event reloads all items, even during a tag query.
        adapter.loadItems();
    }

    public void onEventMainThread(CacheClearEvent event) {
        ModelGroup group = null;
        if (ValidationUtils.isNotNull(event) && ValidationUtils.isNotNull(event.groupId)) {
            // The event's id string is parsed as a UUID, and a malformed value throws
            // IllegalArgumentException; when no group is found, nothing is updated.
            group = repository.getGroupDao().getGroup(UUID.fromString(event.groupId));
        }
        if (ValidationUtils.isNotNull(group))
            adapter.updateGroup(group);
    }
}
