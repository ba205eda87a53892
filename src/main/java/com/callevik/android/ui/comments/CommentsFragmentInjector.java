/*
 * Writes a presenter into the comments fragment's package-visible presenter field.
 */
package com.callevik.android.ui.comments;

public final class CommentsFragmentInjector {
  public static void injectPresenter(CommentsFragment instance,
      CommentsFragmentPresenter<CommentsFragmentView> presenter) {
    instance.presenter = presenter;
  }
}
