package com.callevik.android.ui.chat.mycreatedtask;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import com.callevik.android.Fragments.MyCreatedTaskFragment;
import com.callevik.android.ui.base.BaseActivity;
import com.callevik.android.ui.base.BaseActivity2;
import com.callevik.policeERP.R;

import java.util.UUID;

import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;

/**
 * The tasks a group's member has created (scheduled), for the group in the "groupId" extra,
 * shown by the same fragment as the chat screen's scheduler tab. Injected through Hilt (as
 * MyCreatedTaskComponent) once its context is available, so the hosted Hilt fragment can attach.
 */
public class MyCreatedTaskActivity extends BaseActivity2 implements GeneratedComponentManager<Object> {

    MyCreatedTaskPresenter<MyCreatedTaskView> presenter;

    private ActivityComponentManager componentManager;

    public MyCreatedTaskActivity() {
        addOnContextAvailableListener((Context context) ->
                ((MyCreatedTaskComponent) generatedComponent()).injectMyCreatedTaskActivity(this));
    }

    @Override
    public final Object generatedComponent() {
        if (componentManager == null) {
            componentManager = new ActivityComponentManager(this);
        }
        return componentManager.generatedComponent();
    }

    public static void start(BaseActivity activity, UUID groupId) {
        Intent intent = new Intent(activity, MyCreatedTaskActivity.class);
        intent.putExtra("groupId", groupId);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The group's scheduler under a bar with its title and a way back.
        LinearLayout screen = new LinearLayout(this);
        screen.setOrientation(LinearLayout.VERTICAL);
        Toolbar toolbar = new Toolbar(this);
        toolbar.setBackgroundResource(R.color.colorPrimary);
        screen.addView(toolbar);
        FrameLayout container = new FrameLayout(this);
        container.setId(View.generateViewId());
        screen.addView(container, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(screen);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.scheduler);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(v -> finish());
        if (savedInstanceState == null) {
            Bundle arguments = new Bundle();
            arguments.putSerializable("groupId", getIntent().getSerializableExtra("groupId"));
            MyCreatedTaskFragment fragment = new MyCreatedTaskFragment();
            fragment.setArguments(arguments);
            getSupportFragmentManager().beginTransaction().add(container.getId(), fragment).commit();
        }
    }
}
