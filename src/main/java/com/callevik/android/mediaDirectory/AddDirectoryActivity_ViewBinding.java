/*
 * ButterKnife binding for AddDirectoryActivity. The constructor looks up the eleven @BindView ids
 * in the source view and assigns each to the matching field, and unbind clears them again.
 * findRequiredViewAsType fails when an id is missing or its view has the wrong type, and its
 * message uses the field text given. The binding keeps the activity only until unbind, which may
 * run once.
 */
package com.callevik.android.mediaDirectory;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.callevik.android.widgets.EmptyRecyclerView;
import com.callevik.policeERP.R;

public class AddDirectoryActivity_ViewBinding implements Unbinder {

  private AddDirectoryActivity target;

  /**
   * Every lookup is required, so the source view must contain all eleven ids with the listed view
   * types, or construction fails.
   */
  public AddDirectoryActivity_ViewBinding(AddDirectoryActivity target, View source) {
    this.target = target;

    target.mediaDirectoryList = butterknife.internal.Utils
        .findRequiredViewAsType(source, R.id.mediaDirectoryList,
            "field 'mediaDirectoryList'", EmptyRecyclerView.class);
    target.progressBar = butterknife.internal.Utils
        .findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'",
            ProgressBar.class);
    target.toolbar = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'",
        Toolbar.class);
    target.emptyLayout = butterknife.internal.Utils
        .findRequiredViewAsType(source, R.id.empty_layout_media_fragment,
            "field 'emptyLayout'", LinearLayout.class);
    target.emptyButton = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.empty_button,
        "field 'emptyButton'", Button.class);
    target.addFolderFab = butterknife.internal.Utils
        .findRequiredViewAsType(source, R.id.add_folder_fab,
            "field 'addFolderFab'", FloatingActionButton.class);
    target.linearLayoutShimmerEffect = butterknife.internal.Utils
        .findRequiredViewAsType(source, R.id.linearLayoutShimmerEffect,
            "field 'linearLayoutShimmerEffect'", LinearLayout.class);
    target.chatScreenLayout = butterknife.internal.Utils
        .findRequiredViewAsType(source, R.id.chatScreenLayout,
            "field 'chatScreenLayout'", ConstraintLayout.class);
    target.shimmerFrameLayoutActionBar = butterknife.internal.Utils.findRequiredViewAsType(source,
        R.id.shimmer_view_container_action_bar,
        "field 'shimmerFrameLayoutActionBar'", ShimmerFrameLayout.class);
    target.shimmerFrameLayoutFolder1 = butterknife.internal.Utils
        .findRequiredViewAsType(source, R.id.shimmer_view_container_folder1,
            "field 'shimmerFrameLayoutFolder1'", ShimmerFrameLayout.class);
    target.shimmerFrameLayoutFolder2 = butterknife.internal.Utils
        .findRequiredViewAsType(source, R.id.shimmer_view_container_folder2,
            "field 'shimmerFrameLayoutFolder2'", ShimmerFrameLayout.class);
  }

  @Override
  public void unbind() {
    AddDirectoryActivity target = this.target;
    // A second unbind finds target already null and throws, so each binding must be unbound
    // exactly once.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Clearing target first means this binding no longer refers to the activity, even before the
    // fields are reset.
    this.target = null;

    // After this point the activity's bound view fields are null, so code touching them after
    // unbind fails with NullPointerException.
    target.mediaDirectoryList = null;
    target.progressBar = null;
    target.toolbar = null;
    target.emptyLayout = null;
    target.emptyButton = null;
    target.addFolderFab = null;
    target.linearLayoutShimmerEffect = null;
    target.chatScreenLayout = null;
    target.shimmerFrameLayoutActionBar = null;
    target.shimmerFrameLayoutFolder1 = null;
    target.shimmerFrameLayoutFolder2 = null;
  }
}
