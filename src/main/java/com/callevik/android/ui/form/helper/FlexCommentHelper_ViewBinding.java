/*
 * Copies each view of FlexCommentHelper's layout into its @BindView field and nulls those fields
 * on unbind. Each lookup casts the found view to the field's type and fails with an exception
 * naming the field when the id is missing or the type differs. Unlike FlexChatHelper, fromDate and
 * toDate are LinearLayouts here. The layout also has to supply custum_date, clearAllTextView and
 * cancel. unbind works once; calling it again throws.
 */
package com.callevik.android.ui.form.helper;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.callevik.policeERP.R;

import butterknife.internal.Utils;

public class FlexCommentHelper_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a repeated unbind is detected.
   */
  private FlexCommentHelper target;

  /**
   * source has to contain every id below; a single missing id stops the whole binding.
   */
  public FlexCommentHelper_ViewBinding(FlexCommentHelper target, View source) {
    this.target = target;

    target.photos = Utils.findRequiredViewAsType(source, R.id.photos, "field 'photos'", TextView.class);
    target.links = Utils.findRequiredViewAsType(source, R.id.links, "field 'links'", TextView.class);
    target.videos = Utils.findRequiredViewAsType(source, R.id.videos, "field 'videos'", TextView.class);
    target.documents = Utils.findRequiredViewAsType(source, R.id.documents, "field 'documents'", TextView.class);
    target.audios = Utils.findRequiredViewAsType(source, R.id.audios, "field 'audios'", TextView.class);
    target.gifs = Utils.findRequiredViewAsType(source, R.id.gifs, "field 'gifs'", TextView.class);
    target.today = Utils.findRequiredViewAsType(source, R.id.today, "field 'today'", TextView.class);
    target.yesterday = Utils.findRequiredViewAsType(source, R.id.yesterday, "field 'yesterday'", TextView.class);
    target.last7days = Utils.findRequiredViewAsType(source, R.id.last_7_days, "field 'last7days'", TextView.class);
    target.last15days = Utils.findRequiredViewAsType(source, R.id.last_15_days, "field 'last15days'", TextView.class);
    target.last30days = Utils.findRequiredViewAsType(source, R.id.last_30_days, "field 'last30days'", TextView.class);
    // The resource id is custum_date while the field is customDate; lookups go by the id, so
    // renaming the field alone does not change which view is found.
    target.customDate = Utils.findRequiredViewAsType(source, R.id.custum_date, "field 'customDate'", TextView.class);
    // LinearLayout here has to match the field declarations in FlexCommentHelper, which differ
    // from FlexChatHelper's RelativeLayout fields for the same ids.
    target.fromDate = Utils.findRequiredViewAsType(source, R.id.from_date, "field 'fromDate'", LinearLayout.class);
    target.toDate = Utils.findRequiredViewAsType(source, R.id.to_date, "field 'toDate'", LinearLayout.class);
    target.containsRadioBtn = Utils.findRequiredViewAsType(source, R.id.contains_radio_btn, "field 'containsRadioBtn'", RadioButton.class);
    target.equalsRadioBtn = Utils.findRequiredViewAsType(source, R.id.equals_radio_btn, "field 'equalsRadioBtn'", RadioButton.class);
    target.editText = Utils.findRequiredViewAsType(source, R.id.edit_text, "field 'editText'", EditText.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radio_group, "field 'radioGroup'", RadioGroup.class);
    target.containsRelativeLayout = Utils.findRequiredViewAsType(source, R.id.contains_relative_layout, "field 'containsRelativeLayout'", RelativeLayout.class);
    target.dateRelativeLayout = Utils.findRequiredViewAsType(source, R.id.date_relative_layout, "field 'dateRelativeLayout'", RelativeLayout.class);
    target.chatTypeRelativeLayout = Utils.findRequiredViewAsType(source, R.id.chat_type_relative_layout, "field 'chatTypeRelativeLayout'", RelativeLayout.class);
    target.resultRelativeLayout = Utils.findRequiredViewAsType(source, R.id.result_relative_layout, "field 'resultRelativeLayout'", RelativeLayout.class);
    target.clearFiltersLayout = Utils.findRequiredViewAsType(source, R.id.clear_filters_layout, "field 'clearFiltersLayout'", RelativeLayout.class);
    target.senderRelativelayout = Utils.findRequiredViewAsType(source, R.id.sender_relative_layout, "field 'senderRelativelayout'", RelativeLayout.class);
    target.multiSelectRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view_multi_select, "field 'multiSelectRecyclerView'", RecyclerView.class);
    target.textViewSelect = Utils.findRequiredViewAsType(source, R.id.text_view_arrow_view, "field 'textViewSelect'", TextView.class);
    target.clearAllTextView = Utils.findRequiredViewAsType(source, R.id.clearAllTextView, "field 'clearAllTextView'", TextView.class);
    target.cancel = Utils.findRequiredViewAsType(source, R.id.cancel, "field 'cancel'", TextView.class);
    target.done = Utils.findRequiredViewAsType(source, R.id.done, "field 'done'", TextView.class);
  }

  @Override
  public void unbind() {
    // Kept in a local so this.target can be nulled before the fields are cleared.
    FlexCommentHelper target = this.target;
    // Thrown on every call after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the same fields in the same order the constructor sets them; a new binding needs a
    // matching line here.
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
    target.customDate = null;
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
    target.clearAllTextView = null;
    target.cancel = null;
    target.done = null;
  }
}
