/*
 * Lets the user name a new media directory, mark it importable and pick a preview image, then
 * sends the directory to DirectoryApi and stores the server's returned copy in the local media
 * directory table. The group id arrives as the "groupId" intent extra in onCreate. buildDirectory
 * and the success callback both use it, so it must be set before submit. Submit runs validateName
 * and then createDirectory, which builds the request from the current field values and, on
 * success, finishes with result code 20001. A contact chosen in a ContactPickerDialog is added to
 * group as a member, saved locally and announced through EventBus.
 */
package com.callevik.android.ui.createDirectory;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.callevik.android.FilePickerUtils.EasyImage;
import com.callevik.android.Jackson.SPResult;
import com.callevik.android.models.ModelContact;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.models.ModelMediaDirectory;
import com.callevik.android.ui.base.ApplicationFile;
import com.callevik.policeERP.R;

import app.api.ApiClient;
import app.api.DirectoryApi;
import app.api.GroupApi;
import app.api.ResultCallback;
import events.GroupMemberAddedEvent;
import app.navigation.MasterPreferences;
import com.callevik.android.widgets.ImageLoader;
import app.util.ViewUtilities;

import de.greenrobot.event.EventBus;

import dialogs.ContactPickerDialog;

import retrofit2.Call;

import java.io.File;
import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.UUID;

public class ActivityCreateDirectory extends BaseCreateDirectoryActivity {
    /**
     * Group whose id onPickerItemSelected uses as the target for the new member.
     */
    public ModelGroup group;
    ImageView imageView;
    String imagePath;
    Switch accessSwitch;
    /**
     * Mirrors accessSwitch and is read by buildDirectory at request time; onCreate resets it to
     * false.
     */
    boolean importable;
    /**
     * Group id string from the launching intent; it must parse as a UUID because createDirectory's
     * callback converts it with UUID.fromString.
     */
    private String groupId;
    public EditText nameEditText;
    public Button submitButton;
    FloatingActionButton imagePickerButton;
    Context context;
    /**
     * File-name part of imagePath, set when an image is picked.
     */
    String imageName;
    String url;
    private EventBus eventBus = EventBus.getDefault();

    /**
     * Returns true only for a non-empty name of at most 20 characters, showing a toast for the
     * first rule that fails. Example: "Evidence" (8 characters) passes and a 21-character name
     * fails the second check. Exactly 20 characters passes, because only lengths above 20 are
     * rejected.
     */
    private boolean validateName() {
        if (this.nameEditText.getText() == null || this.nameEditText.getText().toString().equals(""))
        {
            ViewUtilities.showLongToast(this.getString(R.string.please_enter_media_name));
            return false;
        }

        if(this.nameEditText.getText().toString().length() > 20)
        {
            ViewUtilities.showLongToast(getString(R.string.directory_editname_should_contain_less_than_20_characters));
            return false;
        }

        return true;
    }

    /**
     * Snapshots the current name, url and importable values into a request model; groupId goes in
     * as a one-element groups array.
     */
    private ModelMediaDirectory buildDirectory() {
        ModelMediaDirectory modelMediaDirectory = new ModelMediaDirectory();
        modelMediaDirectory.setName(nameEditText.getText().toString());
        modelMediaDirectory.setUrl(url);
        modelMediaDirectory.setImportable(importable);
        modelMediaDirectory.setGroups(new String[]{groupId});
        return modelMediaDirectory;
    }

    /**
     * Sets the result code before finishing so the launching activity receives it.
     */
    private void finishWithResult(int result) {
        this.setResult(result);
        finish();
    }

    /**
     * Dismisses the picker first, then reads the tapped ModelContact from the list's adapter by
     * position and asks GroupApi to add that user to group. On success it shows the server message
     * and converts the response into a ModelGroupMember stamped with group's id. It then saves the
     * member through the group member DAO and posts a GroupMemberAddedEvent on the default
     * EventBus for any subscribers.
     */
    @Override
    public void onPickerItemSelected(AdapterView<?> adapterView, View view, int position, long id, ContactPickerDialog selectContactDialog) {
        selectContactDialog.dismiss();

        // The cast assumes the picker's AdapterView is a ListView whose items are ModelContact
        // objects; anything else throws ClassCastException.
        ModelContact contact = (ModelContact) ((ListView) adapterView)
                .getAdapter().getItem(position);

        Call<SPResult> contactResultCall = ApiClient.getInstance().createService(GroupApi.class)
                .addGroupMember(this.group.getGroupId(), contact.getUserId());

        ApiClient.enqueueWithSuccessOnly(contactResultCall, R.string.adding_new_group_member, new ResultCallback() {
            @Override
            public void execute(SPResult result) {
                Toast.makeText(getApplicationContext(), result.getMessage(), Toast.LENGTH_SHORT).show();
                ModelGroupMember groupMember = objectMapper.convertValue(result.getResponse(), ModelGroupMember.class);
                groupMember.setGroupId(group.getGroupId());
                appComponent.getGroupMemberDao().saveGroupMember(groupMember);

                GroupMemberAddedEvent event = new GroupMemberAddedEvent();
                eventBus.post(event);
            }
        });
    }

    public void createDirectory() {
        MasterPreferences preferences = new MasterPreferences(ApplicationFile.getInstance());

        ApiClient.enqueueWithSuccessOnly(ApiClient.getInstance().createService(DirectoryApi.class)
                .createDirectory(buildDirectory()), getString(R.string.adding_directory), new ResultCallback() {
            @Override
            public void execute(SPResult result) {
                try {
                    ViewUtilities.showLongToast(getString(R.string.directory_successfully_created));
                    // The response is written back to JSON and re-read so Jackson maps it onto
                    // ModelMediaDirectory; an unexpected shape raises an IOException, which is
                    // handled below.
                    String json = objectMapper.writeValueAsString(result.getResponse());
                    ModelMediaDirectory directory = objectMapper.readValue(json, ModelMediaDirectory.class);
                    // groupId must be a UUID string; a null or malformed value throws from
                    // UUID.fromString, and neither catch block handles that.
                    directory.setGroupId(UUID.fromString(groupId));
                    appComponent.getMediaDirectoryDao().getDao().create(directory);

                    // Reached only after the local insert succeeds; the launching activity
                    // receives 20001 as the result code.
                    finishWithResult(20001);
                } catch (IOException e) {
                    ViewUtilities.showLongToast(getString((R.string.invalid_response)));
                    e.printStackTrace();
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, final int resultCode, final Intent data) {
        // Non-OK results, such as a cancelled picker, return here before super or EasyImage see
        // them.
        if (resultCode != RESULT_OK) return;
        super.onActivityResult(requestCode, resultCode, data);
        EasyImage.onActivityResult(requestCode, resultCode, data, this, new EasyImage.ResultCallback() {
            @Override
            public void onMultipleImages(ArrayList imagesFiles, int type) {}
            @Override
            public void onSourceSelected(EasyImage.ImageSource source, int type) {}

            // Only this callback acts. It keeps the picked file's path and takes the name after
            // the last slash, e.g. /storage/emulated/0/Pictures/img_01.jpg gives img_01.jpg. A
            // path without a slash yields the whole path, since lastIndexOf returns -1 and -1+1 is
            // 0. It then loads a preview into imageView.
            @Override
            public void onImageFile(File file, EasyImage.ImageSource imageSource, int type) {
                imagePath = file.getAbsolutePath();
                imageName = imagePath.substring(imagePath.lastIndexOf("/")+1);
                ImageLoader.load(imagePath, imageView, null, ActivityCreateDirectory.this, true);
            }

            @Override
            public void onError(Exception e, EasyImage.ImageSource source, int type) {
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.add_media);

        // Read before any click can reach createDirectory, which depends on it.
        this.groupId = getIntent().getStringExtra("groupId");
        Toolbar toolbar = findViewById(R.id.toolbar);
        // The toolbar must be installed as the action bar before getSupportActionBar is used, or
        // that call returns null.
        this.setSupportActionBar(toolbar);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.getSupportActionBar().setTitle(R.string.add_directory);

        nameEditText = findViewById(R.id.edMediaName);
        submitButton = findViewById(R.id.submitButton);
        imageView = findViewById(R.id.image_view);
        imagePickerButton = findViewById(R.id.imagePickerFloatingButton);
        accessSwitch = findViewById(R.id.switchAccess);
        context = this;

        this.submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Validation runs before any network call; a failing name only shows a toast.
                if(!validateName())
                    return;
                ActivityCreateDirectory.this.createDirectory();
            }
        });
        // Starts as not importable; the listener below keeps the flag equal to the switch's
        // checked state from then on.
        this.importable = false;
        accessSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    importable = true;
                } else {
                    importable = false;
                }
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
