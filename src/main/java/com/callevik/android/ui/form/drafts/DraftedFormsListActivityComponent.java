/*
 * Declares the injection method that DaggerHiltActivity calls on its component for a
 * DraftedFormsListActivity.
 */
package com.callevik.android.ui.form.drafts;

public interface DraftedFormsListActivityComponent {
  void injectActivity(DraftedFormsListActivity activity);
}
