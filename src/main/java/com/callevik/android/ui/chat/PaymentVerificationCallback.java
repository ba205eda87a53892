/*
 * Handles the verification response for PaymentVerificationRunnable, reading the activity, chat,
 * form, answer and payment id from it. Each outcome first dismisses the waiting dialog. onError
 * shows a network-error dialog, and onSuccess shows a payment-failure dialog with the server's
 * message. onComplete processes the form response and then shows the payment result.
 */
package com.callevik.android.ui.chat;

import app.api.SocialCallback;

import com.callevik.android.Fragments.ConfirmBoxDialogFragment;
import com.callevik.android.Jackson.SPResult;
import com.callevik.android.Jobs.SendChatJob;
import com.callevik.android.ui.base.ApplicationFile;
import com.callevik.android.utils.DialogHelper;
import com.callevik.policeERP.R;

class PaymentVerificationCallback implements SocialCallback {

    final PaymentVerificationRunnable runnable;
    final ConfirmBoxDialogFragment dialogFragment;

    PaymentVerificationCallback( final PaymentVerificationRunnable runnable, ConfirmBoxDialogFragment dialogFragment ) {
        this.runnable = runnable;
        this.dialogFragment = dialogFragment;
    }

    @Override
    public void onError( Throwable throwable ) {
        dialogFragment.dismiss();

        // Both error dialogs are added to the activity's fragment manager under the tag "failure".
        ConfirmBoxDialogFragment.newInstance( DialogHelper.buildErrorDialog( runnable.activity, "",
                ApplicationFile.getInstance().getLocalizedContext().getString( R.string.network_error ),
                ApplicationFile.getInstance().getLocalizedContext().
                        getString( R.string.we_were_unable_to_fetch_any_response_from_server_please_check_your_internet_connection_and_retry ) ),
                runnable.activity.getSupportFragmentManager(), "failure" );
    }

    @Override
    public void onSuccess( SPResult spResult ) {
        dialogFragment.dismiss();

        // Failed
        ConfirmBoxDialogFragment.newInstance( DialogHelper.buildErrorDialog( runnable.activity, "",
                ApplicationFile.getInstance().getLocalizedContext().getString( R.string.payment_failure ),
                spResult.getMessage() ),
                runnable.activity.getSupportFragmentManager(), "failure" );
    }

    @Override
    public void onComplete( SPResult spResult ) {
        dialogFragment.dismiss();

        // Success
        try {
            // Processing comes before the result dialog, and an exception from either is only
            // logged, so the result is not shown if processing throws.
            SendChatJob.processFormResponse( runnable.chat, runnable.form, runnable.answer,
                    spResult );
            DialogHelper.showPaymentResult( runnable.activity, runnable.paymentId, runnable.answer );

        } catch ( Throwable throwable ) {
            throwable.printStackTrace();
        }
    }
}
