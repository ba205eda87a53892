/*
 * Adds to the chat list bindings a load of the colour array into the search fragment's own
 * chatBubbleColorCodes field, which the parent binding does not set.
 */
package com.callevik.android.ui.chat;

import android.view.View;

import com.callevik.policeERP.R;

public class ChatSearchResultFragment_ViewBinding extends ChatListFragment_ViewBinding {
    public ChatSearchResultFragment_ViewBinding(ChatSearchResultFragment target, View source) {
        super(target, source);
        target.chatBubbleColorCodes = source.getContext().getResources().getStringArray(R.array.name_colors_array);
    }
}
