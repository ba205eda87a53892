package com.callevik.android.ui.chat.viewholders;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.callevik.android.FirstFieldObject;
import com.callevik.android.Jobs.SendChatJob;
import com.callevik.android.adapters.ChatOptionAdapter;
import com.callevik.android.models.Action;
import com.callevik.android.models.ChatBubbleOption;
import com.callevik.android.models.ModelChat;
import com.callevik.android.models.ModelForm;
import com.callevik.android.models.ModelFormAnswer;
import com.callevik.android.models.ModelFormAnswerSummary;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.ui.base.ApplicationFile;
import com.callevik.android.ui.chat.ChatListFragment;
import com.google.android.flexbox.FlexboxLayout;
import com.callevik.policeERP.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import app.chat.ChatView;
import app.formfields.FormFieldViews;
import app.chat.actions.ChatActionButtons;
import dates.DateFormatUtils;
import di.AppComponent;
import dialogs.ContactPickerDialog;
import io.reactivex.disposables.CompositeDisposable;
import validation.ValidationUtils;

/**
 * A form submission in the chat list: the form's name, who submitted it, the answer's status and
 * priority, its comments and the action buttons the viewer may use. A long press lists the
 * submission's options; the host activity acts on the pick by the option's title.
 */
public class FormModelChatViewHolder extends ChatViewHolder<ModelChat> implements ChatActionButtons.ChatActionHost {

    private final Context mContext;
    private final ChatView mChatListAdapterInterface;
    private List<Action> actions = new ArrayList<>();

    TextView mUnreadTextView;
    LinearLayout mUnreadDividerContainerLinearLayout;
    TextView mediaProgressCountTextView;
    View mediaFormProgressConstraintLayout2;
    RelativeLayout formDetailsLayout;
    View formDivider;
    TextView mDateTextView;
    LinearLayout mDateDividerContainerLinearLayout;
    FrameLayout parentLayout;
    TextView formTitleTextView;
    TextView submittedByTextView;
    LinearLayout mContainerConstraintLayout;
    ImageView retryImageView;
    ImageView imgVwStatus;
    ImageView progressImageView;
    ImageView optionImageView;
    RelativeLayout layoutFormComment;
    TextView statusButton;
    TextView priorityButton;
    View draftView;
    TextView errorTextView;
    LinearLayout formAnswerLinearLayout;
    View formDetailsDivider;
    LinearLayout actionButtonHorizontalView;
    FlexboxLayout flexboxLayoutFormActionButtons;
    TextView actionButton1;
    TextView actionButton2;
    TextView actionButton3;
    TextView actionButton4;
    TextView actionButton5;
    TextView actionButton6;
    TextView actionButton7;
    TextView commentTextView;
    ImageView noCommentsArrowImageView;
    LinearLayout commentsCountLayout;
    RelativeLayout bubbleBackgroundRelativeLayout;
    ImageView errorIconImageView;
    TextView performingTextView;
    LottieAnimationView performingLoaderAnimation;
    RelativeLayout performingActionLayout;
    FrameLayout errorDraftLayout;
    View actionButtonDivider;
    View commentsDivider;
    TextView totalComments;
    TextView unreadMessageCount;
    ImageView draftIconImageView;
    RelativeLayout relativeLayoutConatiner;
    View pendingPaymentView;
    ViewStub viewStub;
    LinearLayout middleBubbleLayout;

    String[] formStatusPillColorCodes;
    String[] formStatusPillBackgroundColorCodes;
    String COPY_ANSWER;
    String COPY_ANSWER_TO_CLIPBOARD;
    String VIEW_SUBMISSION_DETAILS;
    String RETRY;
    String FORWARD;
    String ADD_PEOPLE;
    String COMMENT;
    String REPLY;
    String STOP;
    String CALL;
    String COPY;
    String SHOW_ALL_RECIPIENTS;
    String SEND_VERSION_HISTORY;
    String SHOW_ALL_VOTES;
    String ENTITY_STATUS;
    String REPORT;
    String CHOOSE_PREVIEW_FIELDS;
    String ADD_LEDGER;
    String VIEW_AS_PDF;
    String DELETE;
    String CURRENT_ASSIGNEES;
    String FORM_DETAILS;

    public FormModelChatViewHolder(View itemView, Context context, ChatView chatView) {
        super(itemView);
        this.mContext = context;
        this.mChatListAdapterInterface = chatView;
        ButterKnife.bind(this, itemView);
    }

    public LinearLayout getContainerLayout() {
        return mContainerConstraintLayout;
    }

    @Override
    public void clearView() {
        formTitleTextView.setText("");
        submittedByTextView.setText("");
        statusButton.setText("");
        priorityButton.setText("");
        errorTextView.setText("");
        totalComments.setText("");
        commentTextView.setText("");
        mDateTextView.setText("");
        actions = new ArrayList<>();
    }

    @Override
    public void bindView(final ModelChat chat, int position, boolean showSender) {
        updateDateDivider(chat, position);
        mUnreadDividerContainerLinearLayout.setVisibility(View.GONE);
        ModelFormAnswerSummary summary = readSummary(chat);

        String title = ValidationUtils.isNotEmpty(chat.getFormName()) ? chat.getFormName()
                : summary != null ? summary.getName() : "";
        formTitleTextView.setText(title);
        String sender = ValidationUtils.isNotEmpty(chat.getSenderName()) ? chat.getSenderName() : chat.getSenderPhone();
        submittedByTextView.setText(sender == null ? "" : sender);

        // The answer's workflow status and priority: the stored answer, which a workflow action's
        // response updates; the answer the chat carries (a copy taken as it was sent) until one is
        // stored.
        ModelFormAnswer stored = summary == null ? null : getComponent().getFormAnswerDao().findByAnswerId(summary.getAnswerId());
        ModelFormAnswer answer = stored != null ? stored : chat.getModelFormAnswer();
        bindStatusAndPriority(answer);
        bindPreviewFields(chat, summary, answer);
        bindSendState(chat);
        bindComments(chat);
        bindMediaProgress(chat);

        performingActionLayout.setVisibility(View.GONE);
        // The drafts and failed-submissions lists know no member of their own: the user's
        // membership of the chat's group is read instead.
        ModelGroupMember member = mChatListAdapterInterface.getGroupMember() != null ? mChatListAdapterInterface.getGroupMember()
                : getComponent().getGroupMemberDao().getGroupMember(chat.getGroupId(), ApplicationFile.getInstance().getSession().getLoggedInUserId());
        if (summary != null && member != null) {
            ArrayList<String> assignees = new ArrayList<>();
            if (chat.getCurrentAssignees() != null) {
                for (UUID assignee : chat.getCurrentAssignees()) {
                    assignees.add(assignee.toString());
                }
            }
            List<TextView> buttons = Arrays.asList(actionButton1, actionButton2, actionButton3, actionButton4,
                    actionButton5, actionButton6, actionButton7);
            ChatActionButtons.bindActionButtons(chat, mContext, mChatListAdapterInterface.getGroup(),
                    member, summary, true, assignees, false, this, buttons, false);
        } else {
            actionButtonHorizontalView.setVisibility(View.GONE);
        }

        itemView.setActivated(mChatListAdapterInterface.isSelectionMode()
                && mChatListAdapterInterface.getChats().contains(chat));
        View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                performLongClickAndShowOptions(chat);
                return true;
            }
        };
        bubbleBackgroundRelativeLayout.setOnLongClickListener(longClickListener);
        optionImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                performLongClickAndShowOptions(chat);
            }
        });
    }

    private ModelFormAnswerSummary readSummary(ModelChat chat) {
        if (ValidationUtils.isEmpty(chat.getText())) {
            return null;
        }
        try {
            return ApplicationFile.getInstance().getObjectMapper().readValue(chat.getText(), ModelFormAnswerSummary.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The answer's values of its form's preview fields (the conversation's "Choose preview
     * fields"), a name and value row each.
     */
    private void bindPreviewFields(ModelChat chat, ModelFormAnswerSummary summary, ModelFormAnswer answer) {
        formAnswerLinearLayout.removeAllViews();
        ModelForm form = summary == null ? null : getComponent().getFormDao().findById(summary.getFormId());
        if (form != null && answer != null && form.getPreviewFieldList() != null) {
            for (FirstFieldObject field : form.getPreviewFieldList()) {
                View row = LayoutInflater.from(mContext).inflate(R.layout.form_field_info_master_details, formAnswerLinearLayout, false);
                TextView value = row.findViewById(R.id.textField);
                ((TextView) row.findViewById(R.id.textFieldName)).setText(field.getFirstFieldName());
                Object shown = FormFieldViews.getDisplayValue(null, mContext, answer.getAnswerByKey(field.getFirstFieldKey()), field, chat, mChatListAdapterInterface, value);
                CharSequence text = shown instanceof CharSequence ? (CharSequence) shown : String.valueOf(shown);
                value.setText(text.length() > 0 ? text : "-");
                formAnswerLinearLayout.addView(row);
            }
        }
    }

    private void bindStatusAndPriority(ModelFormAnswer answer) {
        if (answer != null && ValidationUtils.isNotEmpty(answer.getStatus())) {
            statusButton.setVisibility(View.VISIBLE);
            statusButton.setText(answer.getStatus());
        } else {
            statusButton.setVisibility(View.GONE);
        }
        if (answer != null && ValidationUtils.isNotEmpty(answer.getPriority())) {
            priorityButton.setVisibility(View.VISIBLE);
            priorityButton.setText(answer.getPriority());
        } else {
            priorityButton.setVisibility(View.GONE);
        }
    }

    /**
     * Own submissions show sent, in progress, draft, or failed with the server's error and a retry
     * icon that sends the submission again.
     */
    private void bindSendState(final ModelChat chat) {
        boolean failed = "SUBMISSION_FAILED".equalsIgnoreCase(chat.getStatus());
        boolean draft = "DRAFT".equalsIgnoreCase(chat.getStatus());
        errorDraftLayout.setVisibility(failed || draft ? View.VISIBLE : View.GONE);
        errorIconImageView.setVisibility(failed ? View.VISIBLE : View.GONE);
        draftIconImageView.setVisibility(draft ? View.VISIBLE : View.GONE);
        draftView.setVisibility(draft ? View.VISIBLE : View.GONE);
        if (!chat.fromSelf()) {
            imgVwStatus.setVisibility(View.GONE);
            progressImageView.setVisibility(View.GONE);
            retryImageView.setVisibility(View.GONE);
            errorTextView.setVisibility(View.GONE);
            return;
        }
        imgVwStatus.setVisibility("SENT".equalsIgnoreCase(chat.getStatus()) ? View.VISIBLE : View.GONE);
        progressImageView.setVisibility(!failed && !draft && !"SENT".equalsIgnoreCase(chat.getStatus()) ? View.VISIBLE : View.GONE);
        retryImageView.setVisibility(failed ? View.VISIBLE : View.GONE);
        errorTextView.setVisibility(failed ? View.VISIBLE : View.GONE);
        if (failed) {
            errorTextView.setText(ValidationUtils.isNotEmpty(chat.getFormSubmissionErrorMessage())
                    ? chat.getFormSubmissionErrorMessage() : RETRY);
            retryImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    chat.setStatus("QUEUED");
                    mChatListAdapterInterface.getAppComponent().getChatDao().saveChat(chat);
                    SendChatJob.startSendChatJob(chat, true);
                    retryImageView.setVisibility(View.GONE);
                    errorTextView.setVisibility(View.GONE);
                    progressImageView.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    private void bindComments(ModelChat chat) {
        int count = chat.comments == null ? 0 : chat.comments.size();
        boolean topic = "TOPIC".equalsIgnoreCase(chat.getMode());
        layoutFormComment.setVisibility(topic ? View.VISIBLE : View.GONE);
        commentsDivider.setVisibility(topic ? View.VISIBLE : View.GONE);
        totalComments.setText(String.valueOf(count));
        commentTextView.setText(COMMENT);
        noCommentsArrowImageView.setVisibility(count == 0 ? View.VISIBLE : View.GONE);
        long unread = 0;
        if (chat.comments != null) {
            for (com.callevik.android.models.ModelComment comment : chat.comments) {
                if (ValidationUtils.isTrue(comment.isUnseen())) unread++;
            }
        }
        unreadMessageCount.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
        unreadMessageCount.setText(String.valueOf(unread));
    }

    /**
     * While the submission's media uploads, the bubble counts uploaded against total items.
     */
    private void bindMediaProgress(ModelChat chat) {
        if (chat.getTotalMediaCount() > 0 && chat.getUploadedMediaCount() < chat.getTotalMediaCount()) {
            mediaFormProgressConstraintLayout2.setVisibility(View.VISIBLE);
            mediaProgressCountTextView.setText(chat.getUploadedMediaCount() + "/" + chat.getTotalMediaCount());
        } else {
            mediaFormProgressConstraintLayout2.setVisibility(View.GONE);
        }
    }

    private void updateDateDivider(ModelChat chat, int position) {
        boolean show;
        if (position == 0) {
            show = true;
        } else if (position < 0) {
            show = false;
        } else {
            ModelChat previousChat = mChatListAdapterInterface.getChatAt(position - 1);
            show = previousChat != null && chat.getLocalTimestamp() != null && previousChat.getLocalTimestamp() != null
                    && !DateFormatUtils.isSameDay(new Date(chat.getLocalTimestamp()), new Date(previousChat.getLocalTimestamp()));
        }
        if (show && chat.getLocalTimestamp() != null) {
            mDateTextView.setText(DateFormatUtils.formatDividerDate(chat.getLocalTimestamp(), mContext));
            mDateDividerContainerLinearLayout.setVisibility(View.VISIBLE);
        } else {
            mDateDividerContainerLinearLayout.setVisibility(View.GONE);
        }
        if (ChatListFragment.pollGroupId != null && ChatListFragment.pollGroupId.equals(chat.getChatId())) {
            mUnreadTextView.setText(mContext.getString(R.string.text_unread_message));
        }
    }

    /**
     * Lists the submission's options; the host activity acts on the pick by the option's title.
     */
    public void performLongClickAndShowOptions(ModelChat chat) {
        UUID chatId = chat.getChatId();
        ArrayList<Object> options = new ArrayList<>();
        boolean onServer = ModelChat.isInSentState(chat) || ModelChat.isChatExistOnServer(chat);
        if ("SUBMISSION_FAILED".equalsIgnoreCase(chat.getStatus())) {
            options.add(new ChatBubbleOption(chatId, RETRY));
        }
        if (onServer) {
            options.add(new ChatBubbleOption(chatId, REPLY));
            options.add(new ChatBubbleOption(chatId, FORWARD));
            if ("TOPIC".equalsIgnoreCase(chat.getMode())) {
                options.add(new ChatBubbleOption(chatId, COMMENT));
            }
            options.add(new ChatBubbleOption(chatId, VIEW_AS_PDF));
            options.add(new ChatBubbleOption(chatId, CHOOSE_PREVIEW_FIELDS));
            options.add(new ChatBubbleOption(chatId, ADD_PEOPLE));
            options.add(new ChatBubbleOption(chatId, ENTITY_STATUS));
        }
        if (!chat.fromSelf() && ValidationUtils.isNotEmpty(chat.getSenderPhone())) {
            options.add(new ChatBubbleOption(chatId, CALL));
        }
        if (ValidationUtils.isNotEmptyList(chat.getRecipients())) {
            options.add(new ChatBubbleOption(chatId, SHOW_ALL_RECIPIENTS));
        }
        if (!chat.fromSelf()) {
            options.add(new ChatBubbleOption(chatId, REPORT));
        }
        if (chat.fromSelf()) {
            options.add(new ChatBubbleOption(chatId, DELETE));
        }
        ChatOptionAdapter adapter = new ChatOptionAdapter(mContext, R.layout.tab_longpress_chatlist, options);
        ContactPickerDialog.showListDialog(adapter, "Option list", null, null);
    }

    @Override
    public AppComponent getComponent() {
        return mChatListAdapterInterface.getAppComponent();
    }

    @Override
    public CompositeDisposable getDisposables() {
        return mChatListAdapterInterface.getDisposables();
    }

    @Override
    public void setActions(List<Action> actions) {
        this.actions = actions;
        boolean any = actions != null && !actions.isEmpty();
        actionButtonHorizontalView.setVisibility(any ? View.VISIBLE : View.GONE);
        actionButtonDivider.setVisibility(any ? View.VISIBLE : View.GONE);
    }

    @Override
    public void hideLoading() {
        performingActionLayout.setVisibility(View.GONE);
    }
}
