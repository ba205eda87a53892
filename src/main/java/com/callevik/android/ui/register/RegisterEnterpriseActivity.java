/*
 * Shows a toolbar screen titled register_enterprise and, when a contact is picked, adds that
 * contact to the public group through GroupApi. On success the server message is toasted and the
 * response converted to a ModelGroupMember and stamped with the group's id. The member is then
 * saved through the group member DAO and announced as a RefreshGroupEvent on the default EventBus,
 * whose main-thread handler here only logs. group must be set before any pick, since its id is
 * read when sending the request and again in the callback.
 */
package com.callevik.android.ui.register;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.callevik.android.Jackson.SPResult;
import com.callevik.android.models.ModelContact;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.ui.base.ApplicationFile;
import com.callevik.policeERP.R;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import app.api.ApiClient;
import app.api.GroupApi;
import app.api.ResultCallback;
import dialogs.ContactPickerDialog;
import events.RefreshGroupEvent;

public class RegisterEnterpriseActivity extends RegisterEnterpriseActivityInjectionBase {

    public ModelGroup group;

    Map<String, UUID> contactIds = new HashMap<String, UUID>();

    private de.greenrobot.event.EventBus eventBus = de.greenrobot.event.EventBus.getDefault();



    /**
     * Dismisses the picker first, then reads the tapped item from the ListView's adapter, which
     * must hold ModelContact items or the cast fails.
     */
    @Override
    public void onPickerItemSelected(AdapterView<?> parent, View view, int position, long id, ContactPickerDialog dialog) {
        dialog.dismiss();
        ListView listView = (ListView) parent;

        ModelContact contact = (ModelContact) listView.getAdapter().getItem(position);

        ApiClient.enqueueWithSuccessOnly(ApiClient.getInstance().createService(GroupApi.class)
                .addGroupMember(group.getGroupId(), contact.getUserId()), R.string.adding_new_group_member, new ResultCallback() {
            @Override
            public void execute(SPResult result) {
                Toast.makeText(getApplicationContext(), result.getMessage(), Toast.LENGTH_SHORT).show();

                ModelGroupMember member = ApplicationFile.getInstance().getObjectMapper()
                        .convertValue(result.getResponse(), ModelGroupMember.class);

                // Sets the member's group id from this screen's group, replacing whatever the
                // converted response carried.
                member.setGroupId(group.getGroupId());

                appComponent.getGroupMemberDao().saveGroupMember(member);
                RefreshGroupEvent refreshGroupEvent = new RefreshGroupEvent();
                eventBus.post(refreshGroupEvent);
            }
        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_enterprise);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // setSupportActionBar must come first, or getSupportActionBar returns null here.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.register_enterprise);

    }

    @Override
    protected void onResume() {
        super.onResume();
    }



    public void onEventMainThread(RefreshGroupEvent refreshGroupEvent) {
        Log.d("Refreshing group Screen", "Refreshing Group Screen");
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
