/*
 * Looks up the five views a document row's ViewHolder needs from its item view and stores them in
 * the holder's fields, then clears them again on unbind. ButterKnife.bind in the holder's
 * constructor finds this class by the holder's class name and runs the constructor here.
 */
package com.callevik.android.ui.mediaGroupMember.gallery.mediaCustomAdapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.callevik.policeERP.R;

public class DocumentCustomAdapter$ViewHolder_ViewBinding implements Unbinder {
   private DocumentCustomAdapter.ViewHolder target;

   /**
    * Each lookup fails with an IllegalStateException naming the quoted field if the id is missing
    * from the row layout or the view has another type, so the layout must contain all five views.
    */
   public DocumentCustomAdapter$ViewHolder_ViewBinding(DocumentCustomAdapter.ViewHolder target, View source) {
      this.target = target;
      target.titleAndInfoRelativeLayout = Utils.findRequiredViewAsType(source, R.id.title_info_relative_layout, "field 'titleAndInfoRelativeLayout'", RelativeLayout.class);
      target.imageView = Utils.findRequiredViewAsType(source, R.id.image_view, "field 'imageView'", ImageView.class);
      target.titleTextView = Utils.findRequiredViewAsType(source, R.id.title_text_view, "field 'titleTextView'", TextView.class);
      target.infoTextView = Utils.findRequiredViewAsType(source, R.id.info_text_view, "field 'infoTextView'", TextView.class);
      target.dateTextView = Utils.findRequiredViewAsType(source, R.id.date_text_view, "field 'dateTextView'", TextView.class);
   }

   @Override
   public void unbind() {
      DocumentCustomAdapter.ViewHolder target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      this.target = null;

      target.titleAndInfoRelativeLayout = null;
      target.imageView = null;
      target.titleTextView = null;
      target.infoTextView = null;
      target.dateTextView = null;
   }
}
