/*
 * Shows the payment terms and conditions screen by inflating its layout on creation; other
 * behaviour comes from the base activity.
 */
package com.callevik.android.ui.payment;

import android.os.Bundle;

import com.callevik.policeERP.R;

public class PaymentTermsAndConditionActivity extends BaseTermsActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_terms_and_condition);
    }
}
