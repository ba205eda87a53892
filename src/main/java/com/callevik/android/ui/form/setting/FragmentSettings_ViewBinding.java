/*
 * Binds FragmentSettings view fields to views found by id in the inflated layout, and clears them
 * on unbind. The constructor fills the sixteen bound fields, each lookup independent of the
 * others. findRequiredViewAsType fails when an id is missing or the view has another type, and its
 * error message uses the quoted field description. rootView is not handled here; the fragment sets
 * it itself.
 */
package com.callevik.android.ui.form.setting;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import com.callevik.policeERP.R;
import butterknife.internal.Utils;

public class FragmentSettings_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind. Null afterwards marks the bindings as cleared.
   */
  private FragmentSettings target;

  /**
   * Reached through ButterKnife.bind(this, rootView) in onCreateView, with source being the
   * inflated root view.
   */
  public FragmentSettings_ViewBinding(FragmentSettings target, View source) {
    this.target = target;

    target.securitySettingsTextView = Utils.findRequiredViewAsType(source, R.id.security_settings, "field 'securitySettingsTextView'", TextView.class);
    target.securitySettingsLayout = Utils.findRequiredViewAsType(source, R.id.security_settings_layout, "field 'securitySettingsLayout'", ConstraintLayout.class);
    target.enableFingerprintUnlockTextView = Utils.findRequiredViewAsType(source, R.id.enable_fingerprint_unlock_textview, "field 'enableFingerprintUnlockTextView'", TextView.class);
    target.enableFingerprintLoginTextView = Utils.findRequiredViewAsType(source, R.id.enable_fingerprint_login_textview, "field 'enableFingerprintLoginTextView'", TextView.class);
    target.enableFingerprintLoginSwitch = Utils.findRequiredViewAsType(source, R.id.enable_fingerprint_login_switch, "field 'enableFingerprintLoginSwitch'", SwitchCompat.class);
    target.enableFingerprintUnlockSwitch = Utils.findRequiredViewAsType(source, R.id.enable_fingerprint_unlock_switch, "field 'enableFingerprintUnlockSwitch'", SwitchCompat.class);
    target.muteGroupContactNotificationsCheckBox = Utils.findRequiredViewAsType(source, R.id.mute_group_contact_notifications_checkbox, "field 'muteGroupContactNotificationsCheckBox'", CheckBox.class);
    target.autoDownloadOnWifiCheckBox = Utils.findRequiredViewAsType(source, R.id.auto_download_on_wifi_checkbox, "field 'autoDownloadOnWifiCheckBox'", CheckBox.class);
    target.autoDownloadOnMobileDataCheckBox = Utils.findRequiredViewAsType(source, R.id.auto_download_on_mobile_data_checkbox, "field 'autoDownloadOnMobileDataCheckBox'", CheckBox.class);
    target.viewOptimizationSettings = Utils.findRequiredViewAsType(source, R.id.view_optimize_notifications, "field 'viewOptimizationSettings'", ConstraintLayout.class);
    target.viewPhoneNotificationSettings = Utils.findRequiredViewAsType(source, R.id.view_phone_notification_settings, "field 'viewPhoneNotificationSettings'", ConstraintLayout.class);
    target.languageSettingsLayout = Utils.findRequiredViewAsType(source, R.id.language_settings_layout, "field 'languageSettingsLayout'", ConstraintLayout.class);
    target.arrowImage = Utils.findRequiredViewAsType(source, R.id.arrowImage, "field 'arrowImage'", ImageView.class);
    target.selectedLanguage = Utils.findRequiredViewAsType(source, R.id.selected_language, "field 'selectedLanguage'", TextView.class);
    target.poweredByText = Utils.findRequiredViewAsType(source, R.id.powered_by_text, "field 'poweredByText'", TextView.class);
    target.applicationVersion = Utils.findRequiredViewAsType(source, R.id.application_version, "field 'applicationVersion'", TextView.class);
  }

  @Override
  public void unbind() {
    FragmentSettings target = this.target;
    // A second unbind finds target already null and throws, so each binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these assignments the fragment must not touch its views until it is bound again; any
    // listener or EventBus handler that still runs would hit null fields.
    target.securitySettingsTextView = null;
    target.securitySettingsLayout = null;
    target.enableFingerprintUnlockTextView = null;
    target.enableFingerprintLoginTextView = null;
    target.enableFingerprintLoginSwitch = null;
    target.enableFingerprintUnlockSwitch = null;
    target.muteGroupContactNotificationsCheckBox = null;
    target.autoDownloadOnWifiCheckBox = null;
    target.autoDownloadOnMobileDataCheckBox = null;
    target.viewOptimizationSettings = null;
    target.viewPhoneNotificationSettings = null;
    target.languageSettingsLayout = null;
    target.arrowImage = null;
    target.selectedLanguage = null;
    target.poweredByText = null;
    target.applicationVersion = null;
  }
}
