/*
 * Lets a user manage form-menu settings for one group: whether the form pop-up menu is hidden for
 * this group or for all groups, and the order of the group's forms. The presenter holds the
 * group's ModelFormSetting, while the all-groups flag lives directly in sessionManager. onCreate
 * reads the intent, has the presenter load or create the setting, restores switch states, and only
 * then attaches listeners and the drag-to-reorder list. On back, the setting is stored in the
 * session map under groupId, and the form UUID list is returned with result code 1111.
 */
package com.callevik.android.ui.form.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.callevik.android.models.ModelGroupMember;
import com.callevik.policeERP.R;

import validation.ValidationUtils;
import dragdrop.ItemTouchCallback;
import de.greenrobot.event.EventBus;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

import javax.inject.Inject;

import app.holders.UuidField;

public class FormSettingActivity extends FormSettingActivityBase implements FormSettingContract, AdapterView.OnItemSelectedListener {
    @BindView(R.id.hide_action_popup_switch)
    SwitchCompat hideFormPopSwitch;
    @BindView(R.id.orderLayout)
    RelativeLayout orderRelativeLayout;
    @BindView(R.id.order_text_view)
    TextView orderOfActionTextView;
    @BindView(R.id.drag_and_drop_text_view)
    TextView dragAndDropTextView;
    @BindView(R.id.hide_action_menu_popup_relative_layout)
    RelativeLayout hideActionMenuPopUpRelativeLayout;
    @BindView(R.id.hide_action_menu_info)
    TextView hideActionMenuInfoTextView;
    @BindView(R.id.hidePopUp_particular_group_text_view)
    TextView hidePopUpTextview;
    @BindView(R.id.hide_action_menu_popup_group_relative_layout)
    RelativeLayout hideActionMenuPopUpForGroupRelativeLayout;
    @BindView(R.id.hide_action_menu_popup_groups_switch)
    SwitchCompat hidePopupForAllGroupsSwitch;
    @BindView(R.id.listview_forms)
    RecyclerView recyclerView;

    /**
     * Form ids passed in by the caller, shown in the list and given back on exit. The same list is
     * also set on the form setting.
     */
    private ArrayList<UUID> formUuids;
    private String groupId;
    private UUID groupUuid;
    private ModelGroupMember groupMember;

    @Inject
    FormSettingPresenter<FormSettingContract> presenter;

    private ItemTouchHelper itemTouchHelper;

    /**
     * Set in onCreate when the logged-in user's group membership exists and is not a user, before
     * the presenter creates a default setting.
     */
    boolean hidePopForMember = false;


    /**
     * A tap on either row toggles its switch. The switch's change listener then writes the same
     * value again, so tap and direct toggle stay in sync. The per-group row does nothing while its
     * switch is disabled.
     */
    private void setupListeners() {
        hideActionMenuPopUpRelativeLayout.setOnClickListener(v -> {
            if (hideFormPopSwitch.isEnabled()) {
                hideFormPopSwitch.setChecked(!hideFormPopSwitch.isChecked());
                presenter.getFormSetting().setHidePopFormMenuForParticularGroup(hideFormPopSwitch.isChecked());
            }
        });

        hideActionMenuPopUpForGroupRelativeLayout.setOnClickListener(v -> {
            hidePopupForAllGroupsSwitch.setChecked(!hidePopupForAllGroupsSwitch.isChecked());
            sessionManager.setHideFormPopUpMenuForAllGroups(hidePopupForAllGroupsSwitch.isChecked());
            updateSwitchesEnabled(hidePopupForAllGroupsSwitch.isChecked());
        });

        hidePopupForAllGroupsSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            sessionManager.setHideFormPopUpMenuForAllGroups(isChecked);
            updateSwitchesEnabled(isChecked);
        });

        hideFormPopSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            presenter.getFormSetting().setHidePopFormMenuForParticularGroup(isChecked);
        });
    }

    /**
     * When pop-ups are hidden for all groups, the per-group switch and its info text are disabled
     * and the label is greyed. This marks the all-groups flag as overriding the per-group one.
     */
    private void updateSwitchesEnabled(boolean hideForAllGroups) {
        hideFormPopSwitch.setEnabled(!hideForAllGroups);
        hideActionMenuInfoTextView.setEnabled(!hideForAllGroups);

        if (hideForAllGroups) {
            hidePopUpTextview.setTextColor(getResources().getColor(R.color.LightGrey));
        } else {
            hidePopUpTextview.setTextColor(getResources().getColor(R.color.black_text));
        }
    }

    private void readIntentExtras() {
            formUuids = (ArrayList<UUID>) getIntent().getSerializableExtra("formsUUIDList");
            groupId = getIntent().getStringExtra("groupId");
            groupUuid = (java.util.UUID) getIntent().getSerializableExtra("groupUuid");
    }

    /**
     * With no forms the order section is hidden. With exactly one form it is shown but disabled
     * and grey, since there is nothing to reorder; with two or more it is enabled in black.
     */
    private void updateOrderLayout(ArrayList formUuids) {
        if (ValidationUtils.hasItems(formUuids)) {
            orderRelativeLayout.setVisibility(View.VISIBLE);
            if(formUuids.size() <=1) {
                orderRelativeLayout.setEnabled(false);
                orderOfActionTextView.setTextColor(getResources().getColor(R.color.LightGrey));
                dragAndDropTextView.setTextColor(getResources().getColor(R.color.LightGrey));
            } else {
                orderRelativeLayout.setEnabled(true);
                orderOfActionTextView.setTextColor(getResources().getColor(R.color.Black));
                dragAndDropTextView.setTextColor(getResources().getColor(R.color.Black));
            }
        } else {
            orderRelativeLayout.setVisibility(View.GONE);
        }
    }

    private void setupRecyclerView() {
        RecyclerListAdapter recyclerListAdapter = new RecyclerListAdapter(appComponent, formUuids, getApplicationContext());
        // Initialize recycler view.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(getApplicationContext(),
                DividerItemDecoration.VERTICAL));
        recyclerView.setAdapter(recyclerListAdapter);
        // Attach the item touch helper when there is more than one form.
        if (formUuids.size() > 1) {
            ItemTouchCallback itemTouchCallback = new ItemTouchCallback(recyclerListAdapter);
            itemTouchHelper = new ItemTouchHelper(itemTouchCallback);
            itemTouchHelper.attachToRecyclerView(recyclerView);
        }
    }
    /**
     * Called before setupListeners, so setting these switches here does not write anything back to
     * the session or the setting.
     */
    private void restoreSwitchStates() {
        hidePopupForAllGroupsSwitch.setChecked(sessionManager.isHideFormPopUpMenuForAllGroups());
        hideFormPopSwitch.setChecked(presenter.getFormSetting().isHidePopFormMenuForParticularGroup());
        updateSwitchesEnabled(sessionManager.isHideFormPopUpMenuForAllGroups());
    }

    @Override
    public void onBackPressed() {
        // The current setting replaces any earlier one for this group in the session map, and the
        // whole map is saved back.
        final HashMap<String, ModelFormSetting> formSettingHashMap = sessionManager.getFormMenuInfo();
        formSettingHashMap.put(groupId, presenter.getFormSetting());
        sessionManager.setFormMenuInfo(formSettingHashMap);
        Intent intent = new Intent();
        intent.putExtra("formsUUIDList", formUuids);
        // The caller gets the form list under "formsUUIDList" with result code 1111.
        setResult(1111, intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_form_setting);
        ButterKnife.bind(this);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.title_activity_form_setting));
        readIntentExtras();
        // The membership check runs only while the presenter has no setting yet, which is the case
        // before loadFormSetting on a fresh presenter.
        if(ValidationUtils.isNull(presenter.getFormSetting())) {
            groupMember = appComponent.getGroupMemberDao().getGroupMember(groupUuid, sessionManager.getLoggedInUserId());
            if (ValidationUtils.isNotNull(groupMember)) {
                if (!groupMember.isUser()) {
                    hidePopForMember = true;
                }
            }
        }
        // The stored setting must be loaded before initFormSetting, which creates a default only
        // when nothing was stored. Everything after this reads getFormSetting and depends on it
        // being non-null.
        presenter.loadFormSetting(groupId);
        if(hidePopForMember) {
            presenter.initFormSetting(true);
        } else {
            presenter.initFormSetting(false);
        }
        // Registered here and unregistered in onDestroy; EventBus delivers UuidField events to
        // onEventMainThread on the main thread.
        EventBus.getDefault().register(this);
        restoreSwitchStates();
        updateOrderLayout(formUuids);
        setupListeners();
        setupRecyclerView();
        presenter.getFormSetting().setFormsList(formUuids);
    }

    /**
     * When a UuidField event carries a uuid, the per-group hide flag is set to false if the user
     * is a user member of that group and to true otherwise. The updated setting is saved at once
     * under the current groupId rather than waiting for back.
     */
    public void onEventMainThread(UuidField uuidField) {
        if(ValidationUtils.isNotNull(uuidField.uuid)) {
            ModelGroupMember groupMember = appComponent.getGroupMemberDao().getGroupMember(uuidField.uuid, sessionManager.getLoggedInUserId());
            if (ValidationUtils.isNotNull(groupMember) && groupMember.isUser()) {
                presenter.getFormSetting().setHidePopFormMenuForParticularGroup(false);

            } else {
                presenter.getFormSetting().setHidePopFormMenuForParticularGroup(true);
            }
            final HashMap<String, ModelFormSetting> formSettingHashMap = sessionManager.getFormMenuInfo();
            formSettingHashMap.put(groupId, presenter.getFormSetting());
            sessionManager.setFormMenuInfo(formSettingHashMap);

        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the toolbar home button has an action, and it goes through the same save-and-finish
        // path as the back key; the method returns true for every item.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return true;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void setHideFormPopChecked(boolean isHide) {
        hideFormPopSwitch.setChecked(isHide);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public String getScreenName() {
        return "FormSettingActivity";
    }
}
