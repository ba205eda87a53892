package com.callevik.android.enums;

/** The state of a payment entry, stored by name ("INITIALIZED", then "SUCCESS", "FAILED" or "CANCELLED"). */
public enum PaymentStatus {
    INITIALIZED,
    SUCCESS,
    FAILED,
    CANCELLED
}
