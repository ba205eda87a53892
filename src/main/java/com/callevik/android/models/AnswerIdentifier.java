package com.callevik.android.models;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import java.io.Serializable;
import java.util.UUID;

/**
 * Points at a form answer: answer, group and form ids.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE)
public class AnswerIdentifier implements Serializable {

    private static final long serialVersionUID = 1L;

    private UUID formAnswerId;

    private UUID groupId;

    private UUID formId;

    public AnswerIdentifier() {
    }

    public UUID getFormAnswerId() {
        return formAnswerId;
    }

    public void setFormAnswerId(UUID formAnswerId) {
        this.formAnswerId = formAnswerId;
    }

    public UUID getFormId() {
        return formId;
    }

    public AnswerIdentifier(UUID formAnswerId, UUID groupId, UUID formId) {
        this.formAnswerId = formAnswerId;
        this.groupId = groupId;
        this.formId = formId;
    }

}
