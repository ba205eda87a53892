package com.callevik.android.ui.chat.gridview.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.callevik.android.widgets.EmptyRecyclerView;
import com.facebook.shimmer.ShimmerFrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.callevik.policeERP.R;

/**
 * Looks up the views of GroupGridViewFragment (Kotlin, @BindView) in the given root by id, as ButterKnife's
 * generated binding does; unbind clears them.
 */
public final class GroupGridViewFragment_ViewBinding implements Unbinder {
  private GroupGridViewFragment target;

  public GroupGridViewFragment_ViewBinding(final GroupGridViewFragment target, View source) {
    this.target = target;

    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.mainLayout, "field 'mainLayout'", LinearLayout.class);
    target.navigationNodeRecyclerView = Utils.findRequiredViewAsType(source, R.id.navigation_node_recycler_view, "field 'navigationNodeRecyclerView'", EmptyRecyclerView.class);
    target.shimmerFrameLayoutTopGridView = Utils.findRequiredViewAsType(source, R.id.shimmer_placeholder_top_grid_view, "field 'shimmerFrameLayoutTopGridView'", ShimmerFrameLayout.class);
    target.shimmerFrameLayoutTopBar = Utils.findRequiredViewAsType(source, R.id.shimmer_placeholder_top_bar, "field 'shimmerFrameLayoutTopBar'", ShimmerFrameLayout.class);
    target.shimmerFrameLayoutActionBar = Utils.findRequiredViewAsType(source, R.id.shimmer_placeholder_action_bar, "field 'shimmerFrameLayoutActionBar'", ShimmerFrameLayout.class);
    target.shimmerFrameLayoutBottomBar = Utils.findRequiredViewAsType(source, R.id.shimmer_placeholder_bottom_bar, "field 'shimmerFrameLayoutBottomBar'", ShimmerFrameLayout.class);
    target.shimmerFrameLayoutBottomGridView = Utils.findRequiredViewAsType(source, R.id.shimmer_placeholder_bottom_grid_view, "field 'shimmerFrameLayoutBottomGridView'", ShimmerFrameLayout.class);
    target.linearLayoutShimmerEffect = Utils.findRequiredViewAsType(source, R.id.linear_shimmer_effect, "field 'linearLayoutShimmerEffect'", LinearLayout.class);
    target.linearNoResource = Utils.findRequiredViewAsType(source, R.id.linear_no_resource, "field 'linearNoResource'", LinearLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressBar'", ProgressBar.class);
    target.parentLayout = Utils.findRequiredViewAsType(source, R.id.parentLayout, "field 'parentLayout'", RelativeLayout.class);
    target.constraintLayout = Utils.findRequiredViewAsType(source, R.id.constraint_layout, "field 'constraintLayout'", ConstraintLayout.class);
  }

  @Override
  public void unbind() {
    GroupGridViewFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainLayout = null;
    target.navigationNodeRecyclerView = null;
    target.shimmerFrameLayoutTopGridView = null;
    target.shimmerFrameLayoutTopBar = null;
    target.shimmerFrameLayoutActionBar = null;
    target.shimmerFrameLayoutBottomBar = null;
    target.shimmerFrameLayoutBottomGridView = null;
    target.linearLayoutShimmerEffect = null;
    target.linearNoResource = null;
    target.progressBar = null;
    target.parentLayout = null;
    target.constraintLayout = null;
  }
}
