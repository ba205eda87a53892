/*
 * Connects EmailFormField to its layout. The constructor looks up edit_text_edit_mode as an
 * optional view, leaving the field null if it is absent. unbind clears that field and the target,
 * so a second unbind throws IllegalStateException.
 */
package com.callevik.android.ui.form.fields;

import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import butterknife.Unbinder;

import com.callevik.policeERP.R;
import butterknife.internal.Utils;

public class EmailFormField_ViewBinding implements Unbinder {
  private EmailFormField target;

  public EmailFormField_ViewBinding(EmailFormField target, View source) {
    this.target = target;

    target.mEditTextEditMode = Utils.findOptionalViewAsType(source, R.id.edit_text_edit_mode, "field 'mEditTextEditMode'", AppCompatEditText.class);
  }

  @Override
  public void unbind() {
    EmailFormField target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEditTextEditMode = null;
  }
}
