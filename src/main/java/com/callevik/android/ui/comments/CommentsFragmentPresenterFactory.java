/*
 * Creates a new CommentsFragmentPresenter on every call, passing the view, scheduler provider and
 * composite disposable through unchanged.
 */
package com.callevik.android.ui.comments;

import com.callevik.android.ui.base.ToastPresenterView;

import io.reactivex.disposables.CompositeDisposable;
import schedulers.SchedulerProvider;

public final class CommentsFragmentPresenterFactory<V extends CommentsFragmentView> {
  public static <V extends CommentsFragmentView> CommentsFragmentPresenter<V> create(
      ToastPresenterView mvpView, SchedulerProvider schedulerProvider,
      CompositeDisposable compositeDisposable) {
    return new CommentsFragmentPresenter<V>(mvpView, schedulerProvider, compositeDisposable);
  }
}
