/*
 * Binds the fragment's grid, heading and Continue button fields to views found by id in the
 * fragment layout, and nulls them on unbind.
 */
package com.callevik.android.ui.ChooseLanguage;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.callevik.policeERP.R;

public class ChooseLanguageFragment_ViewBinding implements Unbinder {
  private ChooseLanguageFragment target;

  public ChooseLanguageFragment_ViewBinding(ChooseLanguageFragment target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing or the view has another type.
    target.languageRecyclerView = Utils.findRequiredViewAsType(source, R.id.language_recycler_view, "field 'languageRecyclerView'", RecyclerView.class);
    target.chooseLanguageTextView = Utils.findRequiredViewAsType(source, R.id.choose_language_text, "field 'chooseLanguageTextView'", TextView.class);
    target.continueButton = Utils.findRequiredViewAsType(source, R.id.continue_button, "field 'continueButton'", Button.class);
  }

  @Override
  public void unbind() {
    ChooseLanguageFragment target = this.target;
    // A second unbind throws, because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.languageRecyclerView = null;
    target.chooseLanguageTextView = null;
    target.continueButton = null;
  }
}
