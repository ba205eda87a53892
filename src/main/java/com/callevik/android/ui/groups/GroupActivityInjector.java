package com.callevik.android.ui.groups;

/**
 * Entry point through which the ActivityCreateGroupAddMember is injected.
 */
public interface GroupActivityInjector {

    void injectActivityCreateGroupAddMember(ActivityCreateGroupAddMember activityCreateGroupAddMember);
}
