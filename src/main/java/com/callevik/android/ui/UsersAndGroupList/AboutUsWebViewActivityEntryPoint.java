/*
 * Injection hook that AboutUsWebViewActivityHiltBase calls to fill an AboutUsWebViewActivity with
 * dependencies.
 */
package com.callevik.android.ui.UsersAndGroupList;

public interface AboutUsWebViewActivityEntryPoint {
    void inject(AboutUsWebViewActivity activity);
}
