/*
 * Declares the single injection method that supplies dependencies to the comments activity.
 */
package com.callevik.android.ui.comments;

public interface CommentsActivityEntryPoint {
    void inject(CommentsActivity activity);
}
