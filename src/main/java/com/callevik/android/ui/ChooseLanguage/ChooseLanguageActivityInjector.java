/*
 * Declares the member-injection entry point that ChooseLanguageBaseActivity casts its Hilt
 * component to.
 */
package com.callevik.android.ui.ChooseLanguage;

public interface ChooseLanguageActivityInjector {

    void inject(ChooseLanguageActivity chooseLanguageActivity);
}
