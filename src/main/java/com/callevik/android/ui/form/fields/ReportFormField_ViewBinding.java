/*
 * Binds the report field's title view by id and clears it on unbind.
 */
package com.callevik.android.ui.form.fields;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.callevik.policeERP.R;

public class ReportFormField_ViewBinding implements Unbinder {
  private ReportFormField target;

  public ReportFormField_ViewBinding(ReportFormField target, View source) {
    this.target = target;

    // The title view is optional, so it is null when the layout lacks it.
    target.reportTextView = Utils.findOptionalViewAsType(source, R.id.text_view_report, "field 'reportTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    ReportFormField target = this.target;
    // Unbinding twice throws, because target is cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.reportTextView = null;
  }
}
