/*
 * Assigns the given presenter straight to the activity's registerDetailsPresenter field, with no
 * null check.
 */
package com.callevik.android.ui.login.signUp;

public final class RegistrationDetailsActivity_MembersInjector {
  public static void injectPresenter(RegistrationDetailsActivity instance,
      RegistrationDetailsPresenter<SignUpDetailsMvpView> presenter) {
    instance.registerDetailsPresenter = presenter;
  }
}
