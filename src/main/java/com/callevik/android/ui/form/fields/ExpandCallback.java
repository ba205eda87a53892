/*
 * Completion listener for a section render started by ExpandRunnable. Once the child fields exist,
 * it reveals the container with ExpandAnimation. If the validation result carries both a message
 * and a status, it then shows that status on the field found by using the message as a view tag.
 */
package com.callevik.android.ui.form.fields;

import android.view.View;
import android.view.ViewGroup;

import app.formui.FormFragment;

class ExpandCallback implements FormFragment.SectionProgressListener {
  final ExpandRunnable runnable;

  ExpandCallback(ExpandRunnable runnable) {
    this.runnable = runnable;
  }

  @Override
  public void onComplete() {
    // The height is zeroed before the container is made visible, so the first layout pass shows
    // nothing and ExpandAnimation's frames restore the full wrap-content height.
    runnable.sectionFormField.sectionContainer.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    runnable.sectionFormField.sectionContainer.getLayoutParams().height = 0;
    runnable.sectionFormField.sectionContainer.setVisibility(View.VISIBLE);

    ExpandAnimation a = new ExpandAnimation(this);
    runnable.sectionFormField.sectionContainer.startAnimation(a);
    if (runnable.validationResult != null && runnable.validationResult.getMessage() != null && runnable.validationResult.getValidation().getValidationStatus() != null) {
      BaseFormField formField = (BaseFormField) runnable.sectionFormField.parentFieldFragment.fieldContainer.findViewWithTag(runnable.validationResult.getMessage());
      if (formField instanceof CommonFormFieldView) {
        ((CommonFormFieldView) formField).showValidation(runnable.validationResult.getValidation().getValidationStatus(), true, false);
      }
    }

  }

  @Override
  public void onProgress(int progress) {

  }
}
