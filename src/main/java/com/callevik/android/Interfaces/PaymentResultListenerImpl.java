/*
 * Extends Razorpay's PaymentResultListener with two callbacks that PaymentResultHelper invokes:
 * onPaymentVerified after a success and onPaymentDialogConfirmed once the error dialog completes.
 */
package com.callevik.android.Interfaces;

import com.razorpay.PaymentResultListener;

public interface PaymentResultListenerImpl extends PaymentResultListener {

    @Override
    public void onPaymentError(int errorCode, String message);

    @Override
    public void onPaymentSuccess(String razorpayPaymentID);

    void onPaymentVerified(String paymentId);

        void onPaymentDialogConfirmed();
}
