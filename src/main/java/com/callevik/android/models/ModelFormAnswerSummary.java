package com.callevik.android.models;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.UUID;

/**
 * What a FORM chat's text holds: which answer of which form in which group, who made it, and the
 * first preview field with its value.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE)
public class ModelFormAnswerSummary implements Serializable {

    private static final long serialVersionUID = 1L;

    private UUID answerId;

    private UUID formId;

    private UUID groupId;

    private UUID createdBy;

    private String name;

    private String firstField;

    private String firstFieldType;

    private Object firstFieldValue;

    private Action action;

    private ArrayList<FormIdentifier> linkableFormDetails;

    private ArrayList<ModelFormAnswerSummary> linkedFormAnswerSummaries;

    public ModelFormAnswerSummary() {
    }

    public UUID getAnswerId() {
        return answerId;
    }

    public UUID getFormId() {
        return formId;
    }

    public UUID getGroupId() {
        return groupId;
    }

    public UUID getCreatedBy() {
        return createdBy;
    }

    public String getName() {
        return name;
    }

    public String getFirstField() {
        return firstField;
    }

    public String getFirstFieldType() {
        return firstFieldType;
    }

    public Object getFirstFieldValue() {
        return firstFieldValue;
    }

    public void setFirstFieldValue(Object firstFieldValue) {
        this.firstFieldValue = firstFieldValue;
    }

    public void setAction(Action action) {
        this.action = action;
    }

    public ArrayList<FormIdentifier> getLinkableFormDetails() {
        return linkableFormDetails;
    }

    public ArrayList<ModelFormAnswerSummary> getLinkedFormAnswerSummaries() {
        return linkedFormAnswerSummaries;
    }

    public ModelFormAnswerSummary(UUID formId, UUID answerId, UUID groupId) {
        this.formId = formId;
        this.answerId = answerId;
        this.groupId = groupId;
    }

    /** The summary of an answer of form, with the form's first preview field and its value. */
    public ModelFormAnswerSummary(ModelFormAnswer formAnswer, ModelForm form) {
        this.answerId = formAnswer.getAnswerId();
        this.formId = formAnswer.getFormId() != null ? formAnswer.getFormId() : form != null ? form.getFormId() : null;
        this.groupId = formAnswer.getGroupId() != null ? formAnswer.getGroupId() : form != null ? form.getGroupId() : null;
        this.createdBy = formAnswer.getCreatedBy();
        if (form != null) {
            this.name = form.getLocalisedName();
            if (form.getPreviewFieldList() != null && !form.getPreviewFieldList().isEmpty()) {
                com.callevik.android.FirstFieldObject first = form.getPreviewFieldList().get(0);
                this.firstField = first.getFirstFieldKey();
                this.firstFieldType = first.getFirstFieldDescription();
                this.firstFieldValue = formAnswer.getAnswerByKey(first.getFirstFieldKey());
            }
        }
    }

    @Override
    public String toString() {
        return "ModelFormAnswerSummary{answerId=" + answerId + ", formId=" + formId + ", groupId=" + groupId + ", name=" + name
                + ", firstField=" + firstField + ", firstFieldValue=" + firstFieldValue + "}";
    }

}
