/*
 * Sets a GroupListFragment's package-private presenter field from outside the instance.
 */
package com.callevik.android.ui.groups;

public final class GroupListFragmentInjector {
    public static void injectPresenter(GroupListFragment instance,
                                       GroupListPresenter<Object> presenter) {
        instance.presenter = presenter;
    }
}
