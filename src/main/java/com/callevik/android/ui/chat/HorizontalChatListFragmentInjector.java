/*
 * Writes the given chat list presenter straight into the fragment's presenter field.
 */
package com.callevik.android.ui.chat;

public final class HorizontalChatListFragmentInjector {
  public static void injectPresenter(HorizontalChatListFragment instance,
      ChatListPresenter<ChatView2> presenter) {
    instance.presenter = presenter;
  }
}
