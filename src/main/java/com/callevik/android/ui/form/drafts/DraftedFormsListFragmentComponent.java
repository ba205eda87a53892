/*
 * Declares the injection method that DaggerHiltFragment calls on its component for a
 * DraftedFormsListFragment.
 */
package com.callevik.android.ui.form.drafts;

public interface DraftedFormsListFragmentComponent {
  void injectFragment(DraftedFormsListFragment fragment);
}
