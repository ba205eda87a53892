/*
 * Hilt entry point that injects fields into an ImageAnnotationActivity.
 */
package com.callevik.android.ui.media;

public interface ImageAnnotationInjector {
  void inject(ImageAnnotationActivity imageAnnotationActivity);
}
