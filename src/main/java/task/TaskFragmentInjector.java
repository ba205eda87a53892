package task;

import com.callevik.android.ui.media.fragments.GalleryAudioMediaFragment;

/**
 * Entry point through which the GalleryAudioMediaFragment is injected.
 */
public interface TaskFragmentInjector {

    void injectGalleryAudioMediaFragment(GalleryAudioMediaFragment galleryAudioMediaFragment);
}
