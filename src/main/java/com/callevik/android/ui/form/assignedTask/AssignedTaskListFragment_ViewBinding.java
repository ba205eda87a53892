/*
 * Extends the chat-list binding by loading the name colour string array from the source view's
 * resources into chatBubbleColorCodes, matching the fragment's BindArray field.
 */
package com.callevik.android.ui.form.assignedTask;

import android.view.View;

import com.callevik.android.ui.chat.ChatListFragment_ViewBinding;
import com.callevik.policeERP.R;

public class AssignedTaskListFragment_ViewBinding extends ChatListFragment_ViewBinding {

    public AssignedTaskListFragment_ViewBinding(AssignedTaskListFragment target, View source) {
        super(target, source);
        target.chatBubbleColorCodes = source.getContext().getResources().getStringArray(R.array.name_colors_array);
    }
}
