/*
 * Sets the presenter field of a CreateQuickFilterActivity from outside, so an injector can supply
 * it.
 */
package com.callevik.android.ui.filter;

public final class CreateQuickFilterInjection {
    public static void injectPresenter(CreateQuickFilterActivity instance, CreateQuickFilterPresenter<CreateQuickFilterView> presenter){
        instance.createQuickFilterPresenter = presenter;
    };
}
