/*
 * Declares the single injection method that supplies dependencies to the comments filter fragment.
 */
package com.callevik.android.ui.comments;

public interface CommentsFilterEntryPoint {
    void inject(CommentsFilterFragment fragment);
}
