package com.callevik.android.ui.profile;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.facebook.shimmer.ShimmerFrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.callevik.policeERP.R;

/**
 * Connects ProfileActivity fields to the views of activity_profile by resource id, as ButterKnife's
 * generated binding does; unbind clears them.
 */
public class ProfileActivity_ViewBinding implements Unbinder {
  private ProfileActivity target;

  public ProfileActivity_ViewBinding(ProfileActivity target, View source) {
    this.target = target;

    target.shimmerFrameLayoutUserProfile = Utils.findRequiredViewAsType(source, R.id.shimmer_frame_layout_user_profile, "field 'shimmerFrameLayoutUserProfile'", ShimmerFrameLayout.class);
    target.shimmerFrameLayoutUserDetails = Utils.findRequiredViewAsType(source, R.id.shimmer_frame_layout_user_details, "field 'shimmerFrameLayoutUserDetails'", ShimmerFrameLayout.class);
    target.shimmerFrameLayoutActionBar = Utils.findRequiredViewAsType(source, R.id.shimmer_frame_layout_action_bar, "field 'shimmerFrameLayoutActionBar'", ShimmerFrameLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.backBtn = Utils.findRequiredViewAsType(source, R.id.back_btn, "field 'backBtn'", ImageView.class);
    target.resetPasswordLayout = Utils.findRequiredViewAsType(source, R.id.reset_password_layout, "field 'resetPasswordLayout'", ConstraintLayout.class);
    target.toolbarText = Utils.findRequiredViewAsType(source, R.id.toolbar_text, "field 'toolbarText'", TextView.class);
    target.linearLayoutShimmer = Utils.findRequiredViewAsType(source, R.id.linear_layout_shimmer, "field 'linearLayoutShimmer'", LinearLayout.class);
    target.linearLayoutUserProfile = Utils.findRequiredViewAsType(source, R.id.linear_layout_user_profile, "field 'linearLayoutUserProfile'", LinearLayout.class);
    target.userNameTextView = Utils.findRequiredViewAsType(source, R.id.user_name_text_view, "field 'userNameTextView'", TextView.class);
    target.emailTextView = Utils.findRequiredViewAsType(source, R.id.email_text_view, "field 'emailTextView'", TextView.class);
    target.rolesTextView = Utils.findRequiredViewAsType(source, R.id.roles_text_view, "field 'rolesTextView'", TextView.class);
    target.uniqueIdTextView = Utils.findRequiredViewAsType(source, R.id.unique_id_text_view, "field 'uniqueIdTextView'", TextView.class);
    target.phoneTextView = Utils.findRequiredViewAsType(source, R.id.phone_text_view, "field 'phoneTextView'", TextView.class);
    target.designationTextView = Utils.findRequiredViewAsType(source, R.id.designation_text_view, "field 'designationTextView'", TextView.class);
    target.applicationVersion = Utils.findRequiredViewAsType(source, R.id.application_version, "field 'applicationVersion'", TextView.class);
    target.poweredByText = Utils.findRequiredViewAsType(source, R.id.powered_by_text, "field 'poweredByText'", TextView.class);
    target.additionalDetailsTextView = Utils.findRequiredViewAsType(source, R.id.additional_details_text_view, "field 'additionalDetailsTextView'", TextView.class);
    target.refreshMenu = Utils.findRequiredViewAsType(source, R.id.refresh_menu, "field 'refreshMenu'", TextView.class);
    target.editDetails = Utils.findRequiredViewAsType(source, R.id.edit_details, "field 'editDetails'", TextView.class);
    target.viewRolesLayout = Utils.findRequiredViewAsType(source, R.id.view_roles_layout, "field 'viewRolesLayout'", ConstraintLayout.class);
    target.viewAdditionalDetailsLayout = Utils.findRequiredViewAsType(source, R.id.view_additional_details_layout, "field 'viewAdditionalDetailsLayout'", ConstraintLayout.class);
    target.progressBarRoles = Utils.findRequiredViewAsType(source, R.id.progress_bar_roles, "field 'progressBarRoles'", ProgressBar.class);
    target.progressBarAdditionalDetails = Utils.findRequiredViewAsType(source, R.id.progress_bar_additional_details, "field 'progressBarAdditionalDetails'", ProgressBar.class);
    target.imgViewLinearLayout = Utils.findRequiredViewAsType(source, R.id.img_view_linear_layout, "field 'imgViewLinearLayout'", LinearLayout.class);
    target.textView = Utils.findRequiredViewAsType(source, R.id.text_view, "field 'textView'", TextView.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.image_view, "field 'imageView'", ImageView.class);
    target.cameraActionsImage = Utils.findRequiredViewAsType(source, R.id.camera_actions_image, "field 'cameraActionsImage'", ImageView.class);
    target.profileImageLayout = Utils.findRequiredViewAsType(source, R.id.profile_image_layout, "field 'profileImageLayout'", ConstraintLayout.class);
    target.textViewVersion = Utils.findRequiredViewAsType(source, R.id.text_view_version, "field 'textViewVersion'", TextView.class);
    target.accountExpiryTextView = Utils.findRequiredViewAsType(source, R.id.account_expiry_text_view, "field 'accountExpiryTextView'", TextView.class);
    target.lastSyncedTextView = Utils.findRequiredViewAsType(source, R.id.last_synced_text_view, "field 'lastSyncedTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    ProfileActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.shimmerFrameLayoutUserProfile = null;
    target.shimmerFrameLayoutUserDetails = null;
    target.shimmerFrameLayoutActionBar = null;
    target.toolbar = null;
    target.backBtn = null;
    target.resetPasswordLayout = null;
    target.toolbarText = null;
    target.linearLayoutShimmer = null;
    target.linearLayoutUserProfile = null;
    target.userNameTextView = null;
    target.emailTextView = null;
    target.rolesTextView = null;
    target.uniqueIdTextView = null;
    target.phoneTextView = null;
    target.designationTextView = null;
    target.applicationVersion = null;
    target.poweredByText = null;
    target.additionalDetailsTextView = null;
    target.refreshMenu = null;
    target.editDetails = null;
    target.viewRolesLayout = null;
    target.viewAdditionalDetailsLayout = null;
    target.progressBarRoles = null;
    target.progressBarAdditionalDetails = null;
    target.imgViewLinearLayout = null;
    target.textView = null;
    target.imageView = null;
    target.cameraActionsImage = null;
    target.profileImageLayout = null;
    target.textViewVersion = null;
    target.accountExpiryTextView = null;
    target.lastSyncedTextView = null;
  }
}
