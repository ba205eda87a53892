/*
 * Adds the download text view of a chat holder for messages that are not synced, on top of the
 * views the base container binding already wires. unbind clears this class's field and its own
 * target reference before delegating to the base unbind, so a second call throws here first.
 */
package com.callevik.android.ui.chat.viewholders;

import android.view.View;
import android.widget.TextView;

import com.callevik.policeERP.R;

import butterknife.internal.Utils;

/**
 * {@link ChatNotSyncedModelChatViewHolder} 's View Binding
 */
public class ChatNotSyncedModelChatViewHolder_ViewBinding extends ContainerModelChatViewHolder2_ViewBinding {
    private ChatNotSyncedModelChatViewHolder target2;

    public ChatNotSyncedModelChatViewHolder_ViewBinding(ChatNotSyncedModelChatViewHolder target2, View source) {
        super(target2, source);

        this.target2 = target2;

        // findRequiredViewAsType throws if the layout lacks download_text_view or it is not a
        // TextView, so a layout mismatch fails when the holder is created, not later.
        target2.downloadTextView = Utils.findRequiredViewAsType(source, R.id.download_text_view,
                "field 'downloadTextView'", TextView.class);
    }

    @Override
    public void unbind() {
        ChatNotSyncedModelChatViewHolder target2 = this.target2;
        if (target2 == null)
            throw new IllegalStateException("Bindings already cleared.");

        this.target2 = null;

        target2.downloadTextView = null;

        super.unbind();
    }
}
