/*
 * Binds the recurrence field's views, click handler and unit strings in one pass, and on unbind
 * undoes the view and listener bindings.
 */
package com.callevik.android.ui.form.fields;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.callevik.policeERP.R;

public class RecurrenceFormField_ViewBinding implements Unbinder {
  private RecurrenceFormField target;

  private View clickSource;

  public RecurrenceFormField_ViewBinding(final RecurrenceFormField target, View source) {
    this.target = target;

    // The duration and interval views are optional, so a layout without them leaves these fields
    // null instead of failing.
    target.recurrenceDurationTextView = Utils.findOptionalViewAsType(source, R.id.recurrenceDurationTextView, "field 'recurrenceDurationTextView'", TextView.class);
    target.recurrentIntervalEditText = Utils.findOptionalViewAsType(source, R.id.recurrentIntervalEditText, "field 'recurrentIntervalEditText'", TextView.class);
    // The container is required, and its view is kept as clickSource so that unbind can detach the
    // listener.
    View view = Utils.findRequiredView(source, R.id.recurrenceDurationContainer, "field 'recurrenceDurationContainer' and method 'repeatDurationOnClick'");
    target.recurrenceDurationContainer = Utils.castView(view, R.id.recurrenceDurationContainer, "field 'recurrenceDurationContainer'", RelativeLayout.class);
    clickSource = view;
    // DebouncingOnClickListener collapses rapid repeated taps into one call, so a quick double tap
    // opens one picker.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.repeatDurationOnClick(v);
      }
    });
    Context context = source.getContext();
    Resources res = context.getResources();
    // The unit strings are loaded from the source view's resources when binding runs.
    target.DAY = res.getString(R.string.day_caps);
    target.MINUTE = res.getString(R.string.minute_caps);
    target.WEEK = res.getString(R.string.week_caps);
    target.HOUR = res.getString(R.string.hour_caps);
    target.MONTH = res.getString(R.string.month_caps);
  }

  @Override
  public void unbind() {
    // Unbinding twice throws. The string fields keep their values; only the views and the click
    // listener are cleared.
    RecurrenceFormField target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recurrenceDurationTextView = null;
    target.recurrentIntervalEditText = null;
    target.recurrenceDurationContainer = null;

    clickSource.setOnClickListener(null);
    clickSource = null;
  }
}
