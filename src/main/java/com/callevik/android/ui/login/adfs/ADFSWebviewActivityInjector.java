/*
 * Single-method interface whose inject takes the ADFSWebviewActivity to be injected.
 */
package com.callevik.android.ui.login.adfs;

public interface ADFSWebviewActivityInjector {

    void inject(ADFSWebviewActivity activity);
}
