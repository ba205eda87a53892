/*
 * Builds a FailedFormSubmissionsListPresenter from a toast-capable view, a scheduler provider and
 * a shared CompositeDisposable through one static generic method. That method declares its own
 * type parameter V, so the class's type parameter plays no part in it.
 */
package com.callevik.android.ui.form;

import com.callevik.android.ui.base.ToastPresenterView;
import com.callevik.android.ui.chat.ChatView2;
import io.reactivex.disposables.CompositeDisposable;
import schedulers.SchedulerProvider;

public final class FailedFormSubmissionsPresenterFactory<V extends ChatView2> {

    public static <V extends ChatView2> FailedFormSubmissionsListPresenter<V> createPresenter(ToastPresenterView view, SchedulerProvider schedulerProvider, CompositeDisposable compositeDisposable) {
        return new FailedFormSubmissionsListPresenter<V>(view, schedulerProvider, compositeDisposable);
    }

}
