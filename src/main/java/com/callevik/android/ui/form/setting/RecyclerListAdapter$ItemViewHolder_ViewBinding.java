/*
 * Fills the icon and text fields of a RecyclerListAdapter row holder from its item view, and nulls
 * them on unbind. The first unbind clears the target, so a repeated unbind throws
 * IllegalStateException.
 */
package com.callevik.android.ui.form.setting;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.callevik.policeERP.R;
import butterknife.internal.Utils;

public class RecyclerListAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private RecyclerListAdapter.ItemViewHolder target;

  /**
   * Reached through ButterKnife.bind in the holder's constructor. A missing id or wrong view type
   * makes the lookup fail, with the quoted field name in the message.
   */
  public RecyclerListAdapter$ItemViewHolder_ViewBinding(RecyclerListAdapter.ItemViewHolder target,
      View source) {
    this.target = target;

    target.labelIconImageView = Utils.findRequiredViewAsType(source, R.id.label_icon_image_view, "field 'labelIconImageView'", ImageView.class);
    target.textView = Utils.findRequiredViewAsType(source, R.id.textview, "field 'textView'", TextView.class);
  }

  @Override
  public void unbind() {
    RecyclerListAdapter.ItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.labelIconImageView = null;
    target.textView = null;
  }
}
