/*
 * Runs a chat screen for either one group or one contact, chosen from the extras that
 * readIntentExtras reads, and builds a tabbed pager through ChatAdapter whose ChatListFragment it
 * reaches for replies, recipients and selections. Actions on single chat bubbles arrive through
 * onPickerItemSelected, and actions on several selected chats arrive through the action mode set
 * up in onCreate; both route to helpers here that copy, share, delete, forward, assign, report or
 * reply. Results from pickers and other screens come back through onActivityResult, where the
 * request code picks a branch that usually builds a ModelChat and hands it to ChatMessageHelper or
 * EasyImage. The group, contact, groupMember and pagerAdapter fields are shared by many methods,
 * so onCreate must fill them before the rest runs. EventBus events registered in onCreate keep
 * those fields in step with changes made elsewhere.
 */
package com.callevik.android.ui.chat;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.FragmentTransaction;
import android.app.NotificationManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindString;
import butterknife.ButterKnife;

import com.birbit.android.jobqueue.JobManager;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.razorpay.Checkout;
import com.callevik.android.FilePickerUtils.EasyImage;
import com.callevik.android.FilePickerUtils.SimpleResultCallback;
import com.callevik.android.Fragments.ConfirmBoxDialogFragment;
import com.callevik.android.Fragments.InputDialogFragment;
import com.callevik.android.Fragments.MyCreatedTaskFragment;
import com.callevik.android.Interfaces.PaymentResultHelper;
import com.callevik.android.Interfaces.PaymentResultListenerImpl;
import com.callevik.android.Jackson.SPResult;
import com.callevik.android.Jobs.FirstFieldConfigurationJob;
import com.callevik.android.Jobs.JobDeleteChat;
import com.callevik.android.Jobs.SendChatJob;
import com.callevik.android.adapters.ChatAdapter;
import com.callevik.android.analytics.events.EventProperty;
import com.callevik.android.analytics.logger.CallevikLogger;
import com.callevik.android.forwardMessage.ActivityForwardMessage;
import com.callevik.android.forwardMessage.ForwardActivity;
import com.callevik.android.forwardMessage.SelectedForwardActivity;
import com.callevik.android.forwardMessage.SelectedMember;
import com.callevik.android.mediaDirectory.MediaDirectoryFragment;
import com.callevik.android.models.Action;
import com.callevik.android.models.ActionValue;
import com.callevik.android.models.AssigneePojo;
import com.callevik.android.models.ChatBubbleOption;
import com.callevik.android.models.FeatureVisibilityConfiguration;
import com.callevik.android.models.MediaAnswer;
import com.callevik.android.models.ModelChat;
import com.callevik.android.models.ModelCompanyConfig;
import com.callevik.android.models.ModelContact;
import com.callevik.android.models.ModelForm;
import com.callevik.android.models.ModelFormAnswerSummary;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.models.ModelMediaDirectory;
import com.callevik.android.models.ModelPayment;
import com.callevik.android.models.ModelPoll;
import com.callevik.android.models.TextConfiguration;
import com.callevik.android.models.TimeLineTab;
import com.callevik.android.services.worker.NotificationSyncWorker;
import com.callevik.android.ui.Contacts.PhoneDataHelper;
import com.callevik.android.ui.UsersAndGroupList.ActivityAssociatedUserAndGroupList;
import com.callevik.android.ui.base.ApplicationFile;
import com.callevik.android.ui.base.BaseActivity;
import com.callevik.android.ui.chat.gridview.GroupGridViewActivity;
import com.callevik.android.ui.chat.searchfilter.SearchFilterFragment;
import com.callevik.android.ui.chat.searchfilter.model.ChatSearchFilterModel;
import com.callevik.android.ui.comments.CommentsActivity;
import com.callevik.android.ui.form.setting.ModelFormSetting;
import com.callevik.android.ui.htmlView.HTMLViewActivity;
import com.callevik.android.ui.poll.ShowResultActivity;
import com.callevik.android.ui.profile.UserProfileActivity;
import com.callevik.android.ui.reports.fragment.ReportDataDialog;
import com.callevik.android.ui.slider.SlidingTabLayout;
import com.callevik.android.utils.MediaTypeUtils;
import com.callevik.policeERP.R;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.UUID;

import actions.ActionEventHandler;
import actions.OpenGroupClickListener;
import app.api.ApiClient;
import app.api.ChatApi;
import app.api.DirectoryApi;
import app.api.FormApi;
import app.api.GroupApi;
import app.api.ItemSelectionListener;
import app.api.PaymentCallback;
import app.api.ResultCallback;
import app.api.StringCallback;
import app.callbacks.BooleanCallback;
import app.callbacks.Callback;
import com.callevik.android.ui.login.forgetPassword.enterEmailOTP.EnterEmailOTPFragment.DismissCallback;
import app.callbacks.ListCallback;
import app.formfields.CardConfigBuilder;
import eventbus.AppEventBus;
import de.greenrobot.event.EventBus;
import app.holders.CacheClearEvent;
import app.holders.ChatCarrier;
import app.holders.EventRefreshFormPopUpMenu;
import app.holders.FlagHolder;
import app.holders.GroupContactBundle;
import app.holders.GroupHolder;
import app.holders.GroupMembership;
import events.GroupRenamedEvent;
import events.GroupSettingsRefreshEvent;
import app.holders.IntHolder;
import app.holders.MessageState;
import events.ProgressDismissEvent;
import app.holders.TaskHolder;
import app.holders.UuidField;
import app.holders.UuidPairAlt;
import app.util.AppUtils;
import app.util.ChatMessageHelper;
import app.util.ChatTextUtils;
import app.util.CollectionUtils;
import app.util.CommentStore;
import app.util.FileUtils;
import app.util.ViewUtilities;
import di.AppComponent;
import app.navigation.ActivityNavigator;
import app.navigation.MasterPreferences;
import app.ui.outline.RoundedOutlineProvider2;
import dialogs.ContactPickerDialog;
import rx.tasks.RxTaskRunner;
import common.ShareIntentBuilder;
import validation.ValidationUtils;

import retrofit2.Call;
import retrofit2.Response;
import org.json.JSONObject;

public class ActivityChatScreen extends ActivityChatScreenBase implements ActionBar.TabListener, SearchFilterFragment.SearchFilterListener, ChatTabsView, ChatListFragment.ChatListHost, ReportDataDialog.ReportDataFragmentListener, PaymentResultListenerImpl {
    /**
     * Default mode stamped on the chats built here for forwarding, picked contacts and locations.
     * Because it is static, one value is shared by every instance of this screen. Forwarding
     * overrides it per target, through setChatMode for groups or a fixed "CHAT" for contacts.
     */
    public static String chatMode = "TOPIC";
    public CustomViewPager viewPager;
    public ImageButton refreshButton;
    /**
     * Filled by readIntentExtras from the intent. onResume finishes the screen when this field and
     * contact are both null.
     */
    public ModelGroup group;
    public ModelContact contact;
    public boolean loaded = false;
    public ArrayList<Object> pendingItems = new ArrayList<>();
    public ArrayList<Object> selectedItems = new ArrayList<>();
    public List<ModelMediaDirectory> mediaDirectories = new ArrayList<>();
    /**
     * The bound option titles are compared against chat bubble option titles in onPickerItemSelected.
     */
    @BindString(R.string.add_ledger)
    String ADD_LEDGER;
    @BindString(R.string.call_people)
    String CALL;
    @BindString(R.string.copy_message)
    String COPY;
    @BindString(R.string.comment)
    String COMMENT;
    @BindString(R.string.report)
    String REPORT;
    @BindString(R.string.retry)
    String RETRY;
    @BindString(R.string.stop_poll)
    String STOP;
    @BindString(R.string.view_all_votes)
    String SHOW_ALL_VOTES;
    @BindString(R.string.view_all_recipients)
    String SHOW_ALL_RECIPIENTS;
    @BindString(R.string.check_status)
    String ENTITY_STATUS;
    @BindString(R.string.delete_message)
    String DELETE;
    @BindString(R.string.share)
    String SHARE;
    @BindString(R.string.forward)
    String FORWARD;
    @BindString(R.string.reply)
    String REPLY;
    @BindString(R.string.delete_for_everyone)
    String DELETE_FOR_EVERYONE;
    @BindString(R.string.view_as_pdf)
    String VIEW_AS_PDF;
    @BindString(R.string.add_people)
    String ADD_PEOPLE;
    @BindString(R.string.copy_answer)
    String COPY_ANSWER;
    @BindString(R.string.choose_preview_fields)
    String CHOOSE_PREVIEW_FIELDS;
    public AppUtils progressHelper;
    /**
     * The logged-in user's membership in the group. setupGroup loads it only while it is still
     * null, onCreate reloads it after re-reading the group, and a UuidField event replaces it.
     */
    public ModelGroupMember groupMember;
    ActivityChatScreenPresenter<Object> presenter;
    public android.net.Uri imageUri;
    public ArrayList<TimeLineTab> timeLineTabs;
    private UUID selectedUserId, selectedChatId;
    /**
     * Built by setupGroup. Until then getChatListFragment returns null, and several handlers reach
     * the chat list only through this adapter.
     */
    private ChatAdapter pagerAdapter;
    private LinearLayout repliedCommentLayout;
    private AppCompatEditText commentEditText;
    private ModelMediaDirectory mediaDirectory;
    public Toolbar toolbar;
    private LinearLayout backLayout;
    private TextView titleText;
    private LinearLayout associateLayout;
    private ImageView imageView;
    public Action action;
    private ActionEventHandler eventHandler;
    private SlidingTabLayout tabLayout;
    private TextView nameText;
    private ImageView backButton;
    /**
     * Chats chosen for forwarding. They are kept here while ForwardActivity and the selection
     * screens run, then sent and cleared when request 920 returns without a back press.
     */
    private ArrayList<ModelChat> forwardChats;
    private ChatActionModeCallback actionModeCallback;
    /**
     * True when no selection action mode is running, so the next chat selection starts one.
     * onChatsLoaded resets it from whether the current selection is empty.
     */
    private boolean actionModeActive;
    private final boolean isDataLoaded = false;
    private final ModelChat initialChat = null;
    /**
     * Feature switches for the group. loadFeatureVisibility fills it from the company default and
     * then from the group's own setting, which wins when present.
     */
    public FeatureVisibilityConfiguration featureVisibility = null;
    private final ChatSearchFilterModel searchFilterModel = new ChatSearchFilterModel();
    /**
     * Chat to focus on, taken from the "chatId" extra. It is handed to ChatAdapter together with
     * openComments, intentText and highlightMedia.
     */
    private UUID chatId = null;
    private boolean openComments = false;
    private boolean hideFormDialogOnOpen = false;
    private boolean highlightMedia;
    private String intentText = "";
    private ChatMarker callbacks;
    private ChatFragmentPresenter chatActionCallback;

    /**
     * Passes the id as a Serializable UUID under "groupId", which readIntentExtras reads back with
     * getSerializableExtra.
     */
    public static void startWithGroup(BaseActivity activity, UUID groupId) {
        Intent intent = new Intent(activity, ActivityChatScreen.class);
        intent.putExtra("groupId", groupId);
        activity.startActivity(intent);
    }

    private void openEntityStatus(Context context, UUID groupId, UUID transactionId) {
        ActivityNavigator.openEntityStatus(context, groupId, transactionId);
    }

    /**
     * Clears the unread counter for the open conversation. The group is reloaded from the DAO
     * first, so createOrUpdate writes the stored row with only the count changed rather than the
     * copy held since the screen opened. Database errors are printed and ignored.
     */
    private void markAsRead() {
        try {
            if (group != null) {
                group = appComponent.getGroupDao().getGroup(group.getGroupId());
                group.setUnReadMessageCount(0);
                appComponent.getGroupDao().getDao().createOrUpdate(group);
            } else if (contact != null) {
                contact.setUnReadMessageCount(0);
                appComponent.getContactDao().getDao().update(contact);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * The reply depends on the chat's mode: CHAT replies inline in the chat list, TOPIC opens the
     * comments screen, and any other mode does nothing. Chats that are neither in the sent state
     * nor known to exist on the server are skipped.
     */
    private void replyToChat(ModelChat modelChat) {
        if (ModelChat.isInSentState(modelChat) || ModelChat.isChatExistOnServer(modelChat)) {
            if (ValidationUtils.isEqualString(modelChat.getMode(), "CHAT")) {
                getChatListFragment().replyToChat(modelChat);
            } else if (ValidationUtils.isEqualString(modelChat.getMode(), "TOPIC")) {
                CommentsActivity.startChatComments(this, modelChat.getChatId());
            }
        }
    }

    /**
     * Builds a new group chat from the forwarded one and sets its mode from the target member. It
     * then sends the chat and posts it on AppEventBus as a ChatCarrier for subscribers.
     */
    private void forwardToGroup(ModelChat chat, SelectedMember member) {
        ModelChat forwardChat = createGroupForwardChat(chat, UUID.fromString(member.getEntityId()));
        setChatMode(forwardChat, member);
        ChatMessageHelper.sendChat(forwardChat, false);
        AppEventBus.getInstance().post(new ChatCarrier(forwardChat));
    }

    /**
     * Runs on an AsyncTask background thread because it parses JSON, creates thumbnails and sends
     * media. The "PICKED_MEDIA" extra holds a JSON array of MediaAnswer. Items typed "text/plain"
     * are skipped, and every other item gets an absolute local path and a thumbnail before it is
     * sent. A parse failure is printed and nothing is sent.
     */
    private void saveMediaFromIntent(Intent data) {
        new AsyncTask<Void, Void, Void>(){
            @Override
            protected Void doInBackground(Void... voids) {
                try {
                    ArrayList<MediaAnswer> mediaAnswers = objectMapper.readValue(data.getExtras().getString("PICKED_MEDIA"), objectMapper.getTypeFactory().constructCollectionType(List.class, MediaAnswer.class));
                    ArrayList<MediaAnswer> sentMedia = new ArrayList<>();
                    for(MediaAnswer mediaAnswer : mediaAnswers) {
                        if (!mediaAnswer.getContentType().equals("text/plain")) {
                            File imageFile = new File(mediaAnswer.getLocalUri());
                            mediaAnswer.setLocalUri(imageFile.getAbsolutePath());
                            mediaAnswer.setThumbnail(FileUtils.createThumbnail(imageFile.getAbsolutePath()));
                            sentMedia.add(mediaAnswer);
                            // The group is the target only when no contact is set. The continue
                            // keeps the item out of the contact branch, so each item is sent at
                            // most once.
                            if (contact == null && group != null) {
                                ChatMessageHelper.sendMediaToGroup(group, mediaAnswer, "IMAGE", null);
                                continue;
                            }
                            if (contact != null) {
                                ChatMessageHelper.sendMediaToContact(contact, mediaAnswer, "IMAGE", sessionManager.getCompanyId());
                            }
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return null;
            }
        }.execute();
    }

    /**
     * Screen-open analytics tagged with the group or the contact. Any exception while reading ids
     * or names is swallowed, so the event is still sent, possibly without those properties.
     */
    private void logScreenView() {
        EventProperty.Builder builder = new EventProperty.Builder();
        try {
            if (group != null) {
                builder.setToGroupId(group.getGroupId().toString());
                builder.setToGroupName(group.getName());
            } else if (contact != null) {
                builder.setToUserId(contact.getUserId().toString());
                builder.setToUserName(contact.getName());
            }
        } catch (Exception e) {
        }
        sendScreenOpenEvent(getScreenName(), null, builder.getProperties());
    }

    /**
     * Replaces the no-op title click that onCreate sets. A group title opens the group through
     * OpenGroupClickListener, and a contact title opens that user's profile.
     */
    private void setHeaderClick() {
        if (ValidationUtils.isNotNull(group)) {
            titleText.setOnClickListener(new OpenGroupClickListener(this, group));
        } else if (ValidationUtils.isNotNull(contact)) {
            titleText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserProfileActivity.start(ActivityChatScreen.this, contact.getUserId().toString(), true);
                }
            });
        }
    }

    /**
     * Group wins over contact; with neither, the title is empty.
     */
    private void updateTitle() {
        titleText.setText(group != null ? group.getLocalisedName() : contact != null ? contact.getUserName() : "");
    }

    private void setForwardChats(ArrayList<ModelChat> forwardChats) {
        this.forwardChats = forwardChats;
    }

    /**
     * Chooses the mode from the target. A closed group gives BROADCAST for its admins and TOPIC
     * for everyone else, and a group that is not closed gives CHAT. Example: forwarding into a
     * closed group where the member is not an admin yields TOPIC.
     */
    public static void setChatMode(ModelChat chat, SelectedMember member) {
        if (ValidationUtils.isTrue(member.isCloseGroup())) {
            if (ValidationUtils.isTrue(member.isGroupAdmin())) {
                chat.setMode("BROADCAST");
            } else {
                chat.setMode("TOPIC");
            }
        } else {
            chat.setMode("CHAT");
        }
    }

    /**
     * Back closes the screen, hides the keyboard and detaches the chat list's RecyclerView
     * adapter. The null checks cover the case where setupGroup never built the pager.
     */
    private void setBackClick() {
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                hideKeyboard();
                if(ValidationUtils.isNotNull(getChatListFragment()) && ValidationUtils.isNotNull(getChatListFragment().getRecyclerView()))
                    getChatListFragment().getRecyclerView().setAdapter(null);
            }
        });
    }

    /**
     * The company's group settings supply the default. The group's
     * "groupFeatureVisibilityConfiguration" setting, converted with Jackson, then replaces it when
     * present. A null group leaves the field as it was, and so does a group with neither source.
     */
    private void loadFeatureVisibility(ModelGroup group) {
        if (ValidationUtils.isNotNull(group)) {
            ModelCompanyConfig companyConfig = ApplicationFile.getInstance().getSession().getModelCompanyConfig();
            if (ValidationUtils.isNotNull(companyConfig) && ValidationUtils.isNotNull(companyConfig.getGroupSettings())) {
                if (ValidationUtils.isNotNull(companyConfig.getGroupSettings().featureVisibilityConfiguration))
                    this.featureVisibility = companyConfig.getGroupSettings().featureVisibilityConfiguration;
            }

            if (group.getSettings() != null && group.getSettings().get("groupFeatureVisibilityConfiguration") != null) {
                FeatureVisibilityConfiguration visibilityConfiguration = ApplicationFile.getInstance().getObjectMapper().convertValue(group.getSettings().get("groupFeatureVisibilityConfiguration"), FeatureVisibilityConfiguration.class);
                this.featureVisibility = visibilityConfiguration;
            }
        }
    }

    /**
     * The first page allows only the right swipe direction as CustomViewPager defines it, and
     * later pages allow all directions. onCreate sets the same restriction for the start page.
     */
    private void updateSwipeDirection(int page) {
        if (page == 0) {
            viewPager.setAllowedSwipeDirection(CustomViewPager.SwipeDirection.right);
        } else {
            viewPager.setAllowedSwipeDirection(CustomViewPager.SwipeDirection.all);
        }
    }

    /**
     * Only the first chat of the list is shared. A local media file is shared as a stream only for
     * a TEXT or LINK chat whose first media is not external and whose media answer exists. Every
     * other chat shares its text as plain text.
     */
    private void shareChat(ArrayList<ModelChat> ledgerList) {
        if (ValidationUtils.isNotEmptyList(ledgerList.get(0).getMedia()) && ValidationUtils.isNotNull(ledgerList.get(0).getMedia()) && ValidationUtils.isNotNull(ledgerList.get(0).getMedia().get(0))) {
            if (ValidationUtils.isFalse(((MediaAnswer) ledgerList.get(0).getMedia().get(0)).isExternalMedia()) && (ValidationUtils.isSameText(ledgerList.get(0).getType(), "TEXT") || ValidationUtils.isSameText(ledgerList.get(0).getType(), "LINK")) && ValidationUtils.isNotNull(ledgerList.get(0).getMediaAnswer())) {
                if (ValidationUtils.isNotNull(ledgerList.get(0).getMediaAnswer().getLocalUri())) {
                    File file = new File(ledgerList.get(0).getMediaAnswer().getLocalUri());
                    // FileProvider needs the authority declared for the app, here the package name
                    // plus ".provider". The read-permission flag below lets the receiving app open
                    // the file.
                    Uri shareUri = FileProvider.getUriForFile(ActivityChatScreen.this, getApplicationContext().getPackageName() + ".provider", file);
                    ShareIntentBuilder.from(this)
                            .setStream(shareUri)
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            .setType((String) FileUtils.getFileInfo(file.getAbsolutePath()).get("type"))
                            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                            .start();
                } else {
                    // The media has no local path yet, so there is nothing to stream.
                    Toast.makeText(getApplicationContext(), R.string.please_download_the_media_to_share, Toast.LENGTH_SHORT).show();
                }
            } else {
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_TEXT, ledgerList.get(0).getText());
                shareIntent.setType("text/*");
                startActivity(shareIntent);
            }
        } else {
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_TEXT, ledgerList.get(0).getText());
            shareIntent.setType("text/*");
            startActivity(shareIntent);
        }
    }

    /**
     * Fetches the voters for the chat's poll and opens ShowResultActivity with them. The response
     * is converted to a list of strings and passed as "votersList".
     */
    private void showVoters(ModelChat modelChat) {
        Call<SPResult> call = ApiClient.getInstance().createService(ChatApi.class).getPollVotes(modelChat.getPoll().getPollId().toString());
        ApiClient.enqueueWithSuccessOnly(call, ApplicationFile.getInstance().getLocalizedContext().getString(R.string.text_loading_votes_details), new ResultCallback() {
            @Override
            public void execute(SPResult response) {
                List<String> votersList = ApplicationFile.getInstance().getObjectMapper().convertValue(response.getResponse(), List.class);
                Intent intent = new Intent(getApplicationContext(), ShowResultActivity.class);
                intent.putStringArrayListExtra("votersList", (ArrayList<String>) votersList);
                ActivityChatScreen.this.startActivity(intent);
            }
        });
    }

    /**
     * Asks for a remark in an input dialog before reassigning. On confirm, a new parameter map is
     * built with the assignees and an ActionValue copied from the current action plus the remark.
     * That map goes through updateWorkflowAssignees and is handled by assignChat, like the path
     * without a remark.
     */
    private void assignWithRemark(ArrayList assignees, HashMap param, int requestCode, String transactionId, UUID formId) {
        InputDialogFragment.showDialog(new StringCallback() {
            @Override
            public void onTextReceived(String result) {
                FormApi formApi = ApiClient.getInstance().createService(FormApi.class);
                ActionValue actionValue = new ActionValue();
                actionValue.setActionType(action.getActionType());
                actionValue.setValue(action.getValue());
                actionValue.setRemark(result);
                HashMap<String, Object> param = new HashMap<>();
                param.put("assignees", assignees);
                param.put("actionValue", actionValue);
                Call<SPResult> call = formApi.updateWorkflowAssignees(param, group.getCompanyId(), group.getGroupId(), formId, UUID.fromString(transactionId));
                assignChat(call, assignees, requestCode, transactionId);
            }
        }, this, action.getLocalisedActionText(), "Enter remarks");
    }

    /**
     * Stops a poll on the server. On success the returned poll is marked stopped and stored on the
     * chat, and the chat is saved both in the chat DAO and through CommentStore. A CommentStore
     * failure is printed and does not undo the DAO save.
     */
    private void stopPoll(ModelChat modelChat) {
        Call<SPResult> call = ApiClient.getInstance().createService(ChatApi.class).updatePoll(modelChat.getPoll().getPollId().toString());
        ApiClient.enqueueWithSuccessOnly(call, "", new ResultCallback() {
            @Override
            public void execute(SPResult response) {
                ModelPoll modelPoll = ApplicationFile.getInstance().getObjectMapper().convertValue(response.getResponse(), ModelPoll.class);
                modelPoll.setStopPoll(true);
                modelChat.setPoll(modelPoll);
                appComponent.getChatDao().saveChat(modelChat);
                try {
                    CommentStore.saveComment(null, modelChat, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Keeps the session's per-group form menu in step with a form being enabled or disabled. The
     * map key is the group id serialised by Jackson, so it is the UUID text inside JSON quotes; if
     * serialising fails, the key becomes the empty string. Nothing is stored when the map has no
     * entry for the key.
     */
    private void updateFormSetting(UUID groupId, boolean formEnabled, boolean isRequired, ModelForm form) {
        String groupKey = null;
        try {
            groupKey = objectMapper.writeValueAsString(groupId);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
        groupKey = groupKey == null ? "" : groupKey;
        HashMap<String, ModelFormSetting> listHashMap = ApplicationFile.getInstance().getSession().getFormMenuInfo();
        ModelFormSetting modelFormSetting = listHashMap.get(groupKey);
        if (ValidationUtils.isNotNull(modelFormSetting)) {
            // Enabling appends the form id without looking for an existing entry.
            if (ValidationUtils.isTrue(formEnabled)) {
                modelFormSetting.getFormsList().add(form.getFormId());
            } else if (ValidationUtils.isFalse(formEnabled)) {
                // Disabling removes the first matching entry, then appends it again when the form
                // is not required. Example: with list [A, F, B], disabling F when it is not
                // required gives [A, B, F], and disabling F when it is required gives [A, B].
                UUID formId = null;
                for (int i = 0; i < modelFormSetting.getFormsList().size(); i++) {
                    UUID candidate = (UUID) modelFormSetting.getFormsList().get(i);
                    if (candidate.equals(form.getFormId())) {
                        formId = candidate;
                        break;
                    }
                }
                if (ValidationUtils.isNotNull(formId)) {
                    modelFormSetting.getFormsList().remove(formId);
                }
                if (ValidationUtils.isFalse(isRequired)) {
                    modelFormSetting.getFormsList().add(form.getFormId());
                }
            }
            listHashMap.put(groupKey, modelFormSetting);
            ApplicationFile.getInstance().getSession().setFormMenuInfo(listHashMap);
        }
    }

    /**
     * Whitespace-only text fails: a toast is shown and false is returned. Example: "  " trims to
     * "" and is rejected, while " a " passes.
     */
    public static boolean validateText(String string) {
        if (string.trim().equals("")) {
            ViewUtilities.showLongToastResource(R.string.please_enter_some_text_in_field);
            return false;
        }
        return true;
    }

    /**
     * Manual refresh: shows progress and syncs notifications. On success it posts a MessageState
     * for the open group so its listeners reload; a contact screen posts nothing. On failure it
     * shows a toast. Progress is dismissed on both outcomes.
     */
    private void fetchAllNotifications(){
        AppUtils.showProgressOnUiThread("Refreshing");
        NotificationSyncWorker.fetchNotifications(new BooleanCallback() {
            @Override
            public void onResult(boolean success) {
                if(success) {
                    if(group != null) {
                        AppEventBus.getInstance().post(new MessageState(true, group.getGroupId()));
                    }
                }else{
                    ViewUtilities.showLongToast("Unable to refresh data");
                }
                AppUtils.dismissProgressOnUiThread();
            }
        });
    }

    /**
     * Sends an assignment call and updates the local chat on success. For request 1999,
     * ChatMessageHelper applies the server response to the stored chat. For every other code, the
     * assignees are merged into the chat's recipients and the chat is saved, followed by a
     * confirmation toast.
     */
    private void assignChat(Call<SPResult> call, ArrayList<AssigneePojo> assignees, int requestCode, String transactionId) {
        ApiClient.enqueueWithSuccessOnly(call, getString(R.string.assigning_chat_to_selected_members), new ResultCallback() {
            @Override
            public void execute(SPResult response) {
                if (requestCode == 1999) {
                    ModelChat updateChat = appComponent.getChatDao().getChat(UUID.fromString(transactionId));
                    ChatMessageHelper.handleSendResponse(response, updateChat);
                } else {
                    ModelChat chat = appComponent.getChatDao().getChat(UUID.fromString(transactionId));
                    // The HashSet merges without duplicates. Example: recipients [A, B] plus
                    // assignees B and C give the three ids A, B and C, in set order rather than
                    // the original order.
                    HashSet<UUID> recipients = new HashSet<>();
                    if (ValidationUtils.isNotNull(chat) && CollectionUtils.isNotEmpty(chat.getRecipients())) {
                        recipients.addAll(chat.getRecipients());
                        for (AssigneePojo modelRecipient : assignees) {
                            recipients.add(modelRecipient.getAssignee());
                        }
                        chat.setRecipients(new ArrayList<>(recipients));
                    } else if (ValidationUtils.isNotNull(chat)) {
                        // With no existing recipients, the assignees are appended one by one, so
                        // no de-duplication happens on this path.
                        for (AssigneePojo modelRecipient : assignees) {
                            chat.getRecipients().add(modelRecipient.getAssignee());
                        }
                        chat.setRecipients(new ArrayList<>(chat.getRecipients()));
                    }
                    if (ValidationUtils.isNotNull(chat))
                        appComponent.getChatDao().saveChat(chat, true);
                    ViewUtilities.showLongToast(getString(R.string.chat_assigned_to_selected_members));
                }
            }
        });
    }

    /**
     * Clears this conversation's status bar notifications. Each id is the low 32 bits, via
     * BigInteger.intValue, of AppUtils.sha256 applied to one of these strings: the group id, the
     * group id plus "GroupAdded", the group id plus "FORM_ADDED", or the contact's user id. These
     * must equal the ids used when the notifications were posted, or cancel has no effect.
     */
    private void cancelNotifications() {
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (group != null) {
            BigInteger bigInteger = AppUtils.sha256(group.getGroupId().toString());
            BigInteger groupAdditionreId = AppUtils.sha256(group.getGroupId().toString() + "GroupAdded");
            BigInteger formAdditionreId = AppUtils.sha256(group.getGroupId().toString() + "FORM_ADDED");
            notificationManager.cancel(groupAdditionreId.intValue());
            notificationManager.cancel(bigInteger.intValue());
            notificationManager.cancel(formAdditionreId.intValue());
        } else if (contact != null) {
            BigInteger contactID = AppUtils.sha256(contact.getUserId().toString());
            notificationManager.cancel(contactID.intValue());
        }
    }

    /**
     * FORM and PAYMENT chats store JSON in their text, so the readable summary or payment message
     * is copied instead. A parse failure leaves the copied text empty. The same text also serves
     * as the clip label.
     */
    private void copyChat(ModelChat chat) {
        String textToCopy = "";
        if (chat.getType().equals("FORM")) {
            try {
                ModelFormAnswerSummary modelFormAnswerSummary = objectMapper.readValue(chat.getText(), ModelFormAnswerSummary.class);
                textToCopy = ChatTextUtils.summarizeFormField(modelFormAnswerSummary);

            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if (chat.getType().equals("PAYMENT")) {
            try {
                ModelPayment modelPayment = objectMapper.readValue(chat.getText(), ModelPayment.class);
                textToCopy = modelPayment.getMessage();

            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            textToCopy = chat.getText();
        }
        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText(textToCopy, textToCopy);
        clipboard.setPrimaryClip(clip);
    }

    /**
     * The first chat's type decides how every chat in the list is read, and each result is
     * followed by a newline. Example: text chats "hi" and "ok" copy as "hi\nok\n". An IOException
     * stops the loop, and whatever was built so far is copied.
     */
    private void copyChats(ArrayList<ModelChat> param) {
        String textToCopy = "";
        if (param.get(0).getType().equals("FORM")) {
            try {
                for (ModelChat chat : param) {
                    ModelFormAnswerSummary modelFormAnswerSummary = objectMapper.readValue(chat.getText(), ModelFormAnswerSummary.class);
                    String result = ChatTextUtils.summarizeFormField(modelFormAnswerSummary);
                    textToCopy = textToCopy + result + "\n";
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if (param.get(0).getType().equals("PAYMENT")) {
            try {
                for (ModelChat chat : param) {
                    ModelPayment modelPayment = objectMapper.readValue(chat.getText(), ModelPayment.class);
                    textToCopy = textToCopy + modelPayment.getMessage() + "\n";
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            for (ModelChat chat : param) {
                textToCopy = textToCopy + chat.getText() + "\n";
            }
        }
        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText(textToCopy, textToCopy);
        clipboard.setPrimaryClip(clip);
    }

    /**
     * Creates a new chat with a fresh UUID, sent from the logged-in user to the target group,
     * reusing the original's text, type and media list. The mode is the static default until
     * forwardToGroup overrides it.
     */
    private ModelChat createGroupForwardChat(ModelChat chat, UUID groupIdView) {
        ModelChat forwardModelChat = ModelChat.getNewGroupModelChat(UUID.randomUUID(), ApplicationFile.getInstance().getSession().getLoggedInUserId(), groupIdView, chat.getText(), chat.getType());
        forwardModelChat.setMedia(chat.getMedia());
        forwardModelChat.setMode(chatMode);
        return forwardModelChat;
    }

    /**
     * Outline clipping exists only from API 21, so older versions skip it.
     */
    private void setOutlineClip() {
        if (Build.VERSION.SDK_INT >= 21) {
            associateLayout.setOutlineProvider(new RoundedOutlineProvider2());
            associateLayout.setClipToOutline(true);
        }
    }

    /**
     * One-to-one counterpart of createGroupForwardChat. sendToContact then sets the company id and
     * forces mode CHAT.
     */
    private ModelChat createOneToOneForwardChat(ModelChat param, UUID contactId) {
        ModelChat forwardModelChat = ModelChat.getNewOneToOneModelChat(param.getText(), contactId, ApplicationFile.getInstance().getSession().getLoggedInUserId(), param.getType());
        forwardModelChat.setMedia(param.getMedia());
        forwardModelChat.setMode(chatMode);
        return forwardModelChat;
    }

    /**
     * FORM chats are handed to the chat list's replaceChatAt without confirmation. Other chats ask
     * first. On confirm, a JobDeleteChat is queued on the background job queue, keyed by the group
     * id, or by the contact's user id on a contact screen.
     */
    private void deleteChat(ModelChat chat) {
        if (chat.getType().equals("FORM")) {
            getChatListFragment().replaceChatAt(chat, false);
        } else {
            String messageText = getString(R.string.do_you_want_to_delete_this_chat);
            String leftButtonText = getString(R.string.yes_caps);
            String rightButtonText = getString(R.string.no_caps);
            Spannable spannable = new SpannableString(messageText);
            spannable.setSpan(new StyleSpan(Typeface.NORMAL), 0, messageText.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

            ConfirmBoxDialogFragment.newInstance(new CardConfigBuilder().setSpannedText(spannable).setActionText(leftButtonText).setSecondaryText(rightButtonText).setIcon(R.drawable.exclamation_icon, 60, 60).setStateHandler(new Callback() {
                @Override
                public void onComplete() {
                    if (ValidationUtils.isNotNull(chat) && ValidationUtils.isNotNull(chat.getChatId())) {
                        JobManager jobManager = ApplicationFile.getInstance().getJobQueue();
                        JobDeleteChat jobDeleteChat = null;
                        if (ValidationUtils.isNotNull(group) && ValidationUtils.isNotNull(group.getGroupId())) {
                            jobDeleteChat = new JobDeleteChat(chat.getChatId(), group.getGroupId(), null);
                        } else if (ValidationUtils.isNotNull(contact) && ValidationUtils.isNotNull(contact.getUserId())) {
                            jobDeleteChat = new JobDeleteChat(chat.getChatId(), null, contact.getUserId());
                        }
                        jobManager.addJobInBackground(jobDeleteChat);
                    }
                }
            }), getSupportFragmentManager(), "");
        }
    }

    /**
     * Batch version of deleteChat. The first chat's type decides the path for the whole list, and
     * one confirmation covers every chat, each of which gets its own delete job.
     */
    private void deleteChats(ArrayList<ModelChat> a) {
        if (a.get(0).getType().equals("FORM")) {
            for (ModelChat chat : a) {
                getChatListFragment().replaceChatAt(chat, false);
            }
        } else {
            String messageText = getString(R.string.do_you_want_to_delete_this_chat);
            String leftButtonText = getString(R.string.yes_caps);
            String rightButtonText = getString(R.string.no_caps);
            Spannable spannable = new SpannableString(messageText);
            spannable.setSpan(new StyleSpan(Typeface.NORMAL), 0, messageText.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

            ConfirmBoxDialogFragment.newInstance(new CardConfigBuilder().setSpannedText(spannable).setActionText(leftButtonText).setSecondaryText(rightButtonText).setIcon(R.drawable.exclamation_icon, 60, 60).setStateHandler(new Callback() {
                @Override
                public void onComplete() {
                    for (ModelChat chat : a) {
                        if (ValidationUtils.isNotNull(chat) && ValidationUtils.isNotNull(chat.getChatId())) {
                            JobManager jobManager = ApplicationFile.getInstance().getJobQueue();
                            JobDeleteChat jobDeleteChat = null;
                            if (ValidationUtils.isNotNull(group) && ValidationUtils.isNotNull(group.getGroupId())) {
                                jobDeleteChat = new JobDeleteChat(chat.getChatId(), group.getGroupId(), null);
                            } else if (ValidationUtils.isNotNull(contact) && ValidationUtils.isNotNull(contact.getUserId())) {
                                jobDeleteChat = new JobDeleteChat(chat.getChatId(), null, contact.getUserId());
                            }
                            jobManager.addJobInBackground(jobDeleteChat);
                        }
                    }
                }
            }), getSupportFragmentManager(), "");
        }
    }

    /**
     * Acts only when the current tab is a media directory tab, and uses the directory held by that
     * tab. After the server confirms, the directory row and its media are removed locally, and the
     * group is passed to the pager adapter again through updateGroup.
     */
    private void deleteDirectory(ModelGroup group) {
        viewPager.getCurrentItem();
        TimeLineTab timeLineTab = timeLineTabs.get(viewPager.getCurrentItem());
        if (timeLineTab.getTabType().equals(TimeLineTab.MEDIA_DIRECTORY_TAB)) {
            ModelMediaDirectory direcotry = (ModelMediaDirectory) timeLineTab.getAssociatedObject();
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.delete_this_directory);
            builder.setMessage(null);
            builder.setPositiveButton(R.string.yes_caps, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    ApiClient.enqueueWithSuccessOnly(ApiClient.getInstance().createService(DirectoryApi.class).deleteDirectory(direcotry.getGroupId().toString(), direcotry.getDirectoryId()), getString(R.string.deleting_directory), new ResultCallback() {
                        @Override
                        public void execute(SPResult response) {
                            try {
                                appComponent.getMediaDirectoryDao().getDao().delete(direcotry);
                                appComponent.getMediaDirectoryDao().deleteDirectoryMedia(UUID.fromString(direcotry.getDirectoryId()));
                            } catch (SQLException e) {
                                e.printStackTrace();
                            }
                            pagerAdapter.updateGroup(group);
                        }
                    });
                }
            });
            builder.setNegativeButton(R.string.no_caps, null);
            builder.show();
        }

    }

    /**
     * Downloads fresh group details, but only when the group already exists locally. The response
     * is converted and saved on an RxTaskRunner background task. The local last message and its
     * timestamp are first copied onto the downloaded group, so saving keeps them. The progress
     * shown here is dismissed when that task succeeds or fails.
     */
    private void refreshGroupDetails() {
        if (ValidationUtils.isNotNull(group)) {
            ModelGroup groupById = AppComponent.Companion.getInstance().getGroupDao().getGroup(group.getGroupId());
            if (ValidationUtils.isPresent(groupById)) {
                Call<SPResult> call = ApiClient.getInstance().createService(GroupApi.class).getGroup(group.getGroupId());
                AppUtils.showProgressOnUiThread(ApplicationFile.getInstance().getLocalizedContext().getString(R.string.downloading_group_detail));
                ApiClient.enqueueWithResponseCallback(call, new PaymentCallback() {
                    @Override
                    public void onError(Throwable e) {
                        ApiClient.showNetworkError(e);
                    }

                    @Override
                    public void onSuccess(Response<SPResult> a) {
                        RxTaskRunner<Void, Void> taskRunner;
                        taskRunner = new RxTaskRunner<>();
                        taskRunner.execute(new RxTaskRunner.SimpleTaskCallback() {
                            @Override
                            public void run() {
                                ModelGroup groupDetails = ApplicationFile.getInstance().getObjectMapper().convertValue(((SPResult) a.body()).getResponse(), ModelGroup.class);
                                groupDetails.setLastReceivedMessage(group.getLastReceivedMessage());
                                groupDetails.setLatestMessageTimeStamp(group.getLatestMessageTimeStamp());
                                try {
                                    AppComponent.Companion.getInstance().getGroupDao().saveGroup(groupDetails, true, true);
                                } catch (SQLException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onSuccess() {
                                super.onSuccess();
                                AppUtils.dismissProgressOnUiThread();
                            }

                            @Override
                            public void onError(Throwable e) {
                                AppUtils.dismissProgressOnUiThread();
                                Toast.makeText(ApplicationFile.getInstance().getLocalizedContext(), e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                    @Override
                    public void onComplete(Response<SPResult> response) {
                        ApiClient.showError(response, ApiClient.getInstance().getRetrofit(), null);
                    }
                });
            }
        }
    }

    /**
     * Copies the selection, clears any reply target in the chat list, and stores the copy for the
     * result of request 920. It then opens ForwardActivity offering groups and contacts.
     */
    private void forwardChats(ArrayList<ModelChat> a) {
        ArrayList<ModelChat> forwardChats = new ArrayList<>();
        for (ModelChat chat : a) {
            forwardChats.add(chat);
        }
        getChatListFragment().setParentChat(null);
        setForwardChats(forwardChats);
        ArrayList<String> openModeList = new ArrayList<>();
        openModeList.add("MODEL_GROUP");
        openModeList.add("MODEL_CONTACT");
        ForwardActivity.start(this, openModeList, null, 5, false);
    }

    /**
     * Every chat goes to every selected member, so two chats and three members make six sends.
     * Members of other entity types are skipped. One toast is shown after all sends are queued.
     */
    private void sendToMembers(ArrayList<SelectedMember> members, ArrayList<ModelChat> forwardChats) {
        for (ModelChat forwardChat : forwardChats) {
            for (SelectedMember selectedMember : members) {
                if (selectedMember.getEntityType().equals("MODEL_CONTACT")) {
                    sendToContact(false, forwardChat, selectedMember);
                } else if (selectedMember.getEntityType().equals("MODEL_GROUP")) {
                    forwardToGroup(forwardChat, selectedMember);
                }
            }
        }
        showMessage(getString(R.string.sending_message));
    }

    private ArrayList<ModelChat> getForwardChats() {
        return forwardChats;
    }

    /**
     * Finds the target contact by the forward chat's recipient user id. When it is missing, or the
     * lookup throws, a COLLEAGUE contact is built from the member's name and company and saved.
     */
    private ModelContact getOrCreateContact(ModelChat forwardChat, SelectedMember selectedMember) {
        ModelContact contact = null;
        try {
            contact = appComponent.getContactDao().findByUserId(forwardChat.getToUserId());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        if (ValidationUtils.isNull(contact)) {
            contact = new ModelContact();
            contact.setUserId(forwardChat.getToUserId());
            contact.setCompanyId(selectedMember.getCompanyId());
            contact.setLastReceivedMessage(forwardChat.getText());
            contact.setName(selectedMember.getEntityName());
            contact.setType("COLLEAGUE");
            try {
                appComponent.getContactDao().saveContact(contact);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return contact;
    }

    /**
     * Search is offered only on group screens; onCreateOptionsMenu applies the same rule to the
     * action bar menu.
     */
    private void hideSearchIfNoGroup() {
        if (group == null) {
            toolbar.getMenu().findItem(R.id.chat_search_button).setVisible(false);
        }
    }

    /**
     * The contact's preview text and timestamp are updated and the chat is saved locally before
     * SendChatJob starts, so the message is stored while the send is pending. Database errors are
     * printed, and the job still starts.
     */
    public void sendChat(ModelChat chat, boolean attachGroup, SelectedMember selectedMember) {
        ModelContact contact = getOrCreateContact(chat, selectedMember);
        contact.setLatestMessageTimeStamp(chat.getLocalTimestamp());
        contact.setLastReceivedMessage(ChatTextUtils.toSpannedNoNewlines(ChatTextUtils.chatPreviewText(chat, contact)).toString());
        try {
            appComponent.getContactDao().getDao().update(contact);
            CommentStore.saveChatToComments(null, chat, false);
            appComponent.getChatDao().saveChat(chat);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        SendChatJob.startSendChatJob(chat, attachGroup);
    }

    /**
     * Dispatches a picker choice by the type of the picked item. A form opens it, a
     * ChatBubbleOption runs the bubble action whose localized title it carries, and a group member
     * starts a call to that member's phone.
     */
    @Override
    public void onPickerItemSelected(AdapterView<?> adapterView, View view, int pos, final long id, ContactPickerDialog dialog) {
        ListView listView = (ListView) adapterView;
        if (listView.getAdapter().getItem(pos) instanceof ModelForm) {
            dialog.dismiss();
            openForm((ModelForm) listView.getAdapter().getItem(pos), selectedChatId, selectedUserId, group, objectMapper, sessionManager);
        } else if (listView.getAdapter().getItem(pos) instanceof ChatBubbleOption) {
            ChatBubbleOption option = (ChatBubbleOption) listView.getAdapter().getItem(pos);
            // The chat is reloaded by id so every action sees the stored state; if it no longer
            // exists, the choice is ignored.
            ModelChat modelChat = appComponent.getChatDao().getChat(option.getChatId());
            if (modelChat != null) {
                // Titles are compared with the strings ButterKnife bound in onCreate, so
                // ButterKnife.bind must run before any picker opens. DELETE and
                // DELETE_FOR_EVERYONE both go through deleteChat.
                if (DELETE.equals(option.getOptionTitle())) {
                    deleteChat(modelChat);
                } else if (SHARE.equals(option.getOptionTitle())) {
                    // Same sharing rules as shareChat, applied to this single chat.
                    if (ValidationUtils.isNotEmptyList(modelChat.getMedia()) && ValidationUtils.isNotNull(modelChat.getMedia()) && ValidationUtils.isNotNull(modelChat.getMedia().get(0))) {
                        if (ValidationUtils.isFalse(((MediaAnswer) modelChat.getMedia().get(0)).isExternalMedia()) && (ValidationUtils.isSameText(modelChat.getType(), "TEXT") || ValidationUtils.isSameText(modelChat.getType(), "LINK")) && ValidationUtils.isNotNull(modelChat.getMediaAnswer())) {
                            if (ValidationUtils.isNotNull(modelChat.getMediaAnswer().getLocalUri())) {
                                File file = new File(modelChat.getMediaAnswer().getLocalUri());
                                Uri shareUri = FileProvider.getUriForFile(ActivityChatScreen.this, getApplicationContext().getPackageName() + ".provider", file);
                                ShareIntentBuilder.from(this)
                                        .setStream(shareUri)
                                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                        .setType((String) FileUtils.getFileInfo(file.getAbsolutePath()).get("type"))
                                        .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                                        .start();
                            } else {
                                Toast.makeText(getApplicationContext(), R.string.please_download_the_media_to_share, Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Intent shareIntent = new Intent();
                            shareIntent.setAction(Intent.ACTION_SEND);
                            shareIntent.putExtra(Intent.EXTRA_TEXT, modelChat.getText());
                            shareIntent.setType("text/*");
                            startActivity(shareIntent);
                        }
                    } else {
                        Intent shareIntent = new Intent();
                        shareIntent.setAction(Intent.ACTION_SEND);
                        shareIntent.putExtra(Intent.EXTRA_TEXT, modelChat.getText());
                        shareIntent.setType("text/*");
                        startActivity(shareIntent);
                    }
                } else if (COPY.equals(option.getOptionTitle())) {
                    copyChat(modelChat);
                } else if (CALL.equals(option.getOptionTitle())) {
                    ActivityNavigator.callPhoneNumber(this, modelChat.getSenderPhone());
                } else if (ENTITY_STATUS.equals(option.getOptionTitle())) {
                    openEntityStatus(this, modelChat.getGroupId(), modelChat.getChatId());
                } else if (REPORT.equals(option.getOptionTitle())) {
                    // REPORT shows the report confirmation dialog from onChatUpdated.
                    onChatUpdated(modelChat);
                } else if (RETRY.equals(option.getOptionTitle())) {
                    // Retry hands the chat back to the list fragment's openChat.
                    if (ValidationUtils.isNotNull(modelChat) && ValidationUtils.isNotNull(getChatListFragment()))
                        getChatListFragment().openChat(modelChat);
                } else if (SHOW_ALL_RECIPIENTS.equals(option.getOptionTitle())) {
                    // Lists the recipients who are USER-role members of the chat's group, leaving
                    // out the logged-in user and the sender. Recipients no longer in the group are
                    // dropped. Selecting a name in the dialog does nothing.
                    ArrayList<String> checkStatusList = new ArrayList<>();
                    for (UUID memberId : modelChat.getRecipients()) {
                        ModelGroupMember member = appComponent.getGroupMemberDao().getGroupMember(modelChat.getGroupId(), memberId);
                        if (member != null && !member.getUserId().equals(ApplicationFile.getInstance().getSession().getLoggedInUserId()) && member.getRole().equals("USER") && !member.getUserId().equals(modelChat.getFromUserId())) {
                            checkStatusList.add(member.getUserName());
                        }
                    }
                    ContactPickerDialog.show(checkStatusList, "Select form", "Select form", true, new ItemSelectionListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long id, ContactPickerDialog pickerDialog, Object object) {

                        }
                    }, false);
                } else if (REPLY.equals(option.getOptionTitle())) {
                    replyToChat(modelChat);
                } else if (COMMENT.equals(option.getOptionTitle())) {
                    // Same routing as replyToChat.
                    if (ModelChat.isInSentState(modelChat) || ModelChat.isChatExistOnServer(modelChat)) {
                        if (ValidationUtils.isEqualString(modelChat.getMode(), "CHAT")) {
                            getChatListFragment().replyToChat(modelChat);
                        } else if (ValidationUtils.isEqualString(modelChat.getMode(), "TOPIC")) {
                            CommentsActivity.startChatComments(this, modelChat.getChatId());
                        }
                    }
                } else if (STOP.equals(option.getOptionTitle())) {
                    stopPoll(modelChat);
                } else if (SHOW_ALL_VOTES.equals(option.getOptionTitle())) {
                    showVoters(modelChat);
                } else if (VIEW_AS_PDF.equals(option.getOptionTitle())) {
                    // Parses the form answer summary from the chat text, fetches its HTML and
                    // opens HTMLViewActivity. The activity receives the HTML, the form name as
                    // title and the raw summary JSON. A parse failure is printed and nothing
                    // opens.
                    FormApi service = ApiClient.getInstance().createService(FormApi.class);
                    try {
                        final ModelFormAnswerSummary formAnswerSummary = objectMapper.readValue(modelChat.getText(), ModelFormAnswerSummary.class);
                        ApiClient.enqueueWithSuccessOnly(service.getFormAnswerHtml(formAnswerSummary.getGroupId(), formAnswerSummary.getFormId(), formAnswerSummary.getAnswerId()), R.string.loading_content, new ResultCallback() {
                            @Override
                            public void execute(SPResult response) {
                                String genrateForm = (String) response.getResponse();
                                Intent intent = new Intent(ActivityChatScreen.this, HTMLViewActivity.class);
                                Bundle args = new Bundle();
                                args.putString("HTML_CONTENT", genrateForm);
                                args.putString("title", formAnswerSummary.getName());
                                args.putString("modelFormAnswerSummary", modelChat.getText());
                                intent.putExtras(args);
                                startActivity(intent);
                            }
                        });
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else if (ADD_LEDGER.equals(option.getOptionTitle())) {
                    // The sender must still be a group member. The amount comes from the "amount"
                    // field of the chat's JSON text and stays empty when the text is not JSON or
                    // lacks that field.
                    ModelGroupMember modelGroupMember = appComponent.getGroupMemberDao().getGroupMember(modelChat.getGroupId(), modelChat.getFromUserId());
                    if (modelGroupMember != null) {
                        modelGroupMember.setUserId(modelChat.getFromUserId());
                        String amount = "";
                        try {
                            JSONObject jsonObject = new JSONObject(modelChat.getText());
                            amount = jsonObject.getString("amount");
                        } catch (Exception e) {
                            System.out.println(e.getMessage());
                        }
                        new ActivityNavigator().openAlterLedger(true, group, modelGroupMember, modelChat, ActivityChatScreen.this, amount);
                    } else {
                        ViewUtilities.showLongToast(getString(R.string.the_person_is_no_longer_member));
                    }
                } else if (FORWARD.equals(option.getOptionTitle())) {
                    // Forwarding a single chat reuses the multi-select forward path.
                    ArrayList<ModelChat> forwardedChats = new ArrayList<>();
                    forwardedChats.add(modelChat);
                    forwardChats(forwardedChats);
                } else if (ADD_PEOPLE.equals(option.getOptionTitle())) {
                    // Opens the assignee picker. onActivityResult handles its result as request
                    // 1002 and reads the chat id back from "CHAT_ID".
                    Intent intent = new Intent(ActivityChatScreen.this, ActivityForwardMessage.class);
                    intent.putExtra("groupId", group.getGroupId().toString());
                    intent.putExtra("MODE", "SELECT_ASSIGNEE");
                    intent.putExtra("CHAT_ID", modelChat.getChatId().toString());
                    startActivityForResult(intent, 1002);
                } else if (CHOOSE_PREVIEW_FIELDS.equals(option.getOptionTitle())) {
                    // Loads the form named by the chat's answer summary and lets the user choose
                    // its preview fields.
                    ModelFormAnswerSummary folder = null;
                    try {
                        folder = ApplicationFile.getInstance().getObjectMapper().readValue(modelChat.getText(), ModelFormAnswerSummary.class);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    selectPreviewFields(appComponent.getFormDao().findById(folder.getFormId()));
                } else if (DELETE_FOR_EVERYONE.equals(option.getOptionTitle())) {
                    deleteChat(modelChat);
                }
            }
        } else if (listView.getAdapter().getItem(pos) instanceof ModelGroupMember) {
            ModelGroupMember modelGroupMember = (ModelGroupMember) listView.getAdapter().getItem(pos);
            ActivityNavigator.callPhoneNumber(this, modelGroupMember.getUserPhone());
        }
    }

    /**
     * Forwards to one contact: builds a one-to-one chat addressed to the member's entity id, tags
     * it with the member's company and mode CHAT, then saves and queues it through sendChat.
     */
    public void sendToContact(boolean attachGroup, ModelChat chat, SelectedMember selectedMember) {
        ModelChat forwardChat = createOneToOneForwardChat(chat, UUID.fromString(selectedMember.getEntityId()));
        forwardChat.setCompanyId(String.valueOf(selectedMember.getCompanyId()));
        forwardChat.setMode("CHAT");
        sendChat(forwardChat, attachGroup, selectedMember);
    }

    @Override
    public ChatAdapter getAdapter() {
        return pagerAdapter;
    }

    @Override
    public SlidingTabLayout getTabLayout() {
        return tabLayout;
    }

    /**
     * Builds the tab pager for the conversation. The tabs come from the presenter using the group
     * and the membership. The ChatAdapter receives the values read from the intent, so
     * readIntentExtras must run first. Any exception is printed and leaves the screen without a
     * pager.
     */
    public void setupGroup(ModelGroup group) {
        try {
            if (group != null && groupMember == null) {
                groupMember = appComponent.getGroupMemberDao().getGroupMember(group.getGroupId(), sessionManager.getLoggedInUserId());
            }
            timeLineTabs = presenter.buildTimeLineTabs(group, groupMember);
            pagerAdapter = new ChatAdapter(getSupportFragmentManager(), this, group, groupMember, contact, chatId, openComments, objectMapper, intentText, highlightMedia);
            tabLayout.setDistributeEvenly(false);
            tabLayout.setSelected(true);
            tabLayout.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
                @Override
                public int getIndicatorColor(int position) {
                    return getResources().getColor(R.color.colorAccent);
                }
            });
            viewPager.setAdapter(pagerAdapter);
            // Keeping as many offscreen pages as there are tabs retains every page, so switching
            // tabs does not recreate fragments.
            viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
            pagerAdapter.notifyDataSetChanged();
            ViewPager.SimpleOnPageChangeListener onPageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    super.onPageSelected(position);
                }
            };
            tabLayout.setOnPageChangeListener(onPageChangeListener);
            tabLayout.setViewPager(viewPager);
            // A single tab hides the strip. A group screen with several tabs shows the strip and
            // drops the toolbar elevation. Every case starts on the first page.
            if (timeLineTabs.size() == 1) {
                tabLayout.setVisibility(View.GONE);
                viewPager.setCurrentItem(0);
            } else if (ValidationUtils.isNotNull(group) && ValidationUtils.isNull(contact)) {
                tabLayout.setVisibility(View.VISIBLE);
                if (Build.VERSION.SDK_INT >= 21) {
                    toolbar.setElevation(0);
                }
                viewPager.setCurrentItem(0);
            } else {
                tabLayout.setVisibility(View.GONE);
                viewPager.setCurrentItem(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads what to show from the intent. The first try covers the group, the chat focus, the
     * flags and the media directory. The contact is parsed in a separate try, so a failure above
     * does not skip it. A group id also triggers a server refresh of the group's details.
     */
    public void readIntentExtras(Bundle savedInstanceState) {
        try {
            UUID groupId = (UUID) getIntent().getSerializableExtra("groupId");
            if (groupId != null) {
                group = appComponent.getGroupDao().getGroup(groupId);
                refreshGroupDetails();
            }
            highlightMedia = getIntent().getBooleanExtra("highlightMediaChat", false);
            // An absent "chatId" keeps the current value instead of clearing it.
            UUID chatId = (UUID) getIntent().getSerializableExtra("chatId");
            if (chatId != null) {
                this.chatId = chatId;
            }
            hideFormDialogOnOpen = getIntent().getBooleanExtra("BUNDLE_KEY_HIDE_FORM_SELECTION_DIALOG_ON_OPEN", false);
            openComments = getIntent().getBooleanExtra("open_comments", false);
            String directoryJson = getIntent().getStringExtra("directoryId");
            if (directoryJson != null) {
                mediaDirectory = objectMapper.readValue(directoryJson, ModelMediaDirectory.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            String contactInfoStr = getIntent().getStringExtra("infoContact");
            intentText = getIntent().getStringExtra("intentText");
            if (contactInfoStr != null) {
                contact = objectMapper.readValue(contactInfoStr, ModelContact.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Retry shows progress and asks the group DAO to fetch the group. Dismissing the dialog
     * finishes the screen.
     */
    public void showGroupNotFound() {
        String titleText = getString(R.string.no_group_details_found);
        String text = getString(R.string.download_group_details);
        String leftButton = getString(R.string.retry);
        String rightButton = getString(R.string.exit);
        ConfirmBoxDialogFragment.newInstance(new CardConfigBuilder().setTitle(titleText).setText(text).setActionText(leftButton).setSecondaryText(rightButton).setIcon(R.drawable.exclamation_icon, 60, 60)
                .setStateHandler(new Callback() {
                    @Override
                    public void onComplete() {
                        AppUtils.showProgressOnUiThread(getString(R.string.fetching_group_details));
                        appComponent.getGroupDao().fetchGroup(group, ActivityChatScreen.this);
                    }
                }).setEventHandler(new DismissCallback() {
                    @Override
                    public void onDismiss() {
                        finish();
                    }
                }).setDividerVisible(false), getSupportFragmentManager(), "");
    }


    /**
     * Shows the report dialog. Confirming logs an analytics event of the form "REPORT/<user
     * name>/<chat id>/<type>" and shows a toast.
     */
    @Override
    public void onChatUpdated(ModelChat a) {
        String defaultText = getString(R.string.text_report_content_description);
        TextConfiguration textConfiguration = CardConfigBuilder.createTextConfiguration("", "Extra_Small_Small", "", "");
        ConfirmBoxDialogFragment.newInstance(new CardConfigBuilder().setTitle(getString(R.string.text_report_content)).setTextWithConfig(defaultText, textConfiguration).setActionText(getString(R.string.report)).setStateHandler(new Callback() {
            @Override
            public void onComplete() {
                String loggedInUserName = ApplicationFile.getInstance().getSession().getLoggedInUserName();
                String chatId = a.getChatId().toString();
                String chatType = a.getType();
                CallevikLogger.getInstance().logEvent("REPORT/" + loggedInUserName + "/" + chatId + "/" + chatType);
                ViewUtilities.showLongToast("Report sent");
            }
        }), getSupportFragmentManager(), "Report");
    }

    /**
     * Opens a multi-select picker preloaded with the form's current preview fields. The chosen
     * list is saved on the form, the form is marked as having a preview selection, and a
     * FirstFieldConfigurationJob is queued.
     */
    public void selectPreviewFields(ModelForm a) {
        ContactPickerDialog.showWithSelection(a.getAllPreviewFieldOptionList(), a.getPreviewFieldList(), getString(R.string.select_fields_to_preview), "", false, new ListCallback() {
            @Override
            public void onLoaded(ArrayList result) {
                a.setPreviewFieldList(result);
                a.setSelectedForPreviewField(true);
                try {
                    appComponent.getFormDao().getDao().createOrUpdate(a);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                FirstFieldConfigurationJob.enqueue(ApplicationFile.getInstance(), a, false);
            }
        });
    }

    @Override
    public ChatFragmentPresenter getChatAdapter() {
        return chatActionCallback;
    }

    @Override
    public void onPaymentVerified(String razorpayPaymentId) {
        // Payment verification is handed to PaymentHelper with this screen.
        PaymentHelper.startPaymentVerification(razorpayPaymentId, this);
    }

    @Override
    public void onPaymentDialogConfirmed() {
        // Checks the pending payment action through PaymentHelper.
        PaymentHelper.checkPaymentAction(this);
    }

    /**
     * Routes results by request code. When data is present, most branches return after handling.
     * Requests 919, 920, 1999 and 1002 (unless no assignees were picked), and any code without a
     * branch, fall through to the resultCode 7465 check and then to the EasyImage handling below.
     * Without data, only the EasyImage path runs. Request 2006 skips EasyImage and instead posts a
     * MessageState refresh for the group.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            if (requestCode == 1) {
                if (resultCode == RESULT_OK) {
                    String audioPath = FileUtils.getPathFromUri(this, data.getData());
                    // Picked audio whose path contains "aac" is refused with a toast.
                    if (audioPath.contains("aac")) {
                        ViewUtilities.showLongToast(getString(R.string.file_not_supported));
                        return;
                    }
                    ArrayList<String> paths = new ArrayList<>();
                    paths.add(audioPath);
                    ArrayList members = new ArrayList<>();
                    // Group attachments go to the members selected in the chat list, or to an
                    // empty list when the list fragment is not built.
                    ArrayList recipients = getChatListFragment() != null ? getChatListFragment().getSelectedMembers() : members;
                    if (this.contact != null) {
                        // A contact screen takes precedence over a group screen; the chosen file
                        // opens in the EasyImage selection screen as audio.
                        EasyImage.openSelectionForContact(this, contact, paths, "audio", "attachment");
                    } else if (this.group != null) {
                        EasyImage.openSelectionForGroup(this, group, paths, "audio", recipients, "attachment");
                    }
                }
                return;
            }
            // Same flow as request 1, for a picked video.
            if (requestCode == 2) {
                if (resultCode == RESULT_OK) {
                    String videoPath = FileUtils.getPathFromUri(this, data.getData());
                    ArrayList<String> paths = new ArrayList<>();
                    paths.add(videoPath);
                    ArrayList members = new ArrayList<>();
                    ArrayList recipients = getChatListFragment() != null ? getChatListFragment().getSelectedMembers() : members;
                    if (this.contact != null) {
                        EasyImage.openSelectionForContact(this, contact, paths, "video", "attachment");
                    } else if (this.group != null) {
                        EasyImage.openSelectionForGroup(this, group, paths, "video", recipients, "attachment");
                    }
                }
                return;
            }
            if (requestCode == 100) {
                return;
            }
            // A cancelled result restarts this screen with its original intent.
            if (requestCode == 101) {
                if (resultCode == RESULT_CANCELED) {
                    finish();
                    startActivity(getIntent());
                }
                return;
            }
            if (requestCode == 300) {
                UCrop.Options options = new UCrop.Options();
                options.setCompressionQuality(80);
                options.setCropFrameColor(getResources().getColor(R.color.colorAccent));
                options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
                // Inside this branch requestCode is 300, so the crop starts from the returned data
                // URI.
                EasyImage.startCrop(requestCode == 100 ? imageUri : data.getData(), ActivityChatScreen.this);
                return;
            }
            if (requestCode == 1012) {
                // Reads the "_id" column of the first row of the picked contact, turns it into
                // phone data, and serialises that to JSON as a one-element list.
                Cursor populateCursor = managedQuery(data.getData(), null, null, null, null);
                populateCursor.moveToFirst();
                String selectedUserName = populateCursor.getString(populateCursor.getColumnIndexOrThrow("_id"));
                ArrayList modelContactInfos = new ArrayList<>();
                modelContactInfos.add(PhoneDataHelper.getPhoneDataFromPhoneId(getApplicationContext(), selectedUserName));
                String contacts = null;
                try {
                    contacts = objectMapper.writeValueAsString(modelContactInfos);
                } catch (JsonProcessingException e) {
                    e.printStackTrace();
                }
                ModelChat modelChat = null;
                // Builds a CONTACT chat for the group or the contact. It carries the current
                // parent chat from ChatListFragment and, when the list exists, its recipient ids.
                if (group != null) {
                    modelChat = ModelChat.getNewGroupModelChat(UUID.randomUUID(), ApplicationFile.getInstance().getSession().getLoggedInUserId(), group.getGroupId(), contacts, "CONTACT");
                } else if (contact != null) {
                    modelChat = ModelChat.getNewOneToOneModelChat(contacts, contact.getUserId(), ApplicationFile.getInstance().getSession().getLoggedInUserId(), "CONTACT");
                    modelChat.setCompanyId(sessionManager.getCompanyId());
                }
                modelChat.setType("CONTACT");
                modelChat.setMode(chatMode);
                modelChat.setParentChat(ChatListFragment.getParentChat());
                if (ValidationUtils.isNotNull(getChatListFragment())) {
                    modelChat.setRecipients(getChatListFragment().getRecipientIds());
                }
                ChatMessageHelper.sendChat(modelChat, false);
                return;
            }
            // Assignment results. Group members are tagged "GROUP", COLLEAGUE contacts
            // "COLLEAGUES" and FRIEND contacts "FRIENDS"; contacts of other types are left out. An
            // empty result ends here. The chat text, when present, is parsed as a form answer
            // summary to get its form id.
            if (requestCode == 1999 || requestCode == 1002) {
                List<ModelGroupMember> groupMembers = (List<ModelGroupMember>) data.getSerializableExtra("groupMembers");
                List<ModelContact> contacts = (List<ModelContact>) data.getSerializableExtra("contacts");
                String transactionId = data.getStringExtra("CHAT_ID");
                ModelFormAnswerSummary summary = null;
                ModelChat modelChat = appComponent.getChatDao().getChat(UUID.fromString(transactionId));
                try {
                    if (modelChat.getText() != null) {
                        summary = ApplicationFile.getInstance().getObjectMapper().readValue(modelChat.getText(), ModelFormAnswerSummary.class);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                ArrayList<AssigneePojo> assigneePojos = new ArrayList<>();
                for (ModelGroupMember member : groupMembers) {
                    assigneePojos.add(new AssigneePojo(member.getUserId(), "GROUP", member.getUserName()));
                }
                for (ModelContact pickedContact : contacts) {
                    if (pickedContact.getType().equals("COLLEAGUE")) {
                        assigneePojos.add(new AssigneePojo(pickedContact.getUserId(), "COLLEAGUES", pickedContact.getName()));
                    }
                    if (pickedContact.getType().equals("FRIEND")) {
                        assigneePojos.add(new AssigneePojo(pickedContact.getUserId(), "FRIENDS", pickedContact.getName()));
                    }
                }
                if (CollectionUtils.isEmpty(assigneePojos)) {
                    return;
                }
                Call<SPResult> call;
                // Request 1999 updates the workflow assignees of the form answer with the current
                // action; when that action asks for a remark, the remark dialog sends the call
                // instead. Request 1002 updates the chat's assignees through ChatApi.
                if (requestCode == 1999) {
                    FormApi formService = ApiClient.getInstance().createService(FormApi.class);
                    HashMap<String, Object> param = new HashMap<>();
                    ActionValue actionValue = new ActionValue();
                    actionValue.setActionType(action.getActionType());
                    actionValue.setValue(action.getValue());
                    param.put("assignees", assigneePojos);
                    param.put("actionValue", actionValue);
                    if (action.getRemark()) {
                        assignWithRemark(assigneePojos, param, requestCode, transactionId, summary.getFormId());
                        return;
                    }
                    call = formService.updateWorkflowAssignees(param, group.getCompanyId(), group.getGroupId(), summary.getFormId(), UUID.fromString(transactionId));
                } else {
                    ChatApi chatService = ApiClient.getInstance().createService(ChatApi.class);
                    call = chatService.updateChatAssignees(group.getGroupId().toString(), transactionId, assigneePojos);
                }
                assignChat(call, assigneePojos, requestCode, transactionId);
            } else if (requestCode == 2004) {
                return;
            } else if (requestCode == 7468) {
                // Any picked file. Its media type is derived from the path, and when no contact is
                // set the file goes to the group.
                if (resultCode == RESULT_OK) {
                    String filePath = FileUtils.getPathFromUri(this, data.getData());
                    ArrayList<String> paths = new ArrayList<>();
                    paths.add(filePath);
                    ArrayList members = new ArrayList<>();
                    ArrayList recipients = getChatListFragment() != null ? getChatListFragment().getSelectedMembers() : members;
                    if (this.contact != null) {
                        EasyImage.openSelectionForContact(this, contact, paths, MediaTypeUtils.getMediaType(filePath), "attachment");
                    } else {
                        EasyImage.openSelectionForGroup(this, group, paths, MediaTypeUtils.getMediaType(filePath), recipients, "attachment");
                    }
                }
                return;
            } else if (requestCode == 20005) {
                // Same flow as request 2, for a picked video.
                if (resultCode == RESULT_OK) {
                    String videoPath = FileUtils.getPathFromUri(this, data.getData());
                    ArrayList<String> paths = new ArrayList<>();
                    paths.add(videoPath);
                    ArrayList members = new ArrayList<>();
                    ArrayList recipients = getChatListFragment() != null ? getChatListFragment().getSelectedMembers() : members;
                    if (this.contact != null) {
                        EasyImage.openSelectionForContact(this, contact, paths, "video", "attachment");
                    } else if (this.group != null) {
                        EasyImage.openSelectionForGroup(this, group, paths, "video", recipients, "attachment");
                    }
                }
                return;
            } else if (requestCode == 919) {
                // Members chosen in the first forward step move on to SelectedForwardActivity with
                // the same open modes.
                if (resultCode == RESULT_OK) {
                    Bundle extras = data.getExtras();
                    ArrayList selectedMembers = (ArrayList) extras.get("SELECTED_MEMBERS");
                    SelectedForwardActivity.start(this, (ArrayList) extras.get("OPEN_MODE_LIST"), selectedMembers);
                }
            } else if (requestCode == 920) {
                // BACK_PRESSED true returns to ForwardActivity, keeping the current selection.
                // Otherwise the stored forward chats go to the selected members and the store is
                // cleared. A missing flag counts as false.
                Bundle extras = data.getExtras();
                ArrayList selectedMembers = (ArrayList) extras.get("SELECTED_MEMBERS");
                ArrayList openModeList = (ArrayList) extras.get("OPEN_MODE_LIST");
                Boolean notPressed = Boolean.FALSE;
                if (ValidationUtils.isTrue(ValidationUtils.isNotNull(extras.get("BACK_PRESSED")) ? (Boolean) extras.get("BACK_PRESSED") : notPressed)) {
                    ForwardActivity.start(this, openModeList, selectedMembers, 5, false);
                } else {
                    sendToMembers(selectedMembers, getForwardChats());
                    setForwardChats(null);
                }
            } else if (requestCode == 1000) {
                // The "HashMap" extra is serialised to JSON as the text of a LOCATION chat for the
                // group or the contact. The chat is then sent with the current recipients, mode
                // and parent chat.
                String locations = "";
                Log.d("", "");
                HashMap hashMap = (HashMap) data.getExtras().get("HashMap");
                try {
                    locations = objectMapper.writeValueAsString(hashMap);
                } catch (JsonProcessingException e) {
                    e.printStackTrace();
                }
                ModelChat modelChat = null;
                if (group != null) {
                    modelChat = ModelChat.getNewGroupModelChat(UUID.randomUUID(), ApplicationFile.getInstance().getSession().getLoggedInUserId(), group.getGroupId(), locations, "LOCATION");
                } else if (contact != null) {
                    modelChat = ModelChat.getNewOneToOneModelChat(locations, contact.getUserId(), ApplicationFile.getInstance().getSession().getLoggedInUserId(), "LOCATION");
                    modelChat.setCompanyId(sessionManager.getCompanyId());
                }
                modelChat.setType("LOCATION");
                if (ValidationUtils.isNotNull(getChatListFragment())) {
                    modelChat.setRecipients(getChatListFragment().getRecipientIds());
                }
                modelChat.setMode(chatMode);
                modelChat.setParentChat(ChatListFragment.getParentChat());
                ChatMessageHelper.sendChat(modelChat, false);
                return;
            } else if (requestCode == 1001) {
                // Opens the group selection screen in "forward" mode with the text of the chat
                // named by "CHAT_ID", as plain text. The GROUPS and contacts extras are only
                // printed.
                List groups = (List) data.getSerializableExtra("GROUPS");
                List contacts = (List) data.getSerializableExtra("contacts");
                String transactionId = data.getStringExtra("CHAT_ID");
                ModelChat modelChat = appComponent.getChatDao().getChat(UUID.fromString(transactionId));
                System.out.println("groups data----" + groups);
                System.out.println("contacts data----" + contacts);
                ArrayList<String> texts = new ArrayList<>();
                texts.add(modelChat.getText());
                ArrayList members = new ArrayList<>();
                ArrayList recipients = getChatListFragment() != null ? getChatListFragment().getSelectedMembers() : members;
                EasyImage.openSelectionForGroup(this, group, texts, "text/plain", recipients, "forward");
                return;
            }
            // This check uses the result code rather than the request code: result 7465 carries
            // picked media in the "PICKED_MEDIA" extra.
            if (resultCode == 7465) {
                saveMediaFromIntent(data);
                return;
            }
        }
        if (requestCode != 2006) {
            // EasyImage handles the camera and gallery results. Its callbacks pass the files to
            // the selection screen for the contact or the group.
            EasyImage.onActivityResult(requestCode, resultCode, data, this, new SimpleResultCallback() {
                @Override
                public void onSourceSelected(EasyImage.ImageSource source, int i) {
                    super.onSourceSelected(source, i);
                }

                @Override
                public void onImageFile(File imageFile, EasyImage.ImageSource source, int type) {
                    if (type == 2) {
                        // no event handler is ever set on this screen, so this request fails
                        throw new NullPointerException();
                    }
                    // A type equal to ChatListFragment.maxRecipients is handled as an image.
                    if (type == ChatListFragment.maxRecipients) {
                        ArrayList<String> paths = new ArrayList<>();
                        paths.add(imageFile.getAbsolutePath());
                        ArrayList members = new ArrayList<>();
                        ArrayList recipients = getChatListFragment() != null ? getChatListFragment().getSelectedMembers() : members;
                        if (contact != null) {
                            EasyImage.openSelectionForContact(ActivityChatScreen.this, contact, paths, "image", "attachment");
                        } else if (group != null) {
                            EasyImage.openSelectionForGroup(ActivityChatScreen.this, group, paths, "image", recipients, "attachment");
                        }
                    } else if (type == 7466) {//camera video
                        ArrayList<String> paths = new ArrayList<>();
                        paths.add(imageFile.getAbsolutePath());
                        ArrayList members = new ArrayList<>();
                        ArrayList recipients = getChatListFragment() != null ? getChatListFragment().getSelectedMembers() : members;
                        if (contact != null) {
                            EasyImage.openSelectionForContact(ActivityChatScreen.this, contact, paths, "video", "attachment");
                        } else if (group != null) {
                            EasyImage.openSelectionForGroup(ActivityChatScreen.this, group, paths, "video", recipients, "attachment");
                        }
                    }
                }

                // Several images at once go to the selection screen together, for the contact or
                // else the group.
                @Override
                public void onMultipleImages(ArrayList imagesFiles, int type) {
                    ArrayList members = new ArrayList<>();
                    ArrayList recipients = getChatListFragment() != null ? getChatListFragment().getSelectedMembers() : members;
                    if (contact != null) {
                        EasyImage.openSelectionForContact(ActivityChatScreen.this, contact, imagesFiles, "image", "attachment");
                    } else if (group != null) {
                        EasyImage.openSelectionForGroup(ActivityChatScreen.this, group, imagesFiles, "image", recipients, "attachment");
                    }
                }

                @Override
                public void onError(Exception e, EasyImage.ImageSource source, int type) {

                }
            });
            // Result 20001 rebuilds the tabs and stores a local NOTIFICATION chat announcing a new
            // directory. A cancelled request 20002 that returns data stores the same notice
            // without rebuilding the tabs.
            if (resultCode == 20001 && group != null) {
                setupGroup(group);
                if (group != null && ApplicationFile.getInstance().getSession() != null) {
                    ModelChat notificationChat = ModelChat.getNewGroupModelChat(UUID.randomUUID(), ApplicationFile.getInstance().getSession().getLoggedInUserId(), group.getGroupId(), getString(R.string.a_new_directory_is_added), "NOTIFICATION");
                    appComponent.getChatDao().saveChat(notificationChat);
                }
            }
            if ((requestCode == 20002) && (RESULT_CANCELED == resultCode) && (null != data)) {
                ModelChat notificationChat = ModelChat.getNewGroupModelChat(UUID.randomUUID(), ApplicationFile.getInstance().getSession().getLoggedInUserId(), group.getGroupId(), getString(R.string.a_new_directory_is_added), "NOTIFICATION");
                appComponent.getChatDao().saveChat(notificationChat);
            }
            if (requestCode == 1111 && resultCode == 1111 && data != null && ValidationUtils.isNotNull(getChatListFragment())) {
                ValidationUtils.isNotNull(getChatListFragment().getPresenter());
            }
            return;
        }
        // Reached only for request 2006.
        AppEventBus.getInstance().post(new MessageState(true, group.getGroupId()));
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    /**
     * Order matters here. ButterKnife binds the option strings, the views are found, and then
     * readIntentExtras fills group and contact before feature visibility, the pager and the title
     * read them. After the pager is built, the group is reloaded from the DAO, and the screen
     * finishes when the group no longer exists.
     */
    @SuppressLint("ResourceType")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_list);
        ButterKnife.bind(this);
        toolbar = findViewById(R.id.toolbar);
        // hideSearchIfNoGroup and the page listener look up items in this toolbar menu.
        toolbar.inflateMenu(R.menu.activity_chat_menu);
        refreshButton = findViewById(R.id.refreshButton);
        // No action mode is running yet, so the first selection starts one.
        actionModeActive = true;
        setSupportActionBar(toolbar);
        progressHelper = new AppUtils(this);
        new CommentStore(this, appComponent).init();
        viewPager = findViewById(R.id.pager);
        viewPager.setAllowedSwipeDirection(CustomViewPager.SwipeDirection.right);
        tabLayout = findViewById(R.id.transaction_sliding_tabs);
        new ViewUtilities(this).configureSoftInputMode();
        titleText = toolbar.findViewById(R.id.conversationWithTxt);
        // Placeholder listener; setHeaderClick replaces it once the group or contact is known.
        titleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        associateLayout = toolbar.findViewById(R.id.associateImgVw);
        imageView = toolbar.findViewById(R.id.imgView);
        nameText = toolbar.findViewById(R.id.textView);
        backLayout = toolbar.findViewById(R.id.backLayoutView);
        backButton = toolbar.findViewById(R.id.backBtnImageView);
        callbacks = new ChatMarker() {
        };
        // Receives the current selection from the chat list. The action mode callback is created
        // only once, and its listener methods read the list passed on that first call. While a
        // mode runs, later calls only refresh its menu, and an empty selection sets
        // actionModeActive again. Example: selecting one chat starts the mode and posts
        // FlagHolder(false); selecting a second updates the menu; deselecting both sets the flag
        // to true.
        chatActionCallback = new ChatFragmentPresenter() {
            @Override
            public void onChatsLoaded(ArrayList<ModelChat> chats) {
                if (actionModeCallback == null) {
                    actionModeCallback = new ChatActionModeCallback(ActivityChatScreen.this, new ChatActionModeCallback.ChatActionListener() {
                        @Override
                        public void clearSelection() {
                            // FlagHolder(true) here pairs with the FlagHolder(false) posted when a
                            // mode starts.
                            EventBus.getDefault().post(new FlagHolder(true));
                            actionModeActive = true;
                        }

                        @Override
                        public void copySelected() {
                            copyChats(chats);
                        }

                        @Override
                        public void deleteSelected() {
                            // A separate list is built so deleteChats works on its own copy of the
                            // selection.
                            ArrayList<ModelChat> a = new ArrayList<>();
                            for (int i = 0; i < chats.size(); i++) {
                                a.add(chats.get(i));
                            }
                            deleteChats(a);
                        }

                        @Override
                        public void showChatStatus() {
                            openEntityStatus(ActivityChatScreen.this, chats.get(0).getGroupId(), chats.get(0).getChatId());
                        }

                        @Override
                        public void shareSelected() {
                            shareChat(chats);
                        }

                        @Override
                        public void reportSelected() {
                            onChatUpdated(chats.get(0));
                        }

                        @Override
                        public void forwardSelected() {
                            forwardChats(chats);
                        }

                        @Override
                        public void replySelected() {
                            replyToChat(chats.get(0));
                        }

                        @Override
                        public ModelGroupMember getCurrentMember() {
                            return groupMember;
                        }
                    }, chats);
                }
                if (actionModeActive == false) {
                    actionModeCallback.updateMenu(chats);
                } else {
                    startActionMode(actionModeCallback);
                    EventBus.getDefault().post(new FlagHolder(false));
                }
                actionModeActive = chats.size() == 0;
            }
        };
        setOutlineClip();
        readIntentExtras(getIntent().getExtras());
        setBackClick();
        hideSearchIfNoGroup();
        loadFeatureVisibility(group);
        setupGroup(group);
        repliedCommentLayout = findViewById(R.id.replied_comment_layout);
        commentEditText = findViewById(R.id.popup_ed_comment);
        updateTitle();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Registered here and unregistered in onDestroy; the onEventMainThread methods below
        // receive the events.
        EventBus.getDefault().register(this);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                hideKeyboard();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageSelected(int i) {
                updateSwipeDirection(i);
                // Finds the page's fragment by a fixed tag prefix plus the page index. For a media
                // directory page, the toggle icon is synced with its layout before the layout is
                // reapplied.
                if (getSupportFragmentManager().findFragmentByTag("android:switcher:2131298266:" + i) instanceof MediaDirectoryFragment) {
                    MediaDirectoryFragment mediaDirectoriesFragment = (MediaDirectoryFragment) getSupportFragmentManager().findFragmentByTag("android:switcher:2131298266:" + i);
                    if (ValidationUtils.isNull(mediaDirectoriesFragment)) {
                        return;
                    }
                    if (mediaDirectoriesFragment.isUseListLayout()) {
                        toolbar.getMenu().findItem(R.id.toggle_list).setIcon(getResources().getDrawable(R.drawable.ic_grid_24dp));
                    } else {
                        toolbar.getMenu().findItem(R.id.toggle_list).setIcon(getResources().getDrawable(R.drawable.ic_view_list_24dp));
                    }
                    mediaDirectoriesFragment.applyLayoutManager();
                }
            }
        });
        // Reloads the group from the DAO; if it is gone, the screen closes before the header is
        // bound.
        if (ValidationUtils.isNotNull(group)) {
            group = appComponent.getGroupDao().getGroup(group.getGroupId());
            if (group == null) {
                finish();
                return;
            }
            if (ValidationUtils.isNotEmpty(group.getImageUrl())) {
                imageView.setVisibility(View.VISIBLE);
                nameText.setVisibility(View.GONE);
                ChatTextUtils.bindAvatar(imageView, nameText, group.getLocalisedName(), group.getImageUrl(), this, false);
            } else {
                ChatTextUtils.bindAvatar(imageView, nameText, group.getLocalisedName(), group.getImageUrl(), this, false);
            }

            // Membership is reloaded for the freshly read group.
            groupMember = appComponent.getGroupMemberDao().getGroupMember(group, sessionManager.getLoggedInUserId());
        } else if (contact != null) {
            try {
                imageView.setVisibility(View.VISIBLE);
                nameText.setVisibility(View.GONE);
                // The contact is reloaded by user id, and its avatar address is built from a fixed
                // prefix and that user id.
                contact = appComponent.getContactDao().findByUserId(contact.getUserId());
                String profilePath = "https://static.cdn.example/" + contact.getUserId().toString() + "/profile";
                ChatTextUtils.bindAvatar(imageView, nameText, contact.getName(), profilePath, this, false);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        setHeaderClick();
        logScreenView();

        // Schedules notification sync and preloads the payment checkout. The refresh button
        // triggers a manual sync.
        NotificationSyncWorker.scheduleNotificationSync(true);
        Checkout.preload(getApplicationContext());

        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fetchAllNotifications();
            }
        });
    }

    /**
     * Only group screens show search, import directory and add directory, and the grid toggle is
     * hidden in this menu. Each icon is tinted with the toolbar text color.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_chat_menu, menu);
        MenuItem phoneBtn = menu.findItem(R.id.phoneBtn);
        MenuItem listMenuItem = menu.findItem(R.id.toggle_list);
        MenuItem gridMenuItem = menu.findItem(R.id.toggle_grid_view);
        gridMenuItem.setVisible(false);
        MenuItem formsInsights = menu.findItem(R.id.button_form_insights);
        MenuItem overflow = menu.findItem(R.id.menu_overflow);
        MenuItem searchButton = menu.findItem(R.id.chat_search_button);
        MenuItem deleteButton = menu.findItem(R.id.delete_Directory);
        MenuItem refreshButton = menu.findItem(R.id.refresh_button_media_fragment);
        // Search and the group's directory items are only offered on group screens.
        searchButton.setVisible(ValidationUtils.isNotNull(group));
        menu.findItem(R.id.importdir).setVisible(ValidationUtils.isNotNull(group));
        menu.findItem(R.id.add_directory).setVisible(ValidationUtils.isNotNull(group));
        Drawable phoneIcon = phoneBtn.getIcon();
        if (phoneIcon != null) {
            // mutate gives this icon its own drawable state, so the color filter does not spread
            // to other users of the same drawable.
            phoneIcon.mutate();
            phoneIcon.setColorFilter(ContextCompat.getColor(this, R.color.toolbarTextColor), PorterDuff.Mode.SRC_ATOP);
        }
        Drawable listIcon = listMenuItem.getIcon();
        if (listIcon != null) {
            listIcon.mutate();
            listIcon.setColorFilter(ContextCompat.getColor(this, R.color.toolbarTextColor), PorterDuff.Mode.SRC_ATOP);
        }
        Drawable formInsights = formsInsights.getIcon();
        if (formInsights != null) {
            formInsights.mutate();
            formInsights.setColorFilter(ContextCompat.getColor(this, R.color.toolbarTextColor), PorterDuff.Mode.SRC_ATOP);
        }
        Drawable delete = deleteButton.getIcon();
        if (delete != null) {
            delete.mutate();
            delete.setColorFilter(ContextCompat.getColor(this, R.color.toolbarTextColor), PorterDuff.Mode.SRC_ATOP);
        }
        Drawable refresh = refreshButton.getIcon();
        if (refresh != null) {
            refresh.mutate();
            refresh.setColorFilter(ContextCompat.getColor(this, R.color.toolbarTextColor), PorterDuff.Mode.SRC_ATOP);
        }
        Drawable search = searchButton.getIcon();
        if (search != null) {
            search.mutate();
            search.setColorFilter(ContextCompat.getColor(this, R.color.toolbarTextColor), PorterDuff.Mode.SRC_ATOP);
        }
        Drawable overflowIcon = overflow.getIcon();
        if (overflowIcon != null) {
            overflowIcon.mutate();
            overflowIcon.setColorFilter(ContextCompat.getColor(this, R.color.toolbarTextColor), PorterDuff.Mode.SRC_ATOP);
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register in onCreate, so no events reach a destroyed screen.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Applies the new group image URL from the event and rebinds the avatar; for a contact, the
     * stored image URL is rebound.
     */
    public void onEventMainThread(CacheClearEvent cacheClearEvent) {
        if (ValidationUtils.isNotNull(group)) {
            group.setImageUrl(cacheClearEvent.imageUrl);
            if (ValidationUtils.isNotEmpty(group.getImageUrl())) {
                ChatTextUtils.bindAvatar(imageView, nameText, group.getLocalisedName(), group.getImageUrl(), this, false);
            } else {
                ChatTextUtils.bindAvatar(imageView, nameText, group.getLocalisedName(), group.getImageUrl(), this, false);
            }
        } else if (ValidationUtils.isNotNull(contact)) {

            if (ValidationUtils.isNotEmpty(contact.getImageUrl())) {
                ChatTextUtils.bindAvatar(imageView, nameText, contact.getName(), contact.getImageUrl(), this, false);
            } else {
                ChatTextUtils.bindAvatar(imageView, nameText, contact.getName(), contact.getImageUrl(), this, false);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        switch (item.getItemId()) {
            case R.id.toggle_grid_view:
                if (group != null) {
                    // The dialog's completion callback opens the grid view of the group and closes
                    // this screen.
                    ConfirmBoxDialogFragment.newInstance(new CardConfigBuilder().setTitle(getString(R.string.text_title_switch_to_card_view)).setText(getString(R.string.text_title_switch_to_card_view_description)).setActionText(getString(R.string.cancel)).setSecondaryText(getString(R.string.submit)).setStateHandler(new Callback() {
                        @Override
                        public void onComplete() {
                            GroupGridViewActivity.Launcher.start(ActivityChatScreen.this, group.getGroupId());
                            finish();
                        }
                    }), getSupportFragmentManager(), "");
                }
                break;
            case R.id.importdir:
                if (group != null) {
                    new ActivityNavigator().openImportDirectory(this, group.getGroupId().toString());
                }
                break;
            case R.id.add_directory:
                if (group != null) {
                    new ActivityNavigator().openAddDirectory(this, group.getGroupId().toString());
                }
                break;
            case R.id.delete_Directory:
                deleteDirectory(group);
                break;
            case R.id.chat_search_button:
                // instantiateItem returns the fragment for the current position. A task page opens
                // search action mode in the chat list with the scheduler filter, a chat list page
                // opens the search-all screen for the group, and other pages do nothing.
                if (pagerAdapter != null && pagerAdapter.instantiateItem(viewPager, viewPager.getCurrentItem()) != null && pagerAdapter.instantiateItem(viewPager, viewPager.getCurrentItem()) instanceof MyCreatedTaskFragment) {
                    String filterVisibilityType = TimeLineTab.SCHEDULER_TAB;
                    if (ValidationUtils.isNotNull(getChatListFragment())) {
                        getChatListFragment().openSearchActionMode(filterVisibilityType);
                    }
                } else {
                    if (pagerAdapter != null && pagerAdapter.instantiateItem(viewPager, viewPager.getCurrentItem()) != null && pagerAdapter.instantiateItem(viewPager, viewPager.getCurrentItem()) instanceof ChatListFragment) {
                        new ActivityNavigator().openSearchAll(this, group);
                    }
                }
                break;
            case R.id.phoneBtn:
                new ActivityNavigator().showCallOptions(this);
                break;
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.toggle_list:
                int currentItem = viewPager.getCurrentItem();
                // This item only acts when the current page is a MediaDirectoryFragment.
                if (!(viewPager.getAdapter().instantiateItem(viewPager, currentItem) instanceof MediaDirectoryFragment)) {
                    break;
                }
                // instantiateItem returns the fragment already attached for that position.
                MediaDirectoryFragment mediaDirectoriesFragment = (MediaDirectoryFragment) viewPager.getAdapter().instantiateItem(viewPager, currentItem);
                mediaDirectoriesFragment.setUseListLayout(!mediaDirectoriesFragment.isUseListLayout());
                if (mediaDirectoriesFragment.isUseListLayout()) {
                    toolbar.getMenu().findItem(R.id.toggle_list).setIcon(getResources().getDrawable(R.drawable.ic_grid_24dp));
                } else {
                    toolbar.getMenu().findItem(R.id.toggle_list).setIcon(getResources().getDrawable(R.drawable.ic_view_list_24dp));
                }
                mediaDirectoriesFragment.applyLayoutManager();
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Each return to the screen clears the unread count and posts an empty TaskHolder. It also
     * closes the screen when there is no group or contact to show.
     */
    @Override
    protected void onResume() {
        super.onResume();
        markAsRead();
        EventBus.getDefault().post(new TaskHolder(null));
        if (group == null && contact == null) {
            finish();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Notifications for this conversation are cleared each time the screen starts.
        cancelNotifications();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Completes the chat list's scroll subject when the screen stops, if both exist.
        if(ValidationUtils.isNotNull(getChatListFragment()) && ValidationUtils.isNotNull(getChatListFragment().getScrollSubject())){
            getChatListFragment().getScrollSubject().onComplete();
        }
    }

    @Override
    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction transaction) {
        // Tab selection moves the pager to the same position.
        viewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onFilterApplied(HashMap map) {
        // Search filters are applied by the chat list fragment.
        getChatListFragment().applySearchFilter(map);
    }

    /**
     * Returns null until setupGroup builds the pager adapter, so callers that may run earlier
     * check for null first.
     */
    public ChatListFragment getChatListFragment() {
        if (pagerAdapter != null) {
            return pagerAdapter.getChatListFragment();
        } else {
            return null;
        }
    }

    public SearchFilterFragment getSearchFilterFragment() {
        return getChatListFragment().searchFilterFragment;
    }

    /**
     * Renames the title only when the event's group is this screen's group and has a name; the
     * avatar is rebound with the new name.
     */
    public void onEventMainThread(GroupRenamedEvent updateTitle) {
        if (ValidationUtils.isNotNull(updateTitle) && ValidationUtils.isNotNull(updateTitle.getGroup()) && ValidationUtils.isNotNull(updateTitle.getGroup().getName()) && ValidationUtils.isNotNull(group)
                && ValidationUtils.isSameId(updateTitle.getGroup().getGroupId(), group.getGroupId())) {
            titleText.setText(updateTitle.getGroup().getName());
            if (ValidationUtils.isNotEmpty(group.getImageUrl())) {
                ChatTextUtils.bindAvatar(imageView, nameText, updateTitle.getGroup().getName(), group.getImageUrl(), this, false);
            } else {
                ChatTextUtils.bindAvatar(imageView, nameText, updateTitle.getGroup().getName(), group.getImageUrl(), this, false);
            }
        }
    }

    /**
     * A group update for this screen reloads feature visibility and passes the new group to the
     * pager adapter.
     */
    public void onEventMainThread(GroupHolder groupHolder) {
        if (ValidationUtils.isNotNull(groupHolder) && ValidationUtils.isNotNull(groupHolder.getGroup()) && ValidationUtils.isNotNull(group)
                && ValidationUtils.isSameId(groupHolder.getGroup().getGroupId(), group.getGroupId())) {
            loadFeatureVisibility(groupHolder.getGroup());
            pagerAdapter.updateGroup(groupHolder.getGroup());
        }
    }

    /**
     * The pair holds a group id and a user id. When it names this group and the logged-in user,
     * the screen clears the task and opens the user and group list. Otherwise the named group is
     * loaded from the DAO and posted as GroupMembership.
     */
    public void onEventMainThread(UuidPairAlt groupMembership) {
        if (ValidationUtils.isNotNull(groupMembership) && ValidationUtils.isNotNull(groupMembership.getFirstUuid())) {
            if (ValidationUtils.isNotNull(group) && groupMembership.getFirstUuid().equals(group.getGroupId()) && groupMembership.getSecondUuid().equals(sessionManager.getLoggedInUserId())) {
                Intent intent = new Intent(this, ActivityAssociatedUserAndGroupList.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            } else {
                ModelGroup group = appComponent.getGroupDao().getGroup(groupMembership.getFirstUuid());
                EventBus.getDefault().post(new GroupMembership(group));
            }
        }
    }

    public void onEventMainThread(GroupSettingsRefreshEvent settingsRefreshEvent) {
        if (ValidationUtils.isNotNull(group)) {
            loadFeatureVisibility(group);
            pagerAdapter.updateGroup(group);
        }
    }

    /**
     * Reloads the logged-in user's membership for the given group id and refreshes the pager.
     */
    public void onEventMainThread(UuidField refreshGroup) {
        if (ValidationUtils.isNotNull(refreshGroup.uuid)) {
            groupMember = appComponent.getGroupMemberDao().getGroupMember(refreshGroup.uuid, sessionManager.getLoggedInUserId());
            pagerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * A GIF answer reaches the selection screen only when its group matches this group and members
     * are given, or when its contact matches this contact. Progress is dismissed in either case.
     */
    public void onEventMainThread(GroupContactBundle groupContactBundle) {
        if (ValidationUtils.isNotNull(groupContactBundle) && ValidationUtils.isNotNull(groupContactBundle.getAnswer()) && ValidationUtils.isNotNull(groupContactBundle.getAnswer().getLocalUri())) {
            ArrayList<String> paths = new ArrayList<>();
            paths.add(groupContactBundle.getAnswer().getLocalUri());
            if (ValidationUtils.isNotNull(groupContactBundle.getGroup()) && ValidationUtils.isNotNull(group) && ValidationUtils.isNotNull(group.getGroupId()) && ValidationUtils.isNotNull(groupContactBundle.getGroup().getGroupId())
                    && groupContactBundle.getGroup().getGroupId().equals(group.getGroupId()) && ValidationUtils.isNotNull(groupContactBundle.getMembers())) {
                AppUtils.dismissProgressOnUiThread();
                EasyImage.openSelectionForGroup(this, group, paths, "image/gif", groupContactBundle.getMembers(), "attachment");
            } else if (ValidationUtils.isNotNull(groupContactBundle.getContact()) && ValidationUtils.isNotNull(contact) && ValidationUtils.isNotNull(contact.getUserId()) && ValidationUtils.isNotNull(groupContactBundle.getContact().getUserId())
                    && groupContactBundle.getContact().getUserId().equals(contact.getUserId())) {
                AppUtils.dismissProgressOnUiThread();
                EasyImage.openSelectionForContact(this, contact, paths, "image/gif", "attachment");
            }
        }
    }

    /**
     * For this group, updates the session's form menu and asks the chat list presenter to reload
     * its form options.
     */
    public void onEventMainThread(EventRefreshFormPopUpMenu refreshFormPopUpMenu) {
        if (group != null && refreshFormPopUpMenu.groupId != null && group.getGroupId().equals(refreshFormPopUpMenu.groupId)) {
            updateFormSetting(group.getGroupId(), refreshFormPopUpMenu.formEnabled, refreshFormPopUpMenu.formRequired, refreshFormPopUpMenu.form);
            getChatListFragment().chatPresenter.loadFormOptions(3, false);
        }
    }

    public void onEventMainThread(ProgressDismissEvent progressDismissEvent) {
        AppUtils.dismissProgressOnUiThread();
    }

    /**
     * Shows the string resource carried by the event as a long toast.
     */
    public void onEventMainThread(IntHolder intHolder) {
        if (ValidationUtils.isNotNull(intHolder)) {
            ViewUtilities.showLongToastResource(intHolder.getValue());
        }
    }

    public static void openForm(ModelForm modelForm, UUID groupId, UUID responseId, ModelGroup group, ObjectMapper objectMapper, MasterPreferences sessionManager) {
    }

    @Override
    public String getScreenName() {
        return "ActivityChatScreen";
    }

    @Override
    public boolean isScreenOpenTracked() {
        // Reports false; this screen sends its own screen-open event in logScreenView.
        return false;
    }

    @Override
    public void onPaymentError(int i, String s) {
        // Payment errors are shown through PaymentResultHelper with the code and message received.
        PaymentResultHelper.showPaymentError(this, i, s);
    }

    @Override
    public void onPaymentSuccess(String s) {
        // Payment success is passed to PaymentResultHelper with the returned id.
        PaymentResultHelper.notifyPaymentSuccess(this, s);
    }

    @Override
    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction transaction) {

    }

    @Override
    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction transaction) {

    }

    @Override
    public void setTabsEnabled(boolean enabled) {

    }
}
