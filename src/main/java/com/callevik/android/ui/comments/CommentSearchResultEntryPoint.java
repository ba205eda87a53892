/*
 * Declares the single injection method that supplies dependencies to the comment search-result
 * fragment.
 */
package com.callevik.android.ui.comments;

public interface CommentSearchResultEntryPoint {
    void inject(CommentSearchResultFragment fragment);
}
