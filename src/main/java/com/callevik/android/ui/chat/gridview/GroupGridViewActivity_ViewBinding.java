package com.callevik.android.ui.chat.gridview;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.callevik.policeERP.R;

/**
 * Looks up the views of GroupGridViewActivity (Kotlin, @BindView) in the given root by id, as ButterKnife's
 * generated binding does; unbind clears them.
 */
public final class GroupGridViewActivity_ViewBinding implements Unbinder {
  private GroupGridViewActivity target;

  private View viewRefreshButton;

  public GroupGridViewActivity_ViewBinding(final GroupGridViewActivity target, View source) {
    this.target = target;

    target.toolBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolBar'", Toolbar.class);
    target.backView = Utils.findRequiredViewAsType(source, R.id.backView, "field 'backView'", LinearLayout.class);
    target.actionBarConversationWithTxt = Utils.findRequiredViewAsType(source, R.id.action_bar_conservaion_with_txt, "field 'actionBarConversationWithTxt'", TextView.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", ImageView.class);
    target.profileImageView = Utils.findRequiredViewAsType(source, R.id.profile_image_view, "field 'profileImageView'", LinearLayout.class);
    target.txtView = Utils.findRequiredViewAsType(source, R.id.txtView, "field 'txtView'", TextView.class);
    View view = Utils.findRequiredView(source, R.id.refresh_button, "field 'refreshButton' and method 'fetchAllNotifications'");
    target.refreshButton = Utils.castView(view, R.id.refresh_button, "field 'refreshButton'", ImageButton.class);
    viewRefreshButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.fetchAllNotifications();
      }
    });
    target.backBtnImageView = Utils.findRequiredViewAsType(source, R.id.back_btn_img_view, "field 'backBtnImageView'", ImageView.class);
  }

  @Override
  public void unbind() {
    GroupGridViewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolBar = null;
    target.backView = null;
    target.actionBarConversationWithTxt = null;
    target.imageView = null;
    target.profileImageView = null;
    target.txtView = null;
    target.refreshButton = null;
    target.backBtnImageView = null;

    viewRefreshButton.setOnClickListener(null);
    viewRefreshButton = null;
  }
}
