/*
 * Looks up the five filter-row views by id, assigns them to the holder, and sets them back to null
 * on unbind. A second unbind throws because target is cleared first. The holder's clearView checks
 * these fields for null, so it still runs safely after unbind.
 */
package com.callevik.android.viewholders;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.callevik.policeERP.R;

public class DefaultFormFilterViewHolder_ViewBinding implements Unbinder {
  private DefaultFormFilterViewHolder target;

  public DefaultFormFilterViewHolder_ViewBinding(DefaultFormFilterViewHolder target, View source) {
    this.target = target;

    // Each required lookup throws, naming the field, if the view is absent or of another class.
    target.operator = Utils.findRequiredViewAsType(source, R.id.operator, "field 'operator'", TextView.class);
    target.value = Utils.findRequiredViewAsType(source, R.id.value, "field 'value'", EditText.class);
    target.valueTextView = Utils.findRequiredViewAsType(source, R.id.valueTextView, "field 'valueTextView'", TextView.class);
    target.removeFilter = Utils.findRequiredViewAsType(source, R.id.remove_filter, "field 'removeFilter'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.main_title, "field 'title'", TextView.class);
  }

  @Override
  public void unbind() {
    DefaultFormFilterViewHolder target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.operator = null;
    target.value = null;
    target.valueTextView = null;
    target.removeFilter = null;
    target.title = null;
  }
}
