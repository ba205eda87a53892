/*
 * Static helper that assigns a given presenter to an ActivityGroupMembers instance's presenter
 * field.
 */
package com.callevik.android.ui.groups;

public final class GroupMembersInjector {
    public static void injectPresenter(ActivityGroupMembers instance, ActivityGroupMemberPresenter<ActivityGroupMemberView> presenter) {
        instance.presenter = presenter;
    }
}
