/*
 * Binds the discard-all TextView of DraftedFormsListActivity from a layout view and clears it on
 * unbind, following Butter Knife's Unbinder contract.
 */
package com.callevik.android.ui.form.drafts;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.callevik.policeERP.R;

public final class DraftedFormsListActivity_ViewBinding implements Unbinder {
  private DraftedFormsListActivity target;

  public DraftedFormsListActivity_ViewBinding(DraftedFormsListActivity target, View source) {
    this.target = target;

    // Throws if discard_all_text_view is missing from source or is not a TextView; the quoted
    // field name appears in that error.
    target.discardAllTextView = Utils.findRequiredViewAsType(source, R.id.discard_all_text_view, "field 'discardAllTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    DraftedFormsListActivity target = this.target;
    // target is nulled after the first unbind, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.discardAllTextView = null;
  }
}
