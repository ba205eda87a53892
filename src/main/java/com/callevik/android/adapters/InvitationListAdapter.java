/*
 * Shows invitations with accept and reject buttons, reading them from the invitations list of the
 * hosting ActivityInvitations. The context must be that activity, because getCount and getView
 * cast it. Each row gets listener objects that receive the contact and the context.
 */
package com.callevik.android.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.actions.AcceptInvitationListener;
import app.actions.RejectInvitationListener;

import com.callevik.android.models.ModelContact;
import com.callevik.android.ui.UsersAndGroupList.ActivityInvitations;
import com.callevik.policeERP.R;

public class InvitationListAdapter extends BaseAdapter {


    Context context;



    public InvitationListAdapter(Context context) {

        this.context = context;
    }

    @Override
    public int getCount() {
        return ((ActivityInvitations) context).invitations.size();
    }

    /**
     * No item object or stable id is offered. Rows come from the activity's list by index.
     */
    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        // A fresh row is inflated on every call, so no listener is left over from a recycled view.
        View row = View.inflate(context, R.layout.tab_invitation, null);

        TextView nameTxt, phoneTxt;
        ImageView acceptButton, cancelButton;

        nameTxt = row.findViewById(R.id.nameContactInfo);
        phoneTxt = row.findViewById(R.id.phoneContactInfo);
        acceptButton = row.findViewById(R.id.acceptBtn);
        cancelButton = row.findViewById(R.id.cancelBtn);
        ModelContact modelContact = ((ActivityInvitations) context).invitations.get(i);

        nameTxt.setText(modelContact.getUserName());
        phoneTxt.setText(modelContact.getPhone());
        // SENT_INVITE hides accept and wires only the reject listener. INVITE_EXISTS shows accept
        // and wires both. Any other type keeps the layout's default button visibility and gets no
        // click listeners.
        if(modelContact.getType().equals("SENT_INVITE")){
            acceptButton.setVisibility(View.GONE);
            cancelButton.setOnClickListener(new RejectInvitationListener(modelContact, context));
        }else if(modelContact.getType().equals("INVITE_EXISTS")){
            acceptButton.setVisibility(View.VISIBLE);
            acceptButton.setOnClickListener(new AcceptInvitationListener(modelContact, context));
            cancelButton.setOnClickListener(new RejectInvitationListener(modelContact, context));
        }

        return row;
    }


}
