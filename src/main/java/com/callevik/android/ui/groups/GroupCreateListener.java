/*
 * Callback interface handed the create-group activity when a group is created.
 */
package com.callevik.android.ui.groups;

public interface GroupCreateListener {
    public void onGroupCreated(ActivityCreateGroup activity);
}
