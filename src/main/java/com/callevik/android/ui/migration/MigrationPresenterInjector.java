/*
 * Sets a MigrationActivity's package-private presenter field from outside the activity.
 */
package com.callevik.android.ui.migration;

public final class MigrationPresenterInjector {

    public static void injectPresenter(MigrationActivity instance, MigrationPresenter<MigrationView> presenter) {
        instance.presenter = presenter;
    }

}
