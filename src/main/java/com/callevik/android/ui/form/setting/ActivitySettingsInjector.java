/*
 * The component is cast to this contract so it can fill the injected fields of an
 * ActivitySettings.
 */
package com.callevik.android.ui.form.setting;

public interface ActivitySettingsInjector {
  void injectActivitySettings(ActivitySettings activitySettings);
}
