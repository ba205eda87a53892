/*
 * Finds the image and linear layout of an audio gallery cell by id and stores them in the holder.
 * unbind drops both references, and a second unbind throws IllegalStateException because the
 * target is already null.
 */
package com.callevik.android.ui.mediaGroupMember.gallery.viewHolder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.callevik.policeERP.R;

public class GalleryAudioViewHolder_ViewBinding implements Unbinder {
   private GalleryAudioViewHolder target;

   public GalleryAudioViewHolder_ViewBinding(GalleryAudioViewHolder target, View source) {
      this.target = target;
      // A missing id or a view of another type throws, with the quoted field name in the message.
      target.imageView = Utils.findRequiredViewAsType(source, R.id.image_view, "field 'imageView'", ImageView.class);
      target.linearLayout = Utils.findRequiredViewAsType(source, R.id.linear_layout_audio_view_holder, "field 'linearLayout'", LinearLayout.class);
   }

   @Override
   public void unbind() {
      GalleryAudioViewHolder target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      this.target = null;

      target.imageView = null;
      target.linearLayout = null;
   }
}
