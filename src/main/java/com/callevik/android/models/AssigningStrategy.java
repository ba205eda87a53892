package com.callevik.android.models;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.UUID;

/**
 * How a task is assigned: assignee type, role, assignees and watchers, and whether they may decline.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE)
public class AssigningStrategy implements Serializable {

    private static final long serialVersionUID = 1L;

    private String assigneeType;

    private String role;

    private ArrayList<UUID> assignees;

    private ArrayList<String> watchers;

    private Boolean allowDecline;

    public AssigningStrategy() {
    }

    public String getAssigneeType() {
        return assigneeType;
    }

    public void setAssigneeType(String assigneeType) {
        this.assigneeType = assigneeType;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public ArrayList<UUID> getAssignees() {
        return assignees;
    }

    public void setAssignees(ArrayList<UUID> assignees) {
        this.assignees = assignees;
    }

    public ArrayList<String> getWatchers() {
        return watchers;
    }

    public void setWatchers(ArrayList<String> watchers) {
        this.watchers = watchers;
    }

    public Boolean getAllowDecline() {
        return allowDecline;
    }

    public void setAllowDecline(Boolean allowDecline) {
        this.allowDecline = allowDecline;
    }

}
