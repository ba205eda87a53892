package com.callevik.android.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.UUID;

/**
 * A member of a group with the role (USER, ADMIN or SUPERADMIN) the member holds there. Stored
 * once per group and user: the row id joins the two ids.
 */
@DatabaseTable(tableName = "group_member")
@JsonIgnoreProperties(ignoreUnknown = true)
public class ModelGroupMember implements Serializable {

    private static final long serialVersionUID = 1L;

    @DatabaseField(id = true)
    private String id;

    @DatabaseField
    private UUID groupId;

    @DatabaseField
    private UUID userId;

    @DatabaseField
    private String userName;

    @DatabaseField
    private String userPhone;

    @DatabaseField
    private String role;

    @DatabaseField
    private String alias;

    public String getId() {
        return id;
    }

    /** Sets the row id from the group and user ids. */
    public void setId(UUID groupId, UUID userId) {
        this.id = groupId + "_" + userId;
    }

    public UUID getGroupId() {
        return groupId;
    }

    public void setGroupId(UUID groupId) {
        this.groupId = groupId;
        if (groupId != null && userId != null) {
            setId(groupId, userId);
        }
    }

    public UUID getUserId() {
        return userId;
    }

    public void setUserId(UUID userId) {
        this.userId = userId;
        if (groupId != null && userId != null) {
            setId(groupId, userId);
        }
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    /** The name shown for the member in the group: the alias when set, else the user name. */
    @JsonIgnore
    public String getGroupMemberName() {
        return alias != null && !alias.trim().isEmpty() ? alias : userName;
    }

    /** The member as a list of members (the app's pickers) shows it: by name. */
    @Override
    public String toString() {
        return String.valueOf(getGroupMemberName());
    }

    @JsonIgnore
    public boolean isUser() {
        return "USER".equals(role);
    }

    @JsonIgnore
    public boolean isAdmin() {
        return "ADMIN".equals(role);
    }

    @JsonIgnore
    public boolean isSuperAdmin() {
        return "SUPERADMIN".equals(role);
    }
}
