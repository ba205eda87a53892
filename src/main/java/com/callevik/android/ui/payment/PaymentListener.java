package com.callevik.android.ui.payment;

/**
 * Entry point through which the PaymentActivity is injected.
 */
public interface PaymentListener {

    void injectPaymentActivity(PaymentActivity paymentActivity);
}
