/*
 * Component entry point through which RegisterEnterpriseActivityInjectionBase injects a
 * RegisterEnterpriseActivity.
 */
package com.callevik.android.ui.register;

public interface RegisterEnterpriseActivityInjector {

    void injectRegisterEnterpriseActivity(RegisterEnterpriseActivity registerEnterpriseActivity);

}
