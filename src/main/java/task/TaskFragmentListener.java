package task;

import com.callevik.android.ui.media.fragments.GalleryDocMediaFragment;

/**
 * Entry point through which the GalleryDocMediaFragment is injected.
 */
public interface TaskFragmentListener {

    void injectGalleryDocMediaFragment(GalleryDocMediaFragment galleryDocMediaFragment);
}
