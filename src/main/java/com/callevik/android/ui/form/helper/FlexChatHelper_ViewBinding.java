/*
 * Copies each view of FlexChatHelper's layout into the matching @BindView field, and clears those
 * fields again on unbind. The constructor looks up every id in the source view and casts the
 * result to the field's declared type. It fails with an exception naming the field when an id is
 * missing or the view has another type. unbind nulls the same fields and works only once; a second
 * call throws because the target reference is cleared first. tabRecyclerView is not handled here,
 * since FlexChatHelper finds it itself.
 */
package com.callevik.android.ui.form.helper;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.callevik.policeERP.R;
import butterknife.Unbinder;

import butterknife.internal.Utils;

public class FlexChatHelper_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null afterwards marks the bindings as released.
   */
  private FlexChatHelper target;

  /**
   * source is the view tree passed to ButterKnife.bind, which in FlexChatHelper.initView is the
   * view returned from inflation.
   */
  public FlexChatHelper_ViewBinding(FlexChatHelper target, View source) {
    this.target = target;

    // The quoted string names the field in the error raised when the lookup fails, so it has to
    // stay in step with the field name.
    target.textTextView = Utils.findRequiredViewAsType(source, R.id.text, "field 'textTextView'", TextView.class);
    // The bare R is the app's R too; these app ids are written with the full
    // com.callevik.policeERP.R name.
    target.photos = Utils.findRequiredViewAsType(source, com.callevik.policeERP.R.id.photos, "field 'photos'", TextView.class);
    target.links = Utils.findRequiredViewAsType(source, com.callevik.policeERP.R.id.links, "field 'links'", TextView.class);
    target.videos = Utils.findRequiredViewAsType(source, com.callevik.policeERP.R.id.videos, "field 'videos'", TextView.class);
    target.documents = Utils.findRequiredViewAsType(source, com.callevik.policeERP.R.id.documents, "field 'documents'", TextView.class);
    target.audios = Utils.findRequiredViewAsType(source, com.callevik.policeERP.R.id.audios, "field 'audios'", TextView.class);
    target.gifs = Utils.findRequiredViewAsType(source, com.callevik.policeERP.R.id.gifs, "field 'gifs'", TextView.class);
    target.today = Utils.findRequiredViewAsType(source, com.callevik.policeERP.R.id.today, "field 'today'", TextView.class);
    target.yesterday = Utils.findRequiredViewAsType(source, com.callevik.policeERP.R.id.yesterday, "field 'yesterday'", TextView.class);
    target.last7days = Utils.findRequiredViewAsType(source, com.callevik.policeERP.R.id.last_7_days, "field 'last7days'", TextView.class);
    target.last15days = Utils.findRequiredViewAsType(source, com.callevik.policeERP.R.id.last_15_days, "field 'last15days'", TextView.class);
    target.last30days = Utils.findRequiredViewAsType(source, com.callevik.policeERP.R.id.last_30_days, "field 'last30days'", TextView.class);
    // The class literal has to match the field type: FlexChatHelper declares fromDate and toDate
    // as RelativeLayout, so a layout that uses another view class for these ids fails here at bind
    // time.
    target.fromDate = Utils.findRequiredViewAsType(source, com.callevik.policeERP.R.id.from_date, "field 'fromDate'", RelativeLayout.class);
    target.toDate = Utils.findRequiredViewAsType(source, com.callevik.policeERP.R.id.to_date, "field 'toDate'", RelativeLayout.class);
    target.containsRadioBtn = Utils.findRequiredViewAsType(source, com.callevik.policeERP.R.id.contains_radio_btn, "field 'containsRadioBtn'", RadioButton.class);
    target.equalsRadioBtn = Utils.findRequiredViewAsType(source, com.callevik.policeERP.R.id.equals_radio_btn, "field 'equalsRadioBtn'", RadioButton.class);
    target.editText = Utils.findRequiredViewAsType(source, com.callevik.policeERP.R.id.edit_text, "field 'editText'", EditText.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, com.callevik.policeERP.R.id.radio_group, "field 'radioGroup'", RadioGroup.class);
    target.containsRelativeLayout = Utils.findRequiredViewAsType(source, com.callevik.policeERP.R.id.contains_relative_layout, "field 'containsRelativeLayout'", RelativeLayout.class);
    target.dateRelativeLayout = Utils.findRequiredViewAsType(source, com.callevik.policeERP.R.id.date_relative_layout, "field 'dateRelativeLayout'", RelativeLayout.class);
    target.chatTypeRelativeLayout = Utils.findRequiredViewAsType(source, com.callevik.policeERP.R.id.chat_type_relative_layout, "field 'chatTypeRelativeLayout'", RelativeLayout.class);
    target.resultRelativeLayout = Utils.findRequiredViewAsType(source, com.callevik.policeERP.R.id.result_relative_layout, "field 'resultRelativeLayout'", RelativeLayout.class);
    target.clearFiltersLayout = Utils.findRequiredViewAsType(source, com.callevik.policeERP.R.id.clear_filters_layout, "field 'clearFiltersLayout'", RelativeLayout.class);
    target.senderRelativelayout = Utils.findRequiredViewAsType(source, com.callevik.policeERP.R.id.sender_relative_layout, "field 'senderRelativelayout'", RelativeLayout.class);
    // This binds the RecyclerView with id recycler_view_multi_select; the tab strip uses a
    // different id and is not bound by this class.
    target.multiSelectRecyclerView = Utils.findRequiredViewAsType(source, com.callevik.policeERP.R.id.recycler_view_multi_select, "field 'multiSelectRecyclerView'", RecyclerView.class);
    target.textViewSelect = Utils.findRequiredViewAsType(source, com.callevik.policeERP.R.id.text_view_arrow_view, "field 'textViewSelect'", TextView.class);
    target.startDateTextView = Utils.findRequiredViewAsType(source, com.callevik.policeERP.R.id.start_date_text_view, "field 'startDateTextView'", TextView.class);
    target.endDateTextView = Utils.findRequiredViewAsType(source, com.callevik.policeERP.R.id.end_date_text_view, "field 'endDateTextView'", TextView.class);
    target.clearTextView = Utils.findRequiredViewAsType(source, com.callevik.policeERP.R.id.clearTextView, "field 'clearTextView'", TextView.class);
    // The field is named close but the id is close_text_view; search by the id when changing the
    // layout.
    target.close = Utils.findRequiredViewAsType(source, com.callevik.policeERP.R.id.close_text_view, "field 'close'", TextView.class);
    target.done = Utils.findRequiredViewAsType(source, com.callevik.policeERP.R.id.done, "field 'done'", TextView.class);
  }

  @Override
  public void unbind() {
    // Copied to a local so the fields can still be cleared after this.target is nulled.
    FlexChatHelper target = this.target;
    // A second unbind finds the target already null and throws instead of clearing the fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the fields in the same order the constructor sets them, so a new binding needs a
    // matching line in both places.
    target.textTextView = null;
    target.photos = null;
    target.links = null;
    target.videos = null;
    target.documents = null;
    target.audios = null;
    target.gifs = null;
    target.today = null;
    target.yesterday = null;
    target.last7days = null;
    target.last15days = null;
    target.last30days = null;
    target.fromDate = null;
    target.toDate = null;
    target.containsRadioBtn = null;
    target.equalsRadioBtn = null;
    target.editText = null;
    target.radioGroup = null;
    target.containsRelativeLayout = null;
    target.dateRelativeLayout = null;
    target.chatTypeRelativeLayout = null;
    target.resultRelativeLayout = null;
    target.clearFiltersLayout = null;
    target.senderRelativelayout = null;
    target.multiSelectRecyclerView = null;
    target.textViewSelect = null;
    target.startDateTextView = null;
    target.endDateTextView = null;
    target.clearTextView = null;
    target.close = null;
    target.done = null;
  }
}
