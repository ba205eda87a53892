package com.callevik.android.ui.main.assignee;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.callevik.android.models.EmployeeRole;
import com.callevik.android.models.ModelCompanyUserProfile;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.ui.main.task.CreateTaskActivity;
import com.callevik.policeERP.R;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import di.AppComponent;

/**
 * The assignee page of task creation: the task goes either to a role of the group's company or
 * to one member of the group. The choice is written into the hosting CreateTaskActivity.
 */
public class TaskAssigneeFragment extends Fragment {

    private CreateTaskActivity activity;
    private LinearLayout list;
    private UUID groupId;

    public static TaskAssigneeFragment newInstance(String groupId) {
        TaskAssigneeFragment fragment = new TaskAssigneeFragment();
        Bundle args = new Bundle();
        args.putString("group_id", groupId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = (CreateTaskActivity) requireActivity();
        if (getArguments() != null && getArguments().getString("group_id") != null) {
            groupId = UUID.fromString(getArguments().getString("group_id"));
        }
        ScrollView scroll = new ScrollView(inflater.getContext());
        list = new LinearLayout(inflater.getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        list.setPadding(24, 24, 24, 24);
        scroll.addView(list);
        showChoices();
        return scroll;
    }

    private void showChoices() {
        list.removeAllViews();
        AppComponent store = AppComponent.Companion.getInstance();
        List<String> roles = new ArrayList<>();
        ModelGroup group = activity.getGroup();
        if (group != null && group.getCompanyId() != null) {
            ModelCompanyUserProfile profile = store.getCompanyUserProfileDao().getProfile(group.getCompanyId());
            if (profile != null && profile.getCompanyDefinedRoles() != null) {
                roles.addAll(profile.getCompanyDefinedRoles());
            }
        }
        if (!roles.isEmpty()) {
            list.addView(header(getString(R.string.select_role_of_user_to_assign_task)));
            for (String role : roles) {
                list.addView(choice(role, role.equals(activity.getAssigneeRole()), v -> chooseRole(role)));
            }
        }
        List<ModelGroupMember> members = groupId != null ? store.getGroupMemberDao().getGroupMembers(groupId) : null;
        if (members != null && !members.isEmpty()) {
            list.addView(header(getString(R.string.assignees)));
            for (ModelGroupMember member : members) {
                boolean selected = member.getUserId() != null && member.getUserId().toString().equals(activity.getAssigneeUserId());
                list.addView(choice(member.getUserName(), selected, v -> chooseMember(member)));
            }
        }
    }

    private TextView header(String title) {
        TextView view = new TextView(requireContext());
        view.setText(title);
        view.setTypeface(Typeface.DEFAULT_BOLD);
        view.setPadding(8, 24, 8, 8);
        return view;
    }

    private TextView choice(String title, boolean selected, View.OnClickListener listener) {
        TextView view = new TextView(requireContext());
        view.setText(selected ? "\u2713 " + title : title);
        view.setPadding(24, 20, 8, 20);
        view.setOnClickListener(listener);
        return view;
    }

    private void chooseRole(String role) {
        EmployeeRole employeeRole = new EmployeeRole();
        employeeRole.setRole(role);
        activity.setEmployeeRole(employeeRole);
        activity.setAssigneeRole(role);
        activity.setAssigneeUserId(null);
        activity.setGroupMember(null);
        chosen();
    }

    private void chooseMember(ModelGroupMember member) {
        activity.setGroupMember(member);
        activity.setAssigneeUserId(member.getUserId() != null ? member.getUserId().toString() : null);
        activity.setAssigneeRole(null);
        activity.setEmployeeRole(null);
        chosen();
    }

    private void chosen() {
        if (activity.getTabLayout() != null && activity.getTabLayout().getTabAt(1) != null) {
            activity.getTabLayout().getTabAt(1).setText(activity.getPagerAdapter().createTabTitle(1, true));
        }
        showChoices();
    }
}
