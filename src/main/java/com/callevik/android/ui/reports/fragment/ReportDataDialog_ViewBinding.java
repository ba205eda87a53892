/*
 * Binds the 25 @BindView views of ReportDataDialog and clears them again. ButterKnife.bind, called
 * in onCreateDialog, finds this class by its name and runs the constructor, which looks each view
 * up by id in the inflated content view and assigns it straight to the dialog's package-private
 * field. unbind sets every one of those fields back to null and can run only once per binding.
 */
package com.callevik.android.ui.reports.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.callevik.policeERP.R;

import butterknife.internal.Utils;

public class ReportDataDialog_ViewBinding implements Unbinder {
  /**
   * The dialog being bound. It is set to null by unbind, which marks the binding as used up.
   */
  private ReportDataDialog target;

  /**
   * Every lookup is required: findRequiredViewAsType throws IllegalStateException when the id is
   * missing from source or the view is of another type. Binding is therefore all-or-nothing for a
   * layout that lacks one of these ids.
   */
  public ReportDataDialog_ViewBinding(ReportDataDialog target, View source) {
    this.target = target;

    // The quoted field description only feeds the exception message, naming the field whose view
    // could not be found.
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    target.reportContainerRecyclerView = Utils.findRequiredViewAsType(source, R.id.reportContainerRecyclerView, "field 'reportContainerRecyclerView'", RecyclerView.class);
    target.sortCountTextView = Utils.findRequiredViewAsType(source, R.id.sortCountTextView, "field 'sortCountTextView'", TextView.class);
    target.sortCountLayout = Utils.findRequiredViewAsType(source, R.id.sortCountLayout, "field 'sortCountLayout'", LinearLayout.class);
    target.sortImageView = Utils.findRequiredViewAsType(source, R.id.sortImageView, "field 'sortImageView'", ImageView.class);
    target.sortContainer = Utils.findRequiredViewAsType(source, R.id.sortContainer, "field 'sortContainer'", RelativeLayout.class);
    target.selectReportsImageView = Utils.findRequiredViewAsType(source, R.id.selectReportsImageView, "field 'selectReportsImageView'", ImageView.class);
    target.selectContainer = Utils.findRequiredViewAsType(source, R.id.selectContainer, "field 'selectContainer'", RelativeLayout.class);
    target.filterCountTextView = Utils.findRequiredViewAsType(source, R.id.filterCountTextView, "field 'filterCountTextView'", TextView.class);
    target.filterCountLayout = Utils.findRequiredViewAsType(source, R.id.filterCountLayout, "field 'filterCountLayout'", LinearLayout.class);
    target.filterImageView = Utils.findRequiredViewAsType(source, R.id.filterImageView, "field 'filterImageView'", ImageView.class);
    target.filterContainer = Utils.findRequiredViewAsType(source, R.id.filterContainer, "field 'filterContainer'", RelativeLayout.class);
    target.forwardImageView = Utils.findRequiredViewAsType(source, R.id.forwardImageView, "field 'forwardImageView'", ImageView.class);
    target.forwardContainer = Utils.findRequiredViewAsType(source, R.id.forwardContainer, "field 'forwardContainer'", RelativeLayout.class);
    target.bottomLayoutContainer = Utils.findRequiredViewAsType(source, R.id.bottomLayoutContainer, "field 'bottomLayoutContainer'", LinearLayout.class);
    target.reportContainer = Utils.findRequiredViewAsType(source, R.id.reportContainer, "field 'reportContainer'", RelativeLayout.class);
    target.layoutLastSync = Utils.findRequiredViewAsType(source, R.id.layoutLastSync, "field 'layoutLastSync'", LinearLayout.class);
    target.remoteFilterTextView = Utils.findRequiredViewAsType(source, R.id.remoteFilterTextView, "field 'remoteFilterTextView'", TextView.class);
    target.layoutViewForRemoteParameterMapping = Utils.findRequiredViewAsType(source, R.id.layoutViewForRemoteParameterMapping, "field 'layoutViewForRemoteParameterMapping'", LinearLayout.class);
    target.remoteApiParamContainer = Utils.findRequiredViewAsType(source, R.id.remoteApiParamContainer, "field 'remoteApiParamContainer'", LinearLayout.class);
    target.horizonalScrollViewInnerLayout = Utils.findRequiredViewAsType(source, R.id.horizonalScrollViewInnerLayout, "field 'horizonalScrollViewInnerLayout'", LinearLayout.class);
    target.horizonatalScollViewForLocalParameters = Utils.findRequiredViewAsType(source, R.id.horizonatalScollViewForLocalParameters, "field 'horizonatalScollViewForLocalParameters'", HorizontalScrollView.class);
    // The filterButton id is bound to the field named floatingActionButton, so layout ids and
    // field names do not always match here.
    target.floatingActionButton = Utils.findRequiredViewAsType(source, R.id.filterButton, "field 'floatingActionButton'", FloatingActionButton.class);
    target.remoteFilterCountTextView = Utils.findRequiredViewAsType(source, R.id.remoteFilterCountTextView, "field 'remoteFilterCountTextView'", TextView.class);
    target.closeButton = Utils.findRequiredViewAsType(source, R.id.button_close_dialog, "field 'closeButton'", Button.class);
  }

  /**
   * Clears the same 25 fields the constructor assigned, so the dialog no longer holds on to views
   * after unbinding.
   */
  @Override
  public void unbind() {
    ReportDataDialog target = this.target;
    // A second call on the same binding throws IllegalStateException instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields are nulled, so even if clearing were interrupted,
    // the binding would still count as used up.
    this.target = null;

    target.progressBar = null;
    target.reportContainerRecyclerView = null;
    target.sortCountTextView = null;
    target.sortCountLayout = null;
    target.sortImageView = null;
    target.sortContainer = null;
    target.selectReportsImageView = null;
    target.selectContainer = null;
    target.filterCountTextView = null;
    target.filterCountLayout = null;
    target.filterImageView = null;
    target.filterContainer = null;
    target.forwardImageView = null;
    target.forwardContainer = null;
    target.bottomLayoutContainer = null;
    target.reportContainer = null;
    target.layoutLastSync = null;
    target.remoteFilterTextView = null;
    target.layoutViewForRemoteParameterMapping = null;
    target.remoteApiParamContainer = null;
    target.horizonalScrollViewInnerLayout = null;
    target.horizonatalScollViewForLocalParameters = null;
    target.floatingActionButton = null;
    target.remoteFilterCountTextView = null;
    target.closeButton = null;
  }
}
