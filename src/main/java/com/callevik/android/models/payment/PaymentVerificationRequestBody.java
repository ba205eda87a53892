/*
 * Serializable request body pairing four UUIDs for answer, form, group and company with a payment
 * id and an order id, each set and read through plain accessors.
 */
package com.callevik.android.models.payment;

import java.io.Serializable;
import java.util.UUID;

public class PaymentVerificationRequestBody implements Serializable {
    private static final long serialVersionUID = -8715072906178140628L;
    private UUID answerId;
    private UUID formId;
    private UUID groupId;
    private UUID companyId;
    /**
     * Payment and order ids are plain strings rather than UUIDs, so any format is accepted and no
     * parsing happens here.
     */
    private String paymentId;
    private String orderId;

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

    public String getOrderId() {
        return orderId;
    }

    public String getPaymentId() {
        return paymentId;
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

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPaymentId(String paymentId) {
        this.paymentId = paymentId;
    }
}
