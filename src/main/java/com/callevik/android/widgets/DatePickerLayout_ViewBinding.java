package com.callevik.android.widgets;

import android.view.View;
import android.widget.TextView;
import com.google.android.flexbox.FlexboxLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.callevik.policeERP.R;

/**
 * Looks up the views of DatePickerLayout (Kotlin, @BindView) in the given root by id, as ButterKnife's
 * generated binding does; unbind clears them.
 */
public final class DatePickerLayout_ViewBinding implements Unbinder {
  private DatePickerLayout target;

  public DatePickerLayout_ViewBinding(final DatePickerLayout target, View source) {
    this.target = target;

    target.dateFlexLayout = Utils.findRequiredViewAsType(source, R.id.date_flex_layout, "field 'dateFlexLayout'", FlexboxLayout.class);
    target.selectDatePicker = Utils.findRequiredViewAsType(source, R.id.select_date_picker, "field 'selectDatePicker'", TextView.class);
    target.mainTitle = Utils.findRequiredViewAsType(source, R.id.main_title, "field 'mainTitle'", TextView.class);
    target.clearDateTextView = Utils.findRequiredViewAsType(source, R.id.clear_date_text_view, "field 'clearDateTextView'", TextView.class);
    target.removeFilterTextView = Utils.findRequiredViewAsType(source, R.id.remove_filter_text_view, "field 'removeFilterTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    DatePickerLayout target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dateFlexLayout = null;
    target.selectDatePicker = null;
    target.mainTitle = null;
    target.clearDateTextView = null;
    target.removeFilterTextView = null;
  }
}
