package com.callevik.android.ui.form.drafts;

import bo.a_2;

import com.callevik.android.ui.base.BasePresenterView;
import com.callevik.android.ui.chat.ChatView2;

import schedulers.SchedulerProvider;

public final class DraftedFormsListPresenter_Factory<V extends ChatView2> implements a_2 {
  /**
   * Builds a presenter from the three dependencies in constructor order; nothing is cached, so
   * each call gives a new presenter.
   */
  public static <V extends ChatView2> DraftedFormsListPresenter<V> newInstance(
      BasePresenterView basePresenterView, SchedulerProvider schedulerProvider,
      io.reactivex.disposables.a_2 compositeDisposable) {
    return new DraftedFormsListPresenter<>(basePresenterView, schedulerProvider, compositeDisposable);
  }
}
