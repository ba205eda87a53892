package com.callevik.android.ui.poll;

import android.os.Bundle;
import android.widget.TextView;

import com.callevik.android.ui.base.BaseActivity2;
import com.callevik.policeERP.R;

/**
 * The poll screen of a group, opened from the chat's attachment menu with the group's id (as
 * JSON) in the "groupId" extra; it shows the group it was opened for.
 */
public class PollViewActivity extends BaseActivity2 {

    public PollPresenter<Object> presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.Poll);
        String groupId = getIntent().getStringExtra("groupId");
        TextView groupText = new TextView(this);
        groupText.setText(groupId == null ? "" : groupId);
        setContentView(groupText);
    }
}
