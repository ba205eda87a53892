/*
 * Connects GeoFenceFormField to its layout, assigning the map image, progress bar and details text
 * view. The lookups are optional, so any field whose id is missing from the inflated layout stays
 * null. unbind nulls all three fields and drops the target, so a second unbind throws
 * IllegalStateException.
 */
package com.callevik.android.ui.form.fields;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;

import com.callevik.policeERP.R;
import butterknife.internal.Utils;

public class GeoFenceFormField_ViewBinding implements Unbinder {
  private GeoFenceFormField target;

  public GeoFenceFormField_ViewBinding(GeoFenceFormField target, View source) {
    this.target = target;

    target.imageViewMap = Utils.findOptionalViewAsType(source, R.id.image_view_map, "field 'imageViewMap'", ImageView.class);
    target.progressBarMapImage = Utils.findOptionalViewAsType(source, R.id.progress_bar_map_image, "field 'progressBarMapImage'", ProgressBar.class);
    target.geoFenceDetailsTextView = Utils.findOptionalViewAsType(source, R.id.geoFenceDetails, "field 'geoFenceDetailsTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    GeoFenceFormField target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageViewMap = null;
    target.progressBarMapImage = null;
    target.geoFenceDetailsTextView = null;
  }
}
