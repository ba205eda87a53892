package com.callevik.android.ui.groups;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.callevik.android.Jackson.SPResult;
import com.callevik.android.Jobs.GroupImageUploadJob;
import com.callevik.android.dto.DtoGroup;
import com.callevik.android.forwardMessage.SelectedMember;
import com.callevik.android.models.ModelCompanyUserProfile;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.ui.base.ApplicationFile;
import com.callevik.android.ui.createGroup.GroupFragment_1;
import com.callevik.android.ui.createGroup.GroupFragment_2;
import com.callevik.android.ui.createGroup.GroupFragment_3;
import com.callevik.policeERP.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

import app.api.ApiClient;
import app.api.GroupApi;
import app.api.ResultCallback;
import app.holders.GroupMembership;
import app.navigation.ActivityNavigator;
import de.greenrobot.event.EventBus;
import groupcallbacks.GroupCreateCallback;

/**
 * Creating a group in three steps: the company and whether the group is open or closed
 * (GroupFragment_1), its name, description and picture (GroupFragment_2), and its first members
 * (GroupFragment_3). The last step creates the group on the server, adds the members, uploads the
 * picture and opens the new group's chat. A "contactId" extra names the colleague the group is
 * made with.
 */
public class ActivityCreateGroup extends ActivityCreateGroupHiltBase implements GroupCreateCallback {

    /** The step shown; SelectedMembersAdapter reads it. */
    public Fragment currentFragment;

    private final Fragment[] steps = new Fragment[3];
    private int step;
    private Button backButton;
    private Button nextButton;

    private ModelCompanyUserProfile company;
    private boolean companyMatched = true;
    private String groupName;
    private String groupInfo;
    private File groupImage;
    private boolean closed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        Toolbar toolbar = new Toolbar(this);
        root.addView(toolbar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        FrameLayout container = new FrameLayout(this);
        container.setId(R.id.container);
        root.addView(container, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        LinearLayout buttons = new LinearLayout(this);
        backButton = new Button(this);
        backButton.setText(R.string.cancel);
        nextButton = new Button(this);
        nextButton.setText(R.string.next);
        buttons.addView(backButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        buttons.addView(nextButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        root.addView(buttons);
        setContentView(root);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.create_group);

        steps[0] = new GroupFragment_1();
        steps[1] = new GroupFragment_2();
        steps[2] = new GroupFragment_3();
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (step < steps.length - 1) {
                    showStep(step + 1);
                } else {
                    createGroup();
                }
            }
        });
        showStep(0);
    }

    private void showStep(int index) {
        step = index;
        currentFragment = steps[index];
        backButton.setText(index == 0 ? R.string.cancel : R.string.exo_controls_previous_description);
        nextButton.setText(index == steps.length - 1 ? R.string.create_group : R.string.next);
        getSupportFragmentManager().beginTransaction().replace(R.id.container, steps[index]).commit();
    }

    @Override
    public void onBackPressed() {
        if (step > 0) {
            showStep(step - 1);
        } else {
            super.onBackPressed();
        }
    }

    private void createGroup() {
        if (groupName == null || groupName.trim().isEmpty()) {
            // A group needs a name: back to the step that asks for it.
            showStep(1);
            return;
        }
        HashMap<String, Object> body = new HashMap<>();
        body.put("name", groupName.trim());
        body.put("about", groupInfo);
        body.put("type", closed ? "CLOSED" : "OPEN");
        if (company != null) {
            body.put("companyId", company.getCompanyId());
        }
        DtoGroup dtoGroup = objectMapper.convertValue(body, DtoGroup.class);
        final ArrayList<SelectedMember> members = ((GroupFragment_3) steps[2]).getSelectedMembers();
        final GroupApi groupApi = ApiClient.getInstance().createService(GroupApi.class);
        ApiClient.enqueueWithSuccessOnly(groupApi.createGroup(dtoGroup), R.string.create_group, new ResultCallback() {
            @Override
            public void execute(SPResult result) {
                ModelGroup group = objectMapper.convertValue(result.getResponse(), ModelGroup.class);
                appComponent.getGroupDao().saveGroup(group);
                if (members != null) {
                    for (SelectedMember member : members) {
                        ApiClient.enqueueWithSuccessOnly(groupApi.addGroupMember(group.getGroupId(), UUID.fromString(member.getEntityId())), null, new ResultCallback() {
                            @Override
                            public void execute(SPResult memberResult) {
                            }
                        });
                    }
                }
                if (groupImage != null) {
                    ApplicationFile.getInstance().getJobQueue().addJobInBackground(
                            new GroupImageUploadJob(groupImage.getAbsolutePath(), group.getGroupId().toString()));
                }
                EventBus.getDefault().post(new GroupMembership(group, true));
                new ActivityNavigator().openChatWithIntent(ActivityCreateGroup.this, group.getGroupId(), null);
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The member search of the last step returns the picked colleagues.
        if (requestCode == 919 && resultCode == RESULT_OK && data != null && data.getSerializableExtra("SELECTED_MEMBERS") != null) {
            ((GroupFragment_3) steps[2]).setSelectedMembers((ArrayList<SelectedMember>) data.getSerializableExtra("SELECTED_MEMBERS"));
        }
    }

    @Override
    public UUID getContactId() {
        String contactId = getIntent().getStringExtra("contactId");
        return contactId != null ? UUID.fromString(contactId) : null;
    }

    @Override
    public void onCompanySelected(ModelCompanyUserProfile company) {
        this.company = company;
    }

    @Override
    public void setCompanyMatched(boolean matched) {
        this.companyMatched = matched;
    }

    @Override
    public void onGroupNameChanged(String groupName) {
        this.groupName = groupName;
    }

    @Override
    public void onGroupInfoChanged(String groupInfo) {
        this.groupInfo = groupInfo;
    }

    @Override
    public void setGroupImage(File image) {
        this.groupImage = image;
    }

    @Override
    public void setGroupClosed(boolean closed) {
        this.closed = closed;
    }

    @Override
    public String getScreenName() {
        return "ActivityCreateGroup";
    }
}
