/*
 * Declares the entry point HiltMediaActivity's component is cast to before it injects.
 */
package com.callevik.android.mediaDirectory;

public abstract interface MediaActivityInjector
{
  public abstract void inject(MediaActivity mediaActivity);
}
