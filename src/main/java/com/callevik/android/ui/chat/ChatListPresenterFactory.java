/*
 * Creates a chat list presenter for any view type V bounded by ChatView2, passing the view,
 * scheduler provider and disposable container straight to the constructor.
 */
package com.callevik.android.ui.chat;

import com.callevik.android.ui.base.ToastPresenterView;
import io.reactivex.disposables.CompositeDisposable;
import schedulers.SchedulerProvider;

public final class ChatListPresenterFactory<V extends ChatView2> {

  public static <V extends ChatView2> ChatListPresenter<V> newChatListPresenter(
      ToastPresenterView view, SchedulerProvider schedulerProvider,
      CompositeDisposable compositeDisposable) {
    return new ChatListPresenter<V>(view, schedulerProvider, compositeDisposable);
  }
}
