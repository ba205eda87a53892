/*
 * Binds LabelFormField to its inflated layout. The constructor finds the required label TextView
 * in the source view and stores it on the target, and unbind clears that reference. Calling unbind
 * a second time throws IllegalStateException.
 */
package com.callevik.android.ui.form.fields;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.callevik.policeERP.R;

import butterknife.internal.Utils;

public class LabelFormField_ViewBinding implements Unbinder {
    private LabelFormField target;

    public LabelFormField_ViewBinding(LabelFormField target, View source) {
        this.target = target;

        target.mTextViewLabel = Utils.findRequiredViewAsType(source, R.id.text_view_label, "field 'mTextViewLabel'", TextView.class);
    }

    @Override
    public void unbind() {
        LabelFormField target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTextViewLabel = null;
    }
}
