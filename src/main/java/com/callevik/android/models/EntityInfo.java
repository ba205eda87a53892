package com.callevik.android.models;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import java.io.Serializable;
import java.util.UUID;

/**
 * Who saw or opened an entity (chat, post ...): the user, the status (SEEN/OPENED) and when.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE)
public class EntityInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private UUID entityId;

    private String entityType;

    private UUID groupId;

    private String status;

    private Long timestamp;

    private UserIdentifier userIdentifier;

    private String userName;

    public EntityInfo() {
    }

    public void setEntityId(UUID entityId) {
        this.entityId = entityId;
    }

    public void setEntityType(String entityType) {
        this.entityType = entityType;
    }

    public void setGroupId(UUID groupId) {
        this.groupId = groupId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public UserIdentifier getUserIdentifier() {
        return userIdentifier;
    }

    public String getUserName() {
        return userName;
    }

    /** The user an entity status belongs to. */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class UserIdentifier implements Serializable {

        private static final long serialVersionUID = 1L;

        private UUID userId;

        private String name;

        public UUID getUserId() {
            return userId;
        }

        public String getName() {
            return name;
        }
    }

}
