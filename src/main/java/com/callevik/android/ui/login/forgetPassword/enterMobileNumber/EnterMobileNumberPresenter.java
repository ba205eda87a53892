/*
 * Presenter for the mobile number screen. It only passes its toast view, scheduler provider and
 * disposable container on to LoginBasePresenter.
 */
package com.callevik.android.ui.login.forgetPassword.enterMobileNumber;

import com.callevik.android.ui.base.ToastPresenterView;
import com.callevik.android.ui.login.base.LoginBasePresenter;

import io.reactivex.disposables.CompositeDisposable;

import schedulers.SchedulerProvider;

/**
 * Declares no members, so requestOtp, which the fragment calls, comes from LoginBasePresenter.
 */
public class EnterMobileNumberPresenter<V> extends LoginBasePresenter {

    public EnterMobileNumberPresenter(
            ToastPresenterView toastView,
            SchedulerProvider schedulerProvider,
            CompositeDisposable compositeDisposable) {
        super(toastView, schedulerProvider, compositeDisposable);
    }
}
