// Stand-in for com.lamudi.phonefield.PhoneEditText (PhoneField library, not served): the country
// spinner and a plain phone EditText; see PhoneField.
package com.lamudi.phonefield;

import android.content.Context;
import android.util.AttributeSet;

public class PhoneEditText extends PhoneField {

    public PhoneEditText(Context context) {
        this(context, null);
    }

    public PhoneEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
