package com.callevik.android.models;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import java.io.Serializable;
import java.util.UUID;

/**
 * Someone a task is assigned to: user id, how they were picked (GROUP, COLLEAGUES, FRIENDS) and name.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE)
public class AssigneePojo implements Serializable {

    private static final long serialVersionUID = 1L;

    private UUID assignee;

    private String mode;

    private String name;

    public AssigneePojo() {
    }

    public UUID getAssignee() {
        return assignee;
    }

    public void setAssignee(UUID assignee) {
        this.assignee = assignee;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public void setName(String name) {
        this.name = name;
    }

    public AssigneePojo(UUID assignee, String mode, String name) {
        this.assignee = assignee;
        this.mode = mode;
        this.name = name;
    }

}
