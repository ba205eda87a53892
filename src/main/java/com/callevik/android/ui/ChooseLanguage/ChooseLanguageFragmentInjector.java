/*
 * Declares the member-injection entry point that ChooseLanguageBaseFragment casts its Hilt
 * component to.
 */
package com.callevik.android.ui.ChooseLanguage;

public interface ChooseLanguageFragmentInjector {

    void inject(ChooseLanguageFragment chooseLanguageFragment);
}
