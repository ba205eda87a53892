package com.callevik.android.ui.chat.viewholders;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.callevik.android.models.ModelChat;
import com.callevik.policeERP.R;

import org.json.JSONObject;

import app.chat.ChatView;
import validation.ValidationUtils;

/**
 * A payment chat: the bubble shows the amount carried in the chat's JSON text and the payment's
 * status.
 */
public class ContainerModelChatViewHolder extends ContainerModelChatViewHolder2<ModelChat> {

    private final TextView chatTextView;

    public ContainerModelChatViewHolder(View itemView, Context context, ChatView chatView) {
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
        String text = chat.getText();
        try {
            JSONObject jsonObject = new JSONObject(chat.getText());
            text = jsonObject.optString("amount", text);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (ValidationUtils.isNotEmpty(chat.getPaymentStatus())) {
            text = text + "\n" + chat.getPaymentStatus();
        }
        chatTextView.setText(text);
    }
}
