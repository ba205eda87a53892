/*
 * Connects BreadCrumbAdapterViewHolder's three view fields to the row views with ids crumb_text,
 * image_view and view_bar, and clears them again on unbind. Each lookup uses ButterKnife's
 * required-view helper, so a missing view or one of the wrong type fails during construction.
 */
package com.callevik.android.widgets.breadCrumb;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.callevik.policeERP.R;

import butterknife.internal.Utils;

public class BreadCrumbAdapterViewHolder_ViewBinding implements Unbinder {
  private BreadCrumbAdapterViewHolder target;

  public BreadCrumbAdapterViewHolder_ViewBinding(BreadCrumbAdapterViewHolder target, View source) {
    this.target = target;

    target.crumbsTitle = Utils.findRequiredViewAsType(source, R.id.crumb_text, "field 'crumbsTitle'", TextView.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.image_view, "field 'imageView'", ImageView.class);
    target.bar = Utils.findRequiredViewAsType(source, R.id.view_bar, "field 'bar'", Button.class);
  }

  @Override
  public void unbind() {
    BreadCrumbAdapterViewHolder target = this.target;
    // unbind may run only once; a second call throws because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.crumbsTitle = null;
    target.imageView = null;
    target.bar = null;
  }
}
