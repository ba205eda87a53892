/*
 * Rebuilds each group's last-message preview and timestamp from data stored on the device. It only
 * handles groups that already have a non-empty preview. For each, it takes the latest chat, works
 * out a sender label and builds the preview text. For a chat that is not archived, a comment
 * linked to it can override the preview and timestamp. The group is then saved. A SQLException
 * while handling one group is printed, and the loop moves on to the next group.
 */
package com.callevik.android.Jobs;

import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.RetryConstraint;
import com.callevik.android.models.ModelChat;
import com.callevik.android.models.ModelComment;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.ModelGroupMember;

import di.AppComponent;

import java.sql.SQLException;
import java.util.List;

import validation.ValidationUtils;

import app.util.ChatMessageHelper;
import app.util.ChatTextUtils;

public class JobUpdateGroupsLastMessage extends SPJob {

    public JobUpdateGroupsLastMessage() {
        // Priority 2, network required, persisted across restarts.
        super(new Params(2).requireNetwork().persist());
    }

    @Override
    public void onAdded() {
        super.onAdded();

    }

    @Override
    protected void onCancel(int cancelReason, Throwable throwable) {
        super.onCancel(cancelReason, throwable);
    }


    @Override
    protected RetryConstraint shouldReRunOnThrowable(Throwable throwable, int runCount, int maxRunCount) {
        // Runs one to five back off exponentially from a 1 s base. Later runs wait a fixed 30 s,
        // up to 10 runs in all.
        if (runCount > 5) {
            RetryConstraint constraint = new RetryConstraint(true);
            constraint.setNewDelayInMs(30 * 1000L);
            return constraint;
        } else {
            return RetryConstraint.createExponentialBackoff(runCount, 1 * 1000);
        }
    }

    @Override
    protected int getRetryLimit() {
        return 10;
    }

    @Override
    public void onRun()  {

        List<ModelGroup> groupDetailsList = AppComponent.Companion.getInstance().getGroupDao().getAllGroups();
        if(ValidationUtils.isNotEmptyList(groupDetailsList)) {
            for (ModelGroup groupDetails : groupDetailsList) {
                // Groups with an empty stored preview are skipped entirely and keep whatever
                // values they have.
                if (ValidationUtils.isNotNull(groupDetails) && ValidationUtils.isNotEmpty(groupDetails.getLastReceivedMessage())) {
                    try {
                        ModelChat chat = AppComponent.Companion.getInstance().getChatDao().getLatestGroupChat(groupDetails.getGroupId());
                        if (ValidationUtils.isNotNull(chat)) {
                            // The label comes first from the display-name helper. If that is
                            // empty, the sender's group membership supplies a user name, and if
                            // there is no member, the label is an empty string.
                            String receiverPhone = ChatMessageHelper.getSenderDisplayName(chat.getFromUserId(), chat.getSenderPhone(), chat.getSenderName());
                            if (!ValidationUtils.isNotEmpty(receiverPhone)) {
                                ModelGroupMember groupMember = null;

                                groupMember = AppComponent.Companion.getInstance().getGroupMemberDao().getGroupMember(groupDetails.getGroupId(), chat.getFromUserId());


                                if (groupMember != null) {
                                    receiverPhone = groupMember.getUserName();
                                } else {
                                    receiverPhone = "";
                                }
                            }
                            // Preview and timestamp come from the latest chat. For an archived
                            // chat, the next branch sets the same text again and nothing else
                            // changes.
                            groupDetails.setLastReceivedMessage(ChatTextUtils.chatNotificationText(chat, groupDetails, receiverPhone, true));
                            groupDetails.setLatestMessageTimeStamp(chat.getLocalTimestamp());
                            if (chat.isArchived()) {
                                groupDetails.setLastReceivedMessage(ChatTextUtils.chatNotificationText(chat, groupDetails, receiverPhone, true));
                            } else {
                                // For a chat that is not archived, a comment linked by chat id
                                // takes over. The label is the comment's name if set; failing
                                // that, the label found above if non-empty; then the comment's
                                // phone; then empty.
                                ModelComment comment = AppComponent.Companion.getInstance().getCommentDao().getCommentByChatId(chat.getChatId());
                                if (ValidationUtils.isNotNull(comment)) {

                                    if (ValidationUtils.isNotEmpty(comment.getName())) {
                                        receiverPhone = comment.getName();
                                    }
                                    if (ValidationUtils.isEmpty(receiverPhone)) {
                                        if (ValidationUtils.isNotEmpty(comment.getFromPhone()))
                                            receiverPhone = comment.getFromPhone();
                                        else
                                            receiverPhone = "";
                                    }
                                    // The preview reads "<label> : Comment : <text>", with the
                                    // comment text passed through toSpanned, and the timestamp
                                    // switches to the comment's.
                                    groupDetails.setLastReceivedMessage(receiverPhone + " : Comment : " + ChatTextUtils.toSpanned(comment.getCommentText()));
                                    groupDetails.setLatestMessageTimeStamp(comment.getLocalTimeStamp());

                                }
                            }
                        }
                        // The group is saved even when no chat was found, which writes back its
                        // unchanged values.
                        AppComponent.Companion.getInstance().getGroupDao().getDao().createOrUpdate(groupDetails);
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

    }



}
