/*
 * Connects CreatePostActivity's @BindView fields to the views inside a given root view, and later
 * clears them. The constructor looks up each id with findRequiredViewAsType, which throws an error
 * naming the field if the view is missing or of another type. It writes straight into the
 * package-visible fields, so those fields cannot be private. unbind() nulls the same fields so the
 * activity no longer holds the views. It can run only once: the target reference is cleared, and a
 * second call throws.
 */
package com.callevik.android.ui.createPost;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.callevik.policeERP.R;

public class CreatePostActivity_ViewBinding implements Unbinder {
   /**
    * Becomes null after unbind(); that null is how a repeated unbind is detected.
    */
   private CreatePostActivity target;

   public CreatePostActivity_ViewBinding(CreatePostActivity target, View source) {
      this.target = target;
      target.attachMediaRelativeLayout = Utils.findRequiredViewAsType(source, R.id.attach_media_relative_layout, "field 'attachMediaRelativeLayout'", RelativeLayout.class);
      target.captionEditText = Utils.findRequiredViewAsType(source, R.id.caption_edit_text, "field 'captionEditText'", EditText.class);
      target.attachedMediaImageView = Utils.findRequiredViewAsType(source, R.id.attached_media_image_view, "field 'attachedMediaImageView'", ImageView.class);
      target.createPostMaterialButton = Utils.findRequiredViewAsType(source, R.id.create_post_material_button, "field 'createPostMaterialButton'", Button.class);
      target.cancelPostMaterialButton = Utils.findRequiredViewAsType(source, R.id.cancel_post_material_button, "field 'cancelPostMaterialButton'", Button.class);
      target.createPostToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'createPostToolbar'", Toolbar.class);
      target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
      target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.nested_scroll_view, "field 'nestedScrollView'", NestedScrollView.class);
   }

   @Override
   public void unbind() {
      CreatePostActivity target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      this.target = null;

      target.attachMediaRelativeLayout = null;
      target.captionEditText = null;
      target.attachedMediaImageView = null;
      target.createPostMaterialButton = null;
      target.cancelPostMaterialButton = null;
      target.createPostToolbar = null;
      target.progressBar = null;
      target.nestedScrollView = null;
   }
}
