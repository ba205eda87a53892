package com.callevik.android.ui.chat;

import com.callevik.android.models.ModelChat;

import java.util.ArrayList;

/**
 * Receives the chats a chat list has loaded.
 */
public interface ChatFragmentPresenter {

    void onChatsLoaded(ArrayList<ModelChat> modelChats);
}
