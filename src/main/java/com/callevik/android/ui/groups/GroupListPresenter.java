/*
 * Presenter for a group list that adds nothing of its own; it only forwards the base view,
 * scheduler provider and disposable container to BasePresenter.
 */
package com.callevik.android.ui.groups;

import com.callevik.android.ui.base.BasePresenter;
import com.callevik.android.ui.base.ToastPresenterView;

import io.reactivex.disposables.CompositeDisposable;
import schedulers.SchedulerProvider;

public class GroupListPresenter<V> extends BasePresenter<V> {
    public GroupListPresenter(ToastPresenterView baseView, SchedulerProvider provider, CompositeDisposable disposable) {
        super(baseView, provider, disposable);
    }
}
