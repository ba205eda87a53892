/*
 * Component entry point through which RegisterActivityInjectionBase injects a RegisterActivity.
 */
package com.callevik.android.ui.register;

public interface RegisterActivityInjector {

    void injectRegisterActivity(RegisterActivity registerActivity);

}
