/*
 * Makes onSourceSelected a no-op, so subclasses can ignore cancelled picks.
 */
package com.callevik.android.FilePickerUtils;

public abstract class SimpleResultCallback implements EasyImage.ResultCallback {
  @Override
  public void onSourceSelected(EasyImage.ImageSource source, int requestCode) {
    //no-op
  }
}
