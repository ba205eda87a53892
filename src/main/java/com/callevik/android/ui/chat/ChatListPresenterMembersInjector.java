/*
 * Static setters for the chat list presenter's injected dependencies. They can be called in any
 * order, and a repeated call replaces the earlier value.
 */
package com.callevik.android.ui.chat;

import app.navigation.MasterPreferences;
import app.api.ServiceHolder;
import configuration.ConfigurationManager;

/**
 * Each method writes one field directly.
 */
public final class ChatListPresenterMembersInjector<V extends ChatView2> {
  /**
   * The ConfigurationManager is stored in the field named eventTracker.
   */
  public static <V extends ChatView2> void injectEventTracker(ChatListPresenter<V> instance,
      ConfigurationManager eventTracker) {
    instance.eventTracker = eventTracker;
  }
  
  public static <V extends ChatView2> void injectChatApi(ChatListPresenter<V> instance,
      ServiceHolder chatApi) {
    instance.chatApi = chatApi;
  }
  
  public static <V extends ChatView2> void injectUserSession(ChatListPresenter<V> instance,
      MasterPreferences userSession) {
    instance.userSession = userSession;
  }
}
