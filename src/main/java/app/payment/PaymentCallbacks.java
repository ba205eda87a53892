package app.payment;

import android.content.Context;

import com.callevik.android.ui.base.BaseActivity2;

/**
 * Where a payment started from a screen reports back: the checkout, the progress messages and the
 * result dialog all run on that screen, so the screen itself is the payment's context.
 */
public class PaymentCallbacks {

    private PaymentCallbacks() {
    }

    public static Context forActivity(BaseActivity2 activity) {
        return activity;
    }
}
