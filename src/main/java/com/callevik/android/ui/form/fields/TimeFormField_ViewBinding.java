package com.callevik.android.ui.form.fields;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.callevik.policeERP.R;
import butterknife.internal.Utils;

public class TimeFormField_ViewBinding implements Unbinder {
    private TimeFormField target;

    public TimeFormField_ViewBinding(TimeFormField target, View source) {
        this.target = target;
        target.mTextViewDate = Utils.findRequiredViewAsType(source, R.id.tab_form_date_field_text_view_date, "field 'mTextViewDate'", TextView.class);
        target.dateImageView = Utils.findRequiredViewAsType(source, R.id.tab_date_form_clock_im, "field 'dateImageView'", ImageView.class);
    }

    @Override
    public void unbind() {
        TimeFormField target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mTextViewDate = null;
        target.dateImageView = null;
    }
}
