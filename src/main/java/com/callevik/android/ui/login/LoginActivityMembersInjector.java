/*
 * Assigns the given LoginPresenter to the presenter field of a LoginActivity instance.
 */
package com.callevik.android.ui.login;

public final class LoginActivityMembersInjector {
  public static void injectPresenter(LoginActivity instance,
      LoginPresenter<LoginView> presenter) {
    instance.presenter = presenter;
  }
}
