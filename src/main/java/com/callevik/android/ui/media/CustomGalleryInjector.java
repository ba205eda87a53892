/*
 * Hilt entry point that injects fields into a CustomGalleryActivity.
 */
package com.callevik.android.ui.media;

public interface CustomGalleryInjector {
  void inject(CustomGalleryActivity customGalleryActivity);
}
