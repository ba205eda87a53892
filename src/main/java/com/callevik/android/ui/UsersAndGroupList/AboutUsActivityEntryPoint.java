/*
 * Injection hook that AboutUsActivityHiltBase calls to fill an AboutUsActivity with its
 * dependencies.
 */
package com.callevik.android.ui.UsersAndGroupList;

public interface AboutUsActivityEntryPoint {
    void inject(AboutUsActivity activity);
}
