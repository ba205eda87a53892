/*
 * Injection target that takes a FormSearchFilterActivity and fills its dependencies.
 */
package com.callevik.android.ui.filter;

public interface FormSearchFilterInjector {
    void inject(FormSearchFilterActivity formSearchFilterActivity);
}
