package com.callevik.android.ui.poll;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import com.callevik.android.ui.base.ApplicationFile;
import com.callevik.policeERP.R;

import java.util.ArrayList;
import java.util.UUID;

import app.util.ViewUtilities;

/**
 * The poll screen of a group, opened from the chat's attachment menu (request 10205) with the
 * group's id as JSON in the "groupId" extra: a question, two to ten options, whether members may
 * pick several and whether voters stay unnamed. Creating it sends the poll to the group and
 * closes the screen.
 */
public class PollViewActivity extends PollHiltActivity {

    private static final int MAX_OPTIONS = 10;

    public PollPresenter<Object> presenter;

    private LinearLayout optionsLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_poll_view);
        Toolbar toolbar = findViewById(R.id.poll_toolbar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.toolbarTextColor));
        setSupportActionBar(toolbar);
        setTitle(R.string.Poll);
        optionsLayout = findViewById(R.id.poll_options_layout);
        addOption();
        addOption();
        findViewById(R.id.add_poll_option_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (optionsLayout.getChildCount() < MAX_OPTIONS) {
                    addOption();
                }
                v.setVisibility(optionsLayout.getChildCount() < MAX_OPTIONS ? View.VISIBLE : View.GONE);
            }
        });
        findViewById(R.id.create_poll_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createPoll();
            }
        });
    }

    private void addOption() {
        EditText option = new EditText(this);
        option.setHint(getString(R.string.poll_option, optionsLayout.getChildCount() + 1));
        option.setSingleLine(true);
        optionsLayout.addView(option);
    }

    private void createPoll() {
        String question = ((EditText) findViewById(R.id.poll_question_edit_text)).getText().toString().trim();
        ArrayList<String> options = new ArrayList<>();
        for (int i = 0; i < optionsLayout.getChildCount(); i++) {
            String option = ((EditText) optionsLayout.getChildAt(i)).getText().toString().trim();
            if (!option.isEmpty()) {
                options.add(option);
            }
        }
        if (question.isEmpty() || options.size() < 2) {
            ViewUtilities.showShortToast(getString(R.string.poll_needs_question_and_options));
            return;
        }
        UUID groupId;
        try {
            groupId = ApplicationFile.getInstance().getObjectMapper().readValue(getIntent().getStringExtra("groupId"), UUID.class);
        } catch (Exception e) {
            e.printStackTrace();
            finish();
            return;
        }
        presenter.createPoll(groupId, question, options, ((CheckBox) findViewById(R.id.poll_multiple_choice_check_box)).isChecked(),
                ((CheckBox) findViewById(R.id.poll_anonymous_check_box)).isChecked());
        setResult(Activity.RESULT_OK);
        finish();
    }
}
