/*
 * Shows contact names for picking members, reading them straight from the hosting activity. The
 * list used depends on whether the context is an ActivityAllContacts or an
 * ActivityGroupMemberToAddList. Any other activity gives no rows. The context must be an Activity,
 * because each check casts it first.
 */
package com.callevik.android.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.callevik.android.ActivityAllContacts;
import com.callevik.android.models.ModelContact;
import com.callevik.android.ui.groups.ActivityGroupMemberToAddList;
import com.callevik.policeERP.R;

public class ContactSelectionAdapter extends BaseAdapter {

    Context context;

    public ContactSelectionAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {

        // A null context passes the cast, fails both checks and yields 0.
        if((Activity)context instanceof ActivityAllContacts) {
            return ((ActivityAllContacts) context).contacts.size();
        }else if((Activity)context instanceof ActivityGroupMemberToAddList){
            return ((ActivityGroupMemberToAddList) context).contacts.size();
        }else{
            return 0;
        }
    }

    /**
     * No item object or stable id is offered. Rows are built from the activity's list by index
     * instead.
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
    public View getView(int i, View convertView, ViewGroup viewGroup) {


        // A fresh row is inflated on every call, and convertView is not reused.
        View row = View.inflate(context, R.layout.tab_create_group_contact, null);

        ModelContact modelContact = null;
        if((Activity)context instanceof ActivityAllContacts) {
            modelContact = ((ActivityAllContacts) context).contacts.get(i);
        }else if((Activity)context instanceof ActivityGroupMemberToAddList){
            modelContact = ((ActivityGroupMemberToAddList) context).contacts.get(i);
        }



        if(modelContact == null){
            return row;
        }


        String personName = modelContact.getName();

        TextView nameTxt = row.findViewById(R.id.userNameTxt);
        Button deleteBtn = row.findViewById(R.id.deleteBtn);


        // A null or empty name leaves the layout's default text. The delete button is made
        // invisible, so it keeps its space in the row.
        if (personName != null && personName.length() > 0) {
            nameTxt.setText(personName);
        }

        deleteBtn.setVisibility(View.INVISIBLE);


        return row;
    }
}
