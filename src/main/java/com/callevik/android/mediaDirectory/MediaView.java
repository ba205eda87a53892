/*
 * Lists the callbacks the media screen exposes: it shows a link preview with its link, shows a
 * media list and toggles loading, and inherits toasts.
 */
package com.callevik.android.mediaDirectory;

import com.callevik.android.models.LinkPreview;
import com.callevik.android.models.ModelMedia;
import com.callevik.android.ui.base.ToastPresenterView;

import java.util.List;

public abstract interface MediaView extends ToastPresenterView
{
  public abstract void showLinkPreview(LinkPreview linkPreview, String link);

  public abstract void showMedia(List<ModelMedia> mediaList);

  public abstract void showLoading();

  public abstract void hideLoading();
}
