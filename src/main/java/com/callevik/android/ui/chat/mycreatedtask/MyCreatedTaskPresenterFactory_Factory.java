package com.callevik.android.ui.chat.mycreatedtask;

import com.callevik.android.ui.base.ToastPresenterView;

import io.reactivex.disposables.CompositeDisposable;
import schedulers.SchedulerProvider;

public final class MyCreatedTaskPresenterFactory_Factory {

    /**
     * Returns a new presenter on every call, tied to the given view, schedulers and disposables.
     */
    public static <V extends MyCreatedTaskView> MyCreatedTaskPresenter<V> createPresenter(
            ToastPresenterView view, SchedulerProvider schedulerProvider,
            CompositeDisposable compositeDisposable) {
        return new MyCreatedTaskPresenter<V>(view, schedulerProvider, compositeDisposable);
    }
}
