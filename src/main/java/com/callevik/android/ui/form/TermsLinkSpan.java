/*
 * Clickable text span for the terms dialog. A tap opens the terms web page through an ACTION_VIEW
 * intent started from the owning activity, and the span is drawn with its default link style plus
 * an underline.
 */
package com.callevik.android.ui.form;

import android.content.Intent;
import android.net.Uri;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

class TermsLinkSpan extends ClickableSpan {
    final PaymentTermsClickListener clickListener;

    TermsLinkSpan(PaymentTermsClickListener listener) {
        super();
        clickListener = listener;
    }

    public void onClick(View widget) {
        Uri webpage = Uri.parse("https://company.example/a/terms");
        Intent webIntent = new Intent(Intent.ACTION_VIEW, webpage);
        clickListener.activity.startActivity(webIntent);
    }

    public void updateDrawState(TextPaint ds) {
        // The superclass call applies the standard link color before the underline is set.
        super.updateDrawState(ds);
        ds.setUnderlineText(true);
    }
}
