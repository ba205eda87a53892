package com.callevik.android.ui.main.assignee;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

/**
 * One tab of ActivityAssignee: the assignees of one filter, each with a check box. Checking adds
 * the assignee to the selection list shared by all tabs (unchecking removes it) and the activity
 * shows the selection; while the tab's fetch is still running a progress bar stands in the list.
 */
public class AssigneeListFragment extends Fragment {

    private boolean loading;
    private ArrayList<AssigneeList> tabAssignees;
    private ArrayList<AssigneeList> selected;

    public AssigneeListFragment() {
    }

    public AssigneeListFragment(ActivityAssignee activity, Boolean loading, ArrayList<AssigneeList> tabAssignees,
                                ArrayList<AssigneeList> selected) {
        this.loading = loading != null && loading;
        this.tabAssignees = tabAssignees;
        this.selected = selected;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A tab the system restores is built with the no-argument constructor and takes its list
        // back from its saved state.
        if (tabAssignees == null && savedInstanceState != null) {
            loading = savedInstanceState.getBoolean("loading");
            tabAssignees = (ArrayList<AssigneeList>) savedInstanceState.getSerializable("tabAssignees");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("loading", loading);
        outState.putSerializable("tabAssignees", tabAssignees);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (loading) {
            return new ProgressBar(inflater.getContext());
        }
        if (selected == null) {
            selected = ((ActivityAssignee) requireActivity()).assignees;
        }
        ScrollView scroll = new ScrollView(inflater.getContext());
        LinearLayout list = new LinearLayout(inflater.getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        list.setPadding(24, 24, 24, 24);
        scroll.addView(list);
        for (final AssigneeList assignee : tabAssignees) {
            CheckBox box = new CheckBox(inflater.getContext());
            box.setText(assignee.getName());
            box.setChecked(indexOf(assignee) >= 0);
            box.setOnCheckedChangeListener((button, checked) -> {
                int index = indexOf(assignee);
                if (checked && index < 0) {
                    selected.add(assignee);
                } else if (!checked && index >= 0) {
                    selected.remove(index);
                }
                ((ActivityAssignee) requireActivity()).showScrollAssignees(selected);
            });
            list.addView(box);
        }
        return scroll;
    }

    private int indexOf(AssigneeList assignee) {
        for (int i = 0; i < selected.size(); i++) {
            if (selected.get(i).getUserId() != null && selected.get(i).getUserId().equals(assignee.getUserId())) {
                return i;
            }
        }
        return -1;
    }
}
