/*
 * Declares the entry point that fills a HomeNodeFragment's injected members.
 */
package com.callevik.android.ui.UsersAndGroupList;

public interface HomeNodeFragmentInjector {

    void inject(HomeNodeFragment homeNodeFragment);


}
