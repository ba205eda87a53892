/*
 * Callback interface handed the member-to-add list activity it concerns.
 */
package com.callevik.android.ui.groups;

public interface ActivityGroupMemberToAddListener {
    public void onMemberToAddList(ActivityGroupMemberToAddList activity);
}
