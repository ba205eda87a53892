/*
 * Finds the image and relative layout of a video gallery cell by id and stores them in the holder.
 * unbind drops both references and throws IllegalStateException if called a second time.
 */
package com.callevik.android.ui.mediaGroupMember.gallery.viewHolder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.callevik.policeERP.R;

public class GalleryVideoViewHolder_ViewBinding implements Unbinder {
   private GalleryVideoViewHolder target;

   public GalleryVideoViewHolder_ViewBinding(GalleryVideoViewHolder target, View source) {
      this.target = target;
      // Either lookup throws IllegalStateException, naming the quoted field, when the id is absent
      // or the view is not of the expected type.
      target.imageView = Utils.findRequiredViewAsType(source, R.id.image_view, "field 'imageView'", ImageView.class);
      target.relativeLayout = Utils.findRequiredViewAsType(source, R.id.relative_layout, "field 'relativeLayout'", RelativeLayout.class);
   }

   @Override
   public void unbind() {
      GalleryVideoViewHolder target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      this.target = null;

      target.imageView = null;
      target.relativeLayout = null;
   }
}
