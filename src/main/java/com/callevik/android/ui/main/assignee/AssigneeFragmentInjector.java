package com.callevik.android.ui.main.assignee;

/**
 * Entry point through which the TaskAssigneeFragment is injected.
 */
public interface AssigneeFragmentInjector {

    void injectTaskAssigneeFragment(TaskAssigneeFragment taskAssigneeFragment);
}
