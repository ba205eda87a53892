/*
 * Shows one tag attached to a group and lets the user set or remove the tag's password, or detach
 * the tag from the group. onCreate reads the tag name and group from the launching intent, asks
 * the server whether the tag has a password to decide whether the remove option is visible, and
 * wires the click handlers. A view flipper moves between the options page and the password form.
 * Each server action goes through ApiClient with a ResultListener and ends the activity with a
 * toast; detaching also saves the changed group locally and posts GroupsChangedEvent.
 */
package com.callevik.android.ui.groups;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ViewFlipper;

import app.api.ApiClient;
import app.api.GroupApi;
import app.api.ResultListener;
import app.api.VoidResponseCallback;
import app.formfields.CardConfigBuilder;
import app.callbacks.Callback;
import events.GroupsChangedEvent;
import app.navigation.MasterPreferences;
import app.util.CollectionUtils;
import app.util.ViewUtilities;

import com.callevik.android.Fragments.ConfirmBoxDialogFragment;
import com.callevik.android.Jackson.SPResult;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.ui.base.ApplicationFile;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.UUID;

import retrofit2.Response;

public class ActivityTagGroupDetail extends BaseActivity {
    /**
     * Session preferences, used only to supply the logged-in user id when the group has no company
     * id.
     */
    MasterPreferences masterPreferences;
    TextView updatePasswordView;
    TextView removePasswordView;
    TextView detachTagView;
    ViewFlipper flipper;
    Button updateButton;
    Button backButton;
    EditText passwordEditText;
    EditText confirmPasswordEditText;
    /**
     * Group API service; created in onCreate for the password-status check and created again
     * before each write request.
     */
    GroupApi tagApi;
    /**
     * Both tagName and group come from the intent extras; later methods dereference group without
     * a null check, so the launching intent must supply it.
     */
    String tagName;
    ModelGroup group;
    private final EventBus eventBus = EventBus.getDefault();

    /**
     * Asks the server to remove the tag from this group. In onComplete the tag is removed from the
     * group's tag list (only when that list is non-empty), the group is saved through the DAO,
     * GroupsChangedEvent is posted for any subscribers, and RESULT_OK is set before finishing. The
     * onSuccess callback shows the generic error toast and finishes without changing local state.
     */
    private void detachTag() {
        tagApi = ApiClient.getInstance().createService(GroupApi.class);
        ApiClient.enqueueWithListenerNoMessage(tagApi.removeTagFromGroup(tagName,group.getGroupId()), new ResultListener() {
            @Override
            public void onSuccess(SPResult response) {
                ViewUtilities.showLongToast(getString(com.callevik.policeERP.R.string.some_error_occured_please_try_later));
                finish();
            }

            @Override
            public void onComplete(SPResult response) {
                if(CollectionUtils.isNotEmpty(group.getTags()))
                    group.getTags().remove(tagName);
                appComponent.getGroupDao().saveGroup(group,false);
                EventBus.getDefault().post(new GroupsChangedEvent());
                ViewUtilities.showLongToast(getString(com.callevik.policeERP.R.string.tag_detached_from_group_successfully));
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    /**
     * getExtras() returns null for an intent with no extras, so the activity needs both keys to
     * start without a NullPointerException.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        tagName = bundle.getString("BUNDLE_KEY_TAG");
        // bundle.get returns Object, so the cast throws ClassCastException if this key holds
        // another type.
        group = (ModelGroup)bundle.get("bundleModelGroup");
    }

    /**
     * Falls back to the logged-in user's id when the group has no company id; for example a group
     * with a null company id sends the user id as ownerId in updatePassword.
     */
    private UUID getCompanyIdOrDefault() {
        UUID companyId = group.getCompanyId();
        return companyId == null ? masterPreferences.getLoggedInUserId() : companyId;
    }

    /**
     * Looks up the eight widget fields; it must run after setContentView, because before a layout
     * is set findViewById returns null.
     */
    private void bindViews() {
        updatePasswordView = findViewById(com.callevik.policeERP.R.id.activity_update_tag_detail_tv_update_password);
        removePasswordView = findViewById(com.callevik.policeERP.R.id.activity_update_tag_detail_tv_remove_password);
        detachTagView = findViewById(com.callevik.policeERP.R.id.activity_update_tag_detail_tv_detach_tag);
        flipper = findViewById(com.callevik.policeERP.R.id.activity_tag_group_update_flipper);
        backButton = findViewById(com.callevik.policeERP.R.id.ativity_tag_group_detail_back);
        updateButton = findViewById(com.callevik.policeERP.R.id.ativity_tag_group_detail_update);
        passwordEditText = findViewById(com.callevik.policeERP.R.id.activity_update_tag_detail_et_password);
        confirmPasswordEditText = findViewById(com.callevik.policeERP.R.id.activity_update_tag_detail_et_confirm_password);
    }

    /**
     * Checks in order and stops at the first failure, each with its own toast: empty, shorter than
     * 4, longer than 40, then a mismatch with the confirmation field. For example "abc" (3
     * characters) fails the minimum, a 41-character entry fails the maximum, and 4 to 40
     * characters pass on to the match test, which compares whole strings so spaces count.
     */
    private Boolean validatePassword() {
        if(passwordEditText.getText().length() == 0) {
            ViewUtilities.showLongToast(getString(com.callevik.policeERP.R.string.please_enter_password));
            return false;
        }
        if(passwordEditText.getText().length() < 4) {
            ViewUtilities.showLongToast(getString(com.callevik.policeERP.R.string.password_should_be_more_than_3_characters));
            return false;
        }
        if(passwordEditText.getText().length() > 40) {
            ViewUtilities.showLongToast(getString(com.callevik.policeERP.R.string.password_should_be_less_than_41_characters));
            return false;
        }
        if(passwordEditText.getText().toString().equals(confirmPasswordEditText.getText().toString()) == false) {
            ViewUtilities.showLongToast(getString(com.callevik.policeERP.R.string.password_fields_dont_match));
            return false;
        }
        return true;
    }

    /**
     * Uses the tagApi created in onCreate, so it must run after that assignment.
     * Boolean.parseBoolean gives false for a missing header (null) and for any text other than
     * "true" in any case, which hides the remove option. onComplete hides the remove option and
     * the progress dialog; onError does nothing.
     */
    private void loadPasswordStatus() {
        ApiClient.enqueueVoidSimple(tagApi.checkTagPassword(tagName),new VoidResponseCallback() {
            @Override
            public void onSuccess(Response<Void> response) {
                // The server reports through a response header whether the tag has a password
                if(Boolean.parseBoolean(response.headers().get("X-Callevik-Password-Protected"))) {
                    removePasswordView.setVisibility(View.VISIBLE);
                }
                else
                    removePasswordView.setVisibility(View.GONE);
            }

            @Override
            public void onError(Throwable th) {

            }

            @Override
            public void onComplete(Response<Void> response) {
                removePasswordView.setVisibility(View.GONE);
                progressDialog.hide();
            }
        });
    }

    /**
     * Sends ownerId, password, groupId and tag as one map; ownerId comes from
     * getCompanyIdOrDefault. onComplete confirms with a toast and finishes, while onSuccess shows
     * the generic error toast and finishes.
     */
    private void updatePassword() {
        HashMap<String,Object> hashMap = new HashMap<>();
        hashMap.put("ownerId",getCompanyIdOrDefault());
        hashMap.put("password",passwordEditText.getText().toString());
        hashMap.put("groupId",group.getGroupId());
        hashMap.put("tag",tagName);

        tagApi = ApiClient.getInstance().createService(GroupApi.class);
        ApiClient.enqueueWithListenerNoMessage(tagApi.setTagPassword(hashMap), new ResultListener() {
            @Override
            public void onSuccess(SPResult response) {
                ViewUtilities.showLongToast(getString(com.callevik.policeERP.R.string.some_error_occured_please_try_later));
                finish();
            }

            @Override
            public void onComplete(SPResult response) {
                ViewUtilities.showLongToast(getString(com.callevik.policeERP.R.string.password_updated_successfully));
                finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here: the layout is set before bindViews so lookups succeed, tagApi exists
        // before loadPasswordStatus uses it, and readIntentExtras runs before setTitle and
        // loadPasswordStatus, which both need tagName.
        super.onCreate(savedInstanceState);
        setContentView(com.callevik.policeERP.R.layout.activity_tag_group_detail);

        masterPreferences = ApplicationFile.getInstance().getSession();
        tagApi = ApiClient.getInstance().createService(GroupApi.class);
        bindViews();
        readIntentExtras();
        setTitle(tagName);
        loadPasswordStatus();

        // Moves the flipper forward from the options page; the back button moves it back with
        // showPrevious.
        updatePasswordView.setOnClickListener(v -> {
            flipper.showNext();
        });

        backButton.setOnClickListener(v -> {
            flipper.showPrevious();
        });

        // Submits only when validatePassword passes; every failing check has already shown its own
        // toast.
        updateButton.setOnClickListener(v -> {
            if(validatePassword())
                updatePassword();
        });

        // Asks for confirmation first, and detachTag runs only from the dialog's state-handler
        // onComplete. The OK label goes in the secondary text and Cancel in the action text, with
        // a 60 by 60 icon.
        detachTagView.setOnClickListener(v -> {
            String title = getString(com.callevik.policeERP.R.string.confirm_detach_tag);
            String positiveButton = getString(com.callevik.policeERP.R.string.ok);
            String negativeButton = getString(com.callevik.policeERP.R.string.cancel);
            ConfirmBoxDialogFragment.newInstance(new CardConfigBuilder()
                    .setText(title)
                    .setSecondaryText(positiveButton)
                    .setActionText(negativeButton)
                    .setIcon(com.callevik.policeERP.R.drawable.exclamation_icon, 60, 60)
                    .setStateHandler(new Callback() {
                        @Override
                        public void onComplete() {
                            detachTag();
                        }
                    }), getSupportFragmentManager(), "");
        });

        removePasswordView.setOnClickListener(v -> {
            // Recreates the service and passes a null group id as null rather than the string
            // "null", then asks the server to delete the tag password; both callbacks finish the
            // activity after their toast.
            tagApi = ApiClient.getInstance().createService(GroupApi.class);
            String groupId = (group.getGroupId() == null) ? null : group.getGroupId().toString();
            ApiClient.enqueueWithListenerNoMessage(tagApi.deleteTagPassword(tagName,groupId), new ResultListener() {
                @Override
                public void onSuccess(SPResult response) {
                    ViewUtilities.showLongToast(getString(com.callevik.policeERP.R.string.some_error_occured_please_try_later));
                    finish();
                }

                @Override
                public void onComplete(SPResult response) {
                    ViewUtilities.showLongToast(getString(com.callevik.policeERP.R.string.password_removed_from_tag));
                    finish();
                }
            });
        });
    }
}
