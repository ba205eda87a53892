/*
 * Writes a presenter into GalleryInFullScreenActivity's package-visible presenter field from
 * outside the activity.
 */
package com.callevik.android.ui.media;

public final class GalleryPresenterInjector {
  public static void injectPresenter(GalleryInFullScreenActivity galleryInFullScreenActivity,
      GalleryInFullScreenPresenter<Object> galleryInFullScreenPresenter) {
    galleryInFullScreenActivity.presenter = galleryInFullScreenPresenter;
  }
}
