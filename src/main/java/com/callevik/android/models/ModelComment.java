package com.callevik.android.models;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import java.io.Serializable;
import java.util.UUID;

/**
 * A comment on a chat or on a feed post (entity type POST), with its sender, mention template, thread parent
 * and send state. Stored in the comment table.
 */
@DatabaseTable(tableName = "comment")
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE)
public class ModelComment extends BaseModel implements Serializable {

    private static final long serialVersionUID = 1L;

    public static final String ENTITY_TYPE_POST = "POST";

    @DatabaseField(id = true)
    private UUID commentId;

    @DatabaseField
    private UUID chatId;

    @DatabaseField
    private UUID groupId;

    @DatabaseField
    private UUID fromUserId;

    @DatabaseField
    private String fromPhone;

    @DatabaseField
    private String name;

    @DatabaseField
    private String commentText;

    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private NotificationChatTemplate formattedText;

    @DatabaseField
    private UUID parentId;

    @DatabaseField
    private String nodeId;

    @DatabaseField
    private String entityId;

    @DatabaseField
    private String entityType;

    @DatabaseField
    private String hash;

    @DatabaseField
    private Long localTimeStamp;

    @DatabaseField
    private Long serverTimeStamp;

    @DatabaseField
    private String status;

    /** Set by a comment's notification; one read from the server is seen. */
    @DatabaseField
    private Boolean unseen = false;

    @DatabaseField
    private boolean highlight;

    @DatabaseField
    private Boolean retry = Boolean.FALSE;

    @DatabaseField
    private Boolean possibleDuplicate;

    public ModelComment() {
    }

    public UUID getCommentId() {
        return commentId;
    }

    public void setCommentId(UUID commentId) {
        this.commentId = commentId;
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

    public void setGroupId(UUID groupId) {
        this.groupId = groupId;
    }

    public UUID getFromUserId() {
        return fromUserId;
    }

    public String getFromPhone() {
        return fromPhone;
    }

    public String getName() {
        return name;
    }

    public String getCommentText() {
        return commentText;
    }

    public NotificationChatTemplate getFormattedText() {
        return formattedText;
    }

    public UUID getParentId() {
        return parentId;
    }

    public String getNodeId() {
        return nodeId;
    }

    public String getEntityId() {
        return entityId;
    }

    public String getEntityType() {
        return entityType;
    }

    public String getHash() {
        return hash;
    }

    public Long getLocalTimeStamp() {
        return localTimeStamp;
    }

    public void setLocalTimeStamp(Long localTimeStamp) {
        this.localTimeStamp = localTimeStamp;
    }

    public Long getServerTimeStamp() {
        return serverTimeStamp;
    }

    public void setServerTimeStamp(Long serverTimeStamp) {
        this.serverTimeStamp = serverTimeStamp;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Boolean isUnseen() {
        return unseen;
    }

    public boolean isHighlight() {
        return highlight;
    }

    public void setHighlight(boolean highlight) {
        this.highlight = highlight;
    }

    public Boolean getPossibleDuplicate() {
        return possibleDuplicate;
    }

    public void setPossibleDuplicate(Boolean possibleDuplicate) {
        this.possibleDuplicate = possibleDuplicate;
    }

    public Boolean getRetry() {
        return retry;
    }

    public void setRetry(Boolean retry) {
        this.retry = retry;
    }

    public void setUnseen(Boolean unseen) {
        this.unseen = unseen;
    }

    /**
     * Stores a comment (insert or update by id). A comment without a local time takes the server's
     * time when it came from the server, else now. SQL errors are only printed.
     */
    public static void upsert(ModelComment comment, boolean moreToCome, boolean fromServer) {
        if (comment == null) {
            return;
        }
        if (comment.localTimeStamp == null) {
            comment.localTimeStamp = fromServer && comment.serverTimeStamp != null ? comment.serverTimeStamp : System.currentTimeMillis();
        }
        comment.createOrUpdateRow();
    }

    /** Stores a comment (insert or update by id) as it is, times untouched. */
    public static void upsertWithoutTimeStamp(ModelComment comment, boolean moreToCome) {
        if (comment != null) {
            comment.createOrUpdateRow();
        }
    }

    /** Removes a comment's row. */
    public static void delete(ModelComment comment) {
        if (comment != null) {
            comment.delete();
        }
    }

}
