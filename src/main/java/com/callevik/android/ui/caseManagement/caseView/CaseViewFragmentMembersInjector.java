package com.callevik.android.ui.caseManagement.caseView;

import app.casemanagement.CaseViewMvpView;

/**
 * Sets the injected presenter of CaseViewFragment.
 */
public final class CaseViewFragmentMembersInjector {

    public static void injectPresenter(CaseViewFragment instance, CaseViewPresenter<CaseViewMvpView> presenter) {
        instance.presenter = presenter;
    }
}
