/*
 * Presenter-facing view for the create-post screen, adding only a way to close it.
 */
package com.callevik.android.ui.createPost;

import com.callevik.android.ui.base.ToastPresenterView;

public interface CreatePostView extends ToastPresenterView {
    void close();

}
