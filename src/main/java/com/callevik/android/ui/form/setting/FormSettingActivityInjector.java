/*
 * The component is cast to this contract to fill a FormSettingActivity's injected fields.
 */
package com.callevik.android.ui.form.setting;

public interface FormSettingActivityInjector {
  void injectFormSettingActivity(FormSettingActivity formSettingActivity);
}
