/*
 * Shows one group's detail screen: its name, image, type, company, about text, members, tags, a
 * strip of recent media, and two sets of group settings. From this screen the signed-in member can
 * change the group image, add members or admins, mute notifications, edit the settings and leave
 * the group. onCreate parses the serialized "bundleModelGroup" extra, reloads that group from the
 * group DAO by id, wires the views and listeners, then calls refreshGroup if the user is a member
 * and leaveGroup if not. Member actions go to the presenter, which answers through the
 * ActivityGroupMemberView callbacks such as showResult, onGroupLeft and showError. EventBus events
 * re-bind parts of the screen; the activity registers in onCreate and unregisters in onDestroy or
 * on the early exit when no group loads. The fields group, currentMember, featureVisibility and
 * gridViewSettings are shared state that several methods read and replace.
 */
package com.callevik.android.ui.groups;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.util.Pair;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindString;
import butterknife.ButterKnife;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.callevik.android.FilePickerUtils.EasyImage;
import com.callevik.android.Fragments.ConfirmBoxDialogFragment;
import com.callevik.android.Jackson.SPResult;
import com.callevik.android.Jobs.GroupImageUploadJob;
import com.callevik.android.adapters.GroupMembersAdapter;
import com.callevik.android.adapters.GroupTagsAdapter;
import com.callevik.android.analytics.events.Event;
import com.callevik.android.forwardMessage.ForwardActivity;
import com.callevik.android.forwardMessage.SelectedMember;
import com.callevik.android.models.FeatureVisibilityConfiguration;
import com.callevik.android.models.GridViewSettings;
import com.callevik.android.models.MediaAnswer;
import com.callevik.android.models.ModelChat;
import com.callevik.android.models.ModelContact;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.onClicks.AppBarStateChangeListener;
import com.callevik.android.ui.UsersAndGroupList.ActivityAssociatedUserAndGroupList;
import com.callevik.android.ui.base.ApplicationFile;
import com.callevik.android.ui.main.task.TagDialogFragment;
import com.callevik.android.ui.media.BaseMediaInterface;
import com.callevik.android.ui.media.BaseMediaObject;
import com.callevik.android.ui.media.GalleryInFullScreenActivity;
import com.callevik.android.ui.mediaGroupMember.gallery.GalleryActivity;
import com.callevik.android.utils.LogUtils;
import com.callevik.android.widgets.ImageLoader;
import com.callevik.policeERP.R;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import app.actions.ImagePickerClickListener;
import app.api.ApiClient;
import app.api.GroupApi;
import app.api.PaymentCallback;
import app.callbacks.Callback;
import app.callbacks.ItemTextUtils;
import app.callbacks.LabelSource;
import app.databinding.GroupMemberBindingBase;
import dialogs.ContactPickerDialog;
import de.greenrobot.event.EventBus;
import app.formfields.CardConfigBuilder;
import app.holders.CacheClearEvent;
import app.holders.GroupField;
import app.holders.GroupHolder;
import app.holders.PlaceholderOne;
import app.holders.UuidPair;
import app.holders.UuidPairAlt;
import mediaadapters.MediaHorizontalAdapter;
import app.navigation.MediaUrlBuilder;
import trackerevents.AnalyticsEvent;
import com.callevik.android.widgets.ImageLoader;
import app.util.ChatMessageHelper;
import app.util.CollectionUtils;
import app.util.FileUtils;
import app.util.ViewUtilities;
import validation.ValidationUtils;

/**
 * Serves as the view for ActivityGroupMemberPresenter: requests go out through presenter calls,
 * and results come back through the overridden view methods below.
 */
public class ActivityGroupMembers extends BaseGroupActivity implements ActivityGroupMemberView {
    /**
     * Found in onCreate and given its first state before its listener is attached, so that first
     * state does not trigger a save.
     */
    private Switch muteNotificationSwitch;
    private FloatingActionButton imagePickerButton;
    /**
     * Parsed from the group's "groupGridViewSettings" setting, or a new default object when that
     * key is missing; it is replaced after a settings save returns and on GroupHolder events.
     */
    private GridViewSettings gridViewSettings;

    @Override
    public void filterContacts(String filter, ArrayAdapter contactsAdapter) {
        // Matches the user name case-insensitively as a substring over every stored contact. For
        // example, filter "an" keeps "Anna" and "Dan". An empty filter matches everyone, because
        // contains("") is true.
        ArrayList<ModelContact> modelContacts = (ArrayList<ModelContact>) appComponent.getContactDao().getAll();
        ArrayList<ModelContact> contacts = new ArrayList<>();
        for (ModelContact contact : modelContacts) {
            if (contact.getUserName().toLowerCase().contains(filter.toLowerCase())) {
                contacts.add(contact);
            }
        }
        // When no contact matches, the full list is shown instead of an empty one. The user
        // therefore never sees an empty picker while typing.
        if (contacts.size() > 0) {
            contactsAdapter.clear();
            contactsAdapter.addAll(contacts);
            contactsAdapter.notifyDataSetChanged();
        } else {
            showAllContacts(contactsAdapter);
        }
    }

    /**
     * Re-reads the group from the DAO by id so that binding uses the stored copy. It undoes what
     * leaveGroup hid, resets the exit label and icon, and then rebuilds the details. refreshButton
     * is not shown again here, so it stays as leaveGroup left it.
     */
    public void refreshGroup() {
        group = appComponent.getGroupDao().getGroup(group.getGroupId());
        isGroupHidden = Boolean.FALSE;
        mainCardView.setVisibility(View.VISIBLE);
        addMemberButton.setVisibility(View.VISIBLE);
        imagePickerButton.setVisibility(View.VISIBLE);
        binding.groupInfoCardView.setVisibility(View.VISIBLE);
        memberList.setVisibility(View.VISIBLE);
        viewBelowAddMember.setVisibility(View.VISIBLE);
        addMemberCardView.setVisibility(View.VISIBLE);
        exitGroupTextView.setText(R.string.exit_group);
        exitOrDeleteImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_exit_to_app_24dp));
        bindGroupDetails();
    }

    /**
     * Works on a fresh DAO copy in a local variable that shadows the field. The field only
     * supplies the id and the group passed to the adapter.
     */
    public void updateTags() {
        ModelGroup group = appComponent.getGroupDao().getGroup(this.group.getGroupId());
        // Looked up lazily, only when no earlier bind has already set it.
        if (currentMember == null) {
            currentMember = appComponent.getGroupMemberDao().getGroupMember(this.group, sessionManager.getLoggedInUserId());
        }
        // The tags card needs at least one tag and the role string "SUPERADMIN". The create-tag
        // card below is decided separately, through isSuperAdmin() and an empty tag list.
        if (group != null && group.getTags() != null && group.getTags().size() > 0 && currentMember != null && currentMember.getRole().equals("SUPERADMIN")) {
            ArrayList tags = new ArrayList<>(group.getTags());
            tagsAdapter = new GroupTagsAdapter(ActivityGroupMembers.this, ActivityGroupMembers.this.group, tags);
            tagsCardView.setVisibility(View.VISIBLE);
            tagList.setAdapter(tagsAdapter);
            tagsAdapter.notifyDataSetChanged();
        } else {
            tagsCardView.setVisibility(View.GONE);
        }
        if (currentMember != null && currentMember.isSuperAdmin() && !CollectionUtils.isNotEmpty(group.getTags())) {
            createTagCardView.setVisibility(View.VISIBLE);
        } else {
            createTagCardView.setVisibility(View.GONE);
        }
    }

    public void showImagePicker() {
        imagePickerButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onContactSelected(AdapterView<?> parent, View view, int position, long id, final ContactPickerDialog dialog) {
        dialog.dismiss();
        ModelContact contact = (ModelContact) ((ListView) parent).getAdapter().getItem(position);
        if (appComponent.getGroupMemberDao().getGroupMember(group.getGroupId(), contact.getUserId()) != null) {
            Toast.makeText(getApplicationContext(), R.string.already_exists, Toast.LENGTH_SHORT).show();
            return;
        }
        presenter.addMember(group, contact);
    }

    @Override
    public void showAllContacts(ArrayAdapter contactsAdapter) {
        ArrayList<ModelContact> modelContacts = (ArrayList<ModelContact>) appComponent.getContactDao().getAll();
        contactsAdapter.clear();
        contactsAdapter.addAll(modelContacts);
        contactsAdapter.notifyDataSetChanged();
    }

    @Override
    public void finishView() {
        finish();
    }

    @Override
    public void showResult(String id) {
        refreshGroup();
    }

    @Override
    public void openIntent(Intent intent) {
        setResult(RESULT_OK, intent);
    }

    @Override
    public void showError(String message) {
        showMessage(message);
    }

    @Override
    public void onGroupLeft() {
        leaveGroup();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode != RESULT_OK) {
            return;
        }
        // For request code 919 with a non-empty "SELECTED_MEMBERS" list, the method returns after
        // handling it, so EasyImage never sees it. With a null or empty list, the code falls
        // through to EasyImage.
        if (requestCode == 919) {
            List<SelectedMember> selectedMemberList = (List<SelectedMember>) data.getSerializableExtra("SELECTED_MEMBERS");

            if (CollectionUtils.isNotEmpty(selectedMemberList)) {
                // Only entries whose cannot-remove flag is true survive the filter. Of those, only
                // the first is promoted: with three flagged members, only the first goes to
                // presenter.addAdmin.
                List<SelectedMember> filteredList = filterCannotRemove(selectedMemberList);
                if (ValidationUtils.hasItems(filteredList)) {
                    SelectedMember selectedMember = filteredList.get(0);
                    presenter.addAdmin(group, selectedMember);
                }
                return;
            }
        } else if (requestCode == 1001) {
            // Tags are reloaded after request 1001, and that result is then still offered to
            // EasyImage below.
            updateTags();
        }
        // Every result that was not returned early is offered to EasyImage; only a single picked
        // file leads to an action.
        EasyImage.onActivityResult(requestCode, resultCode, data, this, new EasyImage.ResultCallback() {

            @Override
            public void onError(Exception ex, EasyImage.ImageSource source, int type) {
                ViewUtilities.showLongToastResource(R.string.some_error_occurred);
            }

            private void onAccessImage(File file) {
                // The upload is queued as a background job, and the local file is shown at once,
                // without waiting for the upload to finish.
                uploadGroupImage(file.getAbsolutePath(), group.getGroupId().toString());
                loadGroupImage(groupImageView, file.getAbsolutePath(), ImageLoader.createNameAvatar(group.getLocalisedName()));
            }

            @Override
            public void onMultipleImages(ArrayList sources, int type) {

            }

            @Override
            public void onSourceSelected(EasyImage.ImageSource source, int type) {

            }

            @Override
            public void onImageFile(File imageFile, EasyImage.ImageSource source, int type) {
                onAccessImage(imageFile);
            }

        });
    }

    @Override
    public void onBackPressed() {
        if (getSupportFragmentManager().getBackStackEntryCount() != 0) {
            getSupportFragmentManager().popBackStack();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Data-binding object from onCreate; groupInfoCardView is shown and hidden through it rather
     * than through findViewById.
     */
    private GroupMemberBindingBase binding;
    private GroupMembersAdapter membersAdapter;

    /**
     * Parsed from the group's "groupFeatureVisibilityConfiguration" setting, or a default object
     * when that key is missing. Its nullable getters drive the check boxes, where null means
     * unchecked.
     */
    private FeatureVisibilityConfiguration featureVisibility;
    /**
     * The check boxes are enabled only between pressing Edit and pressing Save, and are disabled
     * again when the save is sent.
     */
    private CheckBox showTimelineCheckBox, showSchedulerCheckBox, showMediaFoldersCheckBox, showPollOptionsCheckBox, showAssignedTasksCheckBox,
            cardLayoutForAdminsCheckBox, cardLayoutForNonAdminsCheckBox;

    private TextView countMediaTextView;

    private TextView groupTitleTextView;
    public TextView toolbarTitleTextView;
    private TextView groupTypeTextView;
    private TextView groupDescriptionTextView;
    private TextView companyInfoTextView;
    private ImageButton editButton;

    public AppBarLayout appBar;

    private RelativeLayout moreMembersLayout, mediaTextLayout;
    private CardView tagsCardView, mediaCardView;

    private LinearLayout groupMembersLayout;
    private GroupTagsAdapter tagsAdapter;
    private RecyclerView imageRecyclerView;
    private RecyclerView memberList;
    private RecyclerView tagList;
    private ImageView refreshButton, exitOrDeleteImageView, groupImageView, breadcrumbImageView;
    private CardView mainCardView, createTagCardView, featureVisibilityCardView;
    public CardView exitGroupCardView, addMemberCardView;
    public TextView exitGroupTextView, createdOnTextView, createdByTextView, aboutTextView, moreMembersTextView;
    /**
     * Taken from the presenter in onCreate and handed to GroupMembersAdapter, so the adapter's
     * subscriptions share the presenter's container.
     */
    private io.reactivex.disposables.CompositeDisposable disposables;
    /**
     * The signed-in user's membership row in this group. When bindGroupDetails finds none, it
     * treats the user as no longer a member.
     */
    public ModelGroupMember currentMember;
    public View viewBelowAddMember;
    /**
     * The group being shown. onCreate, refreshGroup and the settings-save handler replace or
     * change it, so other methods always see the latest assignment.
     */
    public ModelGroup group;

    private ProgressBar progressBar;
    public TextView editSettingsTextView, moreTagsTextView;
    /**
     * Set to TRUE by leaveGroup and back to FALSE by refreshGroup; the UuidPair handler re-binds
     * the screen only while it is TRUE.
     */
    private Boolean isGroupHidden = Boolean.FALSE;

    /**
     * EDIT and SAVE are filled in by ButterKnife.bind in onCreate. The settings button compares
     * its own label to them to decide whether it starts editing or saves.
     */
    @BindString(R.string.edit)
    String EDIT;
    @BindString(R.string.save)
    String SAVE;
    /**
     * Read in onCreate for its disposables, so it must already be set when onCreate runs.
     */
    ActivityGroupMemberPresenter<ActivityGroupMemberView> presenter;
    public ImageView addMemberButton;

    /**
     * Each bind helper copies one nullable Boolean into its check box, with null shown as
     * unchecked.
     */
    private void bindPollOption() {
        showPollOptionsCheckBox.setChecked(ValidationUtils.isNotNull(featureVisibility.getPoll()) ? featureVisibility.getPoll() : false);
    }

    private void bindTaskCreation() {
        showSchedulerCheckBox.setChecked(ValidationUtils.isNotNull(featureVisibility.getTaskCreation()) ? featureVisibility.getTaskCreation() : false);
    }

    private void bindTimeline() {
        showTimelineCheckBox.setChecked(ValidationUtils.isNotNull(featureVisibility.getTimelineView()) ? featureVisibility.getTimelineView() : false);
    }

    /**
     * Rebuilds the whole detail section from the field group. It is called by refreshGroup on
     * every refresh.
     */
    private void bindGroupDetails() {
        toolbarTitleTextView.setText(group.getLocalisedName());

        groupTitleTextView.setText(group.getLocalisedName());
        // The current member is read before the member list so it can be put at index 0 and shown
        // first in the adapter.
        this.currentMember = appComponent.getGroupMemberDao().getGroupMember(group, sessionManager.getLoggedInUserId());
        List<ModelGroupMember> members = appComponent.getGroupMemberDao().getGroupMembers(group);
        members.add(0, currentMember);

        // A null membership means the signed-in user is no longer in the group, so the screen
        // switches to the left-group path and binds nothing more.
        if (this.currentMember == null) {
            leaveGroup();
            return;
        }

        membersAdapter = new GroupMembersAdapter(
                this,
                group,
                currentMember,
                members,
                disposables
        );
        memberList.setAdapter(membersAdapter);
        // ADMIN and SUPERADMIN may change the group image; every other role has the picker button
        // hidden.
        String role = this.currentMember.getRole();
        if (role.equals("ADMIN") || role.equals("SUPERADMIN")) {
            showImagePicker();
        } else {
            hideImagePicker();
        }

        // The raw type is written first and then replaced. Only the exact string "OPEN" gets the
        // open texts; any other value is treated as closed. The lock icon is added only in the
        // closed branch.
        groupTypeTextView.setText(group.getType());
        if (group.getType().equals("OPEN")) {
            groupTypeTextView.setText(R.string.this_is_an_open_group);
            groupDescriptionTextView.setText(getString(R.string.group_info_open_type));
        } else {
            groupTypeTextView.setText(R.string.this_is_a_closed_group);
            groupTypeTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_lock_16dp, 0);
            groupDescriptionTextView.setText(getString(R.string.group_info_closed_type));
        }

        // The company line appears only when a company id is set; a null or empty company name
        // falls back to the generic company text.
        if (group.getCompanyId() != null) {
            if (group.getCompanyName() != null && !group.getCompanyName().isEmpty()) {
                companyInfoTextView.setText(getString(R.string.this_group_belongs_to, group.getCompanyName()));
            } else {
                companyInfoTextView.setText(R.string.company_group);
            }
            companyInfoTextView.setVisibility(View.VISIBLE);
        } else {
            companyInfoTextView.setVisibility(View.GONE);
        }

        // An about text that is null or made only of whitespace hides the view instead of showing
        // a blank line.
        if (group.getAbout() == null || group.getAbout().trim().isEmpty()) {
            aboutTextView.setVisibility(View.GONE);
        } else {
            aboutTextView.setText(group.getAbout());
            aboutTextView.setVisibility(View.VISIBLE);
        }
        // The picker opens with the camera code and "SQUARE". Its bind callback gets a Uri,
        // prepares a file from it, queues the upload and shows the local file straight away.
        imagePickerButton.setOnClickListener(new ImagePickerClickListener(this, Boolean.TRUE, MediaUrlBuilder.codeCamera, "SQUARE", new LabelSource() {
            @Override
            public void bind(Object value) {

                Uri mediaUri = (Uri) value;
                File file = FileUtils.prepare(new File(mediaUri.getPath()));
                uploadGroupImage(file.getAbsolutePath(), group.getGroupId().toString());
                loadGroupImage(groupImageView, file.getAbsolutePath(), ImageLoader.createNameAvatar(group.getLocalisedName()));
            }

            @Override
            public String getText() {
                return ItemTextUtils.getLabel(this);
            }
        }));

        // Both branches make the same call; loadGroupImage itself handles a null or empty URL by
        // showing the name avatar and clearing the click action.
        final String imageUrl = group.getImageUrl();

        if (imageUrl != null && !imageUrl.isEmpty()) {
            loadGroupImage(groupImageView, imageUrl, ImageLoader.createNameAvatar(group.getLocalisedName()));
        } else {
            loadGroupImage(groupImageView, imageUrl, ImageLoader.createNameAvatar(group.getLocalisedName()));
        }


        // The cell height is read here and passed to the tag-list height adjustment below.
        final int memberCellHeight = (int) getResources().getDimension(R.dimen.group_member_cell_height);
        // The member "more" label depends on the stored member count. When the adapter holds more
        // than 4 rows, a count of 5 hides it; a count of 8 shows "3" followed by the more-members
        // text, since count minus 5 extra members are not listed.
        if (memberList != null && memberList.getAdapter() != null && memberList.getAdapter().getItemCount() > 4) {
            long count = appComponent.getGroupMemberDao().countMembers(group);
            if (count == 5) {
                moreMembersTextView.setVisibility(View.GONE);
                breadcrumbImageView.setVisibility(View.GONE);
            } else {
                moreMembersTextView.setText((count - 5) + getString(R.string.more_group_member));
                moreMembersTextView.setVisibility(View.VISIBLE);
                breadcrumbImageView.setVisibility(View.VISIBLE);
            }
        } else {
            moreMembersTextView.setVisibility(View.GONE);
            breadcrumbImageView.setVisibility(View.GONE);
        }


        // More than 4 tag rows shows the "more tags" label and resizes the tag list, using the
        // member cell height as the row unit.
        if (tagList != null && tagList.getAdapter() != null && tagList.getAdapter().getItemCount() > 4) {
            moreTagsTextView.setVisibility(View.VISIBLE);
            ViewUtilities.adjustRecyclerHeight(tagList, groupMembersLayout, tagsCardView, memberCellHeight);
        } else {
            moreTagsTextView.setVisibility(View.GONE);
        }

        // Runs last, so tag visibility reflects the group that was just re-read.
        updateTags();
    }

    /**
     * Returns as soon as the job is added to the application's job queue; no success or failure is
     * reported to this screen.
     */
    private void uploadGroupImage(String avatarUri, String groupId) {
        GroupImageUploadJob job = new GroupImageUploadJob(avatarUri, groupId);
        ApplicationFile.getInstance().getJobQueue().addJobInBackground(job);
    }

    /**
     * Opens ForwardActivity limited to the "MODEL_CONTACT" input type, with no members
     * preselected, for this group's id.
     */
    private void openAddMember() {
        ArrayList<String> inputTypes = new ArrayList<>();
        inputTypes.add("MODEL_CONTACT");
        ForwardActivity.startWithGroup(ActivityGroupMembers.this, inputTypes, new ArrayList<>(), String.valueOf(group.getGroupId()), 1, true, true);
    }

    /**
     * Sets role-based visibility and listeners for adding members, the settings card and the exit
     * card. onCreate and the PlaceholderOne handler both call it after membership may have
     * changed.
     */
    private void updateMemberActions() {

        // The local memberList shadows the RecyclerView field inside this method.
        List<ModelGroupMember> memberList = appComponent.getGroupMemberDao().getGroupMembers(group.getGroupId());

        List<ModelGroupMember> adminList = appComponent.getGroupMemberDao().findMembersByRole(group, "SUPERADMIN");

        if (currentMember == null) {
            // When no member is cached, it is looked up using the session held by ApplicationFile
            // rather than sessionManager.
            currentMember = appComponent.getGroupMemberDao().getGroupMember(group.getGroupId(), ApplicationFile.getInstance().getSession().getLoggedInUserId());
        }

        if (ValidationUtils.isNotNull(currentMember)) {

            // Only ADMIN and SUPERADMIN get the add-member click handlers and see the add-member
            // views; both the button and the card open the same flow.
            if (currentMember.getRole().equals("SUPERADMIN") || currentMember.getRole().equals("ADMIN")) {

                addMemberButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openAddMember();
                    }
                });

                addMemberCardView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openAddMember();
                    }
                });

                addMemberCardView.setVisibility(View.VISIBLE);
                addMemberButton.setVisibility(View.VISIBLE);
                viewBelowAddMember.setVisibility(View.VISIBLE);
            } else {
                viewBelowAddMember.setVisibility(View.GONE);
                addMemberCardView.setVisibility(View.GONE);
                addMemberButton.setVisibility(View.GONE);
            }
            if (currentMember.getRole().equals("SUPERADMIN")) {
                featureVisibilityCardView.setVisibility(View.VISIBLE);
            } else {
                featureVisibilityCardView.setVisibility(View.GONE);
            }
            // A super admin may exit when they are the only member, or when there is more than one
            // super admin. Otherwise the card is INVISIBLE, so it keeps its space in the layout.
            // For example, 1 super admin among 4 members gives INVISIBLE, while 2 super admins
            // give VISIBLE. Every other role always sees the card.
            if (currentMember.getRole().equals("SUPERADMIN")) {
                if (adminList.size() == 1 && memberList.size() == 1) {
                    exitGroupCardView.setVisibility(View.VISIBLE);
                } else if (adminList.size() > 1) {
                    exitGroupCardView.setVisibility(View.VISIBLE);
                } else {
                    exitGroupCardView.setVisibility(View.INVISIBLE);
                }
            } else {
                exitGroupCardView.setVisibility(View.VISIBLE);
            }
            exitGroupCardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click re-checks the rule for the last super admin. It uses the two lists
                    // captured when this method ran, not a fresh query, and it warns with a toast
                    // instead of opening the dialog.
                    if (currentMember.getRole().equals("SUPERADMIN") && memberList.size() > 1 && adminList.size() == 1) {
                        Toast.makeText(getApplicationContext(), R.string.not_allowed_to_leave, Toast.LENGTH_SHORT).show();
                    } else {
                        showLeaveGroupDialog();
                    }
                }
            });
        }
    }

    // first: up to 12 image, video or audio items for the preview strip; second: all media of the group
    private Pair<ArrayList<BaseMediaInterface>, ArrayList<BaseMediaInterface>> collectGroupMedia(UUID groupId) {
        // A SQL failure is only printed and leaves the empty list, so both returned lists come
        // back empty.
        List<ModelChat> chats = new ArrayList<>();
        try {
            chats = appComponent.getChatDao().getChatsForGroup(groupId);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        ArrayList<BaseMediaInterface> smallMediaList = new ArrayList<>();
        ArrayList<BaseMediaInterface> largeMediaList = new ArrayList<>();
        Pair<ArrayList<BaseMediaInterface>, ArrayList<BaseMediaInterface>> dataPair =
                new Pair<>(new ArrayList<BaseMediaInterface>(), new ArrayList<BaseMediaInterface>());

        if (ValidationUtils.hasItems(chats)) {
            for (int i = 0; i < chats.size(); i++) {

                ModelChat modelChat = chats.get(i);
                String owner = ChatMessageHelper.getSenderDisplayName(modelChat.getFromUserId(), modelChat.getSenderPhone(), modelChat.getSenderName());

                ArrayList<MediaAnswer> mediaAnswers = modelChat.getMedia();
                if (mediaAnswers != null) {
                    for (int j = 0; j < mediaAnswers.size(); j++) {
                        MediaAnswer answer = mediaAnswers.get(j);

                        // Attachments without a local URI are left out of both lists, so only
                        // media present on the device is counted.
                        if (answer != null && answer.getLocalUri() != null) {
                            BaseMediaObject baseMediaObject = new BaseMediaObject(answer.getLocalMediaId(), answer, owner);
                            // These setters change the chat's own MediaAnswer objects: the sender
                            // id is copied only when a sender name is present, and the local
                            // timestamp only when it is set.
                            if (ValidationUtils.hasText(modelChat.getSenderName()))
                                answer.setSenderId(modelChat.getFromUserId());
                            if (modelChat.getLocalTimestamp() != null)
                                answer.setClientTimestamp(modelChat.getLocalTimestamp());

                            // The type test is a substring check, so any content type containing
                            // "image", "video" or "audio" qualifies. The preview keeps the first
                            // 12 in chat order: with 20 such items, the preview has 12 and the
                            // full list has all 20 plus any other types.
                            if (answer.getContentType().contains("image")
                                    || answer.getContentType().contains("video")
                                    || answer.getContentType().contains("audio")) {
                                if (smallMediaList.size() < 12)
                                    smallMediaList.add(baseMediaObject);
                            }
                            largeMediaList.add(baseMediaObject);
                        }
                    }
                }
            }
        }
        // The collected items are copied into the lists of the pair created above, which is then
        // returned.
        dataPair.first.addAll(smallMediaList);
        dataPair.second.addAll(largeMediaList);
        return dataPair;
    }

    /**
     * Keeps only the entries whose cannot-remove flag is true. A null or empty input returns an
     * empty list.
     */
    private List<SelectedMember> filterCannotRemove(List<SelectedMember> selectedMemberList) {
        List<SelectedMember> selectedMembers = new ArrayList<>();
        if (ValidationUtils.hasItems(selectedMemberList)) {
            for (SelectedMember selectedMember : selectedMemberList) {
                if (ValidationUtils.isTrue(selectedMember.isCannotRemove()))
                    selectedMembers.add(selectedMember);
            }
        }
        return selectedMembers;
    }

    /**
     * Builds a one-item list holding the group image, marked as downloaded, for the full-screen
     * viewer.
     */
    private void setImageClickListener(final String imageUrl) {
        groupImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final ArrayList<BaseMediaInterface> baseMediaObjects = new ArrayList<>();

                MediaAnswer mediaAnswer = new MediaAnswer();
                mediaAnswer.setUrl(imageUrl);
                mediaAnswer.setContentType("image");
                mediaAnswer.setDownloaded(true);
                if (ValidationUtils.isNotNull(group)) {
                    // The viewer opens only when the group has an id and a non-empty name;
                    // otherwise a tap does nothing.
                    if (ValidationUtils.isNotNull(group.getGroupId()) && ValidationUtils.hasText(group.getName())) {
                        BaseMediaObject baseMediaObject = new BaseMediaObject(group.getGroupId().toString(), mediaAnswer, group.getName());
                        baseMediaObject.getMediaAnswer().setFetchedMediaDownloadQueue(true);
                        baseMediaObjects.add(baseMediaObject);
                        GalleryInFullScreenActivity.start(mediaAnswer, null, null, baseMediaObjects, null, groupImageView, ActivityGroupMembers.this);
                    }
                }
            }
        });
    }

    /**
     * The image view is always made visible, and the placeholder shows while loading or when the
     * URL is null. DiskCacheStrategy.DATA caches the source data. The click action is always set
     * on groupImageView, whatever view is passed in.
     */
    private void loadGroupImage(ImageView imageView, String imageUrl, Drawable placeholder) {

        imageView.setVisibility(View.VISIBLE);
        ImageLoader.with(imageView.getContext())
                .load(imageUrl)
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.DATA)
                .disallowHardwareConfig()
                .dontAnimate()
                .centerCrop()
                .placeholder(placeholder)
                .into(imageView);

        if (imageUrl != null && !imageUrl.isEmpty()) {
            setImageClickListener(imageUrl);
        } else {
            groupImageView.setOnClickListener(null);
        }

    }

    private void bindAssignedTask() {
        showAssignedTasksCheckBox.setChecked(ValidationUtils.isNotNull(featureVisibility.getAssignedTask()) ? featureVisibility.getAssignedTask() : false);
    }

    /**
     * Same pattern as the other bind helpers, reading gridViewSettings: null means unchecked.
     */
    private void bindAdminGrid() {
        cardLayoutForAdminsCheckBox.setChecked(ValidationUtils.isNotNull(gridViewSettings.getShowGridViewForAdmins()) ? gridViewSettings.getShowGridViewForAdmins() : false);
    }

    private void bindNonAdminGrid() {
        cardLayoutForNonAdminsCheckBox.setChecked(ValidationUtils.isNotNull(gridViewSettings.getShowGridViewForNonAdmins()) ? gridViewSettings.getShowGridViewForNonAdmins() : false);
    }

    private void bindMediaFolders() {
        showMediaFoldersCheckBox.setChecked(ValidationUtils.isNotNull(featureVisibility.getMediaDirectory()) ? featureVisibility.getMediaDirectory() : false);
    }

    /**
     * The order of steps matters: views are found before listeners are set, the group is loaded
     * before any binding, and updateMemberActions runs last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_group_members);
        ButterKnife.bind(this);

        // Sets the layout a second time through data binding; the findViewById calls below resolve
        // against this content.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_group_members);
        // Must come before bindGroupDetails, which passes disposables to the member adapter.
        disposables = presenter.getDisposables();

        final Toolbar toolbar = (Toolbar) findViewById(R.id.groupMemberToolbar);
        groupMembersLayout = (LinearLayout) findViewById(R.id.groupMembersView);
        mainCardView = (CardView) findViewById(R.id.cardView);
        tagsCardView = (CardView) findViewById(R.id.activity_group_member_cv_tags);
        exitGroupCardView = (CardView) findViewById(R.id.exitGroupCardLayout);
        addMemberCardView = (CardView) findViewById(R.id.addMemberCardLayout);
        featureVisibilityCardView = (CardView) findViewById(R.id.feature_visibility_settings_card_view);
        showTimelineCheckBox = (CheckBox) findViewById(R.id.show_timeline_switch);
        showSchedulerCheckBox = (CheckBox) findViewById(R.id.show_scheduler_switch);
        showMediaFoldersCheckBox = (CheckBox) findViewById(R.id.show_media_folders_switch);
        showPollOptionsCheckBox = (CheckBox) findViewById(R.id.show_poll_options_switch);
        showAssignedTasksCheckBox = (CheckBox) findViewById(R.id.show_assigned_tasks_switch);
        cardLayoutForAdminsCheckBox = (CheckBox) findViewById(R.id.card_layout_for_admins_switch);
        cardLayoutForNonAdminsCheckBox = (CheckBox) findViewById(R.id.card_layout_for_non_admins_switch);
        addMemberButton = (ImageView) findViewById(R.id.addNewGroupMemberImageButton);
        refreshButton = (ImageView) findViewById(R.id.refreshGroup);
        imagePickerButton = (FloatingActionButton) findViewById(R.id.imagePickerFloatingButton);
        groupImageView = (ImageView) findViewById(R.id.imgView);
        editButton = (ImageButton) findViewById(R.id.editButton);
        memberList = (RecyclerView) findViewById(R.id.groupMemberList);
        tagList = (RecyclerView) findViewById(R.id.groupTagList);
        imageRecyclerView = (RecyclerView) findViewById(R.id.recycler_view_for_image);
        exitGroupTextView = (TextView) findViewById(R.id.activity_group_member_tv_group_exit);
        groupTypeTextView = (TextView) findViewById(R.id.activity_group_member_tv_group_type);
        groupDescriptionTextView = (TextView) findViewById(R.id.activity_group_member_tv_group_description);
        companyInfoTextView = (TextView) findViewById(R.id.activity_group_member_tv_company_info);
        createdOnTextView = (TextView) findViewById(R.id.activity_group_member_tv_created_on);
        createdByTextView = (TextView) findViewById(R.id.activity_group_member_tv_created_by);
        aboutTextView = (TextView) findViewById(R.id.aboutGroupInfoTextView);
        groupTitleTextView = (TextView) findViewById(R.id.groupTitleTextView);
        toolbarTitleTextView = (TextView) toolbar.findViewById(R.id.toolbarTitleTextView);
        countMediaTextView = (TextView) findViewById(R.id.count_media);
        appBar = (AppBarLayout) findViewById(R.id.app_bar);
        mediaTextLayout = (RelativeLayout) findViewById(R.id.media_text_layout);
        exitOrDeleteImageView = (ImageView) findViewById(R.id.group_member_exit_or_delete);
        createTagCardView = (CardView) findViewById(R.id.createTagCardLayout);
        mediaCardView = (CardView) findViewById(R.id.media_card_view);
        breadcrumbImageView = (ImageView) findViewById(R.id.image_view_breadcrumb);
        moreMembersLayout = (RelativeLayout) findViewById(R.id.moreMembersLayout);
        editSettingsTextView = (TextView) findViewById(R.id.editSettings);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        moreMembersTextView = (TextView) findViewById(R.id.moreGroupMemberTextView);
        moreTagsTextView = (TextView) findViewById(R.id.moreGroupTagListTextView);
        viewBelowAddMember = findViewById(R.id.view_below_add_member);

        EventBus.getDefault().register(this);

        createTagCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TagDialogFragment.show(ActivityGroupMembers.this, group.getGroupId().toString(), Boolean.FALSE);
            }
        });

        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent GoUpdateGroupNameActivity = new Intent(ActivityGroupMembers.this, ActivityUpdateGroupName.class);
                try {
                    GoUpdateGroupNameActivity.putExtra("groupId", ApplicationFile.getInstance().getObjectMapper().writeValueAsString(group));
                } catch (JsonProcessingException e) {
                    e.printStackTrace();
                }
                startActivity(GoUpdateGroupNameActivity);
            }
        });

        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        memberList.setLayoutManager(llm);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        tagList.setLayoutManager(layoutManager);

        // The extra holds a JSON group. Only its id is used, to reload the stored copy. A parse or
        // runtime error is printed and leaves group null, which triggers the early exit below.
        final String serializedGroup = getIntent().getStringExtra("bundleModelGroup");

        try {
            group = objectMapper.readValue(serializedGroup, ModelGroup.class);
            group = appComponent.getGroupDao().getGroup(group.getGroupId());
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
        }
        // Unregisters before finishing, matching the register above, and returns so no binding
        // runs without a group.
        if (group == null) {
            EventBus.getDefault().unregister(this);
            finish();
            return;
        }
        binding.setGroup(group);
        ModelGroupMember member = null;
        if (group != null) {
            // This first membership lookup only decides the initial state of the settings card and
            // the edit button. The super-admin check uses isSuperAdmin() and the edit check uses
            // isAdmin().
            member = appComponent.getGroupMemberDao().getGroupMember(group.getGroupId(), sessionManager.getLoggedInUserId());
        }

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tracks the refresh start, then asks the presenter to refresh; the refreshed data
                // arrives through the view callbacks.
                analyticsTracker.track(new AnalyticsEvent(Event.GROUP_REFRESH_START));
                presenter.refresh(group);
            }
        });
        if (member != null && member.isSuperAdmin()) {
            featureVisibilityCardView.setVisibility(View.VISIBLE);
        } else {
            featureVisibilityCardView.setVisibility(View.GONE);
        }

        memberList.setNestedScrollingEnabled(false);
        tagList.setNestedScrollingEnabled(false);
        if (member != null && member.isAdmin()) {
            editButton.setVisibility(View.VISIBLE);
        } else {
            editButton.setVisibility(View.GONE);
        }

        // When the app bar is collapsed, the toolbar title is shown; in every other state the
        // large title is shown instead.
        appBar.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                if (state == State.COLLAPSED) {
                    toolbarTitleTextView.setVisibility(View.VISIBLE);
                    groupTitleTextView.setVisibility(View.GONE);
                } else {
                    toolbarTitleTextView.setVisibility(View.GONE);
                    groupTitleTextView.setVisibility(View.VISIBLE);
                }
            }
        });
        // finish() inside leaveGroup does not leave onCreate, so the setup below still runs in the
        // non-member case.
        if (member != null) {
            refreshGroup();
        } else {
            leaveGroup();
        }

        // The preview list is reversed, and the count label shows its size, so it shows at most
        // 12: a group with 30 media items still shows 12.
        final Pair<ArrayList<BaseMediaInterface>, ArrayList<BaseMediaInterface>> groupMedia = collectGroupMedia(group.getGroupId());

        Collections.reverse(groupMedia.first);

        if (ValidationUtils.isEmpty(groupMedia.first)) {
            mediaCardView.setVisibility(View.GONE);

        } else {
            String count_media = String.valueOf(groupMedia.first.size());
            countMediaTextView.setText(count_media);
            mediaCardView.setVisibility(View.VISIBLE);

        }
        // The third constructor argument already requests a reversed layout;
        // setReverseLayout(true) sets the same value.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, Boolean.TRUE);
        linearLayoutManager.setReverseLayout(true);
        imageRecyclerView.setLayoutManager(linearLayoutManager);
        imageRecyclerView.setAdapter(new MediaHorizontalAdapter(groupMedia.first, group.getGroupId(), ActivityGroupMembers.this));
        imageRecyclerView.setHasFixedSize(true);

        muteNotificationSwitch = findViewById(R.id.group_member_sw_mute_notification);

        // The gallery receives the full media list, including types the preview strip leaves out.
        mediaTextLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), GalleryActivity.class);
                intent.putExtra("mediaList", (Serializable) groupMedia.second);
                intent.putExtra("toolBarTittle", group.getLocalisedName());
                startActivity(intent);
            }
        });

        ApplicationFile.getInstance().getSession().refresh();

        // This map is shared with the save handler below. On save it holds only the two settings
        // keys, and it becomes the group's whole settings map.
        HashMap<String, Object> settings = new HashMap<>();

        // Missing keys give default objects, whose null getters show as unchecked boxes.
        if (group.getSettings() != null && group.getSettings().get("groupFeatureVisibilityConfiguration") != null) {
            featureVisibility = ApplicationFile.getInstance().getObjectMapper().convertValue(group.getSettings().get("groupFeatureVisibilityConfiguration"), FeatureVisibilityConfiguration.class);
        } else {
            featureVisibility = new FeatureVisibilityConfiguration();
        }

        if (group.getSettings() != null && group.getSettings().get("groupGridViewSettings") != null) {
            gridViewSettings = ApplicationFile.getInstance().getObjectMapper().convertValue(group.getSettings().get("groupGridViewSettings"), GridViewSettings.class);
        } else {
            gridViewSettings = new GridViewSettings();
        }

        bindPollOption();
        bindAssignedTask();
        bindMediaFolders();
        bindTimeline();
        bindTaskCreation();
        bindAdminGrid();
        bindNonAdminGrid();

        muteNotificationSwitch.setChecked(group.isNotificationMute());

        // A change is saved to the local group row, and PlaceholderOne is then posted whether or
        // not the save failed. This activity handles that event by re-binding the screen.
        muteNotificationSwitch.setOnCheckedChangeListener(new Switch.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isCheck) {
                group.setMuteNotifications(isCheck);

                try {
                    appComponent.getGroupDao().getDao().createOrUpdate(group);
                } catch (SQLException ex) {
                    ex.printStackTrace();
                    LogUtils.reportException(ex);
                    LogUtils.logWithLevel(Log.ERROR, getClass().getCanonicalName(), "unable to save instance of " + getClass().getCanonicalName() + " having value " + this);
                }

                EventBus.getDefault().post(new PlaceholderOne());
            }
        });

        editSettingsTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The label text picks the mode. Edit turns the label into Save, enables the boxes
                // and tints them; Save sends the values and goes back to Edit.
                if (editSettingsTextView.getText().equals(EDIT)) {
                    editSettingsTextView.setText(R.string.save);
                    editSettingsTextView.setTextColor(ContextCompat.getColor(ActivityGroupMembers.this, R.color.Green500));
                    editSettingsTextView.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                    showAssignedTasksCheckBox.setEnabled(true);
                    showPollOptionsCheckBox.setEnabled(true);
                    showTimelineCheckBox.setEnabled(true);
                    showSchedulerCheckBox.setEnabled(true);
                    showMediaFoldersCheckBox.setEnabled(true);
                    cardLayoutForAdminsCheckBox.setEnabled(true);
                    cardLayoutForNonAdminsCheckBox.setEnabled(true);
                    showAssignedTasksCheckBox.setButtonTintList(ColorStateList.valueOf(ContextCompat.getColor(ActivityGroupMembers.this, R.color.Purple500)));
                    showPollOptionsCheckBox.setButtonTintList(ColorStateList.valueOf(ContextCompat.getColor(ActivityGroupMembers.this, R.color.Purple500)));
                    showTimelineCheckBox.setButtonTintList(ColorStateList.valueOf(ContextCompat.getColor(ActivityGroupMembers.this, R.color.Purple500)));
                    showSchedulerCheckBox.setButtonTintList(ColorStateList.valueOf(ContextCompat.getColor(ActivityGroupMembers.this, R.color.Purple500)));
                    showMediaFoldersCheckBox.setButtonTintList(ColorStateList.valueOf(ContextCompat.getColor(ActivityGroupMembers.this, R.color.Purple500)));
                    cardLayoutForAdminsCheckBox.setButtonTintList(ColorStateList.valueOf(ContextCompat.getColor(ActivityGroupMembers.this, R.color.Purple500)));
                    cardLayoutForNonAdminsCheckBox.setButtonTintList(ColorStateList.valueOf(ContextCompat.getColor(ActivityGroupMembers.this, R.color.Purple500)));
                } else if (editSettingsTextView.getText().equals(SAVE)) {
                    editSettingsTextView.setText(R.string.edit);
                    editSettingsTextView.setTextColor(ContextCompat.getColor(ActivityGroupMembers.this, R.color.Purple500));
                    editSettingsTextView.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);

                    // Each object is copied through a Jackson tree so that the copy keeps the old
                    // values when the setters below change the live objects.
                    final FeatureVisibilityConfiguration previousVisibility = ApplicationFile.getInstance().getObjectMapper().convertValue(
                            ApplicationFile.getInstance().getObjectMapper().valueToTree(featureVisibility), FeatureVisibilityConfiguration.class);
                    final GridViewSettings previousGridSettings = ApplicationFile.getInstance().getObjectMapper().convertValue(
                            ApplicationFile.getInstance().getObjectMapper().valueToTree(gridViewSettings), GridViewSettings.class);
                    // The check box states are copied into the live objects before the map is
                    // attached to the group and sent.
                    featureVisibility.setAssignedTask(showAssignedTasksCheckBox.isChecked());
                    featureVisibility.setPoll(showPollOptionsCheckBox.isChecked());
                    featureVisibility.setTimelineView(showTimelineCheckBox.isChecked());
                    featureVisibility.setTaskCreation(showSchedulerCheckBox.isChecked());
                    featureVisibility.setMediaDirectory(showMediaFoldersCheckBox.isChecked());

                    gridViewSettings.setShowGridViewForAdmins(cardLayoutForAdminsCheckBox.isChecked());
                    gridViewSettings.setShowGridViewForNonAdmins(cardLayoutForNonAdminsCheckBox.isChecked());
                    settings.put("groupFeatureVisibilityConfiguration", featureVisibility);
                    settings.put("groupGridViewSettings", gridViewSettings);
                    group.setSettings(settings);

                    // featureVisibility and gridViewSettings already hold the new values when this
                    // call is made. onError and onComplete put the earlier values back before
                    // re-binding.
                    ApiClient.enqueueWithResponseCallback(ApiClient.getInstance().createService(GroupApi.class).updateGroup(group), new PaymentCallback() {
                        @Override
                        public void onError(Throwable throwable) {
                            // Runs on failure: the earlier settings are put back, the check boxes
                            // are re-bound, the Save label comes back, and the failure is handed
                            // to ApiClient.
                            featureVisibility = previousVisibility;
                            gridViewSettings = previousGridSettings;
                            settings.put("groupFeatureVisibilityConfiguration", previousVisibility);
                            settings.put("groupGridViewSettings", previousGridSettings);
                            bindPollOption();
                            bindAssignedTask();
                            bindMediaFolders();
                            bindTimeline();
                            bindTaskCreation();
                            bindAdminGrid();
                            bindNonAdminGrid();
                            editSettingsTextView.setVisibility(View.VISIBLE);
                            progressBar.setVisibility(View.GONE);
                            ApiClient.showNetworkError(throwable);
                        }

                        // On success the new values stay in place; only the label and the spinner
                        // are restored.
                        @Override
                        public void onSuccess(retrofit2.Response<SPResult> response) {
                            editSettingsTextView.setVisibility(View.VISIBLE);
                            progressBar.setVisibility(View.GONE);
                        }

                        @Override
                        public void onComplete(retrofit2.Response<SPResult> response) {
                            // Puts the earlier settings back, re-binds and restores the label,
                            // then passes the response to ApiClient's error handling.
                            featureVisibility = previousVisibility;
                            gridViewSettings = previousGridSettings;
                            settings.put("groupFeatureVisibilityConfiguration", previousVisibility);
                            settings.put("groupGridViewSettings", previousGridSettings);
                            bindPollOption();
                            bindAssignedTask();
                            bindMediaFolders();
                            bindTimeline();
                            bindTaskCreation();
                            bindAdminGrid();
                            bindNonAdminGrid();
                            editSettingsTextView.setVisibility(View.VISIBLE);
                            progressBar.setVisibility(View.GONE);
                            ApiClient.showError(response, ApiClient.getInstance().getRetrofit(), null);
                        }
                    });
                    // Right after the request is enqueued, the boxes are greyed out and disabled,
                    // whatever the outcome. They stay disabled until Edit is pressed again.
                    showAssignedTasksCheckBox.setButtonTintList(ColorStateList.valueOf(ContextCompat.getColor(ActivityGroupMembers.this, R.color.pf_grey_light)));
                    showPollOptionsCheckBox.setButtonTintList(ColorStateList.valueOf(ContextCompat.getColor(ActivityGroupMembers.this, R.color.pf_grey_light)));
                    showTimelineCheckBox.setButtonTintList(ColorStateList.valueOf(ContextCompat.getColor(ActivityGroupMembers.this, R.color.pf_grey_light)));
                    showSchedulerCheckBox.setButtonTintList(ColorStateList.valueOf(ContextCompat.getColor(ActivityGroupMembers.this, R.color.pf_grey_light)));
                    showMediaFoldersCheckBox.setButtonTintList(ColorStateList.valueOf(ContextCompat.getColor(ActivityGroupMembers.this, R.color.pf_grey_light)));
                    cardLayoutForAdminsCheckBox.setButtonTintList(ColorStateList.valueOf(ContextCompat.getColor(ActivityGroupMembers.this, R.color.pf_grey_light)));
                    cardLayoutForNonAdminsCheckBox.setButtonTintList(ColorStateList.valueOf(ContextCompat.getColor(ActivityGroupMembers.this, R.color.pf_grey_light)));
                    showAssignedTasksCheckBox.setEnabled(false);
                    showPollOptionsCheckBox.setEnabled(false);
                    showTimelineCheckBox.setEnabled(false);
                    showSchedulerCheckBox.setEnabled(false);
                    showMediaFoldersCheckBox.setEnabled(false);
                    cardLayoutForAdminsCheckBox.setEnabled(false);
                    cardLayoutForNonAdminsCheckBox.setEnabled(false);
                }
            }
        });

        // Adds the all-members fragment with the group id over the screen. addToBackStack("back")
        // lets onBackPressed pop it, and commitAllowingStateLoss lets the commit go through even
        // after state is saved.
        moreMembersLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment allGroupMembersFragment = new AllGroupMembersFragment();
                Bundle bundle = new Bundle();
                bundle.putString("groupId", group.getGroupId().toString());
                allGroupMembersFragment.setArguments(bundle);
                getSupportFragmentManager()
                        .beginTransaction()
                        .setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_right, R.anim.enter_from_right, R.anim.exit_to_right)
                        .add(R.id.frame_layout_fragment_container, allGroupMembersFragment)
                        .addToBackStack("back")
                        .commitAllowingStateLoss();
            }
        });
        // Runs after refreshGroup, so the role checks see the currentMember set by
        // bindGroupDetails.
        updateMemberActions();
    }

    /**
     * Applies settings only from an event about the same group id. It re-parses both settings
     * objects, falls back to defaults for missing keys, and sets each box, with null meaning
     * unchecked. The group field itself is not updated.
     */
    public void onEventMainThread(GroupHolder groupHolder) {
        if (ValidationUtils.isNotNull(groupHolder) && ValidationUtils.isNotNull(groupHolder.getGroup())) {
            if (ValidationUtils.isNotNull(group) && ValidationUtils.equalsValue(groupHolder.getGroup().getGroupId(), group.getGroupId())) {
                if (groupHolder.getGroup().getSettings() != null && groupHolder.getGroup().getSettings().get("groupFeatureVisibilityConfiguration") != null) {
                    featureVisibility = ApplicationFile.getInstance().getObjectMapper().convertValue(
                            groupHolder.getGroup().getSettings().get("groupFeatureVisibilityConfiguration"), FeatureVisibilityConfiguration.class);
                } else {
                    featureVisibility = new FeatureVisibilityConfiguration();
                }
                if (groupHolder.getGroup().getSettings() != null && groupHolder.getGroup().getSettings().get("groupGridViewSettings") != null) {
                    gridViewSettings = ApplicationFile.getInstance().getObjectMapper().convertValue(
                            groupHolder.getGroup().getSettings().get("groupGridViewSettings"), GridViewSettings.class);
                } else {
                    gridViewSettings = new GridViewSettings();
                }
                if (featureVisibility.getTimelineView() != null) {
                    showTimelineCheckBox.setChecked(featureVisibility.getTimelineView());
                } else {
                    showTimelineCheckBox.setChecked(false);
                }
                if (featureVisibility.getTaskCreation() != null) {
                    showSchedulerCheckBox.setChecked(featureVisibility.getTaskCreation());
                } else {
                    showSchedulerCheckBox.setChecked(false);
                }
                if (featureVisibility.getAssignedTask() != null) {
                    showAssignedTasksCheckBox.setChecked(featureVisibility.getAssignedTask());
                } else {
                    showAssignedTasksCheckBox.setChecked(false);
                }
                if (featureVisibility.getPoll() != null) {
                    showPollOptionsCheckBox.setChecked(featureVisibility.getPoll());
                } else {
                    showPollOptionsCheckBox.setChecked(false);
                }
                if (featureVisibility.getMediaDirectory() != null) {
                    showMediaFoldersCheckBox.setChecked(featureVisibility.getMediaDirectory());
                } else {
                    showMediaFoldersCheckBox.setChecked(false);
                }
                if (gridViewSettings.getShowGridViewForAdmins() != null) {
                    cardLayoutForAdminsCheckBox.setChecked(gridViewSettings.getShowGridViewForAdmins());
                } else {
                    cardLayoutForAdminsCheckBox.setChecked(false);
                }
                if (gridViewSettings.getShowGridViewForNonAdmins() != null) {
                    cardLayoutForNonAdminsCheckBox.setChecked(gridViewSettings.getShowGridViewForNonAdmins());
                } else {
                    cardLayoutForNonAdminsCheckBox.setChecked(false);
                }
            }
        }
    }

    @Override
    public String getScreenName() {
        return "ActivityGroupMembers";
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up button goes through onBackPressed, so an open fragment closes first. Every menu
        // item is reported as handled.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Matches the register in onCreate so no events reach this activity after it is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void showLeaveGroupDialog() {

        String message = getString(R.string.are_you_sure_you_want_to_exit_group);
        String yesText = getString(R.string.yes);
        String noText = getString(R.string.no);

        // When the dialog reports completion through this callback, the presenter removes the
        // current member. The result comes back through onGroupLeft or showError.
        final Callback stateHandler = new Callback() {
            @Override
            public void onComplete() {
                presenter.removeMember(group, currentMember);
            }
        };

        // "Yes" is passed as the secondary text and "No" as the action text.
        ConfirmBoxDialogFragment.newInstance(new CardConfigBuilder()
                .setText(message)
                .setSecondaryText(yesText)
                .setActionText(noText)
                .setIcon(R.drawable.exclamation_icon, 60, 60)
                .setStateHandler(stateHandler), getSupportFragmentManager(), "");
    }

    /**
     * Hides every member-only view, sets isGroupHidden, rewrites the type texts, hides refresh and
     * re-checks tags. It then deletes the group and replaces the task with the group list.
     */
    public void leaveGroup() {
        isGroupHidden = Boolean.TRUE;
        mainCardView.setVisibility(View.GONE);
        addMemberButton.setVisibility(View.GONE);
        binding.groupInfoCardView.setVisibility(View.GONE);
        hideImagePicker();
        addMemberCardView.setVisibility(View.GONE);
        viewBelowAddMember.setVisibility(View.GONE);

        groupTypeTextView.setText(group.getType());
        if (group.getType().equals("OPEN")) {
            groupTypeTextView.setText(R.string.this_is_an_open_group);
            groupDescriptionTextView.setText(getString(R.string.group_info_open_type));
        } else {
            groupTypeTextView.setText(R.string.this_is_a_closed_group);
            groupTypeTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_lock_16dp, 0);
            groupDescriptionTextView.setText(getString(R.string.group_info_closed_type));
        }
        refreshButton.setVisibility(View.GONE);
        updateTags();

        // delete runs before navigation; nothing later in this method reads the group.
        group.delete();

        Intent intent = new Intent(this, ActivityAssociatedUserAndGroupList.class);
        // setFlags replaces the flags just added with the same set. With NEW_TASK and CLEAR_TASK,
        // the old task is cleared, so back cannot return to this screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    public void hideImagePicker() {
        imagePickerButton.setVisibility(View.GONE);
    }

    /**
     * Re-runs the full bind and the member actions. refreshGroup creates a new adapter, so the
     * notify call acts on that adapter. The member-count rule matches bindGroupDetails: with 8
     * stored members, the label shows 3 more.
     */
    public void onEventMainThread(PlaceholderOne placeholderOne) {
        Log.d("Refreshing group Screen", "Refreshing Group Screen");
        refreshGroup();
        updateMemberActions();
        membersAdapter.notifyDataSetChanged();
        if (memberList != null && memberList.getAdapter() != null && memberList.getAdapter().getItemCount() > 4) {
            long count = appComponent.getGroupMemberDao().countMembers(group);
            if (count == 5) {
                moreMembersTextView.setVisibility(View.GONE);
                breadcrumbImageView.setVisibility(View.GONE);
            } else {
                moreMembersTextView.setText((count - 5) + getString(R.string.more_group_member));
                moreMembersTextView.setVisibility(View.VISIBLE);
                breadcrumbImageView.setVisibility(View.VISIBLE);
            }
        } else {
            moreMembersTextView.setVisibility(View.GONE);
            breadcrumbImageView.setVisibility(View.GONE);
        }
    }

    /**
     * The first id is the group and the second is the user. The screen is re-bound only when the
     * signed-in user is back in this group while the screen is hidden.
     */
    public void onEventMainThread(UuidPair uuidPair) {
        if (uuidPair.getFirstUuid().equals(group.getGroupId()) && uuidPair.getSecondUuid().equals(sessionManager.getLoggedInUserId()) && isGroupHidden) {
            refreshGroup();
        }
    }

    /**
     * The titles take the new name from the event. The image is reloaded with this screen's stored
     * URL and a name avatar built from the new name.
     */
    public void onEventMainThread(GroupField groupField) {
        if (ValidationUtils.isNotNull(groupField) && ValidationUtils.isNotNull(groupField.getGroup()) && ValidationUtils.isNotNull(groupField.getGroup().getName())) {
            if (ValidationUtils.isNotNull(group) && ValidationUtils.equalsValue(groupField.getGroup().getGroupId(), group.getGroupId())) {
                groupTitleTextView.setText(groupField.getGroup().getName());
                toolbarTitleTextView.setText(groupField.getGroup().getName());
                String imageUrl = group.getImageUrl();
                loadGroupImage(groupImageView, imageUrl, ImageLoader.createNameAvatar(groupField.getGroup().getName()));
            }
        }
    }

    /**
     * Stores the event's URL on the group and reloads the image. Both branches make the same call;
     * an empty URL falls back to the avatar inside loadGroupImage.
     */
    public void onEventMainThread(final CacheClearEvent cacheClearEvent) {
        if (ValidationUtils.isNotNull(group)) {
            group.setImageUrl(cacheClearEvent.imageUrl);
            if (ValidationUtils.hasText(group.getImageUrl()))
                loadGroupImage(groupImageView, group.getImageUrl(), ImageLoader.createNameAvatar(group.getLocalisedName()));
            else
                loadGroupImage(groupImageView, group.getImageUrl(), ImageLoader.createNameAvatar(group.getLocalisedName()));
        }
    }

    /**
     * When the event names this group and the signed-in user, the screen takes the leave path
     * without checking isGroupHidden.
     */
    public void onEventMainThread(UuidPairAlt uuidPairAlt) {
        if (uuidPairAlt.getFirstUuid().equals(group.getGroupId()) && uuidPairAlt.getSecondUuid().equals(sessionManager.getLoggedInUserId())) {
            leaveGroup();
        }
    }

}
