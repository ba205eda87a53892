/*
 * Writes the given presenter straight into the chat screen's presenter field.
 */
package com.callevik.android.ui.chat;

public final class ActivityChatScreenInjector {
  public static void injectPresenter(ActivityChatScreen instance,
      ActivityChatScreenPresenter<Object> presenter) {
    instance.presenter = presenter;
  }
}
