package com.callevik.android.ui.main.assignee;

import com.callevik.android.models.ActionValue;
import com.callevik.android.models.AssigneePojo;
import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The body of FormApi.addWorkflowAssignees: the action taken on a form answer and the people it
 * is assigned to.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE)
public class AssigneesActionPojo implements Serializable {

    private static final long serialVersionUID = 1L;

    private ActionValue actionValue;

    private ArrayList<AssigneePojo> assignees;

    public AssigneesActionPojo() {
    }

    public void setActionValue(ActionValue actionValue) {
        this.actionValue = actionValue;
    }

    public void setAssignees(ArrayList<AssigneePojo> assignees) {
        this.assignees = assignees;
    }
}
