/*
 * Builds an AllGroupMembersFragmentPresenter by passing the toast view, scheduler provider and
 * disposable container straight to its constructor. The type parameter only fixes which
 * AllGroupMembersView subtype the presenter is typed for.
 */
package com.callevik.android.ui.groups;

import com.callevik.android.ui.base.ToastPresenterView;
import schedulers.SchedulerProvider;

public final class AllGroupMembersFragmentPresenter_Factory<V extends AllGroupMembersView> {
    public static <V extends AllGroupMembersView> AllGroupMembersFragmentPresenter<V> newInstance(
            ToastPresenterView toastPresenterView, SchedulerProvider schedulerProvider,
            io.reactivex.disposables.CompositeDisposable disposables) {
        return new AllGroupMembersFragmentPresenter<>(toastPresenterView, schedulerProvider, disposables);
    }
}
