/*
 * Binds the rating field's bar by id and clears it on unbind.
 */
package com.callevik.android.ui.form.fields;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.callevik.policeERP.R;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

public class RatingFormField_ViewBinding implements Unbinder {
  private RatingFormField target;

  public RatingFormField_ViewBinding(RatingFormField target, View source) {
    this.target = target;

    // The bar is required, so binding throws if R.id.ratingBar is missing or is not a
    // MaterialRatingBar.
    target.mMaterialRatingBar = Utils.findRequiredViewAsType(source, R.id.ratingBar, "field 'mMaterialRatingBar'", MaterialRatingBar.class);
  }

  @Override
  public void unbind() {
    RatingFormField target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMaterialRatingBar = null;
  }
}
