/*
 * A bottom sheet that lists the forms a group member may open from a chat and lets the member
 * change which forms show. show() builds the sheet with the app component and an answer listener,
 * puts the group id in its arguments and adds it through the activity's fragment manager. onCreate
 * reads the id back. onCreateView wires the settings button, registers for refresh events, starts
 * loadForms and attaches an adapter whose callbacks close the sheet, return the host fragment
 * manager or forward answered forms. The session's per-group form menu settings, keyed by the
 * group id written as a JSON string, drive both the filtering and the updates.
 */
package com.callevik.android.ui.chat;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.callevik.android.adapters.ArrayFormField;
import com.callevik.android.models.ModelForm;
import com.callevik.android.models.ModelFormAnswer;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.ui.base.ApplicationFile;
import com.callevik.android.ui.base.BaseActivity;
import com.callevik.android.ui.form.setting.FormSettingActivity;
import com.callevik.android.ui.form.setting.ModelFormSetting;
import com.callevik.policeERP.R;

import di.AppComponent;
import de.greenrobot.event.EventBus;
import validation.ValidationUtils;
import app.holders.EventRefreshFormPopUpMenu;
import rx.tasks.RxTaskRunner;
import app.chat.FormAnswerListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

@SuppressLint("ValidFragment")
public class ChatActionsBottomSheet extends BottomSheetDialogFragment {


    private RecyclerView recyclerView;

    /**
     * Read from the arguments in onCreate, so it survives re-creation even though the constructor
     * fields do not.
     */
    private UUID groupId;

    private ArrayFormField adapter;

   /**
    * Set only by the two-argument constructor, so it is null when the sheet is built through the
    * empty constructor.
    */
   AppComponent appComponent;

   /**
    * Holds the list the adapter last received. It stays null until loadForms delivers a result.
    */
   private ArrayList<ModelForm> forms;

   FormAnswerListener formAnswerListener;

    private ImageView settingsButton;

    /**
     * The fragment manager of the activity that showed the sheet. Form rows reach it through
     * FormActionListener.getFragmentManager.
     */
    private FragmentManager hostFragmentManager;

    public ChatActionsBottomSheet() {
    }


    private void loadForms(UUID groupUUID) {
        // compute builds the filtered list and onResult gives it to the adapter. Errors are only
        // printed, so the adapter keeps whatever list it already has.
        new RxTaskRunner<UUID, ArrayList<ModelForm>>().executeFunction(new RxTaskRunner.Task<UUID, ArrayList<ModelForm>>(groupUUID) {
            @Override
            public ArrayList<ModelForm> compute(UUID groupUUID) {
                ArrayList<ModelForm> forms = (ArrayList<ModelForm>) appComponent.getFormDao().listAccessibleByGroup(getGroupMember(), groupUUID);
                String groupId = null;
                try {
                    // The settings key is the UUID written as a JSON string, the same form
                    // updateFormSetting uses. If writing fails, the key stays null.
                    groupId = ApplicationFile.getInstance().getObjectMapper().writeValueAsString(groupUUID);
                } catch (JsonProcessingException e) {
                    e.printStackTrace();
                }
                ModelFormSetting modelFormSetting = ApplicationFile.getInstance().getSession().getFormMenuInfo().get(groupId);
                // If the group has a saved form list, only the forms in it are kept, in the saved
                // order. If it has none, every accessible form passes through.
                if (modelFormSetting != null) {
                    if (modelFormSetting.getFormsList() != null) {
                        ArrayList<UUID> formsList = modelFormSetting.getFormsList();
                        forms = filterForms(formsList, forms);
                    }
                }
                // Hidden forms do not reach the adapter.
                ArrayList<ModelForm> formsTwo = new ArrayList<>();
                for (int i = 0; i < forms.size(); i++) {
                    ModelForm form = forms.get(i);
                    // A form is dropped only when ValidationUtils.isTrue accepts its hidden flag.
                    // Any other value keeps it.
                    if (!ValidationUtils.isTrue(form.isHidden())){
                        formsTwo.add(form);
                    }
                }
                return formsTwo;
            }

            @Override
            public void onResult(ArrayList<ModelForm> modelForms) {
                super.onResult(modelForms);
                // Stored so the settings button can send the ids of the forms now on screen.
                forms = modelForms;
                adapter.setForms(forms);
            }

            @Override
            public void onError(Throwable throwable) {
                throwable.printStackTrace();
            }
        });


    }

    private ModelGroupMember getGroupMember() {
        // Looks up the logged-in user's membership in this sheet's group. listAccessibleByGroup
        // uses that membership to choose the forms.
        return appComponent.getGroupMemberDao().getGroupMember(groupId, ApplicationFile.getInstance().getSession().getLoggedInUserId());
    }

    /**
     * Callbacks from the form adapter to the sheet: close it, reach the host fragment manager, and
     * report an answered form.
     */
    public interface FormActionListener {
        void onDismissRequested();

        FragmentManager getFragmentManager();

        void onFormAnswered(ModelForm form, ModelFormAnswer answer);


    }

    /**
     * The result follows the order of formsList, not modelForms. With formsList [B, A] and
     * modelForms [A, B, C], the result is [B, A] and C is dropped. An id listed twice adds its
     * form twice, and an id with no matching form adds nothing.
     */
    private ArrayList<ModelForm> filterForms(ArrayList<UUID> formsList, ArrayList<ModelForm> modelForms) {
        ArrayList<ModelForm> forms = new ArrayList<>();

        for (UUID uuid : formsList) {
            for (ModelForm form : modelForms) {
                if (ValidationUtils.isEqual(form.getFormId(), uuid)) {
                    forms.add(form);
                }
            }
        }
        return forms;
    }

    /**
     * Collects the form ids in list order. Returns an empty list when items has no entries.
     */
    private ArrayList<UUID> getFormIds(ArrayList<ModelForm> items) {
        ArrayList<UUID> formIds = new ArrayList<UUID>();
        if (ValidationUtils.isNotEmpty(items)) {
            for (int i = 0; i < items.size(); i++) {
                formIds.add(items.get(i).getFormId());
            }
        }
        return formIds;
    }

    private void setFragmentManager(FragmentManager supportFragmentManager) {
        this.hostFragmentManager = supportFragmentManager;
    }

    /**
     * The group id travels in the arguments, while the component and listener go through the
     * constructor. The transaction adds the sheet by tag with no container view, so it shows only
     * as a dialog.
     */
    public static void show(AppComponent appComponent, BaseActivity activity, UUID groupId, FormAnswerListener formAnswerListener) {
        ChatActionsBottomSheet chatActionsBottomSheet = new ChatActionsBottomSheet(appComponent, formAnswerListener);
        Bundle bundle = new Bundle();
        bundle.putSerializable("KEY_GROUP_ID", groupId);
        chatActionsBottomSheet.setArguments(bundle);
        chatActionsBottomSheet.setFragmentManager(activity.getSupportFragmentManager());
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        transaction.add(chatActionsBottomSheet, "BottomSheetFragment");
        transaction.commit();
    }

    /**
     * Edits the session's saved form list for one group, then writes the whole map back. A group
     * with no saved setting is left unchanged.
     */
    private void updateFormSetting(UUID groupUUID, boolean isHidden, boolean isPrivate, ModelForm form) {
        String groupId = "";
        try {
            groupId = ApplicationFile.getInstance().getObjectMapper().writeValueAsString(groupUUID);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
        HashMap<String, ModelFormSetting> modelFormSettingHashMap =
                ApplicationFile.getInstance().getSession().getFormMenuInfo();
        ModelFormSetting modelFormSetting = modelFormSettingHashMap.get(groupId);
        if (ValidationUtils.isNotNull(modelFormSetting)) {
            // When isHidden is false, the form id is appended, even if it is already in the list.
            if (ValidationUtils.isFalse(isHidden)) {
                modelFormSetting.getFormsList().add(form.getFormId());
            } else if (ValidationUtils.isTrue(isHidden)) {
                // When isHidden is true, the first matching id is removed, and it is added back at
                // the end if isPrivate is true. For the list [A, F, B], form F and isPrivate true,
                // the result is [A, B, F].
                UUID tempFormId = null;
                for (int i = 0; i < modelFormSetting.getFormsList().size(); i++) {
                    if (modelFormSetting.getFormsList().get(i).equals(form.getFormId())) {
                        tempFormId = modelFormSetting.getFormsList().get(i);
                        break;
                    }
                }
                if (ValidationUtils.isNotNull(tempFormId)) {
                    modelFormSetting.getFormsList().remove(tempFormId);
                }
                if (ValidationUtils.isTrue(isPrivate)) {
                    modelFormSetting.getFormsList().add(form.getFormId());
                }
            }
            // The same setting object is put back, and setFormMenuInfo stores the whole map in the
            // session.
            modelFormSettingHashMap.put(groupId, modelFormSetting);
            ApplicationFile.getInstance().getSession().setFormMenuInfo(modelFormSettingHashMap);
        }

    }

    public ChatActionsBottomSheet(AppComponent appComponent, FormAnswerListener formAnswerListener) {
        this.appComponent = appComponent;
        this.formAnswerListener = formAnswerListener;
    }

    public FragmentManager getHostFragmentManager() {
        return hostFragmentManager;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onDestroyView() {
        // Pairs with the register call in onCreateView, so events after the sheet closes, however
        // it is closed, no longer reach this sheet.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialogTheme);
        if (getArguments() != null) {
            groupId = (UUID) getArguments().getSerializable("KEY_GROUP_ID");
        }
        // Re-created by the framework: the component and listener given to show() are gone, so
        // the sheet closes; the host's form button opens it again.
        if (appComponent == null) {
            dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container; the dialog attaches the view itself.
        View view = inflater.inflate(com.callevik.policeERP.R.layout.bottom_sheet_dialog_actions_chats, container, false);
        recyclerView = view.findViewById(R.id.recycler_view_action_chats);
        settingsButton = view.findViewById(R.id.form_settings);
        String groupIdString = null;
        try {
            // The same JSON-string key that the settings map uses, sent to the settings screen
            // with the raw UUID.
            groupIdString = ApplicationFile.getInstance().getObjectMapper().writeValueAsString(groupId);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
        // Copied into a final local so the click listener can capture it.
        String finalGroupIdString = groupIdString;
        settingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), FormSettingActivity.class);
                // Reads forms at click time, so the ids match the last list loadForms delivered.
                intent.putExtra("formsUUIDList", getFormIds(forms));
                intent.putExtra("groupId", finalGroupIdString);
                intent.putExtra("groupUuid", groupId);
                // the host activity receives the result
                requireActivity().startActivityForResult(intent, 1111);
                dismiss();
            }
        });

        // Unregistered in onDestroyView().
        EventBus.getDefault().register(this);

        // onResult writes to adapter, which is only assigned below, so the result must arrive
        // after onCreateView has finished.
        loadForms(groupId);


        // Starts with an empty list; loadForms fills it through setForms.
        adapter = new ArrayFormField(getContext(), new ArrayList<ModelForm>(), groupId, new FormActionListener() {
            @Override
            public void onDismissRequested() {
                dismiss();
            }

            @Override
            public FragmentManager getFragmentManager() {
                return getHostFragmentManager();
            }

            @Override
            public void onFormAnswered(ModelForm form, ModelFormAnswer formAnswer) {
                // Passed unchanged to the listener given to show().
                formAnswerListener.onFormSubmitted(form, formAnswer);
            }
        });

        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        return view;

    }

    public void onEventMainThread(EventRefreshFormPopUpMenu event) {
        // Events for another group, or with a null group id on either side, are ignored.
        if (groupId != null && event.groupId != null && groupId.equals(event.groupId)) {
            // The event's formEnabled becomes isHidden and formRequired becomes isPrivate, which
            // is how updateFormSetting reads them.
            boolean isHidden = event.formEnabled;
            boolean isPrivate = event.formRequired;
            ModelForm formItem = event.form;
            updateFormSetting(groupId, isHidden, isPrivate, formItem);
            // The sheet closes after each matching update. When it is opened again, loadForms
            // rebuilds the list from the updated setting.
            dismiss();
        }
    }

}
