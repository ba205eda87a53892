package com.callevik.android.ui.payment;

/**
 * Entry point through which the PayActivity is injected.
 */
public interface PaymentActivityInjector {

    void injectPayActivity(PayActivity payActivity);
}
