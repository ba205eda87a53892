/*
 * Turns Razorpay payment outcomes into calls on an activity that implements
 * PaymentResultListenerImpl and also extends BaseActivity2. showPaymentError posts a task that
 * runs 100 ms later, picks a title and message from the error code, and hands the built dialog to
 * ConfirmBoxDialogFragment. When that dialog's state handler completes it calls
 * onPaymentDialogConfirmed on the same listener. notifyPaymentSuccess forwards the payment ID
 * straight to onPaymentVerified with no delay. Exceptions inside the delayed task and inside
 * onPaymentVerified are logged rather than thrown back to the caller.
 */
package com.callevik.android.Interfaces;

import android.os.Handler;
import android.util.Log;

import app.callbacks.Callback;
import app.formfields.CardConfigBuilder;

import com.callevik.android.Fragments.ConfirmBoxDialogFragment;
import com.callevik.android.ui.base.ApplicationFile;
import com.callevik.android.ui.base.BaseActivity2;
import com.callevik.android.utils.DialogHelper;
import com.callevik.policeERP.R;

public final class PaymentResultHelper {

    /**
     * Shows an error dialog for a failed Razorpay payment.
     *
     * @param listener  the activity implementing PaymentResultListenerImpl
     * @param errorCode the error code of the failed payment
     * @param message   the error response of the failed payment
     */
    public static void showPaymentError(PaymentResultListenerImpl listener,
                                        int errorCode,
                                        String message) {
        // Shows the dialog after a short delay
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    CardConfigBuilder dialog;

                    // Codes 3, 2, 0 and 6 each get their own text; every other code, including
                    // negative ones, falls to the generic unknown-error message. Only code 3 uses
                    // the message argument, as a format argument of please_contact_your_admin.
                    if (errorCode == 3) {
                        // The cast requires the listener to be a BaseActivity2; otherwise a
                        // ClassCastException is thrown, caught below and logged, and no dialog
                        // appears.
                        dialog = DialogHelper.buildErrorDialog(
                                (BaseActivity2) listener,
                                "",
                                ApplicationFile.getInstance().getLocalizedContext().getString(R.string.failed_to_initiate_payment),
                                ApplicationFile.getInstance().getLocalizedContext().getString(R.string.please_contact_your_admin, message)
                        );
                    } else if (errorCode == 2) {
                        dialog = DialogHelper.buildErrorDialog(
                                (BaseActivity2) listener,
                                "",
                                ApplicationFile.getInstance().getLocalizedContext().getString(R.string.payment_failed),
                                ApplicationFile.getInstance().getLocalizedContext().getString(R.string.payment_failed_due_to_a_network_error_any_money_debited_will_be_refunded_back_to_your_account_in_5_to_6_business_days)
                        );
                    } else if (errorCode == 0) {
                        dialog = DialogHelper.buildErrorDialog(
                                (BaseActivity2) listener,
                                "",
                                ApplicationFile.getInstance().getLocalizedContext().getString(R.string.payment_was_cancelled),
                                ApplicationFile.getInstance().getLocalizedContext().getString(R.string.any_money_debited_will_be_refunded_back_to_your_account_in_5_to_6_business_days)
                        );
                    } else if (errorCode == 6) {
                        dialog = DialogHelper.buildErrorDialog(
                                (BaseActivity2) listener,
                                "",
                                ApplicationFile.getInstance().getLocalizedContext().getString(R.string.payment_failed),
                                ApplicationFile.getInstance().getLocalizedContext().getString(R.string.this_device_is_incompatible_for_this_process)
                        );
                    } else {
                        dialog = DialogHelper.buildErrorDialog(
                                (BaseActivity2) listener,
                                "",
                                ApplicationFile.getInstance().getLocalizedContext().getString(R.string.payment_failed),
                                ApplicationFile.getInstance().getLocalizedContext().getString(R.string.payment_failed_due_to_an_unknown_error)
                        );
                    }

                    // Notify the listener once the dialog callback fires
                    dialog.setStateHandler(new Callback() {
                        @Override
                        public void onComplete() {
                            listener.onPaymentDialogConfirmed();
                        }
                    });

                    // The activity's own fragment manager is passed, so the listener must still be
                    // attached to a live activity when the delayed task runs.
                    ConfirmBoxDialogFragment.newInstance(
                            dialog,
                            ((BaseActivity2) listener).getSupportFragmentManager(),
                            ""
                    );

                } catch (Exception e) {
                    Log.e("PaymentResultListener", "Exception in onPaymentError", e);
                }
            }
        }, 100);
    }

    /**
     * Notifies the listener that payment was successful.
     *
     * @param listener          the activity implementing PaymentResultListenerImpl
     * @param razorpayPaymentID the payment ID
     */
    public static void notifyPaymentSuccess(PaymentResultListenerImpl listener,
                                            String razorpayPaymentID) {
        try {
            // Runs synchronously on the caller's thread, unlike the delayed error path.
            listener.onPaymentVerified(razorpayPaymentID);
        } catch (Exception e) {
            Log.e("PaymentResultListener", "Exception in onPaymentSuccess", e);
        }
    }
}
