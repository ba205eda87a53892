/*
 * Shows a dialog for creating a tag for a group, with an optional password and, for groups with a
 * company id, an employee-only flag. The group id travels in the fragment arguments so onCreate
 * can restore it, and the dialog reads the group from the local group DAO. On OK it checks the
 * inputs, sends a create-tag request, and on success adds the returned tag to the stored group,
 * saves it and refreshes the hosting group-members activity before closing.
 */
package com.callevik.android.ui.main.task;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import app.api.ApiClient;
import app.api.GroupApi;
import app.api.ResultCallback;
import app.util.CollectionUtils;
import app.util.ViewUtilities;
import com.callevik.android.Jackson.SPResult;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.ui.base.BaseActivity2;
import com.callevik.android.ui.groups.ActivityGroupMembers;
import com.callevik.policeERP.R;
import di.AppComponent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

public class TagDialogFragment extends DialogFragment {
    EditText tagEditText;
    EditText passwordEditText;
    EditText confirmPasswordEditText;
    SwitchCompat passwordSwitch;
    SwitchCompat employeeOnlySwitch;
    Button okButton;
    Button cancelButton;
    String groupId;

    /**
     * The context must be a BaseActivity2 so its fragment manager can host the dialog;
     * employeeOnly is not used here.
     */
    public static void show(Context context, String groupId, Boolean employeeOnly) {

        FragmentManager fm = ((BaseActivity2) context).getSupportFragmentManager();
        TagDialogFragment tagDialogFragment = new TagDialogFragment();
        tagDialogFragment.groupId = groupId;
        Bundle args = new Bundle();
        // Stored in the arguments so the id is restored in onCreate when the fragment is
        // recreated.
        args.putString("groupId", groupId);
        tagDialogFragment.setArguments(args);

        tagDialogFragment.show(fm, "spinnerFragment");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            groupId = getArguments().getString("groupId");
        }

    }

    public void hidePasswordFields() {
        confirmPasswordEditText.setVisibility(View.GONE);
        passwordEditText.setVisibility(View.GONE);
    }

    public void showPasswordFields() {
        confirmPasswordEditText.setVisibility(View.VISIBLE);
        passwordEditText.setVisibility(View.VISIBLE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tag_layout, container, false);
        tagEditText = (EditText) view.findViewById(R.id.tagEditText);
        passwordEditText = (EditText) view.findViewById(R.id.passWordEditText);
        confirmPasswordEditText = (EditText) view.findViewById(R.id.confirmPasswordEditText);
        passwordSwitch = (SwitchCompat) view.findViewById(R.id.passwordSwitch);
        employeeOnlySwitch = (SwitchCompat) view.findViewById(R.id.empOnlySwitch);
        okButton = (Button) view.findViewById(R.id.okButton);
        cancelButton = (Button) view.findViewById(R.id.cancelButton);

        // The password fields start hidden, and their visibility later decides whether a password
        // is checked and sent.
        hidePasswordFields();

        // The group must exist locally and groupId must be a valid UUID string, or this lookup or
        // the UUID parsing fails.
        if (AppComponent.Companion.getInstance().getGroupDao().getGroup(UUID.fromString(groupId)).getCompanyId() != null)
            employeeOnlySwitch.setVisibility(View.VISIBLE);
        else {
            employeeOnlySwitch.setVisibility(View.GONE);
        }
        passwordSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked)
                    showPasswordFields();
                else
                    hidePasswordFields();
            }
        });

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Stops with a toast when the tag is blank after trimming.
                if (tagEditText.getText().toString().trim().isEmpty()) {

                    ViewUtilities.showLongToast(getString(R.string.tag_is_empty));
                    return;

                }

                if (passwordEditText.getVisibility() == View.VISIBLE) {
                    // When a password is requested, both fields must be non-blank and equal after
                    // trimming; for example, "abc" and "abc " match.
                    if (passwordEditText.getText().toString().trim().isEmpty() || confirmPasswordEditText.getText().toString().trim().isEmpty()) {
                        ViewUtilities.showLongToast(getString(R.string.password_is_empty));
                        return;
                    }
                    if (!passwordEditText.getText().toString().trim().equals(confirmPasswordEditText.getText().toString().trim())) {
                        ViewUtilities.showLongToast(getString(R.string.passwords_dont_match));
                        return;
                    }
                }

                ModelGroup group = AppComponent.Companion.getInstance().getGroupDao().getGroup(UUID.fromString(groupId));

                GroupApi api = ApiClient.getInstance().createService(GroupApi.class);
                HashMap<String, Object> postMap = new HashMap<>();
                postMap.put("groupId", groupId);
                // The password is sent trimmed and only while the fields are visible.
                if (passwordEditText.getVisibility() == View.VISIBLE) {
                    postMap.put("password", passwordEditText.getText().toString().trim());
                }
                // The employee-only flag is sent only for groups with a company id, where the
                // switch is shown.
                if (employeeOnlySwitch.getVisibility() == View.VISIBLE && group.getCompanyId() != null) {
                    postMap.put("employeeOnly", employeeOnlySwitch.isChecked());
                }
                // The tag is sent untrimmed, although the emptiness check above used the trimmed
                // text.
                postMap.put("tag", tagEditText.getText().toString());

                ApiClient.enqueueWithSuccessOnly(api.createTag(postMap), getString(R.string.creating_tag), new ResultCallback() {
                    @Override
                    public void execute(SPResult result) {
                        ViewUtilities.showLongToast(result.getMessage());
                        // The group is read again here so the tag is added to the stored group as
                        // it is when the response arrives.
                        ModelGroup group = AppComponent.Companion.getInstance().getGroupDao().getGroup(UUID.fromString(groupId));
                        if (result.getResponse() != null) {
                            // The response must be a map with a "tag" entry, or this line throws.
                            String tagString = ((HashMap<String, Object>) result.getResponse()).get(("tag")).toString();
                            ArrayList<String> tags = group.getTags();
                            // A missing or empty tag list is replaced with a new one before the
                            // tag is appended.
                            if (!CollectionUtils.isNotEmpty(tags)) {
                                tags = new ArrayList<>();
                            }
                            tags.add(tagString);
                            group.setTags(tags);

                        }
                        AppComponent.Companion.getInstance().getGroupDao().saveGroup(group, false);
                        // The host must be an ActivityGroupMembers; when the fragment is no longer
                        // attached, the group is still saved but nothing is refreshed or
                        // dismissed.
                        ActivityGroupMembers activity = (ActivityGroupMembers) getActivity();
                        if (activity != null) {
                            activity.group = group;
                            activity.refreshGroup();


                            dismiss();
                        }
                    }
                });

            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }

        });
        return view;
    }
}
