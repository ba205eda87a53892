/*
 * Assigns a presenter to an AllGroupMembersFragment's package-private field; this must happen
 * before the fragment's onCreateView runs.
 */
package com.callevik.android.ui.groups;

public final class AllGroupMembersFragmentInjector {
    public static void injectPresenter(AllGroupMembersFragment instance,
                                       AllGroupMembersFragmentPresenter<AllGroupMembersView> presenter) {
        instance.presenter = presenter;
    }
}
