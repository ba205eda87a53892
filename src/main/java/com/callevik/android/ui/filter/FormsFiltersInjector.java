/*
 * Injection target that takes a FormsFiltersActivity and fills its dependencies.
 */
package com.callevik.android.ui.filter;

public interface FormsFiltersInjector {
    void inject(FormsFiltersActivity formsFiltersActivity);
}
