package com.callevik.android.Jackson;

import com.callevik.android.models.ModelUser;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * The payload of a successful log-in or password set: the session token and the user (sent
 * under "user", as in the user-update notification). Passed to screens in a Bundle, hence
 * Serializable.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AddPasswordResult implements Serializable {

    private String token;

    @JsonProperty("user")
    private ModelUser modelUser;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public ModelUser getModelUser() {
        return modelUser;
    }

    public void setModelUser(ModelUser modelUser) {
        this.modelUser = modelUser;
    }
}
