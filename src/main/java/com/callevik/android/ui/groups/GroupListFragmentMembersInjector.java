/*
 * Contract for supplying a GroupListFragment instance with its dependencies.
 */
package com.callevik.android.ui.groups;

public interface GroupListFragmentMembersInjector {
    void injectMembers(GroupListFragment instance);
}
