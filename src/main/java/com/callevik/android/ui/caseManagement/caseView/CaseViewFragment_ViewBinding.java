package com.callevik.android.ui.caseManagement.caseView;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.callevik.policeERP.R;

/**
 * The view binding of CaseViewFragment's @BindView fields, as ButterKnife generates it: each
 * lookup matches a view id in case_management_layout.
 */
public class CaseViewFragment_ViewBinding implements Unbinder {
  private CaseViewFragment target;

  public CaseViewFragment_ViewBinding(CaseViewFragment target, View source) {
    this.target = target;

    target.actionButtonHorizontalView = Utils.findRequiredViewAsType(source, R.id.horizontal_scrollview_action_button, "field 'actionButtonHorizontalView'", HorizontalScrollView.class);
    target.mFormSubmissionListContainer = Utils.findRequiredViewAsType(source, R.id.child_form_submissions_container, "field 'mFormSubmissionListContainer'", LinearLayout.class);
    target.actionButton1 = Utils.findRequiredViewAsType(source, R.id.text_action_button1, "field 'actionButton1'", TextView.class);
    target.actionButton2 = Utils.findRequiredViewAsType(source, R.id.text_action_button2, "field 'actionButton2'", TextView.class);
    target.actionButton3 = Utils.findRequiredViewAsType(source, R.id.text_action_button3, "field 'actionButton3'", TextView.class);
    target.actionButton4 = Utils.findRequiredViewAsType(source, R.id.text_action_button4, "field 'actionButton4'", TextView.class);
    target.actionButton5 = Utils.findRequiredViewAsType(source, R.id.text_action_button5, "field 'actionButton5'", TextView.class);
    target.actionButton6 = Utils.findRequiredViewAsType(source, R.id.text_action_button6, "field 'actionButton6'", TextView.class);
    target.actionButton7 = Utils.findRequiredViewAsType(source, R.id.text_action_button7, "field 'actionButton7'", TextView.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    target.progressbar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressbar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    CaseViewFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.actionButtonHorizontalView = null;
    target.mFormSubmissionListContainer = null;
    target.actionButton1 = null;
    target.actionButton2 = null;
    target.actionButton3 = null;
    target.actionButton4 = null;
    target.actionButton5 = null;
    target.actionButton6 = null;
    target.actionButton7 = null;
    target.mTabLayout = null;
    target.mViewPager = null;
    target.progressbar = null;
  }
}
