package com.callevik.android.ui.poll;

import com.callevik.android.ui.base.ToastPresenterView;

import io.reactivex.disposables.CompositeDisposable;
import schedulers.SchedulerProvider;

/**
 * Builds the presenter of the poll screen.
 */
public final class PollPresenterFactory {

    public static <V> PollPresenter<V> newInstance(ToastPresenterView view,
            SchedulerProvider schedulerProvider, CompositeDisposable compositeDisposable) {
        return new PollPresenter<>(view, schedulerProvider, compositeDisposable);
    }
}
