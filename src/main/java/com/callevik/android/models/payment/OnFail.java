/*
 * Serializable settings block holding a status, a value, an action type and an auto-trigger flag,
 * exposed through plain getters and setters with no checks.
 */
package com.callevik.android.models.payment;

import java.io.Serializable;

public class OnFail implements Serializable
{

    private String status;
    private String value;
    private String actionType;
    /**
     * Boxed Boolean: left unset it is null, not false, so unboxing it in a condition throws unless
     * null is checked first.
     */
    private Boolean autoTrigger;
    private final static long serialVersionUID = -3181232793118401009L;


    public String getActionType() {
        return actionType;
    }

    public Boolean getAutoTrigger() {
        return autoTrigger;
    }

    public String getStatus() {
        return status;
    }

    public String getValue() {
        return value;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public void setAutoTrigger(Boolean autoTrigger) {
        this.autoTrigger = autoTrigger;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
