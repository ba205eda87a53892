/*
 * Wires the message holder's body text view, link-preview card, image, title and description to
 * views found by ID in the row, on top of the parent binding, and clears them again on unbind.
 */
package com.callevik.android.ui.chat.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.callevik.policeERP.R;

import butterknife.internal.Utils;

public class P2PModelChatViewHolder_ViewBinding extends ContainerModelChatViewHolder2_ViewBinding {
    /**
     * Set in the constructor and nulled by unbind; null here marks the bindings as already
     * cleared.
     */
    private P2PModelChatViewHolder target;

    public P2PModelChatViewHolder_ViewBinding(P2PModelChatViewHolder target, View source) {
        super(target, source);
        this.target = target;
        // Each lookup is required: a missing ID or a view of the wrong type fails during
        // construction, and the quoted field name appears in the error.
        target.chatTextView = Utils.findRequiredViewAsType(source, R.id.text_view_chat, "field 'chatTextView'", TextView.class);
        target.chatLinkPreviewLayout = Utils.findRequiredView(source, R.id.chat_link_preview_item, "field 'chatLinkPreviewLayout'");
        target.urlImage = Utils.findRequiredViewAsType(source, R.id.url_image, "field 'urlImage'", ImageView.class);
        target.urlTitle = Utils.findRequiredViewAsType(source, R.id.url_title_text, "field 'urlTitle'", TextView.class);
        target.urlDescription = Utils.findRequiredViewAsType(source, R.id.url_description_text, "field 'urlDescription'", TextView.class);
    }

    @Override
    public void unbind() {
        P2PModelChatViewHolder target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clear the reference first, so a later call sees null even though the fields below are
        // still being reset.
        this.target = null;
        target.chatTextView = null;
        target.chatLinkPreviewLayout = null;
        target.urlImage = null;
        target.urlTitle = null;
        target.urlDescription = null;
        // Parent bindings are released last, after this class's own fields.
        super.unbind();
    }
}
