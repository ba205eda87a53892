package com.callevik.android.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/** A ledger total between the user and one group or user (ids as the backend sends them). */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LedgerTotalEntry {

    private String groupId;

    private String userId;

    /** The sum of the member's ledger amounts in the group. */
    private Double total;

    public String getGroupId() {
        return groupId;
    }

    public String getUserId() {
        return userId;
    }

    public Double getTotal() {
        return total;
    }
}
