package com.callevik.android.Jackson;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The envelope of every backend answer: a status code (0 = success), a message and the payload,
 * which Jackson leaves as maps and lists for the caller to convert.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SPResult {

    private int status;

    private String message;

    private Object response;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Object getResponse() {
        return response;
    }

    public void setResponse(Object response) {
        this.response = response;
    }
}
