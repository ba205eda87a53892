package com.callevik.android.ui.main.assignee;

/**
 * Entry point through which the ActivityAssignee is injected.
 */
public interface AssigneeActivityInjector {

    void injectActivityAssignee(ActivityAssignee activityAssignee);
}
