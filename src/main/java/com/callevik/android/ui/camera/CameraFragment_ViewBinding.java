/*
 * Connects ten views found under source to fields of a CameraFragment and later releases them. It
 * binds the same views as the CameraActivity binding plus a back button and a flip-camera button.
 * The constructor resolves each id and assigns the result to target. unbind() nulls the same ten
 * fields, leaving the fragment without references to those views.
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

public final class CameraFragment_ViewBinding implements Unbinder {
  private CameraFragment target;

  public CameraFragment_ViewBinding(CameraFragment target, View source) {
    this.target = target;

    // Every lookup here throws during construction if its id is missing from source or the view
    // has the wrong type, so the layout must contain all ten ids, including back_button_toolbar
    // and flip_camera_button.
    target.backButton = Utils.findRequiredViewAsType(source, R.id.back_button_toolbar, "field 'backButton'", ImageView.class);
    target.torchImageView = Utils.findRequiredViewAsType(source, R.id.torch_image_view, "field 'torchImageView'", AppCompatImageView.class);
    target.cameraCaptureButton = Utils.findRequiredViewAsType(source, R.id.camera_capture_button, "field 'cameraCaptureButton'", ImageView.class);
    target.flipCameraButton = Utils.findRequiredViewAsType(source, R.id.flip_camera_button, "field 'flipCameraButton'", ImageView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    target.viewFinder = Utils.findRequiredViewAsType(source, R.id.viewFinder, "field 'viewFinder'", PreviewView.class);
    target.graphicOverlay = Utils.findRequiredViewAsType(source, R.id.graphic_overlay, "field 'graphicOverlay'", GraphicOverlay.class);
    target.faceItemGroup = Utils.findRequiredViewAsType(source, R.id.face_item_group, "field 'faceItemGroup'", Group.class);
    target.qrCodeTextView = Utils.findRequiredViewAsType(source, R.id.qr_code_text_view, "field 'qrCodeTextView'", AppCompatTextView.class);
    target.qrSurfaceImage = Utils.findRequiredViewAsType(source, R.id.qr_surface_image, "field 'qrSurfaceImage'", ImageView.class);
  }

  @Override
  public void unbind() {
    // Copying to a local and nulling this.target before the fields are cleared means a second
    // unbind() call throws IllegalStateException instead of clearing again.
    CameraFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backButton = null;
    target.torchImageView = null;
    target.cameraCaptureButton = null;
    target.flipCameraButton = null;
    target.progressBar = null;
    target.viewFinder = null;
    target.graphicOverlay = null;
    target.faceItemGroup = null;
    target.qrCodeTextView = null;
    target.qrSurfaceImage = null;
  }
}
