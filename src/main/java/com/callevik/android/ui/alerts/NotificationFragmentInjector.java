/*
 * Injection entry point that HiltFragmentBase calls on its generated component.
 */
package com.callevik.android.ui.alerts;

public interface NotificationFragmentInjector {
    void injectFragment(NotificationFragment fragment);
}
