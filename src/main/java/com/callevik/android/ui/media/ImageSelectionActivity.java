/*
 * Shows media attachments handed over as JSON in the launching intent and lets the user caption,
 * annotate, delete and add to them before sending them to one contact, one group, or, in forward
 * mode, lists of groups and contacts. The ArrayList attachments backs both the ViewPager preview
 * and the horizontal thumbnail list. Every change to it is followed by notifyDataSetChanged on
 * both adapters. currentPosition tracks the visible page and selectedIndex tracks the item
 * carrying the selected flag; the caption watcher, delete and annotate all work on
 * currentPosition. Sending runs sendAttachments inside an RxTaskRunner task and finishes the
 * activity on success.
 */
package com.callevik.android.ui.media;

import di.AppComponent;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.jakewharton.rxbinding.view.RxView;
import com.callevik.android.FilePickerUtils.EasyImage;
import com.callevik.android.FilePickerUtils.SimpleResultCallback;
import com.callevik.android.models.MediaAnswer;
import com.callevik.android.models.ModelContact;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.ui.base.ApplicationFile;
import com.callevik.android.ui.profile.GroupMemberSearchView;
import com.callevik.android.utils.FileHelpers;
import com.callevik.android.utils.MediaPickerDialogs;
import com.callevik.android.widgets.ChatEditText;
import com.callevik.policeERP.R;
import com.vanniktech.emoji.EmojiPopup;
import com.vanniktech.emoji.listeners.OnEmojiPopupDismissListener;
import com.vanniktech.emoji.listeners.OnEmojiPopupShownListener;
import com.vanniktech.emoji.listeners.OnSoftKeyboardCloseListener;
import com.yalantis.ucrop.UCrop;

import app.hilt.fragment.AttachmentAdapter;
import app.hilt.fragment.AttachmentPagerAdapter;
import app.hilt.fragment.OnItemActionListener;
import app.hilt.fragment.SendOptionsListener;
import app.hilt.fragment.SendOptionsSheet;
import app.callbacks.ItemTextUtils;
import app.callbacks.LabelSource;
import camera.CameraResult;
import app.util.AppUtils;
import app.util.ChatMessageHelper;
import app.util.ChatTextUtils;
import app.util.CollectionUtils;
import app.util.FileUtils;
import app.util.ViewUtilities;
import app.mention.SelectableMemberList;
import app.ui.outline.RoundedOutlineProvider2;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.tasks.RxTaskRunner;
import validation.ValidationUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

/**
 * Acts as its own listener for thumbnail taps (onItemAction), pager swipes (onPageSelected) and
 * the send-options sheet callbacks.
 */
public class ImageSelectionActivity extends ImageSelectionActivityBase implements OnItemActionListener, ViewPager.OnPageChangeListener, SendOptionsListener {
    // main views
    @BindView(R.id.recyclerView_select_attachment)
    RecyclerView recyclerViewSelectAttachment;
    @BindView(R.id.viewPager_slider_selected_attachment)
    public ViewPager viewPagerSliderSelectedAttachment;
    @BindView(R.id.image_pick_attachment)
    ImageView imgPickAttachment;

    @BindView(R.id.actionImageSendView)
    FloatingActionButton actionSendImageView;
    @BindView(R.id.emoticon_icon)
    ImageButton emoticonIcon;
    @BindView(R.id.caption_edittext)
    ChatEditText captionEditText;
    @BindView(R.id.content)
    View contentView;
    // tool bar view
    ImageButton annotateButton;
    /**
     * The annotate and delete buttons live inside the toolbar and are looked up in setupToolbar
     * rather than bound, so they stay null until that method has run.
     */
    ImageButton deleteButton;
    private LinearLayout backLayout;
    private LinearLayout associateImageLayout;
    private ImageView headerImageView;
    private TextView headerTextView;

    // data
    private String caption;
    /**
     * Both adapters are built in setupViews over the same attachments instance, so they always
     * show the same items in the same order.
     */
    AttachmentAdapter attachmentListAdapter;
    AttachmentPagerAdapter attachmentPagerAdapter;
    /**
     * Final so the adapters keep pointing at this exact list; items are only added, removed or
     * replaced in place, never reassigned.
     */
    private final ArrayList<MediaAnswer> attachments = new ArrayList<>();
    private MediaAnswer selectedAnswer;
    /**
     * Index of the item whose selected flag was last set; selectAttachment compares it with the
     * new position to decide whether to move the highlight.
     */
    private int selectedIndex = 0;
    /**
     * Page shown in the pager; the caption watcher, delete, annotate and activity results all read
     * or write the item at this index.
     */
    private int currentPosition = 0;
    /**
     * Members tagged in the caption by the mention input; passed to group sends and cleared after
     * the first group send.
     */
    private final List<ModelGroupMember> selectedMembers = new ArrayList<>();
    /**
     * Members offered as mention suggestions, taken from the intent; null when the caller sent
     * none, which skips mention setup.
     */
    private ArrayList<ModelGroupMember> finalSelectedMembers = new ArrayList<>();
    public ModelGroupMember currentMember;
    private SelectableMemberList<ModelGroupMember> mentionAdapter;
    /**
     * Send-options sheet, created in setupListeners with the role known at that time.
     */
    private SendOptionsSheet presenter;
    private EmojiPopup emojiPopup = null;
    private ModelContact contact;
    private ModelGroup group;
    /**
     * role defaults to empty, becomes "user" when there is no group, or the member's role read
     * from the group member DAO.
     */
    private String actionType = "", selectedRecipients, role = "";
    /**
     * Chooses the target set: false uses contact or group, true uses forwardGroups and
     * forwardContacts.
     */
    private boolean isForward;
    private List<ModelGroup> forwardGroups = new ArrayList<>();
    private List<ModelContact> forwardContacts = new ArrayList<>();

    /**
     * The outline API only exists from Lollipop, so older devices keep square corners on the
     * header avatar container.
     */
    private void setupRoundedOutline() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            associateImageLayout.setOutlineProvider(new RoundedOutlineProvider2());
            associateImageLayout.setClipToOutline(true);
        }
    }

    /**
     * Parse selected recipients.
     *
     * @param selectedRecipientsList the selected recipients list
     * @return the array list
     */
    private ArrayList parseSelectedRecipients(String selectedRecipientsList) {
        // Returns null for a null input, for the literal "null" in any case, and when Jackson
        // fails to parse. Otherwise the JSON array is read as an untyped list and each element is
        // replaced in place by UUID.fromString of its string form, so the list ends up holding
        // UUIDs despite its raw type.
        ArrayList<UUID> recipients = null;
        if (null != selectedRecipientsList && ValidationUtils.isFalse(selectedRecipientsList.equalsIgnoreCase("null"))) {

            try {
                recipients = com.callevik.android.ui.base.ApplicationFile.getInstance().getObjectMapper().readValue(selectedRecipientsList, ArrayList.class);
                for (int i = 0; i < recipients.size(); i++) {
                    recipients.set(i, UUID.fromString(String.valueOf(recipients.get(i))));
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
        return recipients;
    }

    /**
     * Annotation is offered for image content types other than GIF: "image/png" shows the button,
     * "image/gif" or "video/mp4" hides it. onPageSelected and removeCurrentAttachment repeat the
     * same test inline.
     */
    private void updateAnnotateVisibility() {
        if (ValidationUtils.isNotNull(selectedAnswer) && selectedAnswer.getContentType().contains("image") && !selectedAnswer.getContentType().contains("image/gif")) {
            annotateButton.setVisibility(View.VISIBLE);
        } else {
            annotateButton.setVisibility(View.GONE);
        }
    }

    /**
     * Called only from the background task in sendMedia. Items with content type "text/plain" are
     * skipped. Each other item has its path normalised to an absolute path and is sent once per
     * target.
     */
    private void sendAttachments() {
        ArrayList<MediaAnswer> answerList = new ArrayList<>();
        for (MediaAnswer answer : attachments) {
            if (!answer.getContentType().equals("text/plain")) {
                File file = new File(answer.getLocalUri());
                answer.setLocalUri(file.getAbsolutePath());
                answerList.add(answer);
                // Type label chosen by the first substring match in order image, video, audio:
                // "audio/mpeg" gives AUDIO, "application/pdf" stays FILE.
                String type = "FILE";
                if (answer.getContentType().contains("image")) {
                    type = "IMAGE";
                } else if (answer.getContentType().contains("video")) {
                    type = "VIDEO";
                } else if (answer.getContentType().contains("audio")) {
                    type = "AUDIO";
                }
                // Outside forward mode a group wins over a contact. The company id from the
                // session is passed along only for contact sends.
                if (!isForward) {
                    if (ValidationUtils.isNotNull(group)) {
                        ChatMessageHelper.sendFormattedMediaToGroup(group, answer, type, parseSelectedRecipients(selectedRecipients), selectedMembers);
                        // Clearing after the first group send means tagged members go only with
                        // the first non-text attachment; later ones get an empty list.
                        selectedMembers.clear();
                    } else {
                        ChatMessageHelper.sendMediaToContact(contact, answer, type, ApplicationFile.getInstance().getSession().getCompanyId());
                    }
                } else {
                    // Forward mode sends to both lists when both are non-empty, to contacts only
                    // when there are no groups, and otherwise to the groups. The else branch is
                    // also taken when both lists are empty.
                    if (ValidationUtils.isNotEmpty(forwardContacts) && ValidationUtils.isNotEmpty(forwardGroups)) {
                        ChatMessageHelper.sendMediaToGroups(forwardGroups, answer, type, parseSelectedRecipients(selectedRecipients), selectedMembers);
                        ChatMessageHelper.sendMediaToContacts(forwardContacts, answer, type, ApplicationFile.getInstance().getSession().getCompanyId());
                        if (forwardGroups.size() > 0) {
                            selectedMembers.clear();
                        }
                    } else if (ValidationUtils.isNotEmpty(forwardContacts)) {
                        ChatMessageHelper.sendMediaToContacts(forwardContacts, answer, type, ApplicationFile.getInstance().getSession().getCompanyId());
                    } else {
                        ChatMessageHelper.sendMediaToGroups(forwardGroups, answer, type, parseSelectedRecipients(selectedRecipients), selectedMembers);
                        selectedMembers.clear();
                    }
                }

            }
        }
    }

    /**
     * Built once and attached to the caption field. The icon switches to a keyboard while the
     * popup is open and back to the emoji icon on dismiss. Closing the soft keyboard also closes
     * the popup.
     */
    private void setupEmojiPopup(View view) {
        if (emojiPopup == null) {
            emojiPopup = EmojiPopup.Builder.fromRootView(view)
                    .setSelectedIconColor(ContextCompat.getColor(this, R.color.Grey))
                    .setIconColor(ContextCompat.getColor(this, R.color.GreyAlpha70))
                    .setDividerColor(ContextCompat.getColor(this, R.color.GreyAlpha70))
                    .setBackgroundColor(ContextCompat.getColor(this, R.color.white))
                    .setOnEmojiPopupShownListener(new OnEmojiPopupShownListener() {
                        @Override
                        public void onEmojiPopupShown() {
                            emoticonIcon.setImageResource(R.drawable.ic_keyboard_black_24dp);
                        }
                    }).setOnEmojiPopupDismissListener(new OnEmojiPopupDismissListener() {
                        @Override
                        public void onEmojiPopupDismiss() {
                            emoticonIcon.setImageResource(R.drawable.ic_insert_emoticon_black_24dp);
                        }
                    }).setOnSoftKeyboardCloseListener(new OnSoftKeyboardCloseListener() {
                        @Override
                        public void onKeyboardClose() {
                            if (ValidationUtils.isNotNull(emojiPopup))
                                emojiPopup.dismiss();
                        }
                    }).build(captionEditText);
        }
    }

    /**
     * setText fires the caption watcher, which writes the text back to
     * attachments.get(currentPosition), so callers set currentPosition to the new page before
     * calling. The highlight only moves when the position changes. If selectedIndex equals the
     * list size, its item was removed from the end, so the flag is cleared on the new last item
     * instead: with 3 items, selectedIndex 2 and the last one deleted, the item at index 1 is
     * cleared and then re-selected.
     */
    private void selectAttachment(int position, MediaAnswer answer) {
        captionEditText.setText(answer.getCaption());
        if (selectedIndex != position) {
            if (selectedIndex == attachments.size()) {
                attachments.get(selectedIndex - 1).setSelected(false);
            } else {
                attachments.get(selectedIndex).setSelected(false);
            }
            answer.setSelected(true);
            selectedIndex = position;
            attachmentListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPageSelected(int position) {
        currentPosition = position;
        selectedAnswer = attachments.get(position);
        if (selectedAnswer.getContentType().contains("image") && !selectedAnswer.getContentType().contains("image/gif")) {
            annotateButton.setVisibility(View.VISIBLE);
        } else {
            annotateButton.setVisibility(View.GONE);
        }
        selectAttachment(position, selectedAnswer);
        System.out.println("page selected");
    }

    @Override
    protected void loadData() {

        try {
            String images;
            caption = "";
            if (getIntent().getStringExtra("text") != null) {
                caption = getIntent().getStringExtra("text");
            }
            images = getIntent().getStringExtra("Images");
            actionType = getIntent().getStringExtra("actionType");
            finalSelectedMembers = (ArrayList<ModelGroupMember>) getIntent().getSerializableExtra("finalSelectedMembers");
            selectedRecipients = getIntent().getStringExtra("selectedRecipients");
            isForward = getIntent().getBooleanExtra("isForward", false);

            if (!isForward) {
                String groupStr = getIntent().getStringExtra("groupId");
                String contactStr = getIntent().getStringExtra("bundleModelContact");
                if (contactStr != null) {
                    contact = ApplicationFile.getInstance().getObjectMapper().readValue(contactStr, ModelContact.class);
                } else {
                    group = ApplicationFile.getInstance().getObjectMapper().readValue(groupStr, ModelGroup.class);
                }
            } else {
                forwardGroups = (ArrayList<ModelGroup>) getIntent().getSerializableExtra("groupId");
                forwardContacts = (ArrayList<ModelContact>) getIntent().getSerializableExtra("bundleModelContact");
            }

            if (ValidationUtils.isNotNull(group)) {
                currentMember = AppComponent.Companion.getInstance().getGroupMemberDao().getGroupMember(group.getGroupId(), ApplicationFile.getInstance().getSession().getLoggedInUserId());
                role = currentMember.getRole();
            } else if (ValidationUtils.isNotEmpty(forwardGroups)) {
                currentMember = AppComponent.Companion.getInstance().getGroupMemberDao().getGroupMember(forwardGroups.get(0).getGroupId(), ApplicationFile.getInstance().getSession().getLoggedInUserId());
                role = currentMember.getRole();
            } else role = "user";

            // image loading
            if (!attachments.isEmpty()) {
                attachments.clear();
            }
            ArrayList<HashMap> mediaList = ApplicationFile.getInstance().getObjectMapper().readValue(images, ArrayList.class);


            for (HashMap map : mediaList) {
                MediaAnswer answer = ApplicationFile.getInstance().getObjectMapper().convertValue(map, MediaAnswer.class);
                attachments.add(answer);
            }
            // The "text" extra becomes the caption of the first attachment only. An empty "Images"
            // list throws here, and the catch below closes the screen.
            attachments.get(0).setCaption(caption);
            System.out.println("medialist size: " + attachments.size());
            // selectedIndex starts at 0, so the first attachment is flagged selected after a fresh
            // load.
            selectedAnswer = attachments.get(selectedIndex);
            selectedAnswer.setSelected(true);
            System.out.println("medialist type: " + selectedAnswer.getContentType());
            updateAnnotateVisibility();
            attachmentListAdapter.notifyDataSetChanged();
            attachmentPagerAdapter.notifyDataSetChanged();
            // Mention suggestions are wired into the caption field only when the caller supplied a
            // member list. Picked members land in selectedMembers.
            if (ValidationUtils.isNotNull(finalSelectedMembers)) {
                mentionAdapter = new GroupMemberSearchView(context, finalSelectedMembers);
                ChatTextUtils.setupMentionInput(context, (GroupMemberSearchView) mentionAdapter, captionEditText, selectedMembers);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // onCreate's first call runs before the adapters exist and throws with the list
            // filled; only a load that found no attachments closes the screen.
            if (attachments.isEmpty()) {
                finish();
            }
        }

    }

    @Override
    public void onCancelSend() {
        presenter.dismiss();
    }

    @Override
    protected void setupListeners() {
        // role is read here, so the sheet gets whatever loadData stored before this method runs.
        presenter = SendOptionsSheet.newInstance(role);
        presenter.setListener(this);
        viewPagerSliderSelectedAttachment.addOnPageChangeListener(this);
        captionEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Also fires on the programmatic setText in selectAttachment, which is why
                // currentPosition must already point at the item being shown.
                attachments.get(currentPosition).setCaption(s.toString());
            }
        });

        // ignore repeated taps on the send button within 750 ms
        RxView.clicks(actionSendImageView).debounce(750L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread()).subscribe(new Action1<Void>() {
            @Override
            public void call(Void sendAction) {
                try {
                    // The button is disabled before sending and re-enabled either here on a
                    // synchronous failure or in sendMedia's onError. On success the activity
                    // finishes instead.
                    actionSendImageView.setEnabled(false);
                    sendMedia();
                } catch (Exception e) {
                    actionSendImageView.setEnabled(true);
                    e.printStackTrace();
                }


            }
        });
    }

    @Override
    protected void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.layout_toolbar);
        setSupportActionBar(toolbar);
        annotateButton = toolbar.findViewById(R.id.image_annotation_selection);
        deleteButton = toolbar.findViewById(R.id.image_delete_selection);
        associateImageLayout = toolbar.findViewById(R.id.associateImgVw);
        backLayout = toolbar.findViewById(R.id.backLayoutView);
        headerImageView = toolbar.findViewById(R.id.imgView);
        headerTextView = toolbar.findViewById(R.id.textView);
        setupRoundedOutline();
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                removeCurrentAttachment();
            }
        });
        annotateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openAnnotation();
            }
        });
    }

    @Override
    protected void setupViews() {

        setupEmojiPopup(contentView);

        captionEditText.setEmojiPopupListener(new ChatEditText.EmojiPopupListener() {
            @Override
            public EmojiPopup getEmojiPopup() {
                return emojiPopup;
            }
        });

        captionEditText.setMediaSelectionListener(new ChatEditText.MediaSelectionListener() {
            @Override
            public void onMediaSelected(String cameraPath) {
                try {
                    if (ValidationUtils.isNotNull(cameraPath)) {

                        MediaAnswer mediaAnswer = new MediaAnswer(cameraPath);
                        if (mediaAnswer.getLocalUri() != null) {
                            File image = new File(mediaAnswer.getLocalUri());
                            long fileSizeInBytes = image.length();

                            // limit is 100 MiB
                            if (fileSizeInBytes > 100 * 1024 * 1024) {
                                ViewUtilities.showLongToastResource(R.string.image_size_too_large);
                            } else {
                                attachments.add(mediaAnswer);
                                // The new item is appended at the end, but the selected flag is
                                // set on the item at currentPosition; the pager does not move to
                                // the new item.
                                attachments.get(currentPosition).setSelected(true);
                                attachmentListAdapter.notifyDataSetChanged();
                                attachmentPagerAdapter.notifyDataSetChanged();
                            }
                        }

                    } else {
                        ViewUtilities.showLongToastResource(R.string.this_file_format_is_not_supported);
                    }
                } catch (Exception ex) {
                    AppUtils.reportException(ex);
                }
            }

        });

        emoticonIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emojiPopup.toggle();
            }
        });
        // The pager adapter needs the fragment manager because each page is a fragment over the
        // shared list.
        attachmentPagerAdapter = new AttachmentPagerAdapter(getSupportFragmentManager(), context, attachments);
        viewPagerSliderSelectedAttachment.setAdapter(attachmentPagerAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        recyclerViewSelectAttachment.setLayoutManager(layoutManager);
        attachmentListAdapter = new AttachmentAdapter(getApplicationContext(), attachments, this);
        recyclerViewSelectAttachment.setAdapter(attachmentListAdapter);
        // Selects the first item only if attachments were already loaded; with an empty list there
        // is nothing to highlight.
        if (CollectionUtils.isNotEmpty(attachments)) {
            selectAttachment(0, attachments.get(0));
        }
        headerTextView.setVisibility(View.GONE);
        // Header avatar: hidden when forwarding to both groups and contacts or to more than one of
        // either. A direct group uses its localised name and image. A single forward group or
        // contact shows its own avatar. Contact avatars use a profile image URL built from the
        // user id. The final else serves a direct contact.
        if (ValidationUtils.isNotEmpty(forwardGroups) && ValidationUtils.isNotEmpty(forwardContacts)) {
            headerImageView.setVisibility(View.GONE);
        } else if (ValidationUtils.isNotNull(group)) {
            headerImageView.setVisibility(View.VISIBLE);
            ChatTextUtils.bindAvatar(headerImageView, headerTextView, group.getLocalisedName(), group.getImageUrl(), this, false);

        } else if (ValidationUtils.isNotEmpty(forwardGroups)) {
            if (forwardGroups.size() > 1) {
                headerImageView.setVisibility(View.GONE);
            } else {
                headerImageView.setVisibility(View.VISIBLE);
                ChatTextUtils.bindAvatar(headerImageView, headerTextView, forwardGroups.get(0).getName(), forwardGroups.get(0).getImageUrl(), this, false);

            }
        } else if (ValidationUtils.isNotEmpty(forwardContacts)) {
            if (forwardContacts.size() > 1) {
                headerImageView.setVisibility(View.GONE);
            } else {
                headerImageView.setVisibility(View.VISIBLE);
                String image = "https://static.media-cdn.example/" + forwardContacts.get(0).getUserId().toString() + "/profile";
                ChatTextUtils.bindAvatar(headerImageView, headerTextView, forwardContacts.get(0).getName(), image, this, false);
            }
        } else {
            headerImageView.setVisibility(View.VISIBLE);
            String image = "https://static.media-cdn.example/" + contact.getUserId().toString() + "/profile";
            ChatTextUtils.bindAvatar(headerImageView, headerTextView, contact.getName(), image, this, false);
        }
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Runs the normal back handling first, then closes any open attachment sheet.
                ImageSelectionActivity.this.onBackPressed();
                dismissAttachmentSheet();
            }
        });
    }

    @Override
    public void onSendBroadcast() {
        presenter.dismiss();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        System.out.println("state changed");
    }

    @Override
    public void onSendToSpecificMembers() {
        presenter.dismiss();
    }


    @Override
    public void onItemAction(int position, int action, View view) {
        switch (action) {
            case 1 -> {
                viewPagerSliderSelectedAttachment.setCurrentItem(position, true);
                currentPosition = position;
                selectedAnswer = attachments.get(position);
                selectAttachment(position, selectedAnswer);
            }
            case 2 -> {
                selectedAnswer = attachments.get(position);
                if (!selectedAnswer.getContentType().equals("text/plain")) {
                    FileHelpers.openFile(context, selectedAnswer.getLocalUri());
                }
            }
        }

    }

    /**
     * With only one item left, deleting backs out of the screen instead of leaving an empty list.
     * Otherwise the current item is removed and the selection moves to the same index, or one back
     * if it was the last: with 3 items on index 2 it moves to 1, and on index 0 it stays at 0,
     * which now shows the former second item.
     */
    void removeCurrentAttachment() {
        if (attachments.size() > 1) {
            attachments.remove(currentPosition);
            attachmentPagerAdapter.notifyDataSetChanged();
            attachmentListAdapter.notifyDataSetChanged();
            if (currentPosition == attachments.size()) {
                currentPosition -= 1;
                attachments.get(currentPosition).setSelected(true);
                recyclerViewSelectAttachment.scrollToPosition(currentPosition);
            } else {
                attachments.get(currentPosition).setSelected(true);
                recyclerViewSelectAttachment.scrollToPosition(currentPosition);

            }

            if (attachments.get(currentPosition).getContentType().contains("image") && !attachments.get(currentPosition).getContentType().contains("image/gif")) {
                annotateButton.setVisibility(View.VISIBLE);
            } else {
                annotateButton.setVisibility(View.GONE);
            }
            selectAttachment(currentPosition, attachments.get(currentPosition));

        } else {
            onBackPressed();
        }
    }

    /**
     * Any image type passes this check, including GIF, although the annotate button is hidden for
     * GIFs. The result returns under request code 7499.
     */
    void openAnnotation() {
        if (attachments.get(currentPosition).getContentType().contains("image")) {
            Intent intent = new Intent(this, ImageAnnotationActivity.class);
            intent.putExtra("IMAGE_TO_BE_ANNOTATED", attachments.get(currentPosition).getLocalUri());
            startActivityForResult(intent, 7499);
        } else {
            showSnackbar(contentView, "Annotations are available for images only", false);
        }
    }

    /**
     * Admins get a broadcast option only while there are no attachments, which gives six choices.
     * Everyone else, and admins with attachments, get five.
     */
    void showAttachmentPicker() {
        MediaPickerDialogs.showMediaPicker(ImageSelectionActivity.this, ValidationUtils.isNotNull(currentMember) && currentMember.isAdmin() ? ValidationUtils.isNotEmpty(attachments) ?
                new String[]{getString(R.string.document), getString(R.string.camera), getString(R.string.gallery), getString(R.string.video), getString(R.string.audio)} :
                new String[]{getString(R.string.document), getString(R.string.camera), getString(R.string.gallery), getString(R.string.broadcast), getString(R.string.video), getString(R.string.audio)}
                : new String[]{getString(R.string.document), getString(R.string.camera), getString(R.string.gallery), getString(R.string.video), getString(R.string.audio)},
                new LabelSource() {
                    @Override
                    public String getText() {
                        return ItemTextUtils.getLabel(this);
                    }

                    @Override
                    public void bind(Object o) {

                    }
                });
    }

    @Override
    public void onSendAsChat() {
        presenter.dismiss();
        sendMedia();
    }

    /**
     * Runs sendAttachments through RxTaskRunner. On success the screen closes; on error the send
     * button is re-enabled so the user can retry.
     */
    void sendMedia() {
        new RxTaskRunner<>().execute(new RxTaskRunner.SimpleTaskCallback() {
            @Override
            public void run() {
                sendAttachments();
            }


            @Override
            public void onSuccess() {
                super.onSuccess();
                ImageSelectionActivity.this.finish();
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                actionSendImageView.setEnabled(true);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        System.out.println("request code:" + requestCode);
        if (data != null) {
            if (requestCode == 1) {
                if (resultCode == RESULT_OK) {
                    String selectedImagePath = FileUtils.getPathFromUri(this, data.getData());
                    File audioFile = new File(selectedImagePath);
                    long fileSizeInBytes = audioFile.length();
                    // limit is 130 MiB
                    if (fileSizeInBytes > 130 * 1024 * 1024) {
                        ViewUtilities.showLongToastResource(R.string.audio_size_cannot_be_greater_than_25_MB);
                    } else {
                        MediaAnswer mediaAnswer = new MediaAnswer(selectedImagePath);
                        if (ValidationUtils.isEmpty(mediaAnswer.getLocalUri())) {
                            ViewUtilities.showLongToastResource(R.string.this_file_format_is_not_supported);
                        } else {
                            attachments.add(mediaAnswer);
                            attachmentListAdapter.notifyDataSetChanged();
                            attachmentPagerAdapter.notifyDataSetChanged();
                        }
                    }
                }
                return;
            } else if (requestCode == 2) {
                if (resultCode == RESULT_OK) {
                    String selectedImagePath = FileUtils.getPathFromUri(ImageSelectionActivity.this, data.getData());
                    File file = new File(selectedImagePath);
                    if (file.length() > (130 * 1024 * 1024)) {
                        ViewUtilities.showLongToastResource(R.string.video_size_too_large);
                    } else {
                        MediaAnswer mediaAnswer = new MediaAnswer(selectedImagePath);
                        attachments.add(mediaAnswer);
                        attachmentListAdapter.notifyDataSetChanged();
                        attachmentPagerAdapter.notifyDataSetChanged();
                    }
                }
                return;
            } else if (requestCode == 7468) {
                if (resultCode == RESULT_OK) {
                    String imagePath = CameraResult.getImagePath(data);
                    FileUtils.prepareImageFile(imagePath);
                    MediaAnswer mediaAnswer = new MediaAnswer(imagePath);
                    attachments.add(mediaAnswer);
                    // As with crops, the flag goes to the item at currentPosition, not to the
                    // newly appended camera image.
                    attachments.get(currentPosition).setSelected(true);
                    attachmentListAdapter.notifyDataSetChanged();
                    attachmentPagerAdapter.notifyDataSetChanged();
                }
                return;
            } else if (requestCode == UCrop.REQUEST_CROP) {
                // The crop branch does not check resultCode; a missing output URI ends handling
                // without adding anything.
                final Uri resultUri = UCrop.getOutput(data);
                if (resultUri == null) {
                    return;
                }
                File file = FileUtils.processCroppedFile(new File(resultUri.getPath()));
                if (ValidationUtils.isNotNull(file)) {
                    MediaAnswer mediaAnswer = new MediaAnswer(file.getPath());
                    attachments.add(mediaAnswer);
                    attachments.get(currentPosition).setSelected(true);
                    attachmentListAdapter.notifyDataSetChanged();
                    attachmentPagerAdapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(context, com.callevik.policeERP.R.string.unable_to_perform_cropping, Toast.LENGTH_SHORT).show();
                }
                return;
            } else if (requestCode == 7499) {
                if (resultCode == RESULT_OK) {
                    if (data.getStringExtra("final_annotated_image") == null) {
                        return;
                    }
                    // A missing path extra leaves the current item untouched.
                    final Uri resultUri = Uri.parse(data.getStringExtra("final_annotated_image"));
                    // The annotated file replaces the path of the current item in place. The
                    // content type becomes the annotated JPEG's, so annotation stays available
                    // for it and the upload names a valid type.
                    MediaAnswer mediaAnswer = attachments.get(currentPosition);
                    mediaAnswer.setLocalUri(resultUri.getPath());
                    mediaAnswer.setContentType("image/jpeg");
                    attachments.set(currentPosition, mediaAnswer);
                    attachments.get(currentPosition).setSelected(true);
                    attachmentListAdapter.notifyDataSetChanged();
                    attachmentPagerAdapter.notifyDataSetChanged();
                    return;
                }
            }
        }
        // Only the multiple-image callback adds attachments; a single picked file is logged and
        // errors are ignored.
        EasyImage.onActivityResult(requestCode, resultCode, data, this, new SimpleResultCallback() {
            @Override
            public void onSourceSelected(EasyImage.ImageSource source, int type) {
                super.onSourceSelected(source, type);
            }

            @Override
            public void onImageFile(File imageFile, EasyImage.ImageSource source, int type) {
                Log.e("picked file---", imageFile.getAbsolutePath());
            }

            @Override
            public void onMultipleImages(ArrayList imageFiles, int requestCode1) {
                // Each returned entry is turned into a path through toString and appended in
                // order.
                for (Object fileName : imageFiles) {
                    MediaAnswer mediaAnswer = new MediaAnswer(fileName.toString());
                    attachments.add(mediaAnswer);
                }
                attachmentPagerAdapter.notifyDataSetChanged();
                attachmentListAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Exception e, EasyImage.ImageSource source, int requestCode1) {

            }

        });
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_image_selection;
    }

    @Override
    protected void initState(Bundle savedInstanceState) {

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (ValidationUtils.isNotNull(emojiPopup) && emojiPopup.isShowing()) {
            emojiPopup.dismiss();
        }
    }

    @OnClick({R.id.image_pick_attachment})
    void pickAttachments() {
        dismissAttachmentSheet();
        showAttachmentPicker();


    }


    @Override
    public String getScreenName() {
        return "ImageSelectionActivity";
    }

}
