/*
 * Single-method interface whose inject takes the ADFSWebviewFragment to be injected.
 */
package com.callevik.android.ui.login.adfs;

public interface ADFSWebviewFragmentInjector {

    void inject(ADFSWebviewFragment fra);
}
