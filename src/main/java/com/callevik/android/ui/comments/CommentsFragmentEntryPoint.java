/*
 * Declares the single injection method that supplies dependencies to the comments fragment.
 */
package com.callevik.android.ui.comments;

public interface CommentsFragmentEntryPoint {
    void inject(CommentsFragment fragment);
}
