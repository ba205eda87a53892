/*
 * Connects the seventeen @BindView fields of ConfirmBoxDialogFragment to views looked up by id in
 * the dialog's content, and sets them all back to null on unbind. ButterKnife.bind in
 * onCreateDialog creates it, and the field names in the lookup descriptions identify which field a
 * failed lookup was for.
 */
package com.callevik.android.Fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;

import com.airbnb.lottie.LottieAnimationView;
import com.callevik.policeERP.R;

import butterknife.internal.Utils;

public class ConfirmBoxDialogFragment_ViewBinding implements Unbinder {
  private ConfirmBoxDialogFragment target;

  /**
   * Each lookup is independent, so their order does not matter. Any id missing from
   * confirm_box_dialog, or bound to a view of another class, throws here, and the exception leaves
   * onCreateDialog before any section is set up.
   */
  public ConfirmBoxDialogFragment_ViewBinding(ConfirmBoxDialogFragment target, View source) {
    this.target = target;

    target.lottieAnimationView = Utils.findRequiredViewAsType(source, R.id.lottie_anim, "field 'lottieAnimationView'", LottieAnimationView.class);
    target.confirmBoxContainer = Utils.findRequiredViewAsType(source, R.id.confirm_box_container, "field 'confirmBoxContainer'", LinearLayout.class);
    // Views are bound whatever the configuration; the fragment hides unused sections such as the
    // input field and choice list instead of skipping their lookup, so every id must exist in the
    // layout.
    target.editTextConfirmBox = Utils.findRequiredViewAsType(source, R.id.editText, "field 'editTextConfirmBox'", EditText.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radio_group, "field 'radioGroup'", RadioGroup.class);
    target.confirmBoxImageView = Utils.findRequiredViewAsType(source, R.id.headerImageView, "field 'confirmBoxImageView'", ImageView.class);
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.titleTextView, "field 'titleTextView'", TextView.class);
    target.positiveNegativeButtonLayout = Utils.findRequiredViewAsType(source, R.id.positiveNegativeButtonLayout, "field 'positiveNegativeButtonLayout'", LinearLayout.class);
    target.negativeBtn = Utils.findRequiredViewAsType(source, R.id.negative_btn, "field 'negativeBtn'", TextView.class);
    target.positiveBtn = Utils.findRequiredViewAsType(source, R.id.positive_btn, "field 'positiveBtn'", TextView.class);
    target.positiveBtnImage = Utils.findRequiredViewAsType(source, R.id.positive_btn_image, "field 'positiveBtnImage'", ImageView.class);
    target.negativeBtnImage = Utils.findRequiredViewAsType(source, R.id.negative_btn_image, "field 'negativeBtnImage'", ImageView.class);
    target.positiveBtnLayout = Utils.findRequiredViewAsType(source, R.id.positive_btn_layout, "field 'positiveBtnLayout'", LinearLayout.class);
    target.negativeBtnLayout = Utils.findRequiredViewAsType(source, R.id.negative_btn_layout, "field 'negativeBtnLayout'", LinearLayout.class);
    target.descriptionTextView = Utils.findRequiredViewAsType(source, R.id.descriptionTextView, "field 'descriptionTextView'", TextView.class);
    target.bottomTextView = Utils.findRequiredViewAsType(source, R.id.bottomTextView, "field 'bottomTextView'", TextView.class);
    target.dismissDialog = Utils.findRequiredViewAsType(source, R.id.dismissDialog, "field 'dismissDialog'", ImageView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
  }

  /**
   * Releases the view references, so the fragment no longer holds the dialog's views after this
   * call.
   */
  @Override
  public void unbind() {
    ConfirmBoxDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a repeated unbind throw instead of clearing the fields a second
    // time.
    this.target = null;

    // After this, the fragment's view fields read null; its countdown tick checks
    // descriptionTextView for null before writing to it.
    target.lottieAnimationView = null;
    target.confirmBoxContainer = null;
    target.editTextConfirmBox = null;
    target.radioGroup = null;
    target.confirmBoxImageView = null;
    target.titleTextView = null;
    target.positiveNegativeButtonLayout = null;
    target.negativeBtn = null;
    target.positiveBtn = null;
    target.positiveBtnImage = null;
    target.negativeBtnImage = null;
    target.positiveBtnLayout = null;
    target.negativeBtnLayout = null;
    target.descriptionTextView = null;
    target.bottomTextView = null;
    target.dismissDialog = null;
    target.progressBar = null;
  }
}
