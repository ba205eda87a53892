package app.actions;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.callevik.android.Jobs.SendCommentJob;
import com.callevik.android.models.ModelChat;
import com.callevik.android.models.ModelComment;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.models.SPNewsFeedModel;
import com.callevik.android.ui.base.ApplicationFile;
import com.callevik.android.ui.comments.CommentsFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import app.navigation.MasterPreferences;
import app.util.ChatTextUtils;
import configuration.ConfigurationManager;

/**
 * The send button of a comment box: the typed text becomes a comment on the chat (with its
 * mentions) or on the feed post, replying to the chosen comment if any. The comment is stored
 * at once and sent by a SendCommentJob; the box is then cleared.
 */
public class MessageSendClickListener implements View.OnClickListener {

    private final ModelChat chat;
    private final SPNewsFeedModel post;
    private final MasterPreferences session;
    private final CommentsFragment.SendListener listener;
    private final EditText editText;
    private final boolean isChatComment;
    private final List<ModelGroupMember> mentionedMembers;

    /**
     * Comments on a chat.
     */
    public MessageSendClickListener(Context context, ModelChat chat, MasterPreferences session, ConfigurationManager tracker,
                                    CommentsFragment.SendListener listener, EditText editText, boolean isChatComment,
                                    List<ModelGroupMember> mentionedMembers) {
        this.chat = chat;
        this.post = null;
        this.session = session;
        this.listener = listener;
        this.editText = editText;
        this.isChatComment = isChatComment;
        this.mentionedMembers = mentionedMembers;
    }

    /**
     * Comments on a feed post.
     */
    public MessageSendClickListener(Context context, MasterPreferences session, ConfigurationManager tracker,
                                    CommentsFragment.SendListener listener, EditText editText, boolean isChatComment,
                                    SPNewsFeedModel post) {
        this.chat = null;
        this.post = post;
        this.session = session;
        this.listener = listener;
        this.editText = editText;
        this.isChatComment = isChatComment;
        this.mentionedMembers = new ArrayList<>();
    }

    @Override
    public void onClick(View v) {
        String text = editText.getText().toString().trim();
        if (text.isEmpty()) {
            return;
        }
        listener.onSendStarted();

        UUID commentId = UUID.randomUUID();
        HashMap<String, Object> fields = new HashMap<>();
        fields.put("commentId", commentId);
        fields.put("hash", commentId.toString());
        fields.put("fromUserId", session.getLoggedInUserId());
        fields.put("fromPhone", session.getLoggedInUserPhone());
        fields.put("name", session.getLoggedInUserName());
        fields.put("commentText", text);
        fields.put("localTimeStamp", System.currentTimeMillis());
        fields.put("status", "PENDING");
        fields.put("unseen", Boolean.FALSE);
        ModelComment replyTo = listener.getReplyComment();
        if (replyTo != null) {
            fields.put("parentId", replyTo.getCommentId());
        }
        if (isChatComment && chat != null) {
            fields.put("chatId", chat.getChatId());
            fields.put("groupId", chat.getGroupId());
        } else if (post != null) {
            fields.put("entityId", post.getPostId());
            fields.put("nodeId", post.getNodeId());
            fields.put("entityType", ModelComment.ENTITY_TYPE_POST);
        }
        if (!mentionedMembers.isEmpty()) {
            fields.put("formattedText", ChatTextUtils.buildMentionTemplate(mentionedMembers, text));
        }
        ModelComment comment = ApplicationFile.getInstance().getObjectMapper().convertValue(fields, ModelComment.class);

        ModelComment.upsert(comment, false, false);
        ApplicationFile.getInstance().getJobQueue().addJobInBackground(new SendCommentJob(comment));

        editText.setText("");
        mentionedMembers.clear();
        listener.onSendCleared();
        listener.onSendCompleted();
    }
}
