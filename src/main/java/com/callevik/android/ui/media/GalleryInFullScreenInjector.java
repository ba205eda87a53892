/*
 * Hilt entry point that injects fields into a GalleryInFullScreenActivity.
 */
package com.callevik.android.ui.media;

public interface GalleryInFullScreenInjector {
  void inject(GalleryInFullScreenActivity galleryInFullScreenActivity);
}
