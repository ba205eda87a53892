/*
 * Online payment screen that loads the gateway page in a WebView and follows its redirects to fill
 * a PaymentEntry. The launching intent supplies the form, page URL, portal name, entry and form
 * answer key. PaymentWebViewClient records gateway fields from redirect query parameters. On a
 * final or cancelled redirect it calls verifyPayment, which sends the entry to the server and then
 * finishes with a result code chosen from the entry's status. Pressing back cancels through the
 * same path.
 */
package com.callevik.android.ui.payment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.widget.Toolbar;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.callevik.android.Jackson.SPResult;
import com.callevik.android.models.ModelForm;
import com.callevik.android.models.PaymentEntry;
import com.callevik.android.ui.base.ApplicationFile;
import com.callevik.policeERP.R;

import java.io.IOException;

import app.util.ChatTextUtils;

import app.api.ApiClient;
import app.api.PaymentService;
import app.api.ResultCallback;

public class PaymentActivity extends BasePaymentActivity {

    // Launching Params
    String paymentPortalName;
    String paymentPortalMerchantId;
    private ModelForm modelForm;
    private String formAnswerKey;
    private boolean paymentSucceeded;
    private final String responseUrlMarker = "response?mihpayid";
    private final String axisResponseUrlMarker = "_axis_response.php?";
    private final String migsUrlMarker = "https://migs.mastercard.com.au/ssl?paymentId";
    private final String emptyMarker = "";
    private final String cancelledUrlMarker = "&cancelled=1";
    private final String formAnswerKeyName = "FORM_ANSWER_KEY";

    PaymentEntry paymentEntry = new PaymentEntry();

    /**
     * Parses the form and the entry from JSON strings and copies the form's group id into the
     * entry. A parse failure is only printed, leaving the fields after it unset.
     */
    private void readIntentExtras() {
        try {
            Bundle extras = getIntent().getExtras();

            ObjectMapper objectMapper = com.callevik.android.ui.base.ApplicationFile.getInstance().getObjectMapper();
            modelForm = objectMapper.readValue(extras.getString("modelForm"), ModelForm.class);
            paymentPortalMerchantId = extras.getString("bundlePaymentPortalMerchantId");
            paymentPortalName = extras.getString("bundlePaymentPortalName");
            paymentEntry = objectMapper.readValue(extras.getString("paymentEntry"), PaymentEntry.class);
            paymentEntry.setGroupId(modelForm.getGroupId());
            formAnswerKey = extras.getString(formAnswerKeyName);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void finishWithResult(int resultCode) {
        setResult(resultCode);
        finish();
    }

    /**
     * Puts the paid amount and the form answer key on the launching intent and returns it as the
     * result data.
     */
    private void finishWithAmount(int resultCode, Double amount) {
        Intent intent = getIntent();
        intent.putExtra("AMOUNT_PAID", amount);
        intent.putExtra(formAnswerKeyName, formAnswerKey);
        setResult(resultCode, intent);
        finish();
    }

    /**
     * Stamps the currency and sends the entry; the screen closes only after the server call
     * succeeds. The result comes from the local entry's status: SUCCESS gives 11 with the amount,
     * CANCELLED gives 13, and FAILED or anything else gives 12.
     */
    private void verifyPayment() {
        paymentEntry.setCurrency(ChatTextUtils.currencySymbol());
        ApiClient.enqueueWithSuccessOnly(ApiClient.getInstance().createService(PaymentService.class).updatePayment(paymentEntry),
                null,
                new ResultCallback() {
                    @Override
                    public void execute(SPResult result) {
                        String status = paymentEntry.getStatus();
                        switch (status) {
                            case "SUCCESS":
                                finishWithAmount(11, paymentEntry.getAmount());
                                break;
                            case "FAILED":
                                finishWithResult(12);
                                break;
                            case "CANCELLED":
                                finishWithResult(13);
                                break;
                            default:
                                finishWithResult(12);
                        }
                    }
                }
        );
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);

        readIntentExtras();

        Toolbar toolbar = findViewById(R.id.activity_payment_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.online_payment);

        WebView webView = findViewById(R.id.activity_payment_webview);
        // The merchant id extra is used as the page URL.
        webView.loadUrl("" + paymentPortalMerchantId);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        progressDialog.setMessage(getString(R.string.loading));
        progressDialog.show();
        webView.setWebViewClient(new PaymentWebViewClient());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed; the entry is marked cancelled and the screen waits for
        // verifyPayment to close it.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            paymentEntry.setStatus("CANCELLED");
            verifyPayment();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private class PaymentWebViewClient extends WebViewClient {

        /**
         * Hides the loading dialog shown in onCreate or by the redirect handler.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            // Callback on page load finishing
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }

        /**
         * Branches are checked in order, so a URL containing several markers takes only the first.
         * The axis response branch only stores data and sets paymentSucceeded. The later response
         * redirect turns that into SUCCESS, or FAILED if the axis redirect never came. Every URL,
         * matched or not, is then loaded in this same view.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Record the gateway's redirects into the payment entry before loading them
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }

            Uri parsedUri = Uri.parse(url);
            if (url.contains(responseUrlMarker)) {
                paymentEntry.setPg_txn_id(parsedUri.getQueryParameter("mihpayid"));
                if (paymentSucceeded) {
                    paymentEntry.setStatus("SUCCESS");
                } else {
                    paymentEntry.setStatus("FAILED");
                }
                verifyPayment();
            } else if (url.contains(migsUrlMarker)) {
                paymentEntry.setPgPaymentId(parsedUri.getQueryParameter("paymentId"));
            } else if (url.contains(axisResponseUrlMarker)) {
                paymentEntry.setOrderInfo(parsedUri.getQueryParameter("vpc_OrderInfo"));
                // vpc_Amount is divided by 100, so "150000" becomes 1500.0; a missing parameter
                // makes parseDouble throw.
                paymentEntry.setAmount(Double.parseDouble(parsedUri.getQueryParameter("vpc_Amount")) / 100);
                paymentEntry.setMessage(parsedUri.getQueryParameter("vpc_Message"));
                paymentSucceeded = true;
            } else if (url.contains(cancelledUrlMarker)) {
                paymentEntry.setStatus("CANCELLED");
                verifyPayment();
            }
            view.loadUrl(url);
            return true;
        }
    }
}
