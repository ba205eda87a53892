/*
 * Binds a group tile in the navigation list and opens the assigned-task list for that group.
 * bindNode styles the title, shows the view-more controls, and wires a click that opens the node.
 * It also looks up the group, the logged-in user's membership in it, and an in-progress/pending
 * status from the repository. showAssignedTaskList builds an AssignedTaskListFragment from those
 * three fields, so it relies on bindNode having run first. Every transaction it commits is tagged
 * with the holder's random tag.
 */
package com.callevik.android.viewholders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.callevik.android.adapters.NavigationTileAdapter;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.models.NavigationNode;
import com.callevik.android.models.StatusModel;
import com.callevik.android.models.TextConfiguration;
import com.callevik.android.ui.base.ApplicationFile;
import com.callevik.android.ui.form.assignedTask.AssignedTaskListFragment;
import com.callevik.policeERP.R;

import java.util.UUID;

import validation.ValidationUtils;
import app.util.CollectionUtils;
import app.navigation.MasterPreferences;
import app.formfields.FormFieldViews;
import util.log.Logger;

public class GroupTasksViewHolder extends TileViewHolder {

    /**
     * Generated once per holder, so every fragment this holder adds or swaps in carries the same
     * tag string, distinct from other holders' tags.
     */
    private final UUID fragmentTag = UUID.randomUUID();

    private final TextView viewMoreTextView;
    private final ImageView viewMoreImageView;
    private final RelativeLayout titleAndOptionsView;
    private final ObjectMapper objectMapper;
    private final MasterPreferences actionHandler;

    /**
     * These three are set only by bindNode and read by showAssignedTaskList; before the first bind
     * they are null.
     */
    private StatusModel statusModel;
    private ModelGroup modelGroup;
    private ModelGroupMember modelGroupMember;

    public GroupTasksViewHolder(View itemView, NavigationTileAdapter adapter, ObjectMapper objectMapper, MasterPreferences actionHandler) {
        super(itemView, adapter);

        viewMoreTextView = itemView.findViewById(R.id.textView_view_more);
        viewMoreImageView = itemView.findViewById(R.id.imageView_view_more);
        titleAndOptionsView = itemView.findViewById(R.id.titleAndOptionsView);
        this.objectMapper = objectMapper;
        this.actionHandler = actionHandler;
    }

    @Override
    public void bindNode(final NavigationNode node, final int position) {

        if (tileTextView != null) {
            TextConfiguration config = null;
            // Both levels of the layout config are checked so that a missing one leaves config
            // null instead of throwing; the title is then styled with a null config.
            if (ValidationUtils.isNotNull(node.getTileLayoutConfig()) && ValidationUtils.isNotNull(node.getTileLayoutConfig().getTileNameConfiguration())) {
                config = node.getTileLayoutConfig().getTileNameConfiguration();
            }
            tileTextView.setText(FormFieldViews.styleText(tileTextView, node.getLocalisedTitle(), config));
        }

        viewMoreTextView.setVisibility(View.VISIBLE);
        viewMoreImageView.setVisibility(View.VISIBLE);

        if (titleAndOptionsView != null) {
            titleAndOptionsView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks on label-type nodes do nothing.
                    if (ValidationUtils.isFalse(node.isLabelType())) {
                        adapter.openNode(node);
                    }
                }
            });
        }

        // UUID.fromString throws IllegalArgumentException when the group id is not in UUID form,
        // so the node must carry a valid one before it is bound.
        final UUID groupId = UUID.fromString(node.getGroupId());
        modelGroup = adapter.getRepository().getGroupDao().getGroup(groupId);
        modelGroupMember = adapter.getRepository().getGroupMemberDao().getGroupMember(groupId, ApplicationFile.getInstance().getSession().getLoggedInUserId());
        statusModel = new StatusModel("In Progress/Pending", adapter.activity.getString(R.string.in_progress_pending), 0);
        statusModel.setSubText(adapter.activity.getString(R.string.tasks_that_are_still_to_be_completed));

    }

    public void showAssignedTaskList() {
        // When the manager holds fragments, each one is checked for an existing task list; with no
        // fragments at all, the else branch simply adds one.
        if (CollectionUtils.isNotEmpty(adapter.getFragmentManager().getFragments())) {
            boolean taskListFound = false;
            for (Fragment frag : adapter.getFragmentManager().getFragments()) {
                if (frag instanceof AssignedTaskListFragment) {
                    Logger.debug("Frag already loaded");
                    taskListFound = true;
                    try {
                        // This replaces whatever sits in the primary frame with a fresh list built
                        // from the current group, member and status, and it runs for every
                        // matching fragment found. commitAllowingStateLoss lets the commit go
                        // through even after the activity has saved its state, at the cost of the
                        // change being lost if that state is restored.
                        adapter.getFragmentManager().beginTransaction().replace(R.id.frameLayoutPrimary,
                                AssignedTaskListFragment.newInstance(modelGroup, modelGroup.getGroupId(), modelGroupMember, statusModel, true),
                                fragmentTag.toString()
                        ).commitAllowingStateLoss();
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                        // If the primary frame cannot be used, the fallback replaces into the
                        // container that holds the existing task list, found as its view's parent.
                        // If that view or its parent is missing, nothing is committed.
                        if (ValidationUtils.isNotNull(frag.getView())) {
                            if (ValidationUtils.isNotNull(frag.getView().getParent())) {
                                adapter.getFragmentManager().beginTransaction().replace(((ViewGroup) frag.getView().getParent()).getId(),
                                        AssignedTaskListFragment.newInstance(modelGroup, modelGroup.getGroupId(), modelGroupMember, statusModel, true),
                                        fragmentTag.toString()
                                ).commitAllowingStateLoss();
                            }
                        }
                    }
                }
            }
            // Fragments exist but none is a task list, so the list is added alongside them instead
            // of replacing them.
            if (!taskListFound) {
                adapter.getFragmentManager().beginTransaction().add(R.id.frameLayoutPrimary, AssignedTaskListFragment.newInstance(modelGroup, modelGroup.getGroupId(), modelGroupMember, statusModel, true),
                        fragmentTag.toString()
                ).commitAllowingStateLoss();
            }
        } else {
            adapter.getFragmentManager().beginTransaction().add(R.id.frameLayoutPrimary, AssignedTaskListFragment.newInstance(modelGroup, modelGroup.getGroupId(), modelGroupMember, statusModel, true),
                    fragmentTag.toString()
            ).commitAllowingStateLoss();
        }
    }

}
