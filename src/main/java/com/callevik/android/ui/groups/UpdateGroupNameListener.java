/*
 * Callback interface that passes an ActivityUpdateGroupName instance to onUpdateGroupName.
 */
package com.callevik.android.ui.groups;

public interface UpdateGroupNameListener {
    void onUpdateGroupName(ActivityUpdateGroupName updateGroupName);
}
