package com.callevik.android.enums;

/** The payment state of a chat or form answer, stored by name. */
public enum PaymentStates {
    PENDING
}
