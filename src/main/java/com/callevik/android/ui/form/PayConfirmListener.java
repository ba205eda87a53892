/*
 * Positive-button handler of the payment terms dialog: it reads the amount currently in the shared
 * holder at click time and starts the activity's online payment for that answer key.
 */
package com.callevik.android.ui.form;

import android.content.DialogInterface;

class PayConfirmListener implements DialogInterface.OnClickListener {
    final PaymentTermsClickListener listener;

    PayConfirmListener(PaymentTermsClickListener listener) {
        this.listener = listener;
    }

    public void onClick(DialogInterface dialog, int which) {
        PaymentTermsClickListener theListener = listener;
        theListener.activity.startOnlinePayment(
            theListener.amountHolder[0], theListener.answerKey);
    }
}
