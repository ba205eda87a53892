/*
 * The component is cast to this contract to fill a FragmentSettings instance's injected fields.
 */
package com.callevik.android.ui.form.setting;

public interface FragmentSettingsInjector {
  void injectFragmentSettings(FragmentSettings fragmentSettings);
}
