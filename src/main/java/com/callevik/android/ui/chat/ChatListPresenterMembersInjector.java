package com.callevik.android.ui.chat;

import app.navigation.MasterPreferences;
import app.api.ServiceHolder;
import configuration.ConfigurationManager;

/**
 * Each method writes one field directly. Parameter names differ from the fields they set, e.g.
 * searchHelper goes into eventTracker.
 */
public final class ChatListPresenterMembersInjector<V extends ChatView2> {
  public static <V extends ChatView2> void injectSearchHelper(ChatListPresenter<V> instance,
      ConfigurationManager searchHelper) {
    instance.eventTracker = searchHelper;
  }
  
  public static <V extends ChatView2> void injectDataSource(ChatListPresenter<V> instance,
      ServiceHolder dataSource) {
    instance.chatApi = dataSource;
  }
  
  public static <V extends ChatView2> void injectConfig(ChatListPresenter<V> instance,
      MasterPreferences config) {
    instance.userSession = config;
  }
}
