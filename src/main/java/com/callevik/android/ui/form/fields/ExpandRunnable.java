/*
 * Task posted to a section container that renders the section's child fields into that container
 * and hands completion to an ExpandCallback carrying the pending validation result.
 */
package com.callevik.android.ui.form.fields;

import app.holders.ValidationResult;

class ExpandRunnable implements Runnable {
  final SectionFormField sectionFormField;
  final ValidationResult validationResult;

  ExpandRunnable(SectionFormField sectionFormField, ValidationResult validationResult) {
    this.sectionFormField = sectionFormField;
    this.validationResult = validationResult;
  }

  @Override
  public void run() {
    sectionFormField.populateLayout(sectionFormField.modelSchemaProperty, sectionFormField.sectionContainer, new ExpandCallback(this));
  }
}
