/*
 * Assigns the given ADFSWebviewPresenter to the presenter field of an ADFSWebviewFragment
 * instance.
 */
package com.callevik.android.ui.login.adfs;

public final class ADFSWebviewFragmentMembersInjector {
  public static void injectPresenter(ADFSWebviewFragment instance,
      ADFSWebviewPresenter<Object> presenter) {
    instance.presenter = presenter;
  }
}
