/*
 * Connects views in a CameraActivity layout to the activity's fields and later releases them. The
 * constructor looks up each of the eight views by id inside source and assigns it to the matching
 * field of target. unbind() drops its own reference first, then nulls every field it set, so the
 * activity no longer holds those views.
 */
package com.callevik.android.ui.camera;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.Group;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.callevik.policeERP.R;

public class CameraActivity_ViewBinding implements Unbinder {
  private CameraActivity target;

  public CameraActivity_ViewBinding(CameraActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from source or the view is not of the
    // given class, and the quoted field name appears in that error message. Fields assigned before
    // a failing lookup stay set.
    target.torchImageView = Utils.findRequiredViewAsType(source, R.id.torch_image_view, "field 'torchImageView'", AppCompatImageView.class);
    target.cameraCaptureButton = Utils.findRequiredViewAsType(source, R.id.camera_capture_button, "field 'cameraCaptureButton'", ImageView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    target.viewFinder = Utils.findRequiredViewAsType(source, R.id.viewFinder, "field 'viewFinder'", PreviewView.class);
    target.graphicOverlay = Utils.findRequiredViewAsType(source, R.id.graphic_overlay, "field 'graphicOverlay'", GraphicOverlay.class);
    target.faceItemGroup = Utils.findRequiredViewAsType(source, R.id.face_item_group, "field 'faceItemGroup'", Group.class);
    target.qrCodeTextView = Utils.findRequiredViewAsType(source, R.id.qr_code_text_view, "field 'qrCodeTextView'", AppCompatTextView.class);
    target.qrSurfaceImage = Utils.findRequiredViewAsType(source, R.id.qr_surface_image, "field 'qrSurfaceImage'", ImageView.class);
  }

  @Override
  public void unbind() {
    CameraActivity target = this.target;
    // A second call finds target already null and throws, so each binding object can be unbound at
    // most once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.torchImageView = null;
    target.cameraCaptureButton = null;
    target.progressBar = null;
    target.viewFinder = null;
    target.graphicOverlay = null;
    target.faceItemGroup = null;
    target.qrCodeTextView = null;
    target.qrSurfaceImage = null;
  }
}
