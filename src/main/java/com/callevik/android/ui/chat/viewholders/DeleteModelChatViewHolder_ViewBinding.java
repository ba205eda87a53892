/*
 * Adds the deletion-notice text view of the deleted-message chat holder on top of the base
 * container bindings. unbind clears that field and this class's own target, then runs the base
 * unbind. A second call throws before the base bindings are touched.
 */
package com.callevik.android.ui.chat.viewholders;

import android.view.View;
import android.widget.TextView;

import com.callevik.policeERP.R;

import butterknife.internal.Utils;

/**
 * {@link DeleteModelChatViewHolder} 's View Binding
 */
public class DeleteModelChatViewHolder_ViewBinding extends ContainerModelChatViewHolder2_ViewBinding {
    private DeleteModelChatViewHolder target4;

    public DeleteModelChatViewHolder_ViewBinding(DeleteModelChatViewHolder target4, View source) {
        super(target4, source);

        this.target4 = target4;

        // Throws if the layout lacks delete_text or it is not a TextView.
        target4.deleteText = Utils.findRequiredViewAsType(source, R.id.delete_text, "field 'deleteText'",
                TextView.class);
    }

    @Override
    public void unbind() {
        DeleteModelChatViewHolder target4 = this.target4;
        if (target4 == null)
            throw new IllegalStateException("Bindings already cleared.");

        this.target4 = null;

        target4.deleteText = null;

        super.unbind();
    }
}
