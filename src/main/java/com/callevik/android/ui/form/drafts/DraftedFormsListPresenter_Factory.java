/*
 * Builds a DraftedFormsListPresenter from a toast view, a scheduler provider and a disposable
 * container. The static method declares its own V, so each caller picks the view type.
 */
package com.callevik.android.ui.form.drafts;

import dagger.internal.Factory;

import com.callevik.android.ui.base.ToastPresenterView;
import com.callevik.android.ui.chat.ChatView2;

import schedulers.SchedulerProvider;
import io.reactivex.disposables.CompositeDisposable;

public final class DraftedFormsListPresenter_Factory<V extends ChatView2> {
  public static <V extends ChatView2> DraftedFormsListPresenter<V> newInstance(
      ToastPresenterView basePresenterView, SchedulerProvider schedulerProvider,
      CompositeDisposable compositeDisposable) {
    // The diamond operator takes V from the declared return type.
    return new DraftedFormsListPresenter<>(basePresenterView, schedulerProvider, compositeDisposable);
  }
}
