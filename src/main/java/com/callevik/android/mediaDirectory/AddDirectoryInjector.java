/*
 * Declares the single hook that supplies dependencies to an AddDirectoryActivity.
 */
package com.callevik.android.mediaDirectory;

public interface AddDirectoryInjector {

  void inject(AddDirectoryActivity addDirectoryActivity);

}
