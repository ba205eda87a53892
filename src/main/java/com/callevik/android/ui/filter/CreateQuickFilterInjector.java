/*
 * Contract for an object that fills in the dependencies of a CreateQuickFilterActivity.
 */
package com.callevik.android.ui.filter;

public interface CreateQuickFilterInjector {
    void inject(CreateQuickFilterActivity mainActivity);
}
