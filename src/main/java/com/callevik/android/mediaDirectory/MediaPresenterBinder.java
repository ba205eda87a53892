/*
 * Copies a ready-made presenter into the fragment's package-private presenter field before it is
 * used.
 */
package com.callevik.android.mediaDirectory;

public final class MediaPresenterBinder {

    public static void injectPresenter(MediaDirectoryFragment fragment, MediaPresenter<MediaView> presenter) {

        fragment.presenter = presenter;

    }
}
