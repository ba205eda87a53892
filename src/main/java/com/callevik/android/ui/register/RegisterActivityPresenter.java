/*
 * Presenter for the register screen that adds nothing of its own: the constructor passes the toast
 * view, scheduler provider and disposable container straight to BasePresenter.
 */
package com.callevik.android.ui.register;

import com.callevik.android.ui.base.BasePresenter;
import com.callevik.android.ui.base.ToastPresenterView;

import schedulers.SchedulerProvider;

public class RegisterActivityPresenter<V> extends BasePresenter<V> {

    public RegisterActivityPresenter(ToastPresenterView toastPresenterView, SchedulerProvider schedulerProvider, io.reactivex.disposables.CompositeDisposable compositeDisposable) {
        super(toastPresenterView, schedulerProvider, compositeDisposable);
    }

}
