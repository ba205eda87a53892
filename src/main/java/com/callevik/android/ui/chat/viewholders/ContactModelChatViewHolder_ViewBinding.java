package com.callevik.android.ui.chat.viewholders;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callevik.policeERP.R;

import bindings.ViewBinder;

/**
 * {@link ContactModelChatViewHolder} 's View Binding
 */
public class ContactModelChatViewHolder_ViewBinding extends ContainerModelChatViewHolder2_ViewBinding {
    private ContactModelChatViewHolder target3;

    /**
     * super binds the shared views and strings first, then the five contact views. Each lookup
     * fails if the id is absent or holds another view type.
     */
    public ContactModelChatViewHolder_ViewBinding(ContactModelChatViewHolder target3, View source) {
        super(target3, source);

        this.target3 = target3;

        target3.viewLayout = ViewBinder.requireViewAsType(source, R.ViewIds.view_layout, "field 'viewLayout'",
                LinearLayout.class);
        target3.intialsText = ViewBinder.requireViewAsType(source, R.ViewIds.intials_text, "field 'intialsText'",
                TextView.class);
        target3.topicTitleName = ViewBinder.requireViewAsType(source, R.ViewIds.topicTitleName,
                "field 'topicTitleName'", TextView.class);
        target3.mobileNumber = ViewBinder.requireViewAsType(source, R.ViewIds.mobile_number, "field 'mobileNumber'",
                TextView.class);
        target3.addContact = ViewBinder.requireViewAsType(source, R.ViewIds.addContact, "field 'addContact'",
                TextView.class);
    }

    @Override
    public void unbind() {
        ContactModelChatViewHolder target3 = this.target3;
        if (target3 == null)
            throw new IllegalStateException("Bindings already cleared.");

        // Cleared before the fields so a repeated unbind throws. Own fields are nulled before
        // super.unbind clears the base views.
        this.target3 = null;

        target3.viewLayout = null;
        target3.intialsText = null;
        target3.topicTitleName = null;
        target3.mobileNumber = null;
        target3.addContact = null;

        super.unbind();
    }
}
