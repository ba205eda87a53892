/*
 * Serializable request body grouping the answer, form, company and group UUIDs with an action
 * button and an action value; fields are filled through setters and read back unchanged.
 */
package com.callevik.android.models.payment;

import com.callevik.android.models.Action;
import com.callevik.android.models.ActionValue;

import java.io.Serializable;
import java.util.UUID;

public class PaymentRequestBody implements Serializable {
    private static final long serialVersionUID = 6021678302877655655L;
    private UUID answerId;
    private UUID formId;
    private UUID companyId;
    private UUID groupId;
    /**
     * Public field with no getter or setter, unlike the others, so it is read and written directly
     * and stays null unless assigned.
     */
    public Action actionButton;
    private ActionValue actionValue;


    public ActionValue getActionValue() {
        return actionValue;
    }

    public UUID getAnswerId() {
        return answerId;
    }

    public UUID getCompanyId() {
        return companyId;
    }

    public UUID getFormId() {
        return formId;
    }

    public UUID getGroupId() {
        return groupId;
    }

    public void setActionValue(ActionValue actionValue) {
        this.actionValue = actionValue;
    }

    public void setAnswerId(UUID answerId) {
        this.answerId = answerId;
    }

    public void setCompanyId(UUID companyId) {
        this.companyId = companyId;
    }

    public void setFormId(UUID formId) {
        this.formId = formId;
    }

    public void setGroupId(UUID groupId) {
        this.groupId = groupId;
    }
}
