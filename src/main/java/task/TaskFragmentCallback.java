package task;

import com.callevik.android.ui.media.fragments.GalleryVideoMediaFragment;

/**
 * Entry point through which the GalleryVideoMediaFragment is injected.
 */
public interface TaskFragmentCallback {

    void injectGalleryVideoMediaFragment(GalleryVideoMediaFragment galleryVideoMediaFragment);
}
