/*
 * Adds no behaviour to BasePresenter; its constructor passes the view, scheduler and composite
 * disposable straight through to the base class.
 */
package com.callevik.android.forwardMessage;

import com.callevik.android.ui.base.BasePresenter;
import com.callevik.android.ui.base.ToastPresenterView;

import schedulers.SchedulerProvider;

public class ForwardPresenter<V> extends BasePresenter<V> {

    public ForwardPresenter(ToastPresenterView view, SchedulerProvider scheduler, io.reactivex.disposables.CompositeDisposable compositeDisposable) {
        super(view, scheduler, compositeDisposable);
    }
}
