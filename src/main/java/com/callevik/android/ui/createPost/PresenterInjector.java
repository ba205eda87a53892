/*
 * Sets an activity's package-private presenter field from outside the class, replacing any earlier
 * value.
 */
package com.callevik.android.ui.createPost;

public final class PresenterInjector {
   public static void injectPresenter(final CreatePostActivity activity,
      final CreatePostPresenter<CreatePostView> presenter) {
     activity.presenter = presenter;
   }
}
