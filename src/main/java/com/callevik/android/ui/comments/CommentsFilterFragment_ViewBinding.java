/*
 * Binds the filter fragment through the chat list bindings, then reads the name colour string
 * array from the view's context resources into chatBubbleColorCodes.
 */
package com.callevik.android.ui.comments;

import android.content.Context;
import android.view.View;

import com.callevik.android.ui.chat.ChatListFragment_ViewBinding;
import com.callevik.policeERP.R;

public class CommentsFilterFragment_ViewBinding extends ChatListFragment_ViewBinding {
    public CommentsFilterFragment_ViewBinding(CommentsFilterFragment target, View source) {
        super(target, source);

        Context context = source.getContext();
        target.chatBubbleColorCodes = context.getResources().getStringArray(R.array.name_colors_array);
    }
}
