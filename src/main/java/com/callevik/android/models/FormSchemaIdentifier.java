package com.callevik.android.models;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import java.io.Serializable;
import java.util.UUID;

/**
 * Points at a child form schema of a form.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE)
public class FormSchemaIdentifier implements Serializable {

    private static final long serialVersionUID = 1L;

    private UUID formId;

    private UUID formSchemaId;

    public FormSchemaIdentifier() {
    }

    public UUID getFormSchemaId() {
        return formSchemaId;
    }

    public FormSchemaIdentifier(UUID formId, UUID formSchemaId) {
        this.formId = formId;
        this.formSchemaId = formSchemaId;
    }

}
