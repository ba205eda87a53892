/*
 * Callback through which a ChatStatusActivity is handed to its listener.
 */
package com.callevik.android.ui.chat;

public interface ChatStatusListener {

    void attachChatStatus(ChatStatusActivity chatStatus);
}
