package task;

import com.callevik.android.ui.media.fragments.GalleryImageMediaFragment;

/**
 * Entry point through which the GalleryImageMediaFragment is injected.
 */
public interface TaskFragmentComponent {

    void injectGalleryImageMediaFragment(GalleryImageMediaFragment galleryImageMediaFragment);
}
