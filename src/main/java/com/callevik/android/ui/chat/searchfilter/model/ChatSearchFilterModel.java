/*
 * Holds a chat search filter made of message type names, group members and an optional from/to
 * timestamp range. A filter is built whole by one of the two constructors and is then only read;
 * isEmpty tells whether any criterion is set.
 */
package com.callevik.android.ui.chat.searchfilter.model;

import com.callevik.android.models.GroupMembersIdentifierPojo;

import java.io.Serializable;
import java.util.ArrayList;

import validation.ValidationUtils;

public class ChatSearchFilterModel implements Serializable {

    private final ArrayList<String> typeList;
    private final ArrayList<GroupMembersIdentifierPojo> groupMemberList;
    private final Long fromTimeStamp;
    private final Long toTimeStamp;

    public ChatSearchFilterModel() {
        typeList = new ArrayList<>();
        groupMemberList = new ArrayList<>();
        fromTimeStamp = null;
        toTimeStamp = null;
    }

    /**
     * Keeps the given lists as passed rather than copying them, so the caller and the getters
     * share the same list objects and later changes to them show through.
     */
    public ChatSearchFilterModel(ArrayList<String> typeList, ArrayList<GroupMembersIdentifierPojo> groupMemberList, Long fromTimeStamp, Long toTimeStamp) {
        this.typeList = typeList;
        this.groupMemberList = groupMemberList;
        this.fromTimeStamp = fromTimeStamp;
        this.toTimeStamp = toTimeStamp;
    }

    public Long getFormTimeStamp() {
        return fromTimeStamp;
    }

    public ArrayList<GroupMembersIdentifierPojo> getGroupMemberList() {
        return groupMemberList;
    }

    public Long getToTimeStamp() {
        return toTimeStamp;
    }

    public ArrayList<String> getTypeList() {
        return typeList;
    }

    /**
     * Counts as empty only when both lists are empty and both timestamps are null, as
     * ValidationUtils judges them; a filter from the no-argument constructor meets this.
     */
    public boolean isEmpty() {
        return ValidationUtils.isEmpty(typeList) && ValidationUtils.isEmpty(groupMemberList) && ValidationUtils.isNull(fromTimeStamp) && ValidationUtils.isNull(toTimeStamp);
    }
}
