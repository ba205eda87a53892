/*
 * Adapter that renders a mixed list in which contacts, colleague profiles and header entries each
 * get their own row. ModelContact items show name, generated avatar and phone.
 * ModelCompanyUserProfile items show name, optional designation, avatar and official email. Any
 * other item becomes a header showing its toString(). The mode passed at construction decides what
 * a tap does. Mode 2 returns the contact as a JSON result to the hosting activity and finishes it,
 * and every other mode opens the chat screen. A tapped colleague profile is first turned into a
 * saved ModelContact, so both paths end with a ModelContact.
 */
package com.callevik.android.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.callevik.android.models.ModelCompanyUserProfile;
import com.callevik.android.models.ModelContact;
import com.callevik.android.ui.base.ApplicationFile;
import com.callevik.policeERP.R;

import java.util.ArrayList;

import app.navigation.ActivityNavigator;

import app.util.ChatTextUtils;
import com.callevik.android.widgets.ImageLoader;

public class ContactListAdapter extends ArrayAdapter {
    /**
     * Must be an Activity when mode is 2, because returnContact casts it to set the result and
     * finish.
     */
    Context context;
    int mode;

    public final int contactViewType = 1;
    public final int colleagueViewType = 2;
    public final int headerViewType = 3;

    LayoutInflater inflater;

    public ContactListAdapter(Context context, ArrayList items, int mode) {
        // Passes resource id 0 because getView inflates every row itself and never uses the
        // adapter's default row layout.
        super(context, 0, items);
        this.context = context;
        this.mode = mode;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Serializes the contact with the app's shared ObjectMapper into the "infoContact" extra. If
     * serialization throws, only the stack trace is printed and the activity neither sets a result
     * nor finishes.
     */
    private void returnContact(ModelContact contact) {
        try {
            Intent intent = new Intent();
            intent.putExtra(
                "infoContact",
                ApplicationFile.getInstance().getObjectMapper().writeValueAsString(contact)
            );
            ((Activity) this.context).setResult(Activity.RESULT_OK, intent);
            ((Activity) this.context).finish();
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        //get object
        Object item = getItem(position);
        //get view according to type
        View view;
        // convertView is not reused, so every call inflates a new row. The instanceof order
        // decides the row type, and anything that is neither model, null included, falls through
        // to the header branch.
        if (item instanceof ModelContact) {
            final ModelContact contact = (ModelContact) getItem(position);
            // Inflated with a null parent, so the root layout params in the XML are not applied
            // against the list.
            view = inflater.inflate(R.layout.company_employee, null);
            TextView name = (TextView) view.findViewById(R.id.tv_employee_name);
            name.setText(contact.getName());
            ImageView ivEmployee = (ImageView) view.findViewById(R.id.iv_company_employee);
            ivEmployee.setImageBitmap(ImageLoader.toBitmap(ImageLoader.createNameAvatar(contact.getName())));
            TextView designation = (TextView) view.findViewById(R.id.tv_employee_email_id);
            // The second text line of a contact row shows the phone number, although the view id
            // and variable name refer to email and designation.
            designation.setText(contact.getPhone());
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only mode 2 returns the contact to the caller; mode 1 and any other value,
                    // for example 0 or 3, open the chat screen.
                    switch (mode) {
                        case 1:
                            ActivityNavigator.openChatScreen(context, contact);
                            break;

                        case 2:
                            returnContact(contact);
                            break;

                        default:
                            ActivityNavigator.openChatScreen(context, contact);
                            break;
                    }
                }
            });
        }
        else if (item instanceof ModelCompanyUserProfile) {
            final ModelCompanyUserProfile profile = (ModelCompanyUserProfile) getItem(position);
            view = inflater.inflate(R.layout.company_employee, null);
            TextView name = (TextView) view.findViewById(R.id.tv_employee_name);
            name.setText(profile.getName());
            // The designation view is only made visible and filled when the profile has a
            // non-empty designation; otherwise it stays as the layout defines it.
            if (!android.text.TextUtils.isEmpty(profile.getDesignation())) {
                TextView tvDesignation = (TextView) view.findViewById(R.id.tv_employee_designation);
                tvDesignation.setVisibility(View.VISIBLE);
                tvDesignation.setText(profile.getDesignation());
            }
            ImageView ivEmployee = (ImageView) view.findViewById(R.id.iv_company_employee);
            ivEmployee.setImageBitmap(ImageLoader.toBitmap(ImageLoader.createNameAvatar(profile.getName())));
            TextView designation = (TextView) view.findViewById(R.id.tv_employee_email_id);
            designation.setText(profile.getOfficialEmail());
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Builds a ModelContact from the profile's user id and name with the fixed
                    // arguments shown, copies email, designation and company id, stamps the
                    // current time, and calls save() before the mode switch, so the chat screen or
                    // the result gets this contact.
                    ModelContact contact = new ModelContact(profile.getUserId(),
                        "COLLEAGUE", "dsad", profile.getName(), null);
                    contact.setLatestMessageTimeStamp(System.currentTimeMillis());
                    contact.setEmail(profile.getOfficialEmail());
                    contact.setDesignation(profile.getDesignation());
                    contact.setCompanyId(profile.getCompanyId());
                    contact.save();
                    switch (mode) {
                        case 1:
                            ActivityNavigator.openChatScreen(context, contact);
                            break;
                        case 2:
                            returnContact(contact);
                            break;
                        default:
                            ActivityNavigator.openChatScreen(context, contact);
                            break;
                    }
                }
            });
        }
        else {
            view = inflater.inflate(R.layout.header_layout, null);
            TextView header = (TextView) view.findViewById(R.id.header_name);
            // A null item gives the header null text instead of throwing.
            header.setText(item != null ? item.toString() : null);
        }
        return view;
    }
}
