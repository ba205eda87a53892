/*
 * Injection hook that ActivityInvitationsHiltBase calls to fill an ActivityInvitations with
 * dependencies.
 */
package com.callevik.android.ui.UsersAndGroupList;

public interface ActivityInvitationsEntryPoint {
    void inject(ActivityInvitations activity);
}
