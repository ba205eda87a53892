package com.callevik.android.ui.createPost;

import com.callevik.android.ui.base.BasePresenterView;

/**
 * The presenter calls close once a send has finished, whether it succeeded or failed.
 */
public interface CreatePostView extends BasePresenterView {
    void close();

}
