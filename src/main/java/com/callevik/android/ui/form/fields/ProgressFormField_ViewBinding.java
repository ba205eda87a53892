/*
 * Binds ProgressFormField's four view fields from the inflated layout and clears them on unbind.
 * Every lookup is optional, so an absent id leaves its field null instead of throwing.
 */
package com.callevik.android.ui.form.fields;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.callevik.policeERP.R;
import com.warkiz.widget.IndicatorSeekBar;
import butterknife.internal.Utils;

public class ProgressFormField_ViewBinding implements Unbinder {
  private ProgressFormField target;

  public ProgressFormField_ViewBinding(ProgressFormField target, View source) {
    this.target = target;

    target.mTextViewMin = Utils.findOptionalViewAsType(source, R.id.text_view_min, "field 'mTextViewMin'", TextView.class);
    target.textInfo = Utils.findOptionalViewAsType(source, com.callevik.policeERP.R.id.text, "field 'textInfo'", TextView.class);
    target.mTextViewMax = Utils.findOptionalViewAsType(source, R.id.text_view_max, "field 'mTextViewMax'", TextView.class);
    target.seekBar = Utils.findOptionalViewAsType(source, R.id.seek_bar, "field 'seekBar'", IndicatorSeekBar.class);
  }

  @Override
  public void unbind() {
    ProgressFormField target = this.target;
    // Unbind runs once; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextViewMin = null;
    target.textInfo = null;
    target.mTextViewMax = null;
    target.seekBar = null;
  }
}
