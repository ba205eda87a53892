/*
 * Connects a MultiSelectDefaultViewHolder to its layout by finding three views by id and storing
 * them in the holder's fields. unbind later drops these references.
 */
package com.callevik.android.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.callevik.policeERP.R;

public class MultiSelectDefaultViewHolder_ViewBinding implements Unbinder {
  private MultiSelectDefaultViewHolder target;

  public MultiSelectDefaultViewHolder_ViewBinding(MultiSelectDefaultViewHolder target,
      View source) {
    this.target = target;

    target.parentLayout = Utils.findRequiredViewAsType(source, R.id.parent_layout, "field 'parentLayout'", RelativeLayout.class);
    target.selectedFieldName = Utils.findRequiredViewAsType(source, R.id.selectedFieldName, "field 'selectedFieldName'", TextView.class);
    target.deleteItemImage = Utils.findRequiredViewAsType(source, R.id.deleteItemImage, "field 'deleteItemImage'", ImageView.class);
  }

  @Override
  public void unbind() {
    MultiSelectDefaultViewHolder target = this.target;
    // Nulling target first makes a repeated unbind fail with IllegalStateException, and the
    // holder's view fields are cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.parentLayout = null;
    target.selectedFieldName = null;
    target.deleteItemImage = null;
  }
}
