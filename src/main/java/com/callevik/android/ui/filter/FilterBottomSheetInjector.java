/*
 * Contract for an object that fills in the dependencies of a FilterBottomSheetFragment.
 */
package com.callevik.android.ui.filter;

public interface FilterBottomSheetInjector {
    void inject(FilterBottomSheetFragment fragment);
}
