package com.callevik.android.ui.chat.viewholders;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.callevik.android.models.ModelChat;
import com.callevik.policeERP.R;

import app.chat.ChatView;

/**
 * A chat of a type this version cannot show: the bubble says so, with the usual sender, time and
 * status around it.
 */
public class FallbackModelChatViewHolder extends ContainerModelChatViewHolder2<ModelChat> {

    private final TextView chatTextView;

    public FallbackModelChatViewHolder(View itemView, Context context, ChatView chatView) {
        super(itemView, context, chatView);
        chatTextView = itemView.findViewById(R.id.text_view_chat);
    }

    @Override
    public void clearView() {
        super.clearView();
        chatTextView.setText("");
    }

    @Override
    public void bindView(ModelChat chat, int position, boolean showSender) {
        super.bindView(chat, position, showSender);
        chatTextView.setText(mContext.getString(R.string.text_unsupported_format));
    }
}
