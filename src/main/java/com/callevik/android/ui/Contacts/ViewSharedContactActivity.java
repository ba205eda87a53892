package com.callevik.android.ui.Contacts;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.callevik.android.ui.Contacts.models.SharedContact;

/**
 * A contact card shared in a chat ("modelContact": the card as JSON): its name, phone numbers,
 * e-mail addresses and addresses. Tapping a number dials it, tapping an address writes a mail.
 */
public class ViewSharedContactActivity extends ViewSharedContactActivityHiltBase {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        Toolbar toolbar = new Toolbar(this);
        root.addView(toolbar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        ScrollView scrollView = new ScrollView(this);
        LinearLayout details = new LinearLayout(this);
        details.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(details);
        root.addView(scrollView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        SharedContact contact = null;
        try {
            contact = objectMapper.readValue(getIntent().getStringExtra("modelContact"), SharedContact.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (contact == null) {
            finish();
            return;
        }
        String name = ((contact.getFirstName() != null ? contact.getFirstName() : "") + " "
                + (contact.getLastName() != null ? contact.getLastName() : "")).trim();
        getSupportActionBar().setTitle(name);
        addLine(details, name, null);
        for (final SharedContact.Entry phone : contact.getPhoneNumbers()) {
            addLine(details, phone.getValue(), new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone.getValue())));
        }
        for (final SharedContact.Entry email : contact.getEmails()) {
            addLine(details, email.getValue(), new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email.getValue())));
        }
        for (SharedContact.Address address : contact.getAddresses()) {
            StringBuilder text = new StringBuilder();
            for (String part : new String[]{address.getStreet(), address.getCity(), address.getRegion(), address.getCountry()}) {
                if (part != null && !part.isEmpty()) {
                    text.append(text.length() > 0 ? ", " : "").append(part);
                }
            }
            addLine(details, text.toString(), null);
        }
    }

    private void addLine(LinearLayout parent, String text, final Intent action) {
        TextView line = new TextView(this);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        line.setPadding(padding, padding / 2, padding, padding / 2);
        line.setText(text);
        if (action != null) {
            line.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(action);
                }
            });
        }
        parent.addView(line);
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    @Override
    public String getScreenName() {
        return "ViewSharedContactActivity";
    }
}
