/*
 * Binds the views of a TaskTemplateParentFragment to its fields by resource id and wires two of
 * them to its click methods. Each lookup fails at once if its view is missing from the layout.
 * unbind clears those fields and listeners, and may be called only once.
 */
package com.callevik.android.ui.main.task;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.callevik.android.widgets.breadCrumb.BreadCrumbView;
import com.callevik.policeERP.R;

public class TaskTemplateParentFragment_ViewBinding implements Unbinder {
  private TaskTemplateParentFragment target;

  /**
   * The clickable views are kept here so unbind can remove their listeners after the fragment's
   * fields are nulled.
   */
  private View chooseFormBackgroundView;

  private View chooseTemplateButtonView;

  public TaskTemplateParentFragment_ViewBinding(final TaskTemplateParentFragment target,
      View source) {
    this.target = target;

    target.breadCrumbView = Utils.findRequiredViewAsType(source, R.id.breadCrumbView, "field 'breadCrumbView'", BreadCrumbView.class);
    target.chooseTemplateContainer = Utils.findRequiredViewAsType(source, R.id.chooseTemplateContainer, "field 'chooseTemplateContainer'", LinearLayout.class);
    target.templateContainer = Utils.findRequiredViewAsType(source, R.id.templateContainer, "field 'templateContainer'", LinearLayout.class);
    View view;
    // The background container both fills a field and forwards clicks to chooseNewTemplate.
    view = Utils.findRequiredView(source, R.id.chooseFormBackgroundContainer, "field 'chooseFormBackgroundContainer' and method 'chooseNewTemplate'");
    target.chooseFormBackgroundContainer = Utils.castView(view, R.id.chooseFormBackgroundContainer, "field 'chooseFormBackgroundContainer'", RelativeLayout.class);
    chooseFormBackgroundView = view;
    // The debouncing listener ignores taps that come too quickly after an accepted one, so a
    // double tap does not call the method twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseNewTemplate();
      }
    });
    // The button forwards debounced clicks to chooseTemplateOnClick.
    view = Utils.findRequiredView(source, R.id.chooseTemplateButton, "field 'chooseTemplateButton' and method 'chooseTemplateOnClick'");
    target.chooseTemplateButton = Utils.castView(view, R.id.chooseTemplateButton, "field 'chooseTemplateButton'", Button.class);
    chooseTemplateButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseTemplateOnClick();
      }
    });
    target.formNameTextView = Utils.findRequiredViewAsType(source, R.id.formNameTextView, "field 'formNameTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    TaskTemplateParentFragment target = this.target;
    // A cleared target marks that unbind already ran, so a second call throws.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }

    this.target = null;

    target.breadCrumbView = null;
    target.chooseTemplateContainer = null;
    target.templateContainer = null;
    target.chooseFormBackgroundContainer = null;
    target.chooseTemplateButton = null;
    target.formNameTextView = null;

    // Removing the listeners stops the views from keeping the fragment alive after the fields are
    // cleared.
    chooseFormBackgroundView.setOnClickListener(null);
    chooseFormBackgroundView = null;
    chooseTemplateButtonView.setOnClickListener(null);
    chooseTemplateButtonView = null;
  }
}
