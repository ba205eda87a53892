/*
 * Adds the five views of the shared-contact chat holder on top of the base container bindings,
 * which the super call wires first. unbind nulls these fields and this class's own target, then
 * delegates to the base unbind. A repeat call throws before any field is touched.
 */
package com.callevik.android.ui.chat.viewholders;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callevik.policeERP.R;

import butterknife.internal.Utils;

/**
 * {@link ContactModelChatViewHolder} 's View Binding
 */
public class ContactModelChatViewHolder_ViewBinding extends ContainerModelChatViewHolder2_ViewBinding {
    private ContactModelChatViewHolder target3;

    public ContactModelChatViewHolder_ViewBinding(ContactModelChatViewHolder target3, View source) {
        super(target3, source);

        this.target3 = target3;

        // Each lookup throws if the id is missing from the item layout or the view has a different
        // type, so a mismatched layout fails when the holder is built.
        target3.viewLayout = Utils.findRequiredViewAsType(source, R.id.view_layout, "field 'viewLayout'",
                LinearLayout.class);
        target3.intialsText = Utils.findRequiredViewAsType(source, R.id.intials_text, "field 'intialsText'",
                TextView.class);
        target3.topicTitleName = Utils.findRequiredViewAsType(source, R.id.topicTitleName,
                "field 'topicTitleName'", TextView.class);
        target3.mobileNumber = Utils.findRequiredViewAsType(source, R.id.mobile_number, "field 'mobileNumber'",
                TextView.class);
        target3.addContact = Utils.findRequiredViewAsType(source, R.id.addContact, "field 'addContact'",
                TextView.class);
    }

    @Override
    public void unbind() {
        ContactModelChatViewHolder target3 = this.target3;
        // target3 doubles as the bound flag: it is non-null from construction until the first
        // unbind.
        if (target3 == null)
            throw new IllegalStateException("Bindings already cleared.");

        this.target3 = null;

        target3.viewLayout = null;
        target3.intialsText = null;
        target3.topicTitleName = null;
        target3.mobileNumber = null;
        target3.addContact = null;

        super.unbind();
    }
}
