package com.callevik.android.ui.chat.mycreatedtask;

import com.callevik.android.ui.base.BasePresenter;
import com.callevik.android.ui.base.ToastPresenterView;

import io.reactivex.disposables.CompositeDisposable;
import schedulers.SchedulerProvider;

/**
 * Presenter of MyCreatedTaskActivity. The task list itself is loaded by the hosted
 * MyCreatedTaskFragment; the presenter carries the view, schedulers and disposables of the screen.
 */
public class MyCreatedTaskPresenter<V extends MyCreatedTaskView> extends BasePresenter<V> {

    public MyCreatedTaskPresenter(ToastPresenterView view, SchedulerProvider schedulerProvider, CompositeDisposable compositeDisposable) {
        super(view, schedulerProvider, compositeDisposable);
    }
}
