/*
 * Presenter for the grid activity that adds nothing of its own and passes the view, schedulers and
 * disposables straight to BasePresenter.
 */
package com.callevik.android.ui.chat.gridview

import com.callevik.android.ui.base.BasePresenter
import com.callevik.android.ui.base.ToastPresenterView
import io.reactivex.disposables.CompositeDisposable
import schedulers.SchedulerProvider

class GroupGridViewActivityPresenter<V: Any>(
    iView: ToastPresenterView,
    schedulerProvider: SchedulerProvider,
    compositeDisposable: CompositeDisposable
) : BasePresenter<V>(iView, schedulerProvider, compositeDisposable)
