/*
 * Contract for supplying an AllGroupMembersFragment instance with its dependencies.
 */
package com.callevik.android.ui.groups;

public interface AllGroupMembersFragmentMembersInjector {
    void injectFragment(AllGroupMembersFragment instance);
}
