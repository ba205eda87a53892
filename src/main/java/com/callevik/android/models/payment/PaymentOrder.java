package com.callevik.android.models.payment;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/** The order the backend creates before checkout opens: what the checkout options are made of. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PaymentOrder {

    private String key;

    private String name;

    private String orderId;

    private String currency;

    private Long amount;

    private String description;

    private String prefillEmail;

    private String prefillContact;

    private Boolean retry;

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getCurrency() {
        return currency;
    }

    public Long getAmount() {
        return amount;
    }

    public String getDescription() {
        return description;
    }

    public String getPrefillEmail() {
        return prefillEmail;
    }

    public String getPrefillContact() {
        return prefillContact;
    }

    public Boolean getRetry() {
        return retry;
    }

    @Override
    public String toString() {
        return "PaymentOrder{key=" + key + ", name=" + name + ", orderId=" + orderId + ", currency=" + currency
                + ", amount=" + amount + ", description=" + description + ", prefillEmail=" + prefillEmail
                + ", prefillContact=" + prefillContact + ", retry=" + retry + "}";
    }
}
