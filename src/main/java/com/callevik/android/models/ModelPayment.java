package com.callevik.android.models;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The JSON a payment chat holds in its text. Read, given the ledger entry, and written back
 * into the chat: properties not named here are kept as they came.
 */
public class ModelPayment {

    private String message;

    private Double ledgerAmount;

    private String ledgerEntryId;

    private final Map<String, Object> other = new LinkedHashMap<>();

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Double getLedgerAmount() {
        return ledgerAmount;
    }

    public void setLedgerAmount(Double ledgerAmount) {
        this.ledgerAmount = ledgerAmount;
    }

    public String getLedgerEntryId() {
        return ledgerEntryId;
    }

    public void setLedgerEntryId(String ledgerEntryId) {
        this.ledgerEntryId = ledgerEntryId;
    }

    @JsonAnyGetter
    public Map<String, Object> getOther() {
        return other;
    }

    @JsonAnySetter
    public void setOther(String name, Object value) {
        other.put(name, value);
    }
}
