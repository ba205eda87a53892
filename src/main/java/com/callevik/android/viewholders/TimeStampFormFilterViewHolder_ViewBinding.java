/*
 * ButterKnife binding that sets the holder's parent linear layout from the source view and clears
 * it when unbinding.
 */
package com.callevik.android.viewholders;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.callevik.policeERP.R;

public final class TimeStampFormFilterViewHolder_ViewBinding implements Unbinder {
  private TimeStampFormFilterViewHolder target;

  public TimeStampFormFilterViewHolder_ViewBinding(TimeStampFormFilterViewHolder target,
      View source) {
    this.target = target;

    target.parentLinearLayout = Utils.findRequiredViewAsType(source, R.id.parent_linear_layout, "field 'parentLinearLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    TimeStampFormFilterViewHolder target = this.target;
    // Unbinding works only once. A later call finds the target cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.parentLinearLayout = null;
  }
}
