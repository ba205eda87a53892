/*
 * Exposes a chat screen's adapter and sliding tab layout, and lets callers enable or disable the
 * tabs.
 */
package com.callevik.android.ui.chat;

import com.callevik.android.adapters.ChatAdapter;
import com.callevik.android.ui.slider.SlidingTabLayout;

public interface ChatTabsView {

  ChatAdapter getAdapter();

  SlidingTabLayout getTabLayout();

  void setTabsEnabled(boolean enabled);
}
