package com.callevik.android.ui.chat.gridview;

import com.callevik.android.ui.base.ToastPresenterView;

import io.reactivex.disposables.CompositeDisposable;
import schedulers.SchedulerProvider;

/**
 * Builds the presenter of the group grid view.
 */
public final class GroupGridViewActivityPresenterFactory {

    public static <V> GroupGridViewActivityPresenter<V> newInstance(ToastPresenterView view,
            SchedulerProvider schedulerProvider, CompositeDisposable compositeDisposable) {
        return new GroupGridViewActivityPresenter<>(view, schedulerProvider, compositeDisposable);
    }
}
