/*
 * Hilt's generated fragment component implements this to inject FragmentHtmlView's fields.
 */
package com.callevik.android.ui.htmlView;

public interface FragmentHtmlViewInjector {
    void injectFragment(FragmentHtmlView fragmentHtmlView);
}
