// Stand-in for com.lamudi.phonefield.PhoneInputLayout (PhoneField library, not served): the country
// spinner and a phone EditText that shows the hint; see PhoneField.
package com.lamudi.phonefield;

import android.content.Context;
import android.util.AttributeSet;

public class PhoneInputLayout extends PhoneField {

    public PhoneInputLayout(Context context) {
        this(context, null);
    }

    public PhoneInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHint(int resId) {
        getEditText().setHint(resId);
    }
}
