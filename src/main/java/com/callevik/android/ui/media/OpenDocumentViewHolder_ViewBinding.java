/*
 * Butter Knife binding for OpenDocumentViewHolder. The constructor stores the required ImageView
 * with id image_view_pdf in imageView, and the lookup throws if that view is absent. unbind()
 * clears the field and rejects a repeated call with IllegalStateException.
 */
package com.callevik.android.ui.media;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.callevik.policeERP.R;

public class OpenDocumentViewHolder_ViewBinding implements Unbinder {
  private OpenDocumentViewHolder target;

  public OpenDocumentViewHolder_ViewBinding(OpenDocumentViewHolder target, View source) {
    this.target = target;
    target.imageView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.image_view_pdf, "field 'imageView'", ImageView.class);
  }

  @Override
  public void unbind() {
    OpenDocumentViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
  }
}
