/*
 * Fills SelectFormField's two bound view fields by id from a source view and clears them on
 * unbind; findRequiredViewAsType fails when a view is missing or has the wrong type.
 */
package com.callevik.android.ui.form.fields;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;
import butterknife.Unbinder;

import com.google.android.flexbox.FlexboxLayout;
import com.callevik.policeERP.R;

public class SelectFormField_ViewBinding implements Unbinder {
    private SelectFormField target;

    public SelectFormField_ViewBinding(SelectFormField target, View source) {
        this.target = target;

        target.pillsFlexLayout = Utils.findRequiredViewAsType(source, R.id.pills_flexLayout, "field 'pillsFlexLayout'", FlexboxLayout.class);
        target.mTextViewSelect = Utils.findRequiredViewAsType(source, R.id.select_form_textView, "field 'mTextViewSelect'", TextView.class);
    }

    @Override
    public void unbind() {
        SelectFormField target = this.target;
        // Unbinding works once; the target is cleared first, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.pillsFlexLayout = null;
        target.mTextViewSelect = null;
    }
}
