/*
 * Callback through which a ChatsFiltersActivity is handed to its listener.
 */
package com.callevik.android.ui.chat;

public interface ChatFiltersListener {

    void attachFiltersActivity(ChatsFiltersActivity chatsFiltersActivity);
}
