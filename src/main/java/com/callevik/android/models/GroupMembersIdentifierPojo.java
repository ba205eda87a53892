package com.callevik.android.models;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import java.io.Serializable;
import java.util.Objects;

/**
 * A group member offered by a member field: id, name and phone.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE)
public class GroupMembersIdentifierPojo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String userId;

    private String name;

    private String phone;

    public GroupMembersIdentifierPojo() {
    }

    public String getName() {
        return name;
    }

    public GroupMembersIdentifierPojo(String userId, String name, String phone) {
        this.userId = userId;
        this.name = name;
        this.phone = phone;
    }

    /** The member's name, as the member pickers and the selected-members list show it. */
    @Override
    public String toString() {
        return name;
    }

    /** The same member when the user ids match, so a stored member matches the picker's option. */
    @Override
    public boolean equals(Object o) {
        return o instanceof GroupMembersIdentifierPojo && Objects.equals(userId, ((GroupMembersIdentifierPojo) o).userId);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(userId);
    }
}
