package com.callevik.android.ui.form;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.callevik.policeERP.R;
import com.facebook.shimmer.ShimmerFrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SubmitFormActivity_ViewBinding implements Unbinder {
  private SubmitFormActivity target;

  private View infoImageButtonView;

  public SubmitFormActivity_ViewBinding(SubmitFormActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SubmitFormActivity_ViewBinding(final SubmitFormActivity target, View source) {
    this.target = target;

    // These ids must stay in step with the @BindView and @OnClick annotations on the activity.
    target.actionButton1 = Utils.findRequiredViewAsType(source, R.id.action_button_1, "field 'actionButton1'", TextView.class);
    target.actionButton2 = Utils.findRequiredViewAsType(source, R.id.action_button_2, "field 'actionButton2'", TextView.class);
    target.actionButton3 = Utils.findRequiredViewAsType(source, R.id.action_button_3, "field 'actionButton3'", TextView.class);
    target.actionButton4 = Utils.findRequiredViewAsType(source, R.id.action_button_4, "field 'actionButton4'", TextView.class);
    target.actionButton5 = Utils.findRequiredViewAsType(source, R.id.action_button_5, "field 'actionButton5'", TextView.class);
    target.actionButton6 = Utils.findRequiredViewAsType(source, R.id.action_button_6, "field 'actionButton6'", TextView.class);
    target.actionButton7 = Utils.findRequiredViewAsType(source, R.id.action_button_7, "field 'actionButton7'", TextView.class);
    target.actionButtonHorizontalView = Utils.findRequiredViewAsType(source, R.id.action_button_horizontal_view, "field 'actionButtonHorizontalView'", HorizontalScrollView.class);
    target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.bottomLayout, "field 'bottomLayout'", ConstraintLayout.class);
    target.buttonSubmit = Utils.findRequiredViewAsType(source, R.id.button_submit_form, "field 'buttonSubmit'", Button.class);
    target.frameLayout = Utils.findRequiredViewAsType(source, R.id.frameLayout, "field 'frameLayout'", FrameLayout.class);
    View view = Utils.findRequiredView(source, R.id.info_image_button, "field 'infoImageButton' and method 'onInfoButtonClick'");
    target.infoImageButton = Utils.castView(view, R.id.info_image_button, "field 'infoImageButton'", ImageButton.class);
    infoImageButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onInfoButtonClick();
      }
    });
    target.linearLayoutShimmerEffect = Utils.findRequiredViewAsType(source, R.id.ll_shimmer_effect, "field 'linearLayoutShimmerEffect'", LinearLayout.class);
    target.linearLayoutSubmitForm = Utils.findRequiredViewAsType(source, R.id.l1_submit_form, "field 'linearLayoutSubmitForm'", ConstraintLayout.class);
    target.progressbar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressbar'", ProgressBar.class);
    target.predicatesProgressBar = Utils.findRequiredViewAsType(source, R.id.predicates_progress_bar, "field 'predicatesProgressBar'", ProgressBar.class);
    target.shimmerFrameLayoutActionBar = Utils.findRequiredViewAsType(source, R.id.shimmerForm, "field 'shimmerFrameLayoutActionBar'", ShimmerFrameLayout.class);
    target.shimmerFrameLayoutContainerMain = Utils.findRequiredViewAsType(source, R.id.shimmerForm2, "field 'shimmerFrameLayoutContainerMain'", ShimmerFrameLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    SubmitFormActivity target = this.target;
    // A second unbind throws, because the first clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.actionButton1 = null;
    target.actionButton2 = null;
    target.actionButton3 = null;
    target.actionButton4 = null;
    target.actionButton5 = null;
    target.actionButton6 = null;
    target.actionButton7 = null;
    target.actionButtonHorizontalView = null;
    target.bottomLayout = null;
    target.buttonSubmit = null;
    target.frameLayout = null;
    target.infoImageButton = null;
    target.linearLayoutShimmerEffect = null;
    target.linearLayoutSubmitForm = null;
    target.progressbar = null;
    target.predicatesProgressBar = null;
    target.shimmerFrameLayoutActionBar = null;
    target.shimmerFrameLayoutContainerMain = null;
    target.toolbar = null;

    infoImageButtonView.setOnClickListener(null);
    infoImageButtonView = null;
  }
}
