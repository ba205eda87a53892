package com.callevik.android.models;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * A search over the submissions of a group: text, forms, statuses, priorities and field conditions.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE)
public class FormAnswerSearchPojo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String groupId;

    private String text;

    private ArrayList<String> formIds;

    private ArrayList<String> statuses;

    private ArrayList<String> priorities;

    private HashMap<String, SearchOperationPojo> searchQueries;

    public FormAnswerSearchPojo() {
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public ArrayList<String> getFormIds() {
        return formIds;
    }

    public void setFormIds(ArrayList<String> formIds) {
        this.formIds = formIds;
    }

    public ArrayList<String> getStatuses() {
        return statuses;
    }

    public void setStatuses(ArrayList<String> statuses) {
        this.statuses = statuses;
    }

    public ArrayList<String> getPriorities() {
        return priorities;
    }

    public void setPriorities(ArrayList<String> priorities) {
        this.priorities = priorities;
    }

    public HashMap<String, SearchOperationPojo> getSearchQueries() {
        return searchQueries;
    }

    public void setSearchQueries(HashMap<String, SearchOperationPojo> searchQueries) {
        this.searchQueries = searchQueries;
    }

}
