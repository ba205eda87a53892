package com.callevik.android.ui.poll;

import com.callevik.android.ui.base.BasePresenter;
import com.callevik.android.ui.base.ToastPresenterView;

import io.reactivex.disposables.CompositeDisposable;
import schedulers.SchedulerProvider;

/**
 * Presenter of the poll screen (PollViewActivity): holds the screen's view, schedulers and
 * disposables; PresenterInjector fills the session, object mapper and repository.
 */
public class PollPresenter<V> extends BasePresenter<V> {

    public PollPresenter(ToastPresenterView view, SchedulerProvider schedulerProvider, CompositeDisposable compositeDisposable) {
        super(view, schedulerProvider, compositeDisposable);
    }
}
