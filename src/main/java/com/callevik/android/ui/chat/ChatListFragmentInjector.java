/*
 * Stores the presenter after casting it through the raw ChatListPresenter type; at run time the
 * type argument is not checked.
 */
package com.callevik.android.ui.chat;

public final class ChatListFragmentInjector {
  public static void injectPresenter(ChatListFragment instance,
      ChatListPresenter<ChatView2> presenter) {
    instance.chatPresenter = (ChatListPresenter<ChatListView>) (ChatListPresenter) presenter;
  }
}
