/*
 * Contract the component implements to inject a ProfileActivity's members.
 */
package com.callevik.android.ui.profile;

public interface ProfileActivityInjector
{
  void injectActivity(ProfileActivity activity);
}
