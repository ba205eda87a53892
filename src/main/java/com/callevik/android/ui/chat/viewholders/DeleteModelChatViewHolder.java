package com.callevik.android.ui.chat.viewholders;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import app.chat.ChatView;

import butterknife.BindView;

import com.callevik.android.models.ModelChat;
import com.callevik.policeERP.R;

/**
 * Holder for chat messages that have been deleted.
 */

public class DeleteModelChatViewHolder extends ContainerModelChatViewHolder2<ModelChat> {
    /**
     * Text Displayed by DeleteModelChatViewHolder
     */
    private String displayText;

    /**
     * Shows the deletion notice.
     */
    @BindView(R.id.delete_text)
    TextView deleteText;

    public DeleteModelChatViewHolder(View itemView, Context context, ChatView chatView) {
        super(itemView, context, chatView);
    }

    @Override
    public void clearView() {
        super.clearView();
        // Reset so a recycled holder shows no old notice before the next bind.
        displayText = "";
        deleteText.setText("");


    }


    @Override
    public void bindView(ModelChat model, int position, boolean isForwardedOrReplied) {
        super.bindView(model, position, isForwardedOrReplied);
        // Deleted messages show no reply, recipients or comment sections.
        hideReplyAndRecipientsAndCommentSection(View.GONE);
        if (model.fromSelf()) {
            // The text goes through Html.fromHtml, where a plain trailing space collapses. The
            // three &#160; entities are non-breaking spaces, so the padding after the own-message
            // notice survives.
            displayText = mContext.getString(R.string.you_deleted_this_message) + " &#160;&#160;&#160;";
            deleteText.setText(Html.fromHtml(displayText));
        } else {
            displayText = mContext.getString(R.string.this_message_has_been_deleted) + " ";
            deleteText.setText(Html.fromHtml(displayText));
        }



    }



}
