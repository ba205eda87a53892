/*
 * Sets a presenter's formSettingsStore to the given MasterPreferences after construction, so
 * presenter code that reads that field relies on this having run.
 */
package com.callevik.android.ui.form.setting;

import app.navigation.MasterPreferences;

public final class FormSettingPresenterMembersInjector<V extends FormSettingContract> {
  public static <V extends FormSettingContract> void injectSettingsManager(
      FormSettingPresenter<V> instance, MasterPreferences settingsManager) {
    instance.formSettingsStore = settingsManager;
  }
}
