/*
 * Butter Knife binding for OpenimageViewHolder. The constructor stores the required TouchImageView
 * with id image_view in imageView and throws if it is missing or has the wrong type. unbind()
 * clears it and throws on a second call.
 */
package com.callevik.android.ui.media;

import android.view.View;

import butterknife.Unbinder;

import com.callevik.android.widgets.TouchImageView;
import com.callevik.policeERP.R;

public class OpenimageViewHolder_ViewBinding implements Unbinder {
  private OpenimageViewHolder target;

  public OpenimageViewHolder_ViewBinding(OpenimageViewHolder target, View source) {
    this.target = target;
    target.imageView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.image_view, "field 'imageView'", TouchImageView.class);
  }

  @Override
  public void unbind() {
    OpenimageViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
  }
}
