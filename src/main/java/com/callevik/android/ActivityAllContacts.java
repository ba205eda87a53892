package com.callevik.android;

import com.callevik.android.ui.base.BaseActivity2;
import android.app.ActionBar;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import app.actions.BackClickListener;
import app.util.AppUtils;
import di.AppComponent;

import com.callevik.android.adapters.ContactSelectionAdapter;
import com.callevik.android.models.ModelContact;
import com.callevik.android.ui.base.ApplicationFile;
import com.callevik.policeERP.R;

import listeners.ContactItemClickListener;

import java.sql.SQLException;
import java.util.ArrayList;

/**
 * Lists the stored contacts of type "FRIEND", narrowed by the application-wide contact list, with
 * a back button in the custom action bar.
 */
public class ActivityAllContacts extends BaseActivity2 {

    public ArrayList<ModelContact> contacts = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_all_contacts);
        View mCustomView = View.inflate(this, R.layout.action_bar_back, null);

        ((TextView) mCustomView.findViewById(R.id.titleTxt)).setText(R.string.all_contact);
        mCustomView.findViewById(R.id.backBtn).setOnClickListener(new BackClickListener(this));
        mCustomView.findViewById(R.id.backTxt).setOnClickListener(new BackClickListener(this));

        // getActionBar can return null, for example under a theme without an action bar; then the
        // custom title and back view are not shown.
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setCustomView(mCustomView);
            actionBar.setDisplayShowCustomEnabled(true);
        }

        final ContactSelectionAdapter contactsAdapter = new ContactSelectionAdapter(this);

        ApplicationFile applicationFile = ApplicationFile.getInstance();
        try {
            // On SQLException the list keeps its earlier value, the empty list from the field
            // initialiser, and the screen still builds.
            contacts = (ArrayList<ModelContact>) AppComponent.Companion.getInstance().getContactDao().getDao().queryBuilder().where().eq("type", "FRIEND").query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // The result of excludeExistingContacts replaces the queried list.
        contacts = AppUtils.excludeExistingContacts(applicationFile.contactList, contacts);

        ListView listView = (ListView) findViewById(R.id.contactsListView);
        listView.setAdapter(contactsAdapter);
        listView.setOnItemClickListener(new ContactItemClickListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
