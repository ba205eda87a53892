/*
 * Connects a MultiSelectCheckBoxViewHolder to its layout. The constructor finds each of the six
 * views by id in the source view and stores it in the matching holder field, and unbind later
 * drops those references.
 */
package com.callevik.android.viewholders;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.callevik.policeERP.R;

public class MultiSelectCheckBoxViewHolder_ViewBinding implements Unbinder {
  private MultiSelectCheckBoxViewHolder target;

  public MultiSelectCheckBoxViewHolder_ViewBinding(MultiSelectCheckBoxViewHolder target,
      View source) {
    this.target = target;

    // Each lookup casts to the given class. The quoted field name identifies the failing field
    // when a required view is absent.
    target.containerLayout = Utils.findRequiredViewAsType(source, R.id.containerLayout, "field 'containerLayout'", RelativeLayout.class);
    target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", TextView.class);
    target.textViewItem = Utils.findRequiredViewAsType(source, R.id.textViewItem, "field 'textViewItem'", TextView.class);
    target.initials = Utils.findRequiredViewAsType(source, R.id.initials, "field 'initials'", TextView.class);
    target.cover = Utils.findRequiredViewAsType(source, R.id.cover, "field 'cover'", RelativeLayout.class);
    target.checkBoxSelection = Utils.findRequiredViewAsType(source, R.id.checkBoxSelection, "field 'checkBoxSelection'", CheckBox.class);
  }

  @Override
  public void unbind() {
    MultiSelectCheckBoxViewHolder target = this.target;
    // target is cleared before the fields are nulled, so a second unbind throws instead of
    // silently repeating.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.containerLayout = null;
    target.header = null;
    target.textViewItem = null;
    target.initials = null;
    target.cover = null;
    target.checkBoxSelection = null;
  }
}
