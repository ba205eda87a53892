/*
 * Carries everything one payment verification needs. When run, it shows a waiting dialog with the
 * prepared message and loader animation, then enqueues the verification call. The callback
 * receives this instance and the dialog, so it can dismiss the dialog and read the chat, form,
 * answer and payment id from these fields.
 */
package com.callevik.android.ui.chat;

import android.text.Spannable;

import app.api.ApiClient;
import app.formfields.CardConfigBuilder;

import com.callevik.android.Fragments.ConfirmBoxDialogFragment;
import com.callevik.android.models.ModelChat;
import com.callevik.android.models.ModelForm;
import com.callevik.android.models.ModelFormAnswer;
import com.callevik.android.ui.base.BaseActivity2;
import com.callevik.policeERP.R;

import retrofit2.Call;

class PaymentVerificationRunnable implements Runnable {

    final Spannable spannable;
    final BaseActivity2 activity;
    final Call call;
    final ModelChat chat;
    final ModelForm form;
    final ModelFormAnswer answer;
    final String paymentId;

    PaymentVerificationRunnable(final Spannable spannable,
                                final BaseActivity2 activity, Call call,
                                final ModelChat chat, final ModelForm form,
                                final ModelFormAnswer answer, String paymentId) {
        this.spannable = spannable;
        this.activity = activity;
        this.call = call;
        this.chat = chat;
        this.form = form;
        this.answer = answer;
        this.paymentId = paymentId;
    }

    @Override
    public void run() {
        // The dialog is created before the call is enqueued, so the callback always has it to
        // dismiss.
        final ConfirmBoxDialogFragment confirmBoxDialogFragment =
                ConfirmBoxDialogFragment.newInstance(new CardConfigBuilder()
                        .setSpannedText(spannable)
                        .setPaddingBottom(R.raw.loader_anim_new)
                        .setDividerVisible(false)
                        .setElevation(-1), activity.getSupportFragmentManager(), "");

        ApiClient.enqueueWithResultCallback(call, null, new PaymentVerificationCallback(PaymentVerificationRunnable.this, confirmBoxDialogFragment));

    }
}
