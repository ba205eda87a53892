package com.callevik.android.ui.mediaGroupMember.gallery;

/**
 * Entry point through which the GalleryActivity is injected.
 */
public interface GalleryMemberInjector {

    void injectGalleryActivity(GalleryActivity galleryActivity);
}
