/*
 * Declares the entry point that Hilt_TileFragment.inject uses to fill a TileFragment.
 */
package com.callevik.android.ui.UsersAndGroupList;

public interface TileFragmentInjector {

    void inject(TileFragment fragment);
}
