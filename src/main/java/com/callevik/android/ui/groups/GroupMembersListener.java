/*
 * Callback interface handed the group-members activity it refers to.
 */
package com.callevik.android.ui.groups;

public interface GroupMembersListener {
    public void onGroupMembers(ActivityGroupMembers activity);
}
