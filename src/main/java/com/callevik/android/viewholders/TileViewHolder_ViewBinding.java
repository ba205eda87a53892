/*
 * ButterKnife binding for TileViewHolder. The constructor looks up each required view by ID, casts
 * it to its declared type, and loads the two favorite labels from the source view's resources.
 * unbind clears the view fields once, and clearing a second time is an error.
 */
package com.callevik.android.viewholders;

import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.callevik.policeERP.R;

public class TileViewHolder_ViewBinding implements Unbinder {
  private TileViewHolder target;

  public TileViewHolder_ViewBinding(TileViewHolder target, View source) {
    this.target = target;

    // A view missing from the layout or of the wrong type makes this lookup fail, naming the field
    // in the message.
    target.tileTextView = Utils.findRequiredViewAsType(source, R.id.tileTextView, "field 'tileTextView'", TextView.class);
    target.arrowImageView = Utils.findRequiredViewAsType(source, R.id.arrow_image_view, "field 'arrowImageView'", ImageView.class);
    target.failedSubmissionsTextView = Utils.findRequiredViewAsType(source, R.id.failedSubmissionsTextView, "field 'failedSubmissionsTextView'", TextView.class);
    target.countTextView = Utils.findRequiredViewAsType(source, R.id.countTextView, "field 'countTextView'", TextView.class);
    target.parentCardView = Utils.findRequiredViewAsType(source, R.id.parentCardView, "field 'parentCardView'", ConstraintLayout.class);
    target.detailsLayout = Utils.findRequiredViewAsType(source, R.id.details_layout, "field 'detailsLayout'", LinearLayout.class);

    // Strings are resolved with the item view's context, so they follow that context's locale.
    Resources res = source.getContext().getResources();
    target.SET_FAV_NODE = res.getString(R.string.pin_to_favorites);
    target.REMOVE_FAV_NODE = res.getString(R.string.remove_from_favorites);
  }

  @Override
  public void unbind() {
    TileViewHolder target = this.target;
    // The target is cleared before the fields, so a second unbind throws. The favorite label
    // strings are not cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tileTextView = null;
    target.arrowImageView = null;
    target.failedSubmissionsTextView = null;
    target.countTextView = null;
    target.parentCardView = null;
    target.detailsLayout = null;
  }
}
