/*
 * Connects the three views of a NumberFormField to its fields by looking them up by id in a source
 * view, and later clears those fields.
 */
package com.callevik.android.ui.form.fields;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.callevik.policeERP.R;

import butterknife.internal.Utils;

public class NumberFormField_ViewBinding implements Unbinder {
  private NumberFormField target;

  /**
   * Each lookup requires the id to exist and the view to match the given class. The quoted field
   * name appears in the error when either check fails.
   */
  public NumberFormField_ViewBinding(NumberFormField target, View source) {
    this.target = target;

    target.mEditTextEditMode = Utils.findRequiredViewAsType(source, R.id.edit_text_edit_mode, "field 'mEditTextEditMode'", EditText.class);
    target.minusCounterIcon = Utils.findRequiredViewAsType(source, R.id.minus_counter_icon, "field 'minusCounterIcon'", ImageView.class);
    target.plusCounterIcon = Utils.findRequiredViewAsType(source, R.id.plus_counter_icon, "field 'plusCounterIcon'", ImageView.class);
  }

  /**
   * Releases the target and sets its three view fields to null. A second call throws because the
   * target is already cleared.
   */
  @Override
  public void unbind() {
    NumberFormField target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEditTextEditMode = null;
    target.minusCounterIcon = null;
    target.plusCounterIcon = null;
  }
}
