package com.callevik.android.models;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * A notification that group members changed: the members as they are now.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE)
public class ModelUpdateGroupMember implements Serializable {

    private static final long serialVersionUID = 1L;

    private ArrayList<ModelGroupMember> groupMembers;

    public ModelUpdateGroupMember() {
    }

    public ArrayList<ModelGroupMember> getGroupMembers() {
        return groupMembers;
    }

}
