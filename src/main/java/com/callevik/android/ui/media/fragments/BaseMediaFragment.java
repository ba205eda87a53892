package com.callevik.android.ui.media.fragments;

import com.callevik.android.ui.base.BaseFragment;
import com.callevik.android.ui.media.GalleryFullScreenCallback;
import com.callevik.android.ui.media.GalleryInFullScreenPresenter;

/**
 * Base of the full-screen gallery pages: gives a page the gallery's presenter.
 */
public abstract class BaseMediaFragment extends BaseFragment {

    /**
     * The presenter of the hosting gallery, or null while the page is not attached to one.
     */
    public GalleryInFullScreenPresenter getPresenter() {
        return getActivity() instanceof GalleryFullScreenCallback ? ((GalleryFullScreenCallback) getActivity()).getPresenter() : null;
    }
}
