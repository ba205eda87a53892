/*
 * Assigns the presenter straight to AddDirectoryActivity's presenter field, which must be
 * reachable from this package.
 */
package com.callevik.android.mediaDirectory;

public final class PresenterInjector {
  public static void injectPresenter(AddDirectoryActivity instance,
      AddDirectoryPresenter<MediaDirectoryView> presenter) {
    instance.presenter = presenter;
  }
}
