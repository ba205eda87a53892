package com.callevik.android.models;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import java.io.Serializable;

/**
 * Sign-up of new users: the button that opens it and the schema of its form.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE)
public class SignUpConfig implements Serializable {

    private static final long serialVersionUID = 1L;

    private Action signUpButton;

    private ModelSchemaProperty signUpSchema;

    public SignUpConfig() {
    }

    public Action getSignUpButton() {
        return signUpButton;
    }

    public ModelSchemaProperty getSignUpSchema() {
        return signUpSchema;
    }

}
