/*
 * Builds an AddDirectoryPresenter from a view, a scheduler provider and a disposable container
 * through one static method, with the view type inferred at the call site.
 */
package com.callevik.android.mediaDirectory;

import com.callevik.android.ui.base.ToastPresenterView;

import io.reactivex.disposables.CompositeDisposable;
import schedulers.SchedulerProvider;

public final class AddDirectoryPresenter_Factory<V extends MediaDirectoryView> {

  public static <V extends MediaDirectoryView> AddDirectoryPresenter<V> newAddDirectoryPresenter(
      ToastPresenterView view, SchedulerProvider scheduler,
      CompositeDisposable compositeDisposable) {
    return new AddDirectoryPresenter<>(view, scheduler, compositeDisposable);
  }
}
