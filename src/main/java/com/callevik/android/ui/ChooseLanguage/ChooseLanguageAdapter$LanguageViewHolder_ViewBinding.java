/*
 * Wires the four view fields of an adapter row holder to views found by id in the row layout, and
 * nulls them again on unbind.
 */
package com.callevik.android.ui.ChooseLanguage;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.callevik.policeERP.R;

public class ChooseLanguageAdapter$LanguageViewHolder_ViewBinding implements Unbinder {
  private ChooseLanguageAdapter.LanguageViewHolder target;

  public ChooseLanguageAdapter$LanguageViewHolder_ViewBinding(
      ChooseLanguageAdapter.LanguageViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if an id is missing or the view has another type, so the row
    // layout must contain all four views with these types.
    target.parentLayout = Utils.findRequiredViewAsType(source, R.id.parent_layout, "field 'parentLayout'", ConstraintLayout.class);
    target.languageNameTextView = Utils.findRequiredViewAsType(source, R.id.language_name_text_view, "field 'languageNameTextView'", TextView.class);
    target.languageEnglishNameTextView = Utils.findRequiredViewAsType(source, R.id.language_english_name_text_view, "field 'languageEnglishNameTextView'", TextView.class);
    target.radioButton = Utils.findRequiredViewAsType(source, R.id.radio_button, "field 'radioButton'", RadioButton.class);
  }

  @Override
  public void unbind() {
    ChooseLanguageAdapter.LanguageViewHolder target = this.target;
    // Unbinding twice throws, because the target reference is dropped before the fields are nulled
    // and a second call reaches this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.parentLayout = null;
    target.languageNameTextView = null;
    target.languageEnglishNameTextView = null;
    target.radioButton = null;
  }
}
