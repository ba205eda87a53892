package com.callevik.android.ui.groups;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import com.callevik.android.Jackson.SPResult;
import com.callevik.android.adapters.ContactSelectionAdapter;
import com.callevik.android.models.ModelContact;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.policeERP.R;

import java.util.ArrayList;
import java.util.UUID;

import app.api.ApiClient;
import app.api.GroupApi;
import app.api.ResultCallback;
import de.greenrobot.event.EventBus;
import events.GroupMembersChangedEvent;

/**
 * The stored contacts that are not yet members of a group ("groupId"); tapping one adds them to
 * the group and closes the screen.
 */
public class ActivityGroupMemberToAddList extends ActivityGroupMemberToAddListHiltBase {

    /** Read by ContactSelectionAdapter. */
    public ArrayList<ModelContact> contacts = new ArrayList<>();

    private UUID groupId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        groupId = UUID.fromString(getIntent().getStringExtra("groupId"));
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        Toolbar toolbar = new Toolbar(this);
        root.addView(toolbar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        ListView listView = new ListView(this);
        root.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.adding_new_group_member);

        for (ModelContact contact : appComponent.getContactDao().getAll()) {
            if (appComponent.getGroupMemberDao().getGroupMember(groupId, contact.getUserId()) == null) {
                contacts.add(contact);
            }
        }
        listView.setAdapter(new ContactSelectionAdapter(this));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                addMember(contacts.get(position));
            }
        });
    }

    private void addMember(final ModelContact contact) {
        ApiClient.enqueueWithSuccessOnly(ApiClient.getInstance().createService(GroupApi.class).addGroupMember(groupId, contact.getUserId()),
                R.string.adding_new_group_member, new ResultCallback() {
                    @Override
                    public void execute(SPResult result) {
                        ModelGroupMember member = new ModelGroupMember();
                        member.setGroupId(groupId);
                        member.setUserId(contact.getUserId());
                        member.setId(groupId, contact.getUserId());
                        member.setUserName(contact.getName());
                        member.setRole("USER");
                        appComponent.getGroupMemberDao().saveGroupMember(member);
                        EventBus.getDefault().post(new GroupMembersChangedEvent());
                        setResult(RESULT_OK);
                        finish();
                    }
                });
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    @Override
    public String getScreenName() {
        return "ActivityGroupMemberToAddList";
    }
}
