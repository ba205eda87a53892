/*
 * Builds a new CreatePostPresenter from the given view, scheduler and disposable container each
 * time create is called; the class holds no state.
 */
package com.callevik.android.ui.createPost;

import com.callevik.android.ui.base.ToastPresenterView;

import io.reactivex.disposables.CompositeDisposable;

import schedulers.SchedulerProvider;
import dagger.internal.Factory;

public final class CreatePostPresenterFactory<V extends CreatePostView> {
   public static <V extends CreatePostView> CreatePostPresenter<V> create(ToastPresenterView view,
      SchedulerProvider scheduler, CompositeDisposable compositeDisposable) {
     return new CreatePostPresenter<V>(view, scheduler, compositeDisposable);
   }
}
