/*
 * Sets the presenter and column adapter fields of a FilterBottomSheetFragment from outside, one
 * setter each, for an injector to call.
 */
package com.callevik.android.ui.filter;

public final class FilterBottomSheetInjection {
    public static void injectPresenter(FilterBottomSheetFragment instance, FilterPresenter<Object> presenter){
        instance.presenter = presenter;
    };
    public static void injectAdapter(FilterBottomSheetFragment instance, FilterColumnAdapter adapter){
        instance.adapter = adapter;
    };
}
