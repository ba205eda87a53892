package com.callevik.android.forwardMessage;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import java.io.Serializable;
import java.util.UUID;

/**
 * A contact or group picked as a recipient (entity type MODEL_CONTACT or MODEL_GROUP), with what the picker shows
 * of it and whether it may be removed.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE)
public class SelectedMember implements Serializable {

    private static final long serialVersionUID = 1L;

    private String entityId;

    private String entityName;

    private String entityType;

    private UUID companyId;

    private String designation;

    private String profilePictureUrl;

    private String role;

    private UUID userId;

    private String userName;

    private Boolean groupAdmin;

    private Boolean closeGroup;

    private Boolean cannotRemove = Boolean.FALSE;

    private boolean selected;

    public SelectedMember() {
    }

    public String getEntityId() {
        return entityId;
    }

    public String getEntityName() {
        return entityName;
    }

    public String getEntityType() {
        return entityType;
    }

    public UUID getCompanyId() {
        return companyId;
    }

    public void setCompanyId(UUID companyId) {
        this.companyId = companyId;
    }

    public String getDesignation() {
        return designation;
    }

    public void setDesignation(String designation) {
        this.designation = designation;
    }

    public String getProfilePictureUrl() {
        return profilePictureUrl;
    }

    public void setProfilePictureUrl(String profilePictureUrl) {
        this.profilePictureUrl = profilePictureUrl;
    }

    public String getRole() {
        return role;
    }

    public UUID getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public Boolean isGroupAdmin() {
        return groupAdmin;
    }

    public Boolean isCloseGroup() {
        return closeGroup;
    }

    public Boolean isCannotRemove() {
        return cannotRemove;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public SelectedMember(String entityId, String entityType, String entityName) {
        this.entityId = entityId;
        this.entityName = entityName;
        this.entityType = entityType;
    }

    public void setGroupAdmin(Boolean groupAdmin) {
        this.groupAdmin = groupAdmin;
    }

    public void setCloseGroup(Boolean closeGroup) {
        this.closeGroup = closeGroup;
    }

    public void setCannotRemove(Boolean cannotRemove) {
        this.cannotRemove = cannotRemove;
    }

}
