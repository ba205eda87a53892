package com.callevik.android.models;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import java.io.Serializable;
import java.util.Date;
import java.util.UUID;

/**
 * A saved version of an answer taken for an action of a chat (a draft to continue), newest by updatedOn.
 */
@DatabaseTable(tableName = "form_answer_version")
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE)
public class ModelFormAnswerVersion implements Serializable {

    private static final long serialVersionUID = 1L;

    @DatabaseField(generatedId = true)
    private long id;

    @DatabaseField
    private UUID chatId;

    @DatabaseField
    private UUID hash;

    @DatabaseField
    private UUID formId;

    @DatabaseField
    private String action;

    @DatabaseField
    private Date createdOn;

    @DatabaseField
    private Date updatedOn;

    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private ModelChat modelChat;

    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private ModelFormAnswer modelFormAnswer;

    public ModelFormAnswerVersion() {
    }

    public void setChatId(UUID chatId) {
        this.chatId = chatId;
    }

    public void setHash(UUID hash) {
        this.hash = hash;
    }

    public void setFormId(UUID formId) {
        this.formId = formId;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setCreatedOn(Date createdOn) {
        this.createdOn = createdOn;
    }

    public Date getUpdatedOn() {
        return updatedOn;
    }

    public void setUpdatedOn(Date updatedOn) {
        this.updatedOn = updatedOn;
    }

    public ModelChat getModelChat() {
        return modelChat;
    }

    public void setModelChat(ModelChat modelChat) {
        this.modelChat = modelChat;
    }

    public ModelFormAnswer getModelFormAnswer() {
        return modelFormAnswer;
    }

    public void setModelFormAnswer(ModelFormAnswer modelFormAnswer) {
        this.modelFormAnswer = modelFormAnswer;
    }

}
