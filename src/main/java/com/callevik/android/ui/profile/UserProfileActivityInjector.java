/*
 * Contract the component implements to inject a UserProfileActivity's members.
 */
package com.callevik.android.ui.profile;

public interface UserProfileActivityInjector
{
  void injectActivity(UserProfileActivity activity);
}
