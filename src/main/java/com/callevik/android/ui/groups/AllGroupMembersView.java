/*
 * Callbacks a members list screen gives its presenter: show a member list, and show or hide
 * loading.
 */
package com.callevik.android.ui.groups;

import com.callevik.android.ui.base.ToastPresenterView;

import java.util.List;

public interface AllGroupMembersView extends ToastPresenterView {
    void showMembers(List userList);
    void showLoading();
    void hideProgressBar();
}
