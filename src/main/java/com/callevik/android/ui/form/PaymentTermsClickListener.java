/*
 * Click handler for the online pay button. It builds and shows the payment terms dialog, naming
 * the group and the amount. A link in the description opens the terms page, and confirming starts
 * the online payment through PayConfirmListener.
 */
package com.callevik.android.ui.form;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.callevik.policeERP.R;

import app.util.ChatTextUtils;

class PaymentTermsClickListener implements android.view.View.OnClickListener {
    final ActivityShowAnswer activity;
    /**
     * The same one-element holder that addPaymentField's text watcher updates, so the dialog and
     * the confirmation read the latest typed amount.
     */
    final String[] amountHolder;
    final String answerKey;

    PaymentTermsClickListener(ActivityShowAnswer activity, String[] amountHolder, String answerKey) {
        this.activity = activity;
        this.amountHolder = amountHolder;
        this.answerKey = answerKey;
    }

    public void onClick(View v) {
        LayoutInflater li = LayoutInflater.from(activity);
        // The dialog parts are stored on the activity, and each press replaces the previous ones.
        activity.termsView = li.inflate(R.layout.activity_payment_terms_and_condition, null);
        activity.termsDialogBuilder =
            new AlertDialog.Builder(activity);
        activity.termsDialogBuilder.setView(activity.termsView);
        TextView termConditionDescription =
            (TextView) activity.termsView.findViewById(R.id.activity_payment_terms_condition_description);
        TextView groupName =
            (TextView) activity.termsView.findViewById(R.id.activity_payment_terms_condition_tv_group_name);
        TextView amountTxt =
            (TextView) activity.termsView.findViewById(R.id.activity_payment_terms_condition_tv_amount);
        groupName.setText(activity.group.getLocalisedName());
        // The amount is read when the dialog opens, and a null holder shows "null" after the
        // currency symbol.
        amountTxt.setText(ChatTextUtils.currencySymbol() + amountHolder[0]);

        SpannableString ss = new SpannableString(activity.getString(R.string.terms_and_condition_tap_pay));
        ClickableSpan clickableSpan = new TermsLinkSpan(this);
        // Fixed offsets 42 to 47 (end exclusive) of the localized string become the link, so the
        // string resource must be at least 47 characters long or setSpan throws.
        ss.setSpan(clickableSpan, 42, 47, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        termConditionDescription.setText(ss);
        // LinkMovementMethod is needed for the clickable span to receive taps inside the TextView.
        termConditionDescription.setMovementMethod(LinkMovementMethod.getInstance());

        activity.termsDialogBuilder.setPositiveButton(R.string.pay, new PayConfirmListener(this));
        activity.termsDialog = activity.termsDialogBuilder.create();
        activity.termsDialog.show();
    }
}
