/*
 * Builds a GroupListPresenter by passing the toast view, scheduler provider and disposable
 * container straight to its constructor, with any view type allowed.
 */
package com.callevik.android.ui.groups;

import com.callevik.android.ui.base.ToastPresenterView;
import schedulers.SchedulerProvider;

public final class GroupListPresenter_Factory<V> {
    public static <V> GroupListPresenter<V> newInstance(ToastPresenterView toastPresenterView,
            SchedulerProvider schedulerProvider, io.reactivex.disposables.CompositeDisposable disposables) {
        return new GroupListPresenter<>(toastPresenterView, schedulerProvider, disposables);
    }
}
