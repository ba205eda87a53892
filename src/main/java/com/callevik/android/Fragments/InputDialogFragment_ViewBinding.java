/*
 * Looks up the dialog's two buttons, hint label and input field in the inflated view and assigns
 * them to its package-private fields. A required view that is missing makes the lookup fail.
 * unbind clears the fields again.
 */
package com.callevik.android.Fragments;

import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;

import com.callevik.policeERP.R;

import butterknife.internal.Utils;

public class InputDialogFragment_ViewBinding implements Unbinder {
  private InputDialogFragment target;

  public InputDialogFragment_ViewBinding(InputDialogFragment target, android.view.View source) {
    this.target = target;

    target.okBtn = Utils.findRequiredViewAsType(source, R.id.okBtn, "field 'okBtn'", Button.class);
    target.cancelBtn = Utils.findRequiredViewAsType(source, R.id.cancelBtn, "field 'cancelBtn'", Button.class);
    target.textViewHint = Utils.findRequiredViewAsType(source, R.id.textViewHint, "field 'textViewHint'", TextView.class);
    target.editTextInputField = Utils.findRequiredViewAsType(source, R.id.editTextInputField, "field 'editTextInputField'", EditText.class);
  }

  @Override
  public void unbind() {
    InputDialogFragment target = this.target;
    // A second call throws, because the first call clears the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.okBtn = null;
    target.cancelBtn = null;
    target.textViewHint = null;
    target.editTextInputField = null;
  }
}
