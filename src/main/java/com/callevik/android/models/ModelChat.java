package com.callevik.android.models;

import android.content.Context;

import com.callevik.android.ui.base.ApplicationFile;
import com.callevik.android.ui.chat.ParentChat;
import com.callevik.policeERP.R;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

/**
 * One chat message (text, media, form answer, poll, contact, payment ...), as the backend sends
 * it and as the chat table stores it. The chat id is the primary key; the status follows
 * QUEUED / DRAFT -> SENT, or SUBMISSION_FAILED.
 */
@DatabaseTable(tableName = "chat")
@JsonIgnoreProperties(ignoreUnknown = true)
public class ModelChat extends BaseModel implements Serializable {

    private static final long serialVersionUID = 1L;

    public static final String STATUS_SENT = "SENT";
    public static final String STATUS_DRAFT = "DRAFT";
    public static final String STATUS_SUBMISSION_FAILED = "SUBMISSION_FAILED";

    @DatabaseField(id = true)
    private UUID chatId;

    @DatabaseField
    private UUID groupId;

    @DatabaseField
    private String companyId;

    @DatabaseField
    private UUID fromUserId;

    @DatabaseField
    private UUID toUserId;

    @DatabaseField
    private String senderName;

    @DatabaseField
    private String senderPhone;

    @DatabaseField
    private String text;

    @DatabaseField
    private String type;

    @DatabaseField
    private String mode;

    @DatabaseField
    private String status;

    @DatabaseField
    private String hash;

    @DatabaseField
    private Long localTimestamp;

    @DatabaseField
    private Long serverTimestamp;

    @DatabaseField
    private boolean unseen;

    @DatabaseField
    private boolean archived;

    @DatabaseField
    private boolean highlight;

    @DatabaseField
    private boolean linked;

    @DatabaseField
    private boolean allCommentsSent;

    @DatabaseField
    private Boolean assignedToMe;

    @DatabaseField
    private Boolean possibleDuplicate;

    @DatabaseField
    private String formName;

    @DatabaseField
    private String paymentStatus;

    @DatabaseField
    private String taskStatus;

    @DatabaseField
    private String workFlowStatus;

    @DatabaseField
    private UUID taskId;

    @DatabaseField
    private UUID parentFormAnswerId;

    @DatabaseField
    private String jobId;

    @DatabaseField
    private String mediaJobId;

    @DatabaseField
    private String screenId;

    @DatabaseField
    private String formSubmissionErrorMessage;

    @DatabaseField
    private int totalMediaCount;

    @DatabaseField
    private int uploadedMediaCount;

    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private ArrayList<MediaAnswer> media;

    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private ArrayList<UUID> recipients;

    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private ArrayList<UUID> currentAssignees;

    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private Action action;

    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private ActionValue actionValue;

    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private ArrayList<Action> actions;

    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private ModelPoll poll;

    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private ParentChat parentChat;

    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private NotificationChatTemplate formattedText;

    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private ArrayList<AssigneePojo> selectedAssigneeList;

    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private ArrayList<VersionIdAndAnswerModel> versionIdAndTitleModelList;

    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private HashMap syncedLogAnswer;

    /** Comments that came with the chat from the backend; saved apart from the chat. */
    public ArrayList<ModelComment> comments;

    /** The form of a FORM chat, when the backend or the caller attaches it. */
    public ModelForm modelForm;

    /** The answer of a FORM chat, when the backend or the caller attaches it. */
    public ModelFormAnswer modelFormAnswer;

    public ModelChat() {
    }

    /**
     * A new group chat from fromUserId, stamped with the current time. Its hash is its id, as the
     * send job hands it to the server, so the chat the server answers matches it.
     */
    public static ModelChat getNewGroupModelChat(UUID chatId, UUID fromUserId, UUID groupId, String text, String type) {
        ModelChat chat = new ModelChat();
        chat.chatId = chatId;
        chat.hash = chatId.toString();
        chat.fromUserId = fromUserId;
        chat.groupId = groupId;
        chat.text = text;
        chat.type = type;
        // A new chat is queued until the server has it (SENT).
        chat.status = "QUEUED";
        chat.localTimestamp = System.currentTimeMillis();
        return chat;
    }

    /** A new one-to-one chat from fromUserId to toUserId, with a fresh id (its hash) and the current time. */
    public static ModelChat getNewOneToOneModelChat(String text, UUID toUserId, UUID fromUserId, String type) {
        ModelChat chat = new ModelChat();
        chat.chatId = UUID.randomUUID();
        chat.hash = chat.chatId.toString();
        chat.text = text;
        chat.toUserId = toUserId;
        chat.fromUserId = fromUserId;
        chat.type = type;
        chat.status = "QUEUED";
        chat.localTimestamp = System.currentTimeMillis();
        return chat;
    }

    /**
     * A new FORM chat of fromUserId in groupId. The chat takes the answer's id (answers are
     * stored under their chat's id), or a fresh one when the answer has none yet.
     */
    public static ModelChat getNewFormModelChat(UUID fromUserId, UUID groupId, ModelForm form, ModelFormAnswer formAnswer) {
        ModelChat chat = new ModelChat();
        chat.chatId = formAnswer != null && formAnswer.getAnswerId() != null ? formAnswer.getAnswerId() : UUID.randomUUID();
        // The local chat's hash is its id (the "hash" a send carries), by which its answer is found again.
        chat.hash = chat.chatId.toString();
        // A new form answer is a draft until it is queued for sending.
        chat.status = STATUS_DRAFT;
        chat.fromUserId = fromUserId;
        chat.groupId = groupId;
        chat.type = "FORM";
        chat.modelForm = form;
        chat.modelFormAnswer = formAnswer;
        if (form != null) {
            chat.formName = form.getLocalisedName();
        }
        chat.localTimestamp = System.currentTimeMillis();
        return chat;
    }

    /** The row that stands for "loading more" at the end of a chat list. */
    public static ModelChat getLoaderModelChat() {
        ModelChat chat = new ModelChat();
        chat.type = "LOADER";
        return chat;
    }

    /** An empty chat that stands in for one a list cannot show. */
    public static ModelChat getFallbackModelChat() {
        return new ModelChat();
    }

    /** An empty chat, emitted where a fetch gave none. */
    public static ModelChat getDummyModelChat() {
        return new ModelChat();
    }

    public static boolean isInSentState(ModelChat chat) {
        return chat != null && STATUS_SENT.equals(chat.status);
    }

    public static boolean isInDraftState(ModelChat chat) {
        return chat != null && STATUS_DRAFT.equals(chat.status);
    }

    public static boolean isInSubmissionFailedState(ModelChat chat) {
        return chat != null && STATUS_SUBMISSION_FAILED.equals(chat.status);
    }

    /** A chat is on the server once the server has stamped it. */
    public static boolean isChatExistOnServer(ModelChat chat) {
        return chat != null && chat.serverTimestamp != null;
    }

    /**
     * Puts the uploaded media answer into the form answer under the answer's field key and saves
     * the form answer and the chat with it.
     */
    public static void updateModelChatForMediaAnswer(MediaAnswer mediaAnswer, ModelChat chat, ModelFormAnswer formAnswer) {
        if (formAnswer != null) {
            ModelFormAnswer.updateFormAnswerByCompositeKey(formAnswer.getAnswer(), mediaAnswer, mediaAnswer.getFormAnswerFieldKeyName());
            chat.setModelFormAnswer(formAnswer);
            formAnswer.createOrUpdateRow();
        }
        chat.createOrUpdateRow();
    }

    /** True when the logged-in user sent this chat. */
    public boolean fromSelf() {
        return fromUserId != null && fromUserId.equals(ApplicationFile.getInstance().getSession().getLoggedInUserId());
    }

    @JsonIgnore
    public boolean isMediaTypeChat() {
        return "IMAGE".equals(type) || "VIDEO".equals(type) || "AUDIO".equals(type) || "FILE".equals(type);
    }

    /** The first media item, or null. */
    @JsonIgnore
    public MediaAnswer getMediaAnswer() {
        return media != null && !media.isEmpty() ? media.get(0) : null;
    }

    /** The form answer summary a FORM chat holds as JSON in its text, or null. */
    @JsonIgnore
    public ModelFormAnswerSummary getFormAnswerSummaryObject() {
        if (text == null || text.isEmpty()) {
            return null;
        }
        try {
            return ModelJson.MAPPER.readValue(text, ModelFormAnswerSummary.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** The type in the user's language for the media kinds, else the type itself. */
    public String getLocalisedType(Context context) {
        if (type == null) {
            return null;
        }
        switch (type) {
            case "IMAGE":
                return context.getString(R.string.image);
            case "VIDEO":
                return context.getString(R.string.video);
            case "AUDIO":
                return context.getString(R.string.audio);
            case "FILE":
                return context.getString(R.string.file);
            case "LOCATION":
                return context.getString(R.string.location);
            case "CONTACT":
                return context.getString(R.string.contact);
            default:
                return type;
        }
    }

    /**
     * The stored version with this id or, when an action is given, the one made for that
     * action's text; null when there is none.
     */
    public VersionIdAndAnswerModel fetchVersionIdAndAnswerModelForVersionId(String versionId, Action action) {
        if (versionIdAndTitleModelList == null) {
            return null;
        }
        for (VersionIdAndAnswerModel model : versionIdAndTitleModelList) {
            if (model == null) {
                continue;
            }
            if (versionId != null && versionId.equals(model.getVersionId())) {
                return model;
            }
            if (action != null && action.getActionText() != null && action.getActionText().equals(model.getActionText())) {
                return model;
            }
        }
        return null;
    }

    /** The hash as a UUID (hashes are UUID strings), or null. */
    @JsonIgnore
    public UUID getHashUUID() {
        return hash != null ? UUID.fromString(hash) : null;
    }

    /** Gives a chat copied by the migration a new hash, so it is not taken for the original. */
    public void setHashOnMigrationInstance(String hash) {
        this.hash = hash;
    }

    public UUID getChatId() {
        return chatId;
    }

    public void setChatId(UUID chatId) {
        this.chatId = chatId;
    }

    public UUID getGroupId() {
        return groupId;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public UUID getFromUserId() {
        return fromUserId;
    }

    public UUID getToUserId() {
        return toUserId;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public String getSenderPhone() {
        return senderPhone;
    }

    public void setSenderPhone(String senderPhone) {
        this.senderPhone = senderPhone;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getHash() {
        return hash;
    }

    public Long getLocalTimestamp() {
        return localTimestamp;
    }

    public void setLocalTimestamp(Long localTimestamp) {
        this.localTimestamp = localTimestamp;
    }

    public Long getServerTimestamp() {
        return serverTimestamp;
    }

    public void setServerTimestamp(Long serverTimestamp) {
        this.serverTimestamp = serverTimestamp;
    }

    public boolean isUnseen() {
        return unseen;
    }

    public void setUnseen(boolean unseen) {
        this.unseen = unseen;
    }

    public boolean isArchived() {
        return archived;
    }

    public void setArchived(boolean archived) {
        this.archived = archived;
    }

    public boolean isHighlight() {
        return highlight;
    }

    public void setHighlight(boolean highlight) {
        this.highlight = highlight;
    }

    public boolean isLinked() {
        return linked;
    }

    public void setLinked(boolean linked) {
        this.linked = linked;
    }

    public boolean isAllCommentsSent() {
        return allCommentsSent;
    }

    public void setAllCommentsSent(boolean allCommentsSent) {
        this.allCommentsSent = allCommentsSent;
    }

    public Boolean getAssignedToMe() {
        return assignedToMe;
    }

    public void setAssignedToMe(Boolean assignedToMe) {
        this.assignedToMe = assignedToMe;
    }

    public Boolean getPossibleDuplicate() {
        return Boolean.TRUE.equals(possibleDuplicate);
    }

    public String getFormName() {
        return formName;
    }

    public void setFormName(String formName) {
        this.formName = formName;
    }

    public String getPaymentStatus() {
        return paymentStatus;
    }

    public void setPaymentStatus(String paymentStatus) {
        this.paymentStatus = paymentStatus;
    }

    public String getTaskStatus() {
        return taskStatus;
    }

    public void setTaskStatus(String taskStatus) {
        this.taskStatus = taskStatus;
    }

    public String getWorkFlowStatus() {
        return workFlowStatus;
    }

    public void setWorkFlowStatus(String workFlowStatus) {
        this.workFlowStatus = workFlowStatus;
    }

    public UUID getTaskId() {
        return taskId;
    }

    public void setTaskId(UUID taskId) {
        this.taskId = taskId;
    }

    public UUID getParentFormAnswerId() {
        return parentFormAnswerId;
    }

    public void setParentFormAnswerId(UUID parentFormAnswerId) {
        this.parentFormAnswerId = parentFormAnswerId;
    }

    public String getJobId() {
        return jobId;
    }

    public void setJobId(String jobId) {
        this.jobId = jobId;
    }

    public String getMediaJobId() {
        return mediaJobId;
    }

    public void setMediaJobId(String mediaJobId) {
        this.mediaJobId = mediaJobId;
    }

    public String getScreenId() {
        return screenId;
    }

    public void setScreenId(String screenId) {
        this.screenId = screenId;
    }

    public String getFormSubmissionErrorMessage() {
        return formSubmissionErrorMessage;
    }

    public void setFormSubmissionErrorMessage(String formSubmissionErrorMessage) {
        this.formSubmissionErrorMessage = formSubmissionErrorMessage;
    }

    public int getTotalMediaCount() {
        return totalMediaCount;
    }

    public void setTotalMediaCount(int totalMediaCount) {
        this.totalMediaCount = totalMediaCount;
    }

    public int getUploadedMediaCount() {
        return uploadedMediaCount;
    }

    public void setUploadedMediaCount(int uploadedMediaCount) {
        this.uploadedMediaCount = uploadedMediaCount;
    }

    public ArrayList<MediaAnswer> getMedia() {
        return media;
    }

    public void setMedia(ArrayList<MediaAnswer> media) {
        this.media = media;
    }

    public ArrayList<UUID> getRecipients() {
        return recipients;
    }

    public void setRecipients(ArrayList<UUID> recipients) {
        this.recipients = recipients;
    }

    public ArrayList<UUID> getCurrentAssignees() {
        return currentAssignees;
    }

    public void setCurrentAssignees(ArrayList<UUID> currentAssignees) {
        this.currentAssignees = currentAssignees;
    }

    public Action getAction() {
        return action;
    }

    public void setAction(Action action) {
        this.action = action;
    }

    public ActionValue getActionValue() {
        return actionValue;
    }

    public void setActionValue(ActionValue actionValue) {
        this.actionValue = actionValue;
    }

    public ArrayList<Action> getActions() {
        return actions;
    }

    public void setActions(ArrayList<Action> actions) {
        this.actions = actions;
    }

    public ModelPoll getPoll() {
        return poll;
    }

    public void setPoll(ModelPoll poll) {
        this.poll = poll;
    }

    public ParentChat getParentChat() {
        return parentChat;
    }

    public void setParentChat(ParentChat parentChat) {
        this.parentChat = parentChat;
    }

    public NotificationChatTemplate getFormattedText() {
        return formattedText;
    }

    public void setFormattedText(NotificationChatTemplate formattedText) {
        this.formattedText = formattedText;
    }

    public ArrayList<AssigneePojo> getSelectedAssigneeList() {
        return selectedAssigneeList;
    }

    public void setSelectedAssigneeList(ArrayList<AssigneePojo> selectedAssigneeList) {
        this.selectedAssigneeList = selectedAssigneeList;
    }

    public ArrayList<VersionIdAndAnswerModel> getVersionIdAndTitleModelList() {
        return versionIdAndTitleModelList;
    }

    public void setVersionIdAndTitleModelList(ArrayList<VersionIdAndAnswerModel> versionIdAndTitleModelList) {
        this.versionIdAndTitleModelList = versionIdAndTitleModelList;
    }

    public HashMap getSyncedLogAnswer() {
        return syncedLogAnswer;
    }

    public void setSyncedLogAnswer(HashMap syncedLogAnswer) {
        this.syncedLogAnswer = syncedLogAnswer;
    }

    public ModelForm getModelForm() {
        return modelForm;
    }

    public void setModelForm(ModelForm modelForm) {
        this.modelForm = modelForm;
    }

    public ModelFormAnswer getModelFormAnswer() {
        return modelFormAnswer;
    }

    public void setModelFormAnswer(ModelFormAnswer modelFormAnswer) {
        this.modelFormAnswer = modelFormAnswer;
    }
}
