/*
 * Hilt entry point that injects fields into an ImageViewerActivity.
 */
package com.callevik.android.ui.media;

public interface ImageViewerInjector {
  void inject(ImageViewerActivity imageViewerActivity);
}
