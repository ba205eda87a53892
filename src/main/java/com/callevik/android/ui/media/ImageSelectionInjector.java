/*
 * Hilt entry point that injects fields into an ImageSelectionActivity.
 */
package com.callevik.android.ui.media;

public interface ImageSelectionInjector {
  void inject(ImageSelectionActivity imageSelectionActivity);
}
