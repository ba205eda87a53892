package com.callevik.android.exceptions;

import com.callevik.android.Jackson.SPResult;

/**
 * An error answer of the backend: its message, with the parsed answer attached. Unchecked, as
 * callers throw it through Rx and job code that declares no exceptions.
 */
public class SPApiException extends RuntimeException {

    private SPResult response;

    public SPApiException(String message) {
        super(message);
    }

    public SPResult getResponse() {
        return response;
    }

    public void setResponse(SPResult response) {
        this.response = response;
    }
}
