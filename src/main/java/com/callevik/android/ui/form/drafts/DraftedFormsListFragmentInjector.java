/*
 * Writes a presenter straight into a DraftedFormsListFragment's field, so that field must stay
 * visible to this package.
 */
package com.callevik.android.ui.form.drafts;

import com.callevik.android.ui.chat.ChatView2;

public final class DraftedFormsListFragmentInjector {
  public static void injectPresenter(DraftedFormsListFragment instance,
      DraftedFormsListPresenter<ChatView2> presenter) {
    instance.draftedFormsListPresenter = presenter;
  }
}
