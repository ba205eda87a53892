/*
 * Lists the callbacks the media directory screen exposes: it shows one or many directories, shows
 * and hides loading, removes a group member and updates a group. Toast support is inherited from
 * ToastPresenterView.
 */
package com.callevik.android.mediaDirectory;

import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.models.ModelMediaDirectory;
import com.callevik.android.ui.base.ToastPresenterView;

import java.util.List;

public abstract interface MediaDirectoryView extends ToastPresenterView
{
  public abstract void showMediaDirectory(ModelMediaDirectory mediaDirectory);

  public abstract void showLoading();

  public abstract void hideLoading();

  public abstract void showMediaDirectories(List<ModelMediaDirectory> mediaDirectories);

  public abstract void removeGroupMember(ModelGroupMember groupMember);

  public abstract void updateGroup(ModelGroup group, boolean flag);
}
