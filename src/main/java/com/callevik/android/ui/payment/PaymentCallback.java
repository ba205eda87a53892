package com.callevik.android.ui.payment;

/**
 * Entry point through which the PaymentTermsAndConditionActivity is injected.
 */
public interface PaymentCallback {

    void injectPaymentTermsAndConditionActivity(PaymentTermsAndConditionActivity paymentTermsAndConditionActivity);
}
