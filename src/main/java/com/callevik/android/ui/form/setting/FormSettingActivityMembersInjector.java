/*
 * Writes the presenter field of a FormSettingActivity directly, with no checks on the value
 * passed.
 */
package com.callevik.android.ui.form.setting;

public final class FormSettingActivityMembersInjector {
  public static void injectPresenter(FormSettingActivity instance,
      FormSettingPresenter<FormSettingContract> presenter) {
    instance.presenter = presenter;
  }
}
