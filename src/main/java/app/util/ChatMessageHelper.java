/*
 * Builds outgoing chat messages, hands them to the send job, and merges server confirmations and
 * incoming chats into the local chat, form-answer, group and contact rows. On the send path, the
 * sendMedia* methods build a ModelChat and call sendChat. That leads to startSendChat, which sets
 * queued flags, fills media counts for FORM chats and shows a local notification before starting
 * SendChatJob. On the receive path, handleSendResponse and resolveAndProcessFormResponse find the
 * local copy of a form chat and pass both copies to processFormResponse; saveReceivedChat and
 * saveIncomingChat do the same work for plain chats by matching on hash. All methods share the
 * singleton DAOs, the session and the object mapper, and the synchronized static methods share one
 * class lock.
 */
package app.util;

import android.Manifest;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.birbit.android.jobqueue.Params;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.callevik.android.Jackson.SPResult;
import com.callevik.android.Jobs.ChatStatusJob;
import com.callevik.android.Jobs.SendChatJob;
import com.callevik.android.analytics.events.Event;
import com.callevik.android.analytics.events.EventProperty;
import com.callevik.android.models.Action;
import com.callevik.android.models.ActionValue;
import com.callevik.android.models.AnswerIdentifier;
import com.callevik.android.models.MediaAnswer;
import com.callevik.android.models.ModelChat;
import com.callevik.android.models.ModelComment;
import com.callevik.android.models.ModelContact;
import com.callevik.android.models.ModelForm;
import com.callevik.android.models.ModelFormAnswer;
import com.callevik.android.models.ModelFormAnswerSummary;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.android.ui.base.ApplicationFile;
import com.callevik.android.ui.chat.ActivityChatScreen;
import com.callevik.android.ui.chat.ChatListFragment;
import com.callevik.android.ui.form.fields.ArrayFormField;
import com.callevik.policeERP.R;

import app.formui.FormFragment;
import app.holders.ChatCarrierThird;
import app.holders.ChatHandle;
import app.holders.GroupMembership;
import app.navigation.MasterPreferences;
import configuration.ConfigurationManager;
import data.DataRepository;
import di.AppComponent;
import de.greenrobot.event.EventBus;
import trackerevents.AnalyticsEvent;
import util.log.Logger;
import validation.ValidationUtils;

import java.io.File;
import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Holds only static methods. sendChat, startSendChat, saveReceivedChat and saveIncomingChat are
 * synchronized on the class, so those four never overlap; sendChat can call startSendChat while
 * holding the lock because the lock is reentrant.
 */
public class ChatMessageHelper {

    /**
     * Repoints the parent form answer's child list at this answer's new id. It finds the child
     * entry whose id equals the answer's current id and rewrites it to latestAnswerId, or to
     * previousAnswerId when latestAnswerId is null. If no entry matches, it appends a new entry
     * carrying this answer's group and form ids. Example: the answer's id is A, latestAnswerId is
     * B and the parent lists [A]; the list becomes [B]. If the parent lists [C] instead, it
     * becomes [C, B]. The parent is saved in both cases.
     */
    public static void replaceChildAnswerId(ModelFormAnswer modelFormAnswer, UUID previousAnswerId, UUID latestAnswerId) {
        // The answer, its id, its parent identifier and the parent's answer id must all be
        // present; otherwise the method changes nothing.
        if (modelFormAnswer != null
                && modelFormAnswer.getAnswerId() != null
                && modelFormAnswer.getParentAnswerIdentifier() != null
                && modelFormAnswer.getParentAnswerIdentifier().getFormAnswerId() != null) {
            ModelFormAnswer parentFormAnswer = AppComponent.Companion.getInstance().getFormAnswerDao().findByAnswerId(modelFormAnswer.getParentAnswerIdentifier().getFormAnswerId());
            if (parentFormAnswer != null) {
                ArrayList<AnswerIdentifier> answerIdentifiers = parentFormAnswer.getChildAnswerIdentifiers();
                // A null or empty list is replaced with a new list so the append below can work.
                // The parent only receives this new list on the append path.
                if (ValidationUtils.isNullOrEmpty(answerIdentifiers)) {
                    answerIdentifiers = new ArrayList<>();
                }
                boolean idFound = false;
                Iterator<AnswerIdentifier> itrAnswerIdentifier = answerIdentifiers.iterator();
                while (itrAnswerIdentifier.hasNext()) {
                    AnswerIdentifier answerIdentifier = itrAnswerIdentifier.next();
                    if (answerIdentifier.getFormAnswerId() != null && answerIdentifier.getFormAnswerId().equals(modelFormAnswer.getAnswerId())) {
                        idFound = true;

                        // This changes the identifier object held inside the parent's own list, so
                        // saving the parent writes the change. The break means only the first
                        // matching entry is rewritten.
                        answerIdentifier.setFormAnswerId(latestAnswerId != null ? latestAnswerId : previousAnswerId);
                        AppComponent.Companion.getInstance().getFormAnswerDao().save(parentFormAnswer);
                        break;
                    }
                }
                // Reached only when no entry carried this answer's id, so the same answer is never
                // listed twice by this method.
                if (!ValidationUtils.isTrue(idFound)) {
                    answerIdentifiers.add(new AnswerIdentifier(latestAnswerId != null ? latestAnswerId : previousAnswerId, modelFormAnswer.getGroupId(), modelFormAnswer.getFormId()));
                    parentFormAnswer.setChildAnswerIdentifiers(answerIdentifiers);
                    AppComponent.Companion.getInstance().getFormAnswerDao().save(parentFormAnswer);
                }
            }
        }
    }

    /**
     * Whitespace-only text counts as empty: the method shows the prompt toast and returns false.
     * The caller must pass non-null text, because trim is called on it directly.
     */
    public static boolean checkTextNotEmpty(String chatText) {
        if (chatText.trim().equals("")) {
            ViewUtilities.showLongToastResource(R.string.please_enter_some_text_in_field);
            return false;
        }
        return true;
    }

    /**
     * Sends one media item to one contact as a new one-to-one chat from the logged-in user. The
     * media caption becomes the chat text. The mode is set to "CHAT" after construction, whatever
     * chatMode was given to the factory. The parent chat comes from ChatListFragment's static
     * state, so threading follows whatever that screen last stored.
     */
    public static void sendMediaToContact(ModelContact user, MediaAnswer media, String chatMode, String companyId) {
        ModelChat modelChat = ModelChat.getNewOneToOneModelChat("", user.getUserId(), ApplicationFile.getInstance().getSession().getLoggedInUserId(), chatMode);
        modelChat.setCompanyId(companyId);
        modelChat.setText(media.getCaption());
        ArrayList<MediaAnswer> mediaList = new ArrayList<>();
        mediaList.add(media);
        modelChat.setMedia(mediaList);
        modelChat.setMode("CHAT");
        modelChat.setParentChat(ChatListFragment.getParentChat());
        ChatMessageHelper.sendChat(modelChat, false);

    }

    /**
     * Sends one media item to a group under a fresh random chat id. The group must be non-null,
     * because the chat is only built when it is and is used on every following line. The mode is
     * taken from ActivityChatScreen's static chatMode field rather than from the chatMode
     * argument.
     */
    public static void sendMediaToGroup(ModelGroup group, MediaAnswer media, String chatMode, ArrayList<UUID> recipients) {
        ModelChat modelChat =null;
        if (group != null) {
            modelChat =ModelChat.getNewGroupModelChat(UUID.randomUUID(), ApplicationFile.getInstance().getSession().getLoggedInUserId(), group.getGroupId(), "", chatMode);
        }


        modelChat.setText(media.getCaption());
        ArrayList<MediaAnswer> mediaList = new ArrayList<>();
        mediaList.add(media);
        modelChat.setMedia(mediaList);
        modelChat.setRecipients(recipients);
        modelChat.setMode(ActivityChatScreen.chatMode);
        modelChat.setParentChat(ChatListFragment.getParentChat());

        ChatMessageHelper.sendChat(modelChat, false);


    }

    /**
     * Works like sendMediaToGroup, but also stores a mention template built from the caption when
     * any members were selected. selectedUserList must be non-null, since isEmpty is called on it.
     */
    public static void sendFormattedMediaToGroup(ModelGroup group, MediaAnswer media, String chatMode, ArrayList<UUID> recipients, List<ModelGroupMember> selectedUserList) {
        ModelChat modelChat =null;
        if (group != null) {
            modelChat =ModelChat.getNewGroupModelChat(UUID.randomUUID(), ApplicationFile.getInstance().getSession().getLoggedInUserId(), group.getGroupId(), "", chatMode);
        }


        modelChat.setText(media.getCaption());
        if (!selectedUserList.isEmpty()) {
            modelChat.setFormattedText(ChatTextUtils.buildMentionTemplate(selectedUserList, media.getCaption()));
        }
        ArrayList<MediaAnswer> mediaList = new ArrayList<>();
        mediaList.add(media);
        modelChat.setMedia(mediaList);
        modelChat.setRecipients(recipients);
        modelChat.setMode(ActivityChatScreen.chatMode);
        modelChat.setParentChat(ChatListFragment.getParentChat());

        ChatMessageHelper.sendChat(modelChat, false);


    }


    /**
     * Builds and sends a separate chat for each contact. Each chat gets its own list wrapper, but
     * all the chats share the same MediaAnswer instance. An empty contact list sends nothing.
     */
    public static void sendMediaToContacts(List<ModelContact> userList, MediaAnswer media, String chatMode, String companyId) {
        for (ModelContact user : userList) {
            ModelChat modelChat = ModelChat.getNewOneToOneModelChat("", user.getUserId(), ApplicationFile.getInstance().getSession().getLoggedInUserId(), chatMode);

            modelChat.setCompanyId(companyId);
            modelChat.setText(media.getCaption());
            ArrayList<MediaAnswer> mediaList = new ArrayList<>();
            mediaList.add(media);
            modelChat.setMedia(mediaList);
            modelChat.setMode("CHAT");
            modelChat.setParentChat(ChatListFragment.getParentChat());
            ChatMessageHelper.sendChat(modelChat, false);

        }
    }

    /**
     * Sends the media to each group in turn, with the same recipients list and mention template
     * for all of them. The mode follows the group type, compared without regard to case: OPEN
     * gives "CHAT", CLOSED gives "TOPIC", and any other type keeps the mode the factory set from
     * chatMode.
     */
    public static void sendMediaToGroups(List<ModelGroup> groupList, MediaAnswer media, String chatMode, ArrayList<UUID> recipients, List<ModelGroupMember> selectedUserList) {
        for (ModelGroup group : groupList) {
            ModelChat modelChat=null;
            if (group != null) {

                modelChat =ModelChat.getNewGroupModelChat(UUID.randomUUID(), ApplicationFile.getInstance().getSession().getLoggedInUserId(), group.getGroupId(), "", chatMode);
            }


            modelChat.setText(media.getCaption());

            if (!selectedUserList.isEmpty()) {
                modelChat.setFormattedText(ChatTextUtils.buildMentionTemplate(selectedUserList, media.getCaption()));
            }

            ArrayList<MediaAnswer> mediaList = new ArrayList<>();
            mediaList.add(media);
            modelChat.setMedia(mediaList);
            modelChat.setRecipients(recipients);
            if (ValidationUtils.equalsIgnoreCaseValue(group.getType(), "OPEN")) {
                modelChat.setMode("CHAT");
            } else if (ValidationUtils.equalsIgnoreCaseValue(group.getType(), "CLOSED")) {
                modelChat.setMode("TOPIC");
            }
            modelChat.setParentChat(ChatListFragment.getParentChat());
            ChatMessageHelper.sendChat(modelChat, false);


        }
    }

    /**
     * Walks a form schema in its declared field order and deletes local media folders for
     * multimedia fields whose config has removeFromLocalStorageAfterSubmission set. It recurses
     * into sections. Each child's composite key is the parent key plus the field name, with a dot
     * between them only when the parent is a section. Example: a top-level form with key "" gives
     * a child key of "photo"; a section with key "address" gives "address.photo". Answers are
     * looked up by these keys.
     */
    private static void cleanupMultimediaFields(ModelSchemaProperty field, Map answerMap, UUID answerId) {
        if (field == null || answerMap == null) {
            return;
        }
        // A null key on the root is set to "" so the concatenation below never produces "null".
        if (field.getFieldCompositeKey() == null) {
            field.setFieldCompositeKey("");
        }

        for (String fieldName : field.getOrder()) {
            ModelSchemaProperty fieldSchema = (ModelSchemaProperty) field.getProperties().get(fieldName);
            if (fieldSchema == null) {
                continue;
            }
            fieldSchema.setFieldName(fieldName);
            // The parent's description must be non-null, because equals is called on it; a throw
            // here ends the whole walk inside cleanupFormMultimedia's catch.
            fieldSchema.setFieldCompositeKey((field.getDescription().equals("section") ? (field.getFieldCompositeKey() + ".") : field.getFieldCompositeKey()) + fieldSchema.getFieldName());
            if ("multimedia".equalsIgnoreCase(fieldSchema.getDescription())) {
                if (fieldSchema.getType().equals("array")) {
                    // An array field is looked up in the answer by its composite key. Only an
                    // ArrayList value is walked, and its size decides how many per-index fields
                    // are built.
                    Object listObject = FormFragment.getAnswerValue(fieldSchema.getFieldCompositeKey(), (HashMap) answerMap);
                    if (listObject != null && listObject instanceof ArrayList) {
                        for (int i = 0; i < ((ArrayList) listObject).size(); i++) {
                            // Each index gets its own derived field. That field's folder name is
                            // combined with answerId to form the storage path.
                            ModelSchemaProperty multimediaField = ArrayFormField.createFieldModelSchemaProperty(fieldSchema, i);
                            if (multimediaField.getMultimediaConfig() != null && multimediaField.getMultimediaConfig().removeFromLocalStorageAfterSubmission
                                    && "multimedia".equalsIgnoreCase(multimediaField.getDescription())) {
                                // The path is answerId/folderName under the storage root built by
                                // FileUtils with the ".jpg" argument. deleteRecursively then
                                // removes that folder's direct children and the folder itself.
                                ChatMessageHelper.deleteRecursively(FileUtils.buildStoragePath(".jpg", answerId + "/" + multimediaField.getFolderName()));
                            }

                        }
                    }
                } else {
                    if (fieldSchema.getMultimediaConfig() != null && fieldSchema.getMultimediaConfig().removeFromLocalStorageAfterSubmission) {
                        ChatMessageHelper.deleteRecursively(FileUtils.buildStoragePath(".jpg", answerId + "/" + fieldSchema.getFolderName()));
                    }
                }
            }
            if ("section".equalsIgnoreCase(fieldSchema.getDescription())) {
                if (fieldSchema.getType().equals("array")) {
                    Object listObject = FormFragment.getAnswerValue(fieldSchema.getFieldCompositeKey(), (HashMap) answerMap);

                    if (listObject != null && listObject instanceof ArrayList) {
                        for (int i = 0; i < ((ArrayList) listObject).size(); i++) {
                            // Converting the items schema to a plain object and back through the
                            // object mapper creates a new ModelSchemaProperty. As a result, the
                            // composite keys set during recursion land on a copy, not on the
                            // shared items schema.
                            Object derievedFieldObject = ApplicationFile.getInstance().getObjectMapper().convertValue(fieldSchema.getItems(), Object.class);
                            ModelSchemaProperty derievedField = ApplicationFile.getInstance().getObjectMapper().convertValue(derievedFieldObject, ModelSchemaProperty.class);
                            ModelSchemaProperty sectionField = ArrayFormField.createFieldModelSchemaProperty(ModelSchemaProperty.getDerievedModelSchemaProperty(derievedField, fieldSchema), i);
                            // Recursion for one row of a repeating section. The keys of that row's
                            // children come from sectionField's composite key.
                            cleanupMultimediaFields(sectionField, answerMap, answerId);

                        }
                    }
                } else {
                    // A non-repeating section reuses fieldSchema itself, so the key set on it a
                    // few lines above becomes the prefix for its children.
                    cleanupMultimediaFields(fieldSchema, answerMap, answerId);

                }


            }
        }
    }

    /**
     * Entry point for media cleanup after a form is submitted. Any exception from the walk is
     * printed and swallowed, so folders already deleted stay deleted and the rest are skipped.
     */
    public static void cleanupFormMultimedia(ModelSchemaProperty formSchema, ModelFormAnswer modelFormAnswer, UUID answerId) {


        try {
            Map<String, Object> form = modelFormAnswer.getAnswer();
            cleanupMultimediaFields(formSchema, form, answerId);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Deletes the direct children of file, then file itself. It returns true only when the final
     * delete succeeds; failures on children are ignored. For a plain file, listFiles returns null
     * and the loop is skipped. A child directory that still holds files is not emptied, so that
     * child's delete fails and the parent delete fails too.
     */
    public static boolean deleteRecursively(File file) {
        boolean successful = false;
        if (file != null) {
            try {
                File[] children = file.listFiles();
                if (ValidationUtils.isNotNull(children)) {
                    for (int i = 0; i < children.length; i++) {
                        children[i].delete();
                    }
                }

                successful = file.delete();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return successful;
    }

    private static void updateBadgeCount(ModelChat modelChat) {
        try {
            AppUtils.sha256(modelChat.getChatId().toString()).intValue();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the argument unchanged when it is already a MediaAnswer. Otherwise it converts it,
     * for example a map parsed from JSON, through the object mapper. A conversion failure is
     * printed and yields null.
     */
    public static MediaAnswer toMediaAnswer(Object media) {
        MediaAnswer mediaAnswer = null;
        try {
            mediaAnswer = media instanceof MediaAnswer ? (MediaAnswer) media : ApplicationFile.getInstance().getObjectMapper().convertValue(media, MediaAnswer.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mediaAnswer;
    }

    /**
     * Picks the label shown for a sender, checking in this order: the logged-in user's id gives
     * the "you" string; the logged-in user's phone gives "you"; a non-blank name gives that name;
     * otherwise the phone is used. Example: a name of "" with phone "555" gives "555", while a
     * name of "" with a null phone gives the "unknown" string. It returns "" when no localized
     * context exists or on any exception.
     */
    public static String getSenderDisplayName(UUID fromUserId, String senderPhone, String senderName) {
        try {
            Context contextInstance = ApplicationFile.getInstance().getLocalizedContext();

            if (contextInstance == null) {
                return "";
            }
            String displayName = senderPhone;
            if (fromUserId != null && fromUserId.equals(ApplicationFile.getInstance().getSession().getLoggedInUserId())) {
                displayName = contextInstance.getString(R.string.you);
            } else if (senderPhone != null && senderPhone.equals(ApplicationFile.getInstance().getSession().getLoggedInUserPhone())) {
                displayName = contextInstance.getString(R.string.you);
            } else if (ValidationUtils.hasText(senderName)) {
                displayName = senderName;
            } else if (!ValidationUtils.hasText(senderPhone)) {
                // Both branches set the "unknown" string, so any blank phone with no name resolves
                // to it.
                if (fromUserId == null && senderPhone == null && senderName == null) {
                    displayName = contextInstance.getString(R.string.unknown);
                } else {
                    displayName = contextInstance.getString(R.string.unknown);
                }
            }

            return displayName;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * Applies the same rules as getSenderDisplayName, but uses the caller's context for the
     * strings. A null context, or any exception, yields "".
     */
    public static String getSenderDisplayNameWithContext(UUID fromUserId, String senderPhone, String senderName, Context context) {
        if (context == null) {
            return "";
        }
        String displayName = "";
        try {

            String resolvedName = senderPhone;
            if (fromUserId != null && fromUserId.equals(ApplicationFile.getInstance().getSession().getLoggedInUserId())) {
                resolvedName = context.getString(R.string.you);
            } else if (senderPhone != null && senderPhone.equals(ApplicationFile.getInstance().getSession().getLoggedInUserPhone())) {
                resolvedName = context.getString(R.string.you);
            } else if (ValidationUtils.hasText(senderName)) {
                resolvedName = senderName;
            } else if (!ValidationUtils.hasText(senderPhone)) {
                if (fromUserId == null && senderPhone == null && senderName == null) {
                    resolvedName = context.getString(R.string.unknown);
                } else {
                    resolvedName = context.getString(R.string.unknown);
                }
            }
            displayName = resolvedName;
        } catch (Exception e) {
            e.printStackTrace();
        }


        return displayName;
    }

    /**
     * Handles the server reply to a sent form chat. The reply map is read for "formAnswer" and
     * "groupChat". The local form answer is looked up by the local chat's id, so the answer row is
     * keyed by that same id. Both copies go to processFormResponse. SQL and IO failures are
     * printed, and comment handling still runs after them. The server's chat is returned, not the
     * merged local one.
     */
    public static ModelChat handleSendResponse(SPResult spResult, ModelChat localModelChat) {
        HashMap responseMap = ((HashMap) spResult.getResponse());
        ModelFormAnswer formAnswer = ApplicationFile.getInstance().getObjectMapper().convertValue(responseMap.get("formAnswer"), ModelFormAnswer.class);
        ModelFormAnswer localFormAnswer = AppComponent.Companion.getInstance().getFormAnswerDao().findByAnswerId(localModelChat.getChatId());
        ModelChat modelChat = ApplicationFile.getInstance().getObjectMapper().convertValue(responseMap.get("groupChat"), ModelChat.class);
        // Marked SENT before the merge, so the local row processFormResponse saves carries that
        // status.
        localModelChat.setStatus("SENT");

        try {
            ChatMessageHelper.processFormResponse(modelChat, localModelChat, localFormAnswer, formAnswer, false);

        } catch (SQLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Comments returned with the reply are converted to a typed list through the mapper's
        // collection type and stored as sent.
        if (responseMap.get("comments") != null) {
            Log.e("comments!=null", "comments!=null");
            List<ModelComment> modelCommentList = ApplicationFile.getInstance().getObjectMapper().convertValue(responseMap.get("comments"), ApplicationFile.getInstance().getObjectMapper().getTypeFactory().constructCollectionType(List.class,
                    ModelComment.class));
            if (ValidationUtils.hasItems(modelCommentList)) {

                for (int i = 0; i < modelCommentList.size(); i++) {
                    ModelComment modelComment = (ModelComment) modelCommentList.get(i);
                    modelComment.setStatus("SENT");
                    // processFormResponse has already set the local chat's id to the server id, so
                    // the comments attach to the server id.
                    modelComment.setChatId(localModelChat.getChatId());

                    // The second argument is true for every comment except the last, so only the
                    // final upsert receives false.
                    ModelComment.upsert(modelComment, i != modelCommentList.size() - 1, true);
                }

            }
        }


        return modelChat;
    }


    /**
     * Confirms a plain chat the server acknowledged. If no local chat was given, it looks one up
     * by the incoming hash, falling back to the incoming chat itself. It then marks the chat SENT,
     * copies the archived flag and the poll id, and saves it. Finally it refreshes the group or
     * contact preview and shows a notification when the chat is unseen and from someone else.
     */
    public synchronized static void saveReceivedChat(Bundle reflectionData, ModelChat localModelChat, ModelChat modelChat) {
        /* check if chat which is confirmed by @from exists at @to level */
        if (ValidationUtils.isNull(localModelChat)) {
            try {
                // A failed lookup is printed, and the null result leads to the fallback below.
                localModelChat = AppComponent.Companion.getInstance().getChatDao().getChatByHash(modelChat.getHash());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /* check if chat which is confirmed by @from does not exists at @to level */
        if (!ValidationUtils.isNotNull(localModelChat)) {
            localModelChat = modelChat;
        }
        localModelChat.setStatus("SENT");
        localModelChat.setArchived(modelChat.isArchived());
        // Only the poll id is copied from the server, so the rest of the local poll object stays
        // as it was.
        if (localModelChat.getPoll() != null && modelChat.getPoll() != null) {

            localModelChat.getPoll().setPollId(modelChat.getPoll().getPollId());
        }
        AppComponent.Companion.getInstance().getChatDao().saveChat(localModelChat);

        /* update lastReceivedMessage in group/contact regardless of the reflection data */
        updateLastReceivedMessage(localModelChat);

        /* check if (from != self) and show chat notification */
        notifyUnseenChat(localModelChat);
    }

    /**
     * Stores an incoming chat. If a local row with the same hash exists, that row is deleted and
     * the same object is saved again with the server's chat id, so it ends up under the new key.
     * Otherwise the incoming chat is used, and when showAsNotification is set the phone is
     * normalized, a local timestamp is stamped, the unseen flag is set and a broadcast status is
     * queued. Then one notification path is chosen, and the group preview is filled if it is
     * empty.
     */
    public synchronized static void saveIncomingChat(Bundle reflectionData, ModelChat localModelChat, ModelChat modelChat, boolean showAsNotification) {
        /* check if chat which is confirmed by @from exists at @to level */
        if (ValidationUtils.isNull(localModelChat)) {
            try {
                localModelChat = AppComponent.Companion.getInstance().getChatDao().getChatByHash(modelChat.getHash());
            } catch (IllegalArgumentException iae) {
                Log.d("ModelChat", iae.getLocalizedMessage());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /* check if chat which is confirmed by @from does exists at @to level */
        if (ValidationUtils.isNotNull(localModelChat)) {
            // The delete removes the row under the old local id; the save at the end of this
            // method recreates it under modelChat's id, which is set just below.
            localModelChat.delete();
        } else {
            localModelChat = modelChat;

            if (showAsNotification) {
                MasterPreferences session = ApplicationFile.getInstance().getSession();
                Long localtimestamp = System.currentTimeMillis();
                String senderPhone = AppUtils.formatPhoneNumber(modelChat.getSenderPhone());
                if (senderPhone != null) {
                    modelChat.setSenderPhone(senderPhone);
                }
                modelChat.setLocalTimestamp(localtimestamp);
                // The incoming chat must carry a group id on this path, since toString is called
                // on it.
                boolean isGroupJoined = ValidationUtils.isTrue(DataRepository.getInstance().isJoined(modelChat.getGroupId().toString(),null));

                // Unseen is set only when the user has not joined the group and isChatFromUser
                // returns true for the logged-in user.
                if (!isGroupJoined && ValidationUtils.isTrue(com.callevik.android.ui.chat.ChatUtils.isChatFromUser(modelChat, session.getLoggedInUserId()))) {
                    localModelChat.setUnseen(true);
                }
                // For a broadcast from someone else, a status job at priority 5 reports SEEN when
                // the group is joined and DELIVERED when it is not.
                if (modelChat.getMode() != null && modelChat.getMode().equals("BROADCAST")) {
                    if (!modelChat.fromSelf()) {
                        if (isGroupJoined) {
                            /*SENT STATUS CHANGE TO SEEN FOR BROADCAST TO ALL*/
                            ApplicationFile.getInstance().getJobQueue().addJobInBackground(new ChatStatusJob(new Params(5),
                                    modelChat.getChatId(), modelChat.getGroupId(), "SEEN"));
                        } else {
                            ApplicationFile.getInstance().getJobQueue().addJobInBackground(new ChatStatusJob(new Params(5),
                                    modelChat.getChatId(), modelChat.getGroupId(), "DELIVERED"));
                        }
                    }
                }
            }
        }
        // For a new chat this line sets the same id again on the same object. For a reconciled
        // local row it adopts the server id.
        localModelChat.setChatId(modelChat.getChatId());
        localModelChat.setStatus("SENT");
        if (localModelChat.getPoll() != null && modelChat.getPoll() != null) {
            localModelChat.getPoll().setPollId(modelChat.getPoll().getPollId());
        }
        AppComponent.Companion.getInstance().getChatDao().saveChat(localModelChat);


        // The preview path is used only when storage permissions are granted and automatic media
        // download is on for Wi-Fi or mobile data. Otherwise a plain chat notification is shown.
        if (PermissionUtils.arePermissionsGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                && ApplicationFile.getInstance().getSession() != null  && (ApplicationFile.getInstance().getSession().isMediaDownloadUsingWifi() || ApplicationFile.getInstance().getSession().isMediaDownloadUsingMobileData()) ) {

            /* This checks for previews */
            if (ValidationUtils.hasItems(localModelChat.getMedia()) && ValidationUtils.isNotNull(localModelChat.getMedia())
                    && ValidationUtils.isNotNull(localModelChat.getMedia().get(0)) && ValidationUtils.isTrue(localModelChat.getMedia().get(0).isExternalMedia())) {
                // With external media, TEXT and LINK chats get a media notification and IMAGE
                // chats get a chat notification. Any other type with external media gets no
                // notification from this method.
                if (ValidationUtils.equalsValue(localModelChat.getType(), "TEXT") || ValidationUtils.equalsValue(localModelChat.getType(), "LINK")) {
                    /* Mark the media as coming from a notification before showing it */
                    localModelChat.getMedia().get(0).setFromNotification(true);
                    ChatUtils.showMediaNotification(localModelChat, localModelChat.getMedia().get(0));
                }
                if (ValidationUtils.equalsValue(localModelChat.getType(), "IMAGE")) {
                    /* Image chats show a notification, unless sent by the logged-in user */
                    CommentStore.showNotification(reflectionData, localModelChat, (!localModelChat.getFromUserId().equals(ApplicationFile.getInstance().getSession().getLoggedInUserId())));
                }
            } else {
                // The third argument is true only when the sender is not the logged-in user, so
                // the user's own chats are passed false. The chat's fromUserId must be non-null
                // here.
                CommentStore.showNotification(reflectionData, localModelChat, (!localModelChat.getFromUserId().equals(ApplicationFile.getInstance().getSession().getLoggedInUserId())));
            }
        } else {
            CommentStore.showNotification(reflectionData, localModelChat, (!localModelChat.getFromUserId().equals(ApplicationFile.getInstance().getSession().getLoggedInUserId())));
        }

        // updateGroupLastMessage writes the preview only when the group has none, but it saves the
        // group in either case.
        ModelGroup group = AppComponent.Companion.getInstance().getGroupDao().getGroup(localModelChat.getGroupId());
        if (ValidationUtils.isNotNull(group)) {
            updateGroupLastMessage(localModelChat, group);
        }

    }


    /**
     * Queues a form chat for sending. When both an action and its value are given, the value takes
     * the answer map, the action type and the action value, and both objects are attached to the
     * chat. The form answer takes the chat's hash, which links the two. The answer is saved only
     * when sendTag is non-null; the chat is always saved before the send job starts.
     */
    public static void queueFormAction(ModelChat modelChat, ModelFormAnswer modelFormAnswer, Action action, ActionValue actionValue, String sendTag) {
        if (action != null && actionValue != null) {
            actionValue.setAnswer(modelFormAnswer.getAnswer());
            actionValue.setActionType(action.getActionType());
            actionValue.setValue(action.getValue());
            modelChat.setActionValue(actionValue);
            modelChat.setAction(action);
        }


        // The hash is set before any save, so a stored answer and its queued chat carry the same
        // hash.
        modelFormAnswer.setHash(modelChat.getHash());
        modelChat.setStatus("QUEUED");
        modelChat.setLocalTimestamp(System.currentTimeMillis());
        if (ValidationUtils.isNotNull(sendTag)) {
            AppComponent.Companion.getInstance().getFormAnswerDao().save(modelFormAnswer);

        }
        AppComponent.Companion.getInstance().getChatDao().saveChat(modelChat);
        startSendChat(modelChat, false, sendTag);
    }


    /**
     * Merges a server form chat and its form answer into the local copies, saves them, and
     * notifies the app. The incoming chat text must be JSON for a ModelFormAnswerSummary; a parse
     * failure throws IOException to the caller. The answer that is updated is the local one when
     * present, otherwise the incoming one. Fields from the incoming answer overwrite it only when
     * they are set.
     */
    public static void processFormResponse(ModelChat incomingModelChat, ModelChat localModelChat, ModelFormAnswer localModelFormAnswer, ModelFormAnswer incomingFormAnswer, boolean showAsNotification) throws SQLException, IOException {
        Log.e("processFormResponse", "processFormResponse");
        ModelFormAnswerSummary modelFormAnswerSummary = ApplicationFile.getInstance().getObjectMapper().readValue(incomingModelChat.getText(), ModelFormAnswerSummary.class);
        ModelGroup group = AppComponent.Companion.getInstance().getGroupDao().getGroup(incomingModelChat.getGroupId());
        if (ValidationUtils.isNotEmptyList(incomingFormAnswer.getActionButtons())) {
            incomingModelChat.setActions(incomingFormAnswer.getActionButtons());
        }
        ModelFormAnswer modelFormAnswer = localModelFormAnswer != null ? localModelFormAnswer : incomingFormAnswer;
        if (incomingFormAnswer.getName() != null) {
        modelFormAnswer.setName(incomingFormAnswer.getName());
        }
        // A created-on timestamp of 0 is treated as missing and leaves the existing value in
        // place.
        if (incomingFormAnswer.getCreatedOnTimeStamp() != 0) {
        modelFormAnswer.setCreatedOnTimeStamp(incomingFormAnswer.getCreatedOnTimeStamp());
        }
        if (incomingFormAnswer.getCreatedByName() != null) {
            modelFormAnswer.setCreatedByName(incomingFormAnswer.getCreatedByName());
        }
        if (incomingFormAnswer.getPriority() != null) {
            modelFormAnswer.setPriority(incomingFormAnswer.getPriority());
        }
        if (incomingFormAnswer.getStatus() != null) {
            modelFormAnswer.setStatus(incomingFormAnswer.getStatus());
        }
        if (incomingFormAnswer.getPaymentStatus() != null) {
            modelFormAnswer.setPaymentStatus(incomingFormAnswer.getPaymentStatus());
        }
        // Merge branch: runs only when a local chat exists, that is, when this device sent or
        // already stored the chat.
        if (localModelChat != null) {
            Log.e("modelChatLocal != null", "modelChatLocal != null");
            ModelFormAnswerSummary modelFormAnswerSummaryLocal = null;
            try {
                // If the local text does not parse, the summary stays null. The multimedia merge
                // below then throws inside its try, and the local chat keeps the incoming text set
                // on the next line.
                modelFormAnswerSummaryLocal = ApplicationFile.getInstance().getObjectMapper().readValue(localModelChat.getText(), ModelFormAnswerSummary.class);
            } catch (IOException e) {
                e.printStackTrace();
            }
            localModelChat.setText(incomingModelChat.getText());
            // When the summary's first field is media, the local uri and progress are carried into
            // the server's media value. This way, replacing the text with the server copy does not
            // lose upload or download state on this device.
            if (modelFormAnswerSummary.getFirstFieldType() != null && modelFormAnswerSummary.getFirstFieldType().equals("multimedia")) {
                try {
                    MediaAnswer incomingMultimedia = ApplicationFile.getInstance().getObjectMapper().convertValue(modelFormAnswerSummary.getFirstFieldValue(), MediaAnswer.class);

                    MediaAnswer localMultimedia = ApplicationFile.getInstance().getObjectMapper().convertValue(modelFormAnswerSummaryLocal.getFirstFieldValue(), MediaAnswer.class);

                    incomingMultimedia.setLocalUri(localMultimedia.getLocalUri());
                    incomingMultimedia.setProgress(localMultimedia.getProgress());
                    modelFormAnswerSummary.setFirstFieldValue(incomingMultimedia);
                    String formAnswerSummary = null;
                    try {
                        formAnswerSummary = ApplicationFile.getInstance().getObjectMapper().writeValueAsString(modelFormAnswerSummary);
                    } catch (JsonProcessingException e) {
                        e.printStackTrace();
                    }
                    localModelChat.setText(formAnswerSummary);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            localModelChat.setStatus("SENT");
            localModelChat.setServerTimestamp(incomingModelChat.getServerTimestamp());
            localModelChat.setRecipients(incomingModelChat.getRecipients());
            if (ValidationUtils.isNotEmptyList(incomingFormAnswer.getActionButtons())) {

                localModelChat.setActions(incomingFormAnswer.getActionButtons());
            }

            // Looks for a row already stored under the server chat id. Example: the local row is L
            // and the server id is S. If no row S exists, row L is deleted, and the chat is saved
            // again as S further down. The form answer is deleted only when that chat delete
            // actually removed a row; it is then saved again under the server answer id later in
            // this method.
            ModelChat modelChatOld = AppComponent.Companion.getInstance().getChatDao().getChat(incomingModelChat.getChatId());


            if (modelChatOld == null) {
                Log.e("modelChatLocal.delete()", "modelChatLocal.delete()");
                /* Delete the form answer only if the local chat row was deleted. */

                int modelchatdelete = 0;
                try {
                    modelchatdelete = AppComponent.Companion.getInstance().getChatDao().getDao().delete(localModelChat);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                Log.e("modelchatdelete", modelchatdelete + "");
                Log.e("modelchat id", localModelChat.getChatId().toString());
                Log.e("answer id", modelFormAnswer.getAnswerId().toString());
                if (modelchatdelete > 0) {
                    modelFormAnswer.delete();
                }
            }

            // Replaces the local actions with the incoming chat's. The incoming chat already holds
            // the form's action buttons whenever those were non-empty.
            localModelChat.setActions(incomingModelChat.getActions());
            localModelChat.setChatId(incomingModelChat.getChatId());
            if (ValidationUtils.isNotNull(incomingFormAnswer.getParentAnswerIdentifier())) {
                localModelChat.setParentFormAnswerId(incomingFormAnswer.getParentAnswerIdentifier().getFormAnswerId());
                modelFormAnswer.setParentFormAnswerId(incomingFormAnswer.getParentAnswerIdentifier().getFormAnswerId());

            }
            modelFormAnswer.setParentAnswerIdentifier(incomingFormAnswer.getParentAnswerIdentifier());
            modelFormAnswer.setChildAnswerIdentifiers(incomingFormAnswer.getChildAnswerIdentifiers());
            // With actions present, assignedToMe is reset and then set when any action lists the
            // logged-in user, and the workflow is "In Progress". With no actions it is "Completed"
            // and the flags are left alone. The assignee check below can still set the flags to
            // true.
            if (ValidationUtils.hasItems(localModelChat.getActions())) {
                localModelChat.setAssignedToMe(false);
                incomingModelChat.setAssignedToMe(false);
                for (Action notifValue : localModelChat.getActions()) {
                    if (notifValue.getUserIds() != null && notifValue.getUserIds().contains(ApplicationFile.getInstance().getSession().getLoggedInUserId())) {
                        localModelChat.setAssignedToMe(true);
                        incomingModelChat.setAssignedToMe(true);
                        break;
                    }
                }
                localModelChat.setWorkFlowStatus("In Progress");
                incomingModelChat.setWorkFlowStatus("In Progress");

            } else {
                localModelChat.setWorkFlowStatus("Completed");
                incomingModelChat.setWorkFlowStatus("Completed");
            }

            // The "$task_status" entry of the answer map, when present, is copied as the task
            // status onto both chats.
            if (incomingFormAnswer.getAnswer() != null && incomingFormAnswer.getAnswer().get("$task_status") != null) {
                String taskStatus = (String) incomingFormAnswer.getAnswer().get("$task_status");
                if (ValidationUtils.isNotNull(taskStatus)) {
                    incomingModelChat.setTaskStatus(taskStatus);
                    localModelChat.setTaskStatus(taskStatus);
                }
            }
            UUID taskId = incomingFormAnswer.getTaskId();
            if (taskId != null) {

                localModelChat.setTaskId(taskId);
                modelFormAnswer.setTaskId(taskId);
                incomingModelChat.setTaskId(taskId);

            }
            // The payment status is copied to both chats even when it is null, unlike the guarded
            // copy onto the form answer above.
            localModelChat.setPaymentStatus(incomingFormAnswer.getPaymentStatus());
            incomingModelChat.setPaymentStatus(incomingFormAnswer.getPaymentStatus());

            incomingModelChat.setCurrentAssignees(incomingFormAnswer.getCurrentAssignees());
            // The same assignee list object goes to the incoming chat, the form answer and the
            // local chat. The loop below marks the chat assigned when the logged-in user's id is
            // in that list.
            ArrayList<UUID> uuids = incomingFormAnswer.getCurrentAssignees();
            modelFormAnswer.setCurrentAssignees(uuids);

            localModelChat.setCurrentAssignees(uuids);

            if (ValidationUtils.hasItems(uuids)) {
                for (int i = 0; i < uuids.size(); i++) {
                    if (uuids.get(i).equals(ApplicationFile.getInstance().getSession().getLoggedInUserId())) {
                        localModelChat.setAssignedToMe(true);
                        incomingModelChat.setAssignedToMe(true);
                        break;
                    }
                }
            }

            // The answer id is overwritten with the server's, so replaceChildAnswerId below
            // matches the parent's entry by the server answer id.
            modelFormAnswer.setAnswerId(incomingFormAnswer.getAnswerId());
            modelFormAnswer.setCreatedBy(incomingFormAnswer.getCreatedBy());
            modelFormAnswer.setDisableDelete(incomingFormAnswer.isDisableDelete());

        }
        // Each linked summary names an answer id that is also a chat id. Each matching chat is
        // flagged as linked and saved.
        if (modelFormAnswerSummary.getLinkedFormAnswerSummaries() != null) {

            Log.e("LinkedSummariesnotnull", "LinkedSummariesnotnull");
            for (ModelFormAnswerSummary summary : modelFormAnswerSummary.getLinkedFormAnswerSummaries()) {

                ModelChat modelChat = AppComponent.Companion.getInstance().getChatDao().getChat(summary.getAnswerId());
                if (modelChat != null) {
                    modelChat.setLinked(true);
                    AppComponent.Companion.getInstance().getChatDao().saveChat(modelChat, showAsNotification);
                }
            }
        }
        // When a local chat exists, the form answer takes the incoming answer map and is saved,
        // the local chat is saved, and the local chat is what the rest of the method passes on.
        // Otherwise the incoming answer and chat are saved as they are.
        if (localModelChat != null) {
            if (ValidationUtils.isNotNull(modelFormAnswer)) {
                modelFormAnswer.setAnswer((LinkedHashMap) incomingFormAnswer.getAnswer());
                AppComponent.Companion.getInstance().getFormAnswerDao().save(modelFormAnswer);
            }
            AppComponent.Companion.getInstance().getChatDao().saveChat(localModelChat, showAsNotification);
            incomingModelChat = localModelChat;
        } else {
            AppComponent.Companion.getInstance().getFormAnswerDao().save(incomingFormAnswer);
            AppComponent.Companion.getInstance().getChatDao().saveChat(incomingModelChat, showAsNotification);
        }

        if (ValidationUtils.isNotNull(modelFormAnswer)) {
            // The chat id is passed as the latest id and takes precedence over the answer id. The
            // parent's child entry therefore ends up holding the chat id.
            replaceChildAnswerId(modelFormAnswer, modelFormAnswer.getAnswerId(), incomingModelChat.getChatId());
        }
        // group may be null when the group is not stored locally; updateGroupLastMessage then does
        // nothing.
        updateGroupLastMessage(incomingModelChat, group);
        postChatEvent(incomingModelChat);
        ChatMessageHelper.updateBadgeCount(incomingModelChat);


    }

    /**
     * Finds the local copies for an incoming form chat and hands everything to
     * processFormResponse. If the hash parses as a UUID, the local chat and form answer are looked
     * up under it. Otherwise the local chat is looked up by the server chat id, and the answer by
     * that chat's id. Missing local copies fall back to the incoming objects. SQL and IO failures
     * are printed and swallowed.
     */
    public static void resolveAndProcessFormResponse(ModelChat incomingModelChat, ModelFormAnswer incomingFormAnswer, boolean showAsNotification) {

        if (ValidationUtils.isNotNull(incomingModelChat) && ValidationUtils.isNotEmptyList(incomingFormAnswer.getActionButtons())) {
            incomingModelChat.setActions(incomingFormAnswer.getActionButtons());
        }


        try {
            ModelChat localModelChat = null;
            ModelFormAnswer localModelFormAnswer = null;
            String incomingHash = incomingModelChat.getHash();
            UUID hashUUID;
            // Example: a hash of "abc" makes UUID.fromString throw. hashUUID is then null, and the
            // lookup goes by the server chat id.
            if (ValidationUtils.hasText(incomingHash)) {
                try {
                    hashUUID = UUID.fromString(incomingHash);
                } catch (IllegalArgumentException e) {
                    hashUUID = null;
                }
            } else {
                hashUUID = null;
            }
            if (hashUUID == null) {
                /* check if chat which is confirmed by @from does not exists at @to level */
                localModelChat = AppComponent.Companion.getInstance().getChatDao().getChat(incomingModelChat.getChatId());
                if (ValidationUtils.isNotNull(localModelChat)) {
                    localModelFormAnswer = AppComponent.Companion.getInstance().getFormAnswerDao().findByAnswerId(localModelChat.getChatId());
                }

            } else {
                /* check if chat which is confirmed by @from exists at @to level */
                localModelChat = AppComponent.Companion.getInstance().getChatDao().getChat(hashUUID);
                localModelFormAnswer = AppComponent.Companion.getInstance().getFormAnswerDao().findByAnswerId(hashUUID);

            }
            if (localModelChat != null) {
                localModelChat.setStatus("SENT");
            }
            if (incomingModelChat.getSenderPhone() != null) {
                String senderPhone = AppUtils.formatPhoneNumber(incomingModelChat.getSenderPhone());
                if (senderPhone != null) {
                    incomingModelChat.setSenderPhone(senderPhone);
                }
            }

            // With no local chat, both arguments to processFormResponse are the same object, so
            // its merge branch copies the chat into itself.
            if (localModelChat == null) {
                localModelChat = incomingModelChat;
            }
            if (localModelFormAnswer == null) {
                localModelFormAnswer = incomingFormAnswer;
            }
            // The incoming answer map replaces the local one before the merge.
            localModelFormAnswer.setAnswer((LinkedHashMap) incomingFormAnswer.getAnswer());

            // The incoming chat must have a group id, since toString is called on it.
            boolean isGroupJoined = ValidationUtils.isTrue(DataRepository.getInstance().isJoined(incomingModelChat.getGroupId().toString(),null));

            if (!isGroupJoined && ValidationUtils.isTrue(com.callevik.android.ui.chat.ChatUtils.isChatFromUser(incomingModelChat, ApplicationFile.getInstance().getSession().getLoggedInUserId()))) {
                incomingModelChat.setUnseen(true);
            }

            processFormResponse(incomingModelChat, localModelChat, localModelFormAnswer, incomingFormAnswer, showAsNotification);

        } catch (SQLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }


    }

    /**
     * Sends a chat with no tag.
     */
    public synchronized static void sendChat(ModelChat modelChat, boolean showAsNotification) {
        startSendChat(modelChat, showAsNotification, null);
    }

    /**
     * Prepares a chat and starts its send job. It computes a notification key and passes it to
     * CommentStore.markRead, marks queued media, fills media counts for FORM chats and shows the
     * local notification. SendChatJob starts last, so it sees every flag set here. The chat id and
     * type must be non-null, because both are dereferenced.
     */
    public synchronized static void startSendChat(ModelChat modelChat, boolean showAsNotification, String tag) {
        if (ValidationUtils.hasText(modelChat.getChatId().toString())) {
            // The key is the int value of the SHA-256 of the chat id string. A value of 0 is
            // skipped.
            int chatIdHash = AppUtils.sha256(modelChat.getChatId().toString()).intValue();
            if (chatIdHash != 0) {
                CommentStore.markRead(chatIdHash);
            }
        }


        /* Set external/media chats as queued */
        if (modelChat.isMediaTypeChat() && ValidationUtils.hasItems(modelChat.getMedia())
                && ValidationUtils.isNotNull(modelChat.getMedia()) && ValidationUtils.isNotNull(modelChat.getMedia().get(0))
                && ValidationUtils.isTrue(modelChat.getMedia().get(0).isExternalMedia())
                && (ValidationUtils.equalsValue(modelChat.getType(), "TEXT") || ValidationUtils.equalsValue(modelChat.getType(), "LINK"))) {
            // External media on TEXT or LINK chats is marked queued, and the chat status becomes
            // QUEUED.
            modelChat.getMedia().get(0).setQueued(true);
            modelChat.setStatus("QUEUED");
        }
        /* A media chat's own file waits for its upload as queued, not as one to download */
        if (modelChat.isMediaTypeChat() && ValidationUtils.hasItems(modelChat.getMedia()) && ValidationUtils.isNullOrEmpty(modelChat.getMedia().get(0).getUrl())) {
            modelChat.getMedia().get(0).setQueued(true);
        }
        if (modelChat.getType().equals("FORM")) {
            // The counts must be set before the notification below, which shows the chat with
            // them.
            updateMediaCounts(modelChat);
        }
        try {
            // Group chats and direct chats use different notification calls; the last argument is
            // false. A failure is printed so that the send job still starts.
            if (ValidationUtils.isNotNull(modelChat.getGroupId())) {
                CommentStore.showNotification(null, modelChat, false);
            } else {
                CommentStore.showChatNotification(null, modelChat, false);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        SendChatJob.startSendChatJob(modelChat, showAsNotification, tag);
    }

    /**
     * Logs a CHAT_SEND analytics event. The id starts as the logged-in user's id, but is replaced
     * by the chat id whenever the chat has one. A failure reading the user id is ignored, and the
     * name and email are still set.
     */
    public static void trackChatSendEvent(ModelChat modelChat, MasterPreferences session, ConfigurationManager configurationManager) {
        EventProperty.Builder builder = new EventProperty.Builder();

        try {
            builder.setId(session.getLoggedInUserId().toString());
        } catch (Exception e) {
        }
        builder.setName(session.getLoggedInUserName()).setEmail(session.getLoggedInUserEmail());

        if (ValidationUtils.isNotNull(modelChat)) {
            if (ValidationUtils.isNotNull(modelChat.getChatId())) {
                builder.setId(modelChat.getChatId().toString());
            }
            if (ValidationUtils.isNotNull(modelChat.getHash())) {
                builder.setHashId(modelChat.getHash());
            }
            if (ValidationUtils.isNotNull(modelChat.getFromUserId())) {
                builder.setFromUserId(modelChat.getFromUserId().toString());
            }
            if (ValidationUtils.isNotNull(modelChat.getToUserId())) {
                builder.setToUserId(modelChat.getToUserId().toString());
            }
            if (ValidationUtils.isNotNull(modelChat.getSenderName())) {
                builder.setFromUserName(modelChat.getSenderName());
            }
            if (ValidationUtils.isNotNull(modelChat.getGroupId())) {
                builder.setToGroupId(modelChat.getGroupId().toString());
            }
            if (ValidationUtils.isNotNull(modelChat.getType())) {
                builder.setType(modelChat.getType());
            }
            if (ValidationUtils.isNotNull(modelChat.getMode())) {
                builder.setMode(modelChat.getMode());
            }
        }
        HashMap<String, Object> eventProperty = builder.getProperties();
        configurationManager.logEvent(new AnalyticsEvent(Event.CHAT_SEND, eventProperty));
    }

    /**
     * Notify App UI about the new Chat.
     */
    private static void postChatEvent(ModelChat chat) {
        // Subscribers to the default EventBus receive the chat wrapped in a ChatHandle.
        EventBus.getDefault().post(new ChatHandle(chat));
    }

    /**
     * Updates the group or contact preview only when this chat is the first row returned by the
     * DAO query for its group or direct pair. The group branch sets the preview text and
     * timestamp, saves the group, and posts GroupMembership. The direct branch picks the other
     * party as the contact to update, sets only the preview text, updates the contact, and posts
     * ChatCarrierThird. A missing group or contact returns without changes.
     */
    public static void updateLastReceivedMessage(ModelChat modelChat) {
        ModelChat chatFirst = null;
        try {
            if (ValidationUtils.isNotNull(modelChat.getGroupId())) {
                chatFirst = AppComponent.Companion.getInstance().getChatDao().queryByGroupId(modelChat.getGroupId()).queryForFirst();
            } else if (ValidationUtils.isNotNull(modelChat.getFromUserId()) && ValidationUtils.isNotNull(modelChat.getToUserId())) {
                chatFirst = AppComponent.Companion.getInstance().getChatDao().queryDirectChats(modelChat.getToUserId(), modelChat.getFromUserId()).queryForFirst();
            }
            if (ValidationUtils.isNotNull(chatFirst) && ValidationUtils.isNotNull(chatFirst.getChatId()) && ValidationUtils.areEqual(chatFirst.getChatId(), modelChat.getChatId())) {
                if (ValidationUtils.isNotNull(modelChat.getGroupId())) {
                    ModelGroup modelGroup = AppComponent.Companion.getInstance().getGroupDao().queryGroup(modelChat.getGroupId()).queryForFirst();
                    if (ValidationUtils.isNull(modelGroup)) {
                        return;
                    }
                    if (ValidationUtils.isNotNull(modelGroup)) {
                        modelGroup.setLastReceivedMessage(ChatTextUtils.chatNotificationText(modelChat, modelGroup, getSenderDisplayName(modelChat.getFromUserId(), modelChat.getSenderPhone(), modelChat.getSenderName()), true));
                        modelGroup.setLatestMessageTimeStamp(modelChat.getLocalTimestamp());
                        AppComponent.Companion.getInstance().getGroupDao().getDao().createOrUpdate(modelGroup);
                        EventBus.getDefault().post(new GroupMembership(modelGroup));
                    }
                } else if (ValidationUtils.isNotNull(modelChat.getFromUserId()) && ValidationUtils.isNotNull(modelChat.getToUserId())) {
                    MasterPreferences session = ApplicationFile.getInstance().getSession();
                    ModelContact modelUser = null;
                    // If the logged-in user sent the chat, the contact to update is the recipient;
                    // otherwise it is the sender.
                    if (ValidationUtils.areEqual(modelChat.getFromUserId(), session.getLoggedInUserId())) {
                        modelUser = AppComponent.Companion.getInstance().getContactDao().findByUserId(modelChat.getToUserId());
                    } else {
                        modelUser = AppComponent.Companion.getInstance().getContactDao().findByUserId(modelChat.getFromUserId());
                    }
                    if (ValidationUtils.isNull(modelUser)) {
                        return;
                    }
                    if (ValidationUtils.isNotNull(modelUser)) {
                        modelUser.setLastReceivedMessage(ChatTextUtils.chatPreviewText(modelChat, modelUser));
                        AppComponent.Companion.getInstance().getContactDao().getDao().update(modelUser);
                        EventBus.getDefault().post(new ChatCarrierThird(modelChat));
                    }
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a notification only for unseen chats from others. Group chats and direct chats use
     * different CommentStore calls; a chat with no group and no user ids shows nothing.
     */
    private static void notifyUnseenChat(ModelChat modelChat) {
        try {
            if (modelChat.fromSelf()) {
                return;
            }
            if (ValidationUtils.isNotNull(modelChat.getGroupId())) {
                if (modelChat.isUnseen()) {
                    CommentStore.showNotification(null, modelChat, true);
                }
            } else if (ValidationUtils.isNotNull(modelChat.getFromUserId()) || ValidationUtils.isNotNull(modelChat.getToUserId())) {
                if (modelChat.isUnseen()) {
                    CommentStore.showChatNotification(null, modelChat, true);
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }


    /**
     * Fills the total and uploaded media counts for a FORM chat. The form answer is looked up by
     * the chat id, and the form by the answer's form id. Non-CRUD chats take the answer map from
     * their action value, which must be set; CRUD chats use the stored answer. Both counts come
     * from the schema's "properties" map. Example: 3 media fields with 1 uploaded logs "1 / 3".
     */
    private static void updateMediaCounts(ModelChat modelChat) {

        Map answerMap = null;
        ModelForm modelForm = null;
        ModelFormAnswer modelFormAnswer = AppComponent.Companion.getInstance().getFormAnswerDao().findByAnswerId(modelChat.getChatId());
        if (ValidationUtils.isNotNull(modelFormAnswer) && ValidationUtils.isNotNull(modelFormAnswer.getFormId())) {
            modelForm = AppComponent.Companion.getInstance().getFormDao().findById(modelFormAnswer.getFormId());

            if (!SendChatJob.isCRUDCall(modelChat)) {
                answerMap = modelChat.getActionValue().getAnswer();
            } else {
                answerMap = modelFormAnswer.getAnswer();
            }

        }
        // When the answer, the form, its schema or its properties are missing, the counts are left
        // unchanged.
        if (ValidationUtils.isNotNull(answerMap) && ValidationUtils.isNotNull(modelForm) && ValidationUtils.isNotNull(modelForm.getSchema()) && ValidationUtils.isNotNull(modelForm.getSchema().get("properties"))) {

            int mediaCount = modelFormAnswer.getMediaCountForFormAnswer(((HashMap) answerMap), (HashMap) modelForm.getSchema().get("properties"));
            modelChat.setTotalMediaCount(mediaCount);
            int uploadMediaCount = modelFormAnswer.uploadedMediaCount(((HashMap) answerMap), (HashMap) modelForm.getSchema().get("properties"));
            modelChat.setUploadedMediaCount(uploadMediaCount);
            Logger.debugWithTag("ASASASAS", uploadMediaCount + " / " + mediaCount);
        }
    }

    /**
     * Writes the group's preview text and timestamp only when the group has no last message yet,
     * then saves the group either way. The display name is computed before that check, even when
     * it ends up not being used.
     */
    public static void updateGroupLastMessage(ModelChat modelChat, ModelGroup modelGroup) {
        if (modelGroup != null && modelChat != null) {
            try {
                String displayName = getSenderDisplayName(modelChat.getFromUserId(), modelChat.getSenderPhone(), modelChat.getSenderName());
                if (ValidationUtils.isEmptyString(modelGroup.getLastReceivedMessage())) {

                    modelGroup.setLastReceivedMessage(ChatTextUtils.chatNotificationText(modelChat, modelGroup, displayName, true));
                    modelGroup.setLatestMessageTimeStamp(modelChat.getLocalTimestamp());
                }
                AppComponent.Companion.getInstance().getGroupDao().getDao().createOrUpdate(modelGroup);
            } catch (SQLException e) {
                e.printStackTrace();

            }
        }
    }


}
