package com.callevik.android.ui.chat.mycreatedtask;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.callevik.android.Fragments.MyCreatedTaskFragment;
import com.callevik.android.ui.base.BaseActivity;
import com.callevik.android.ui.base.BaseActivity2;

import java.util.UUID;

/**
 * The tasks a group's member has created (scheduled), for the group in the "groupId" extra,
 * shown by the same fragment as the chat screen's scheduler tab.
 */
public class MyCreatedTaskActivity extends BaseActivity2 {

    MyCreatedTaskPresenter<MyCreatedTaskView> presenter;

    public static void start(BaseActivity activity, UUID groupId) {
        Intent intent = new Intent(activity, MyCreatedTaskActivity.class);
        intent.putExtra("groupId", groupId);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(View.generateViewId());
        setContentView(container);
        if (savedInstanceState == null) {
            Bundle arguments = new Bundle();
            arguments.putSerializable("groupId", getIntent().getSerializableExtra("groupId"));
            MyCreatedTaskFragment fragment = new MyCreatedTaskFragment();
            fragment.setArguments(arguments);
            getSupportFragmentManager().beginTransaction().add(container.getId(), fragment).commit();
        }
    }
}
