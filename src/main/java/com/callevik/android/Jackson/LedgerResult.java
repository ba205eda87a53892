package com.callevik.android.Jackson;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/** One ledger entry as the backend lists it (newest first; the timestamp pages the list). */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LedgerResult {

    private String entryId;

    private Double amount;

    private String creditorPhone;

    private long timestamp;

    public String getEntryId() {
        return entryId;
    }

    public Double getAmount() {
        return amount;
    }

    public String getCreditorPhone() {
        return creditorPhone;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
