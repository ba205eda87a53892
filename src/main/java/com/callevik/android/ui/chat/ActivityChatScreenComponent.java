/*
 * Component contract that fills the chat screen activity's injected members.
 */
package com.callevik.android.ui.chat;

public interface ActivityChatScreenComponent {
    void injectScreen(ActivityChatScreen activity);
}
