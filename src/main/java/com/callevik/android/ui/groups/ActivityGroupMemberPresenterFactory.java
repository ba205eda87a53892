/*
 * Provides a static factory that builds an ActivityGroupMemberPresenter, passing the toast-capable
 * base view, scheduler provider and disposable container straight to its constructor.
 */
package com.callevik.android.ui.groups;

import dagger.internal.Factory;
import com.callevik.android.ui.base.ToastPresenterView;

import io.reactivex.disposables.CompositeDisposable;
import schedulers.SchedulerProvider;

public final class ActivityGroupMemberPresenterFactory<V extends ActivityGroupMemberView> {

    public static <V extends ActivityGroupMemberView> ActivityGroupMemberPresenter<V> createPresenter(ToastPresenterView baseView, SchedulerProvider provider, CompositeDisposable disposable){
        return new ActivityGroupMemberPresenter<>(baseView, provider, disposable);
    }
}
