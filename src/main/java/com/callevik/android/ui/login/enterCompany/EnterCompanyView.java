/*
 * Callbacks used by the presenter: success delivers the config, and getString resolves fallback
 * error text.
 */
package com.callevik.android.ui.login.enterCompany;

import com.callevik.android.models.ModelCompanyConfig;

import login.view.LoginView;

public interface EnterCompanyView extends LoginView {
    void onCompanyConfigReceived(ModelCompanyConfig modelCompanyConfig);

    String getString(int resId);
}
