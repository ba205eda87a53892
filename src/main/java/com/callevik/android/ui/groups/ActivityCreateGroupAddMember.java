package com.callevik.android.ui.groups;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import com.callevik.android.forwardMessage.SelectedMember;
import com.callevik.android.models.ModelContact;
import com.callevik.policeERP.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks the first members of a group being created from the stored colleagues. "Done" hands the
 * picks back as "SELECTED_MEMBERS" (a list of SelectedMember), the result ActivityCreateGroup
 * reads from its member search.
 */
public class ActivityCreateGroupAddMember extends ActivityCreateGroupAddMemberHiltBase {

    private final List<ModelContact> colleagues = new ArrayList<>();

    private ListView memberListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_group_add_member);
        Toolbar toolbar = findViewById(R.id.add_member_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.adding_new_group_member);

        colleagues.addAll(appComponent.getContactDao().getColleagues());
        ArrayList<String> names = new ArrayList<>();
        for (ModelContact contact : colleagues) {
            names.add(contact.getName());
        }
        memberListView = findViewById(R.id.add_member_list_view);
        memberListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        memberListView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));

        Button doneButton = findViewById(R.id.add_member_done_button);
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnSelectedMembers();
            }
        });
    }

    private void returnSelectedMembers() {
        ArrayList<SelectedMember> selectedMembers = new ArrayList<>();
        SparseBooleanArray checked = memberListView.getCheckedItemPositions();
        for (int i = 0; i < colleagues.size(); i++) {
            if (checked.get(i)) {
                ModelContact contact = colleagues.get(i);
                selectedMembers.add(new SelectedMember(contact.getUserId().toString(), "MODEL_CONTACT", contact.getName()));
            }
        }
        // An empty selection keeps the screen open, as in the member search.
        if (selectedMembers.isEmpty()) {
            showMessage(getString(R.string.please_select_atleast_1_recipient));
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("SELECTED_MEMBERS", selectedMembers);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    @Override
    public String getScreenName() {
        return "ActivityCreateGroupAddMember";
    }
}
