package com.callevik.android.ui.login.initializingScreen;

import app.login.initializing.InitializingScreenView;

/**
 * Static setter that fills the fragment's presenter field during injection.
 */
public final class InitializingScreenFragmentMembersInjector {
    public static void injectPresenter(InitializingScreenFragment instance,
            InitializingScreenPresenter<InitializingScreenView> presenter) {
        instance.presenter = presenter;
    }
}
