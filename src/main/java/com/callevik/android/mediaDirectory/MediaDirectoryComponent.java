/*
 * Declares a single injection entry point that takes a MediaDirectoryFragment.
 */
package com.callevik.android.mediaDirectory;

public interface MediaDirectoryComponent {

    void inject(MediaDirectoryFragment activity);
}
