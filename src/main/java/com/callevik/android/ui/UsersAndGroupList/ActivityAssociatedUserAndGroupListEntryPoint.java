/*
 * Injection hook that ActivityAssociatedUserAndGroupListHiltBase calls to populate
 * ActivityAssociatedUserAndGroupList.
 */
package com.callevik.android.ui.UsersAndGroupList;

public interface ActivityAssociatedUserAndGroupListEntryPoint {
    void inject(ActivityAssociatedUserAndGroupList activity);
}
