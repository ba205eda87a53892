/*
 * Contract each gallery page uses to refresh the gallery, reach the presenter, and report
 * ExoPlayer views attaching or detaching.
 */
package com.callevik.android.ui.media;

import com.google.android.exoplayer2.ui.PlayerView;

public interface GalleryFullScreenCallback {

  void refreshGallery();

  GalleryInFullScreenPresenter getPresenter();

  void onPlayerAttached(PlayerView playerView);

  void onPlayerDetached(PlayerView playerView);

  boolean isPlayerActive();
}
