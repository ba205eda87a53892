/*
 * Lets the user rename a group in one text field that has an emoji popup and a live character
 * counter. The group arrives as JSON in the "groupId" extra and is parsed with the application's
 * ObjectMapper, and ButterKnife fills the view fields in onCreate before any of them is used.
 * Pressing OK sends the whole group with the new name to the server; only the completed call posts
 * GroupField on the EventBus and closes the screen, while the other callback rolls the name back.
 */
package com.callevik.android.ui.groups;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.callevik.android.Jackson.SPResult;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.ui.base.ApplicationFile;
import com.callevik.android.widgets.ChatEditText;
import com.callevik.policeERP.R;
import com.vanniktech.emoji.EmojiPopup;
import com.vanniktech.emoji.listeners.OnEmojiPopupDismissListener;
import com.vanniktech.emoji.listeners.OnEmojiPopupShownListener;
import com.vanniktech.emoji.listeners.OnSoftKeyboardCloseListener;

import de.greenrobot.event.EventBus;

import app.api.ApiClient;
import app.api.GroupApi;
import app.api.ResultListener;
import app.holders.GroupField;
import validation.ValidationUtils;

public class ActivityUpdateGroupName extends BaseToolbarActivity {
    ModelGroup group;
    @BindView(R.id.toolbar_update_name)
    Toolbar toolbar;
    @BindView(R.id.textCount)
    TextView textCount;
    @BindView(R.id.parent_layout)
    ConstraintLayout parentLayout;
    @BindView(R.id.enter_group_name)
    ChatEditText groupNameEditText;
    @BindView(R.id.emoticon_icon)
    ImageButton emoticonIcon;
    @BindView(R.id.cancel_button)
    Button cancel;
    @BindView(R.id.ok_button)
    Button ok;
    /**
     * Created once by initEmojiPopup and reached by the edit text through the EmojiPopupListener
     * getter set in onCreate.
     */
    private EmojiPopup emojiPopup = null;
    public ObjectMapper objectMapper;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_group_name);
        // Binding must come before setSupportActionBar and every field access below, because the
        // view fields are null until ButterKnife assigns them.
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        groupNameEditText.requestFocus();

        Intent intent = getIntent();
        // Despite its key name, this extra holds the serialized group JSON, not an id.
        String groupJson = intent.getStringExtra("groupId");

        // On a JSON error only the stack trace is printed and group is left null.
        try {
            group = ApplicationFile.getInstance().getObjectMapper().readValue(groupJson,ModelGroup.class);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }

        // With a name present the field is prefilled, the counter shows its length out of 60 (for
        // example "Team" gives 4/60), and the whole text is selected so typing replaces it.
        if(ValidationUtils.isValid(group) && ValidationUtils.isValid(group.getName())){
            groupNameEditText.setText(group.getName());
            textCount.setText( group.getName().length() +"/60");
            groupNameEditText.setSelection(0, group.getName().length());
        }else{
            groupNameEditText.setText("");
            textCount.setText("0/60");
        }

        // The edit text fetches the popup through this getter on each use, so it sees the instance
        // initEmojiPopup creates next even though emojiPopup is still null here.
        groupNameEditText.setEmojiPopupListener(new ChatEditText.EmojiPopupListener() {
            @Override
            public EmojiPopup getEmojiPopup() {
                return emojiPopup;
            }
        });

        // Uses the bound parent layout as the popup root and the edit text as its target, so it
        // must follow ButterKnife.bind.
        initEmojiPopup(parentLayout);

        setupTextWatcher();
        setupListeners();
    }

    private void setupListeners() {

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Compares the trimmed input with the current name, so " Team " against "Team"
                // closes without a request; when they differ, the untrimmed text is what gets
                // sent.
                if(group.getName().equals(groupNameEditText.getText().toString().trim())){
                    //No need to update group name
                    finish();
                }else {
                    // The name is set on the model before the call because updateGroup sends the
                    // whole group, and oldName is kept to undo it. OK is disabled and dimmed to
                    // 0.3 so repeat taps cannot send a second request while this one runs.
                    final String oldName = group.getName();
                    final String newName = groupNameEditText.getText().toString();
                    group.setName(newName);
                    ok.setEnabled(false);
                    ok.setAlpha(0.3f);
                    ApiClient.enqueueWithListenerNoMessage(ApiClient.getInstance().createService(GroupApi.class).updateGroup(group), new ResultListener() {
                        @Override
                        public void onSuccess(SPResult response) {
                            // This callback puts the old name back on the model and re-enables OK
                            // at full opacity.
                            group.setName(oldName);
                            ok.setEnabled(true);
                            ok.setAlpha(1.0f);
                        }

                        @Override
                        public void onComplete(SPResult response) {
                            // Commits the new name, posts GroupField carrying the updated group
                            // for any subscribers, then closes.
                            group.setName(newName);
                            EventBus.getDefault().post(new GroupField(group));
                            finish();
                        }
                    });
                }
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        emoticonIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Relies on initEmojiPopup having run in onCreate; that happens before this
                // listener can fire.
                emojiPopup.toggle();
            }
        });

    }

    /**
     * The watcher is added after the initial setText, so the prefill does not trigger it and OK
     * starts in the state the layout gives it. From then on an empty field disables and dims OK,
     * and any text re-enables it; for example typing one letter into an empty field changes the
     * counter from 0/60 to 1/60 and enables OK.
     */
    private void setupTextWatcher() {
        groupNameEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence sequence, int start, int before, int count) {
                if(sequence.length() == 0) {
                    ok.setEnabled(false);
                    ok.setAlpha(0.3f);
                }else{
                    ok.setEnabled(true);
                    ok.setAlpha(1.0f);
                }
                textCount.setText(sequence.length() + "/60");
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * The null check builds the popup only once. Showing the popup swaps the icon to a keyboard,
     * dismissing it swaps back to the emoticon, and closing the soft keyboard dismisses the popup.
     */
    private void initEmojiPopup(View view) {
        if(emojiPopup == null) {
            emojiPopup = EmojiPopup.Builder.fromRootView(view)
                    .setSelectedIconColor(ContextCompat.getColor(this, R.color.Grey))
                    .setIconColor(ContextCompat.getColor(this, R.color.GreyAlpha70))
                    .setDividerColor(ContextCompat.getColor(this, R.color.GreyAlpha70))
                    .setBackgroundColor(ContextCompat.getColor(this, R.color.light_grey_color))
                    .setOnEmojiPopupShownListener(new OnEmojiPopupShownListener() {
                        @Override
                        public void onEmojiPopupShown() {
                            emoticonIcon.setImageResource(R.drawable.ic_keyboard_black_24dp);
                        }
                    })
                    .setOnEmojiPopupDismissListener(new OnEmojiPopupDismissListener() {
                        @Override
                        public void onEmojiPopupDismiss() {
                            emoticonIcon.setImageResource(R.drawable.ic_insert_emoticon_black_24dp);
                        }
                    })
                    .setOnSoftKeyboardCloseListener(new OnSoftKeyboardCloseListener() {
                        @Override
                        public void onKeyboardClose() {
                            if (ValidationUtils.isValid(emojiPopup)) {
                                emojiPopup.dismiss();
                            }
                        }
                    })
                    .build(groupNameEditText);
        }
    }
}
