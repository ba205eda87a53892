/*
 * Assigns the presenter to the fragment's package-private field; it is called with the instance to
 * fill.
 */
package com.callevik.android.ui.login.phonePasswordLogin;

import views.PhonePasswordLoginView;

public final class PhonePasswordLoginFragmentInjector {
  public static void injectPresenter(PhonePasswordLoginFragment instance,
                                     PhonePasswordLoginPresenter<PhonePasswordLoginView> presenter)
  {
    instance.presenter = presenter;
  }

}
